/*
 * Runs the login flows under Robolectric against a local test server. These are password login
 * with validation and error messages, a stored login that skips the login screens, two-factor code
 * resend and verification, SSO through the WebView callback, Google sign-in results, forgotten
 * password, and the hidden environment picker and no-account page. Most tests start with
 * openLogin, which builds a fresh launcher activity and taps through to the login form; the
 * activity field it sets then feeds current, assertShown and assertMainStarted. Each click is
 * followed by draining the main looper so posted work is done before the asserts read the screen.
 * Success is judged by the next started intent naming the main activity and by the application's
 * session.
 */
package com.lanteto.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.api.SdkConfig;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.web.SamlWebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;

/** Login jobs, from the launcher through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Queried by the asserts for the two-factor codes it issued and the reset mails it recorded.
     */
    private StubServer server;
    /**
     * Set by openLogin, and by the Google and forgot-password tests through it. Every helper that
     * reads the screen or started intents uses the latest launcher stored here.
     */
    private NewLoginActivity activity;

    @Before
    public void startServer() throws Exception {
        // lifecycle's AndroidViewModelFactory keeps the first Application in a static; each test has a new one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void passwordLoginOpensMainAndAStoredLoginSkipsTheLoginScreens() {
        LoginFragment login = openLogin();
        type(login, "not-an-email", "Secret123");
        // A malformed address shows as the email layout's error. String.valueOf turns a missing
        // (null) error into "null", so the compare fails instead of throwing.
        assertEquals(activity.getString(R.string.enter_valid_email),
                String.valueOf(((TextInputLayout) login.requireView().findViewById(R.id.emailInputLayout)).getError()));

        type(login, "ana@lanteto.example", "wrong");
        // With a valid format but a wrong password, the refusal text must be visible somewhere in
        // the launcher's window.
        assertShown("Incorrect e-mail or password.");

        type(login, "ana@lanteto.example", "Secret123");
        assertMainStarted();
        // The launcher finishes itself once it hands over to the main screen.
        assertTrue(activity.isFinishing());

        // The start's other branch: the stored login goes straight to the main screen.
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // No form is touched: the login stored by the first sign-in is enough for the new launcher
        // to forward to the main screen on start.
        idle();
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(again.isFinishing());
        // Building the main activity from the forwarded intent checks that this intent is enough
        // to start it.
        assertNotNull(Robolectric.buildActivity(NewMainActivity.class, main).setup().get());
    }

    @Test
    public void twoFactorCodeCanBeResentAfterTheCountdownAndVerified() {
        LoginFragment login = openLogin();
        type(login, "bor@lanteto.example", "Secret123");
        // For this account a correct password leads to the code screen, not straight to the main
        // activity.
        Fragment twoFactor = current();
        assertTrue(twoFactor instanceof TwoFactorFragment);
        View root = twoFactor.requireView();
        // The message names the phone only by its masked last digits.
        assertEquals(activity.getString(R.string.two_factor_sms_message, "•••• 222"),
                ((TextView) root.findViewById(R.id.twoFactorMessage)).getText().toString());
        View resend = root.findViewById(R.id.sendCodeAgain);
        assertEquals(View.VISIBLE, resend.getVisibility());

        // The code the server last issued for this account, kept so a resend can be compared with
        // it.
        String first = server.lastTwoFactorCode("bor@lanteto.example");
        resend.performClick();
        idle();
        // An immediate resend is refused with the server's wait message, and the issued code stays
        // the same.
        assertShown("You may not resend the code so soon. Please wait 30s before retrying.");
        assertEquals(first, server.lastTwoFactorCode("bor@lanteto.example"));

        // Moves the main looper clock 31 s ahead, one second past the 30 s wait the message names,
        // so the next resend is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        resend.performClick();
        idle();
        String second = server.lastTwoFactorCode("bor@lanteto.example");
        // An accepted resend issues a different code.
        assertNotEquals(first, second);

        ((TextView) root.findViewById(R.id.twofactorEditText)).setText(second);
        // Signing in with the newest code completes the login.
        root.findViewById(R.id.signinButton).performClick();
        idle();
        assertMainStarted();
    }

    @Test
    public void ssoLoginTakesTheTokenFromTheCallbackRedirect() throws Exception {
        openLogin().requireView().findViewById(R.id.loginWithSSO).performClick();
        idle();
        Fragment sso = current();
        assertTrue(sso instanceof SSOLoginFragment);
        View root = sso.requireView();
        ((TextView) root.findViewById(R.id.emailEditText)).setText("dora@northwind.example");
        // Starting SSO for the typed address makes the fragment load the server's SSO page in its
        // WebView.
        root.findViewById(R.id.loginSSOButtonText).performClick();
        idle();

        WebView webView = root.findViewById(R.id.webView);
        String page = shadowOf(webView).getLastLoadedUrl();
        // The address is URL-encoded in the query, '@' becoming %40, and a domain parameter
        // follows it.
        assertEquals(server.url() + "/login/sso?email=dora%40northwind.example&domain=app.example", page);
        // The stand-in's sign-in page redirects to its callback; the WebView hands that to the client.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the callback address,
        // can be read directly.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String callback = connection.getHeaderField("Location");
        connection.disconnect();
        SamlWebViewClient client = (SamlWebViewClient) shadowOf(webView).getWebViewClient();
        // Returning true means the client handles the callback itself instead of letting the
        // WebView load it; that handling is what logs the user in.
        assertTrue(client.shouldOverrideUrlLoading(webView, callback));
        idle();

        assertMainStarted();
        // The session's user is the one whose address was entered for SSO.
        assertEquals("dora@northwind.example", session().getLogin().getUser().getEmail());
    }

    @Test
    public void googleSignInResultLogsIn() {
        deliverGoogleSignIn("ana@lanteto.example");
        assertMainStarted();
        assertEquals("ana@lanteto.example", session().getLogin().getUser().getEmail());
    }

    @Test
    public void refusedGoogleSignInStaysOnTheLoginScreen() {
        deliverGoogleSignIn("nobody@lanteto.example");
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A refused account sends the user to a new login activity instead of the main screen, and
        // no session is kept.
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(session().isLoggedIn());
    }

    /**
     * Plays the part of the Google sign-in activity. The button starts an intent, and the test
     * answers it with a signed-in account for the given address through Robolectric's result
     * delivery.
     */
    private void deliverGoogleSignIn(String email) {
        LoginFragment login = openLogin();
        login.requireView().findViewById(R.id.signinWithGoogleButton).performClick();
        idle();
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertNotNull(signIn);

        // The claims segment is JSON holding only the email, Base64url-encoded without padding or
        // line breaks, and it becomes the middle part of the dot-separated token.
        String claims = Base64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The address goes both inside the token and into the account's email field, so either
        // source gives the same user.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", "eyJhbGciOiJub25lIn0." + claims + ".sig",
                email, "Ana Novak", null, null, null, Long.MAX_VALUE / 1000, "ana", new HashSet<>());
        // The result intent pairs the account with a success status under the keys given here.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivered as the answer to the captured sign-in intent with RESULT_OK, the way a
        // returning activity's result reaches its caller.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void forgotPasswordSendsTheMailAndConfirmsOnTheLoginScreen() {
        LoginFragment login = openLogin();
        // The forgot-password entry is the password field's end icon, found inside its input
        // layout.
        login.requireView().findViewById(R.id.passwordInputLayout).findViewById(R.id.text_input_end_icon).performClick();
        idle();
        Fragment forgot = current();
        assertTrue(forgot instanceof ForgotPasswordFragment);
        ((TextView) forgot.requireView().findViewById(R.id.emailEditText)).setText("ana@lanteto.example");
        forgot.requireView().findViewById(R.id.continueButton).performClick();
        idle();

        // Exactly one reset mail is recorded for the address, so the continue button sends once.
        assertEquals(1, server.resetMailsSent("ana@lanteto.example"));
        assertTrue(current() instanceof LoginFragment);
        // After sending, the flow returns to the login form and shows the confirmation text there.
        assertShown(activity.getString(R.string.forgot_password_instructions_sent));
    }

    @Test
    public void noAccountPageAndEnvironmentPickerOpenFromTheLoginScreen() {
        LoginFragment login = openLogin();
        View logo = login.requireView().findViewById(R.id.logo);
        // Five taps on the logo open the environment picker.
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView items = picker.getListView();
        // The picker has one row per configured environment, and the first row is labelled with
        // that environment's mode name.
        assertEquals(SdkConfig.getEnvironments().size(), items.getAdapter().getCount());
        assertEquals(SdkConfig.getEnvironments().get(0).getMode().name(), items.getAdapter().getItem(0));
        // The positive button closes the picker.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(picker.isShowing());

        login.requireView().findViewById(R.id.dontHaveAccount).performClick();
        idle();
        Fragment noAccount = current();
        assertTrue(noAccount instanceof NoAccountFragment);
        assertTrue(noAccount.requireView().isShown());
        // The no-account page's first line is the first child of the line1 container.
        assertEquals(activity.getString(R.string.no_account_line1),
                ((TextView) ((ViewGroup) noAccount.requireView().findViewById(R.id.line1)).getChildAt(0)).getText().toString());
    }

    /**
     * Each call builds a new launcher and replaces the activity field, then taps the first
     * screen's sign-in button to reach the login form.
     */
    private LoginFragment openLogin() {
        activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        idle();
        current().requireView().findViewById(R.id.signinButton).performClick();
        idle();
        return (LoginFragment) current();
    }

    private Fragment current() {
        // The launcher's nav host; its primary navigation fragment is the screen currently shown.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void type(LoginFragment login, String email, String password) {
        View root = login.requireView();
        ((TextView) root.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) root.findViewById(R.id.passwordEditText)).setText(password);
        // Text is set directly on both fields and the sign-in button submits them. The looper is
        // drained so the result has landed before the caller checks it.
        root.findViewById(R.id.signinButton).performClick();
        idle();
    }

    private void assertMainStarted() {
        // Takes the next started intent off Robolectric's queue, so each call consumes one start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // A main-screen start counts only together with a logged-in session.
        assertTrue(session().isLoggedIn());
    }

    private com.lanteto.data.DataboxSession session() {
        return ((DataboxApplication) activity.getApplication()).getSession();
    }

    private void assertShown(String text) {
        // Searches from the window's decor view down. Dialogs and toasts have their own windows,
        // so their text is not found here.
        assertTrue("not shown: " + text, contains(activity.getWindow().getDecorView(), text));
    }

    /**
     * A depth-first search for a shown TextView whose whole text equals the given string. A hidden
     * view or a partial match does not count, and the first hit ends the search.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
