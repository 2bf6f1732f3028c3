/*
 * Runs the sign-in screen: a paged onboarding frame, an email/password form that switches between
 * login, create-account and forgot-password modes, two-factor verification, Google sign-in and SSO
 * sign-in. The int field screenState records which of these views is showing, and both
 * onBackPressed and onClick branch on it, so every method that switches views must set it.
 * Email/password login runs in LoginTask, which reports back through onLoginResult; the Google and
 * SSO paths end in loginWithProvider; the results of activities started from this screen come back
 * through onActivityResult. Each login path that succeeds here records the session with
 * saveLoginSession and then calls openMainActivity, which starts MainActivity and finishes this
 * activity. The static UserFetchTask fetches users and broadcasts how many have the status
 * pending-confirm.
 */
package com.lanteto.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.task.AuthTask;
import com.lanteto.activity.task.ForgotPasswordTask;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.android.tracking.ActivityTracker;
import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.fragment.PasswordResetListener;
import com.lanteto.fragment.onboarding.OnboardingPageFragment;
import com.lanteto.fragment.sso.SsoFragment;
import com.lanteto.model.Login;
import com.lanteto.model.TwoFactorResponse;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.service.LoginRequest;
import com.lanteto.util.FontLoader;
import com.lanteto.util.GoogleSignInHelper;
import com.lanteto.util.NetworkUtil;
import com.lanteto.util.ViewUtils;
import com.lanteto.vendor.viewpagerindicator.CirclePageIndicator;
import com.lanteto.view.FontView;
import com.google.android.material.snackbar.Snackbar;

import h.d_2;
import h.k;
import h.m.n;
import h.m.o;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the click listener for the main login button and its text, and as the receiver of
 * password-reset results through onResetEmailSent and onResetFailed.
 */
public class LoginActivity extends BaseActivity implements OnClickListener, ForgotPasswordTask.ForgotPasswordListener, PasswordResetListener {

    static final Logger LOG = LoggerFactory.getLogger(LoginActivity.class);
    /**
     * Holds the handle returned when startResendCountdown subscribes; it is unsubscribed before a
     * new countdown starts and again in onDestroy, so only one countdown updates the resend link
     * at a time.
     */
    private k subscription;

    /**
     * Kept so that submitSignup can tell whether an earlier signup request is still running and
     * decline to start a second one.
     */
    private SignupTask signupTask;

    /**
     * Posts params[0] as an email form field together with one fixed field, and reports success
     * only when the server answers with status 200.
     */
    private class SignupTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Each task builds its own client, and the finally block below shuts that client's
            // connection manager down on success, on a non-200 status and on an exception alike.
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String email = params[0].toString();
                HttpPost httpPost = new HttpPost("https://newsletter.example/t/d/s/itkkyu/");
                Calendar.getInstance();
                List<NameValuePair> formBody = new ArrayList<NameValuePair>(4);
                formBody.add(new BasicNameValuePair("cm-itkkyu-itkkyu", email));
                formBody.add(new BasicNameValuePair("fieldjhhiv", "331331"));
                httpPost.setEntity(new UrlEncodedFormEntity(formBody));
                HttpResponse response = httpClient.execute(httpPost);
                int rawCode = response.getStatusLine().getStatusCode();
                if (rawCode == 200) {
                    return true;
                } else {
                    // A non-200 status is only logged here; control falls through to the final
                    // return false, so onPostExecute shows the error dialog.
                    LOG.warn("Sign up request failed. Response status code: " + rawCode);
                }
            } catch (Exception e) {
                // Any exception, including a missing params[0], is logged and leads to the false
                // result below instead of crashing the background thread.
                LOG.error(e.getLocalizedMessage(), e);
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // doInBackground returns only true or false and never null, so unboxing success here
            // cannot throw.
            if (success)
                Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
            else
                new AlertDialogBuilder(getApplicationContext()).setMessage("There was a problem signing you up. Please try again").setPositiveButton("OK").show();
        }
    }

    /**
     * Runs the email/password login off the main thread; doInBackground returns the Login or null,
     * and onLoginResult is handed a LoginOutcome that this class then acts on.
     */
    private class LoginTask extends AuthTask {
        public LoginTask(Activity context) {
            super(context);
        }

        @Override
        protected Login doInBackground(String... params) {
            Login login = null;
            try {
                // params must hold the username at index 0 and the password at index 1, which is
                // the order attemptLogin passes them in.
                login = performLogin(params[0].toString(), params[1].toString());
            } catch (Exception ex) {
                // An exception is kept in the inherited exception field and null is returned, so a
                // failed login still completes the task rather than crashing it.
                exception = ex;
            }
            return login;
        }

        private Login performLogin(final String username, final String password) {
            DataboxApplication app = ((DataboxApplication) getApplication());
            // Stores the username in the inherited field before the request runs, so it is set
            // even when the login call below throws.
            this.username = username;
            LoginRequest loginRequest = new LoginRequest(username, password);
            DataService dataService = app.getDataService();
            Login login = dataService.login(loginRequest, true);
            // The session is recorded before the result is returned, so by the time onLoginResult
            // runs the ActivityCounter already holds the first-login or returning-login entry.
            saveLoginSession(login);
            return login;
        }

        @Override
        protected void onLoginResult(final LoginOutcome result) {
            // The button label and loading state are restored for every outcome; outcomes other
            // than Complete and TwoFactor receive only this restore here.
            loginButtonText.setText(R.string.Login);
            hideLoadingState();

            switch (result) {
                case Complete: {
                    // Successful login
                    DataboxApplication app = ((DataboxApplication) getApplication());
                    app.onLogin();

                    Analytics.getInstance().trackEvent("Login");

                    openMainActivity();
                    break;
                }
                case TwoFactor:

                    // Swaps the password form for the two-factor form inside the same activity;
                    // screenState is not changed, so the back button still behaves as it does on
                    // the login form.
                    findViewById(R.id.loginLayout).setVisibility(View.GONE);
                    findViewById(R.id.twoFactor).setVisibility(View.VISIBLE);

                    // A fresh listener is installed on each TwoFactor result; setOnClickListener
                    // replaces any earlier one, so repeated two-factor prompts do not stack
                    // handlers.
                    twoFactorButtonText.setOnClickListener(v -> {
                        String twoFactorVerifyCode = twoFactorCodeEditText.getText().toString();
                        // A code is only submitted when it has at least five characters; for
                        // example a four-character entry is silently ignored and nothing is sent.
                        if (! twoFactorVerifyCode.isEmpty() && twoFactorVerifyCode.length() > 4) {
                            verifyTwoFactorCode(twoFactorVerifyCode);
                        }

                    });

                    TextView twoFactorMessage = findViewById(R.id.twoFactorMessage);
                    // Reads the two-factor details from the login the DataService holds, not from
                    // the task's own result, so that login must already hold a TwoFactorResponse
                    // when this case is reached.
                    TwoFactorResponse tfr = ((DataboxApplication) getApplication()).getDataService().getLogin().getTwoFactorResponse();
                    // Any type other than 1 or 2 leaves the message text, the countdown and the
                    // resend link as they were.
                    switch (tfr.getType()) {
                        // code sent by SMS
                        case 1:
                            twoFactorMessage.setText(getString(R.string.two_factor_sms_message, tfr.getPhoneNumber()));
                            // Both known types start the resend countdown from the server-supplied
                            // interval; only type 1 shows the resend link, so the countdown has no
                            // visible effect for type 2.
                            startResendCountdown(tfr.getResendInterval());
                            findViewById(R.id.sendCodeAgain).setVisibility(View.VISIBLE);
                            break;
                        // code from an authenticator app
                        case 2:
                            twoFactorMessage.setText(getString(R.string.two_factor_authenticator_message));
                            startResendCountdown(tfr.getResendInterval());
                            findViewById(R.id.sendCodeAgain).setVisibility(View.GONE);
                            break;
                    }

                    TextView sendCodeAgain = findViewById(R.id.sendCodeAgain);

                    break;
            }
        }
    }


    /**
     * The activity's root layout, used as the handler for delayed posts and as the view that
     * receives the status-bar padding.
     */
    View rootView;
    private View nameDeleteButton;
    private View passwordDeleteButton;
    private View usernameDeleteButton;
    private EditText nameEditText;
    private EditText passwordEditText;
    private EditText usernameEditText;
    private FontView loginButtonText;

    private View preloginLoginButton;
    private View preloginSignupButton;
    private ViewPager presignupPager;
    private View presignupFrame;

    private View nameDeleteWrapper;
    private View usernameDeleteWrapper;
    private View passwordDeleteWrapper;

    private View createAccountView;
    /**
     * The onboarding fragments shown by presignupPager; the list starts empty and is filled with
     * five pages from setupViews.
     */
    List<OnboardingPageFragment> pages = new ArrayList<OnboardingPageFragment>();
    private CirclePageIndicator pageIndicator;
    private PagerAdapter pagerAdapter;

    private EditText twoFactorCodeEditText;
    private View twoFactorButtonText;

    /**
     * Values set in this class: 0 onboarding frame, 1 login form (the initial value), 2 create
     * account, 3 forgot password, 5 SSO fragment; no code here sets 4.
     */
    private int screenState = 1;

    /**
     * true if we have kicked off a Google Sign In flow, do not run another one until
     * we are complete
     */
    private boolean googleSigningIn = false;
    /**
     * Created in onCreate, so showSsoFragment and closeSsoFragment depend on onCreate having got
     * past its early return for already logged-in users.
     */
    private SsoFragment ssoFragment;

    /**
     * The googleSigningIn guard turns extra taps into no-ops until the flow finishes; the flag is
     * cleared in onActivityResult for a non-OK or unexpected result and in both callbacks of
     * loginWithProvider.
     */
    private final View.OnClickListener googleClickListener = v -> {
        if (!googleSigningIn) {
            googleSigningIn = true;

            try {
                // Request code 3465 marks the first step of the Google flow, and onActivityResult
                // keys on it.
                startActivityForResult(GoogleSignInHelper.getInstance().getSignInIntent(), 3465);
            } catch (Exception e) {
                Toast.makeText(this, "Google sign in not supported.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    int counter = 0;

    /**
     * Sets counter back to 0 each time it is run.
     */
    Runnable resetCounter = new Runnable() {
        @Override
        public void run() {
            counter = 0;
        }
    };


    /**
     * Supplies the onboarding pages to presignupPager from the shared pages list; a() returns
     * pages.size() and c(i) returns pages.get(i), so the pager sees the pages only once setupViews
     * has added them.
     */
    private class WalkthroughPagerAdapter extends androidx.fragment.app.k {
        public WalkthroughPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int a() {
            return pages.size();
        }

        @Override
        public Fragment c(int i) {
            return pages.get(i);
        }
    }

    /**
     * Hides the keyboard, sets state 0 right away, then after 300 ms fades the frame in from alpha
     * 0 to 1 over 300 ms, so the frame is fully shown about 600 ms after the call.
     */
    private void showPresignupFrame() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);
        screenState = 0;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The alpha is reset to 0 before becoming visible because fadePresignupFrame
                // leaves the frame at alpha 0 after its animated fade, and without the reset the
                // frame could appear at once at whatever alpha it last had.
                presignupFrame.setAlpha(0.0f);
                presignupFrame.setVisibility(View.VISIBLE);
                presignupFrame.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        presignupFrame.setAlpha(1.0f);
                    }
                }).start();
            }
        }, 300);
    }

    /**
     * The isAdded check keeps a second tap from adding the same fragment instance again; the
     * fragment is placed over android.R.id.content and put on the back stack under the tag
     * ssoFragment.
     */
    private void showSsoFragment() {
        if (!ssoFragment.isAdded()) {
            screenState = 5;

            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.a(android.R.id.content, ssoFragment, "ssoFragment");
            transaction.addToBackStack("ssoFragment");
            transaction.a();
        }
    }

    /**
     * Sets state 2 before the fade starts, so a tap on the main button during the 300 ms fade
     * already submits a signup.
     */
    private void showCreateAccount() {
        screenState = 2;
        createAccountView.setAlpha(0.0f);
        createAccountView.setVisibility(View.VISIBLE);
        createAccountView.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                createAccountView.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * Disables the main button, its label and the forgot-password switch while a request runs;
     * hideLoadingState is the exact reverse and must follow every result path.
     */
    private void showLoadingState() {
        findViewById(R.id.buttonLoader).setVisibility(View.VISIBLE);
        findViewById(R.id.loginButton).setEnabled(false);
        findViewById(R.id.loginButtonText).setEnabled(false);

        findViewById(R.id.forgotPasswordSwitch).setEnabled(false);
    }

    /**
     * Callback for when an Activity you launched exits, giving you the
     * requestCode you started it with, the resultCode it returned, and any
     * additional data from it.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult().
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 9991 and 9992 are handled identically on success and on cancel.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9991:
                case 9992:
                    DataboxApplication app = (DataboxApplication) getApplication();
                    DataService dataService = app.getDataService();

                    // Success is judged from the DataService's own state rather than from the
                    // returned intent, so an OK result without a stored login opens nothing.
                    boolean isValidLogin = dataService.isLoggedIn() && dataService.getLogin() != null;

                    if (isValidLogin) {
                        saveLoginSession(dataService.getLogin());
                        openMainActivity();
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 9991:
                case 9992:
                    // Handle error
                    if (data != null && data.hasExtra("error")) {
                        // The extra is cast to Exception, so whatever activity returns these codes
                        // must put an Exception in "error".
                        Exception e = (Exception) data.getSerializableExtra("error");
                        new AlertDialogBuilder(this).setMessage(e.getLocalizedMessage()).setPositiveButton("OK").show();
                    }
                    break;
            }
        }

        // Google sign in: 3465 is the first step, 3464 returns the account
        if (requestCode == 3465
                || requestCode == 3464) {
            // On OK for 3464 the ID token goes to loginWithProvider, which clears googleSigningIn
            // when its request finishes; on OK for 3465 the flow continues with a second activity
            // that returns under 3464.
            if (resultCode == RESULT_OK && requestCode == 3464) {
                String idToken = GoogleSignInHelper.getInstance().getAccount(data).getIdToken();
                loginWithProvider(idToken, "googlemobile");
            } else if (resultCode == RESULT_OK && requestCode == 3465) {
                startActivityForResult(GoogleSignInHelper.getInstance().createTokenIntent(this, data), 3464);
            } else {
                // Any cancel or failure at either Google step clears the flag so the Google
                // buttons respond again.
                googleSigningIn = false;
            }

        }
    }

    /**
     * Back steps through the screen states: forgot password returns to the login form, the login
     * form returns to onboarding, create account closes, SSO closes; in state 0 the system handles
     * Back and leaves the activity.
     */
    public void onBackPressed() {
        if (screenState == 3) {
            showLoginForm(true);
        } else if (screenState == 1) {
            showPresignupFrame();
        } else if (screenState == 2) {
            hideCreateAccount();
        } else if (screenState == 5) {
            closeSsoFragment();
        } else
            super.onBackPressed();
    }

    /**
     * The main button's action depends on the mode: state 2 submits a signup, state 3 sends a
     * password reset, and every other state attempts a login.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.loginButton || v.getId() == R.id.loginButtonText) {
            if (screenState == 2) {
                submitSignup();
            } else if (screenState == 3) {
                sendPasswordReset();
            } else
                attemptLogin();
        }
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        ActivityTracker.register(this);

        DataboxApplication app = ((DataboxApplication) getApplication());
        DataService dataService = app.getDataService();

        // An already logged-in user goes straight on to MainActivity; returning here skips
        // setContentView, so none of the view fields or ssoFragment are set on this path.
        if (dataService.isLoggedIn()) {
            openMainActivity();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#0a0b0d"));
        }

        setContentView(R.layout.activity_login);

        rootView = findViewById(R.id.activity_login);
        rootView.requestFocus();
        // Pads the root by the status bar height so the top of the content is not drawn under the
        // status bar.
        rootView.setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);


        findViewById(R.id.toolbar_back).setOnClickListener(view -> onBackPressed());

        // Reverses the swap made in the TwoFactor case of onLoginResult, showing the password form
        // again.
        findViewById(R.id.two_factor_toolbar_back).setOnClickListener(view -> {
            findViewById(R.id.twoFactor).setVisibility(View.GONE);
            findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
        });

        // An "email" extra from the launching intent pre-fills the username field before
        // setupViews runs.
        String email = getIntent().getStringExtra("email");
        if (email != null) {
            ((EditText) findViewById(R.id.usernameEditText)).setText(email);
        }

        presignupPager = (ViewPager) findViewById(R.id.presignupPager);

        pagerAdapter = new WalkthroughPagerAdapter(getSupportFragmentManager());
        presignupPager.setAdapter(pagerAdapter);

        ActivityCounter counter = new ActivityCounter(getApplicationContext());

        // The login form is shown directly when the intent asks for it with "showLogin" or when
        // ActivityCounter says this is not the first launch; otherwise onboarding is shown first.
        boolean showLogin = getIntent().getBooleanExtra("showLogin", false) || !counter.isFirstLaunch().booleanValue();


        // setupViews is run inside the lambda passed to d_2.a; the loading layout is hidden only
        // when the chain delivers a value, while an error is just logged and leaves the loading
        // layout showing.
        d_2.a((n<d_2>) () -> d_2.b(setupViews(showLogin)))
                .a(h.l.b.a_2.b())
                .a(val -> {
                    findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                }, err -> {
                    LOG.warn(err.getLocalizedMessage(), err);
                });

        // The offline alert is informational; setup continues, and each submit checks connectivity
        // again.
        if (!NetworkUtil.isConnected(LoginActivity.this)) {
            new AlertDialogBuilder(LoginActivity.this)
                    .setTitle(R.string.no_connection_alert_title)
                    .setMessage(R.string.no_connection_alert_message)
                    .setPositiveButton(R.string.no_connection_alert_button).show();
        }

        findViewById(R.id.googleLogin).setOnClickListener(googleClickListener);

        findViewById(R.id.googleLoginPrelogin).setOnClickListener(googleClickListener);

        // These two views are used by the TwoFactor branch of LoginTask.onLoginResult, so they
        // must be set before any login result arrives.
        twoFactorButtonText = findViewById(R.id.loginTwoFactorButtonText);
        twoFactorCodeEditText = findViewById(R.id.twoFactorCode);


        // SSO tokens go through the same loginWithProvider path as Google tokens, under the
        // provider name "saml".
        ssoFragment = new SsoFragment(token -> loginWithProvider(token, "saml"));

        findViewById(R.id.loginWithSSO).setOnClickListener(view -> showSsoFragment());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown so it no longer calls setupResendCode after the activity is
        // destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the current window either gains or loses focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void hideLoadingState() {
        findViewById(R.id.buttonLoader).setVisibility(View.INVISIBLE);
        findViewById(R.id.loginButton).setEnabled(true);
        findViewById(R.id.loginButtonText).setEnabled(true);
        findViewById(R.id.forgotPasswordSwitch).setEnabled(true);
    }

    /**
     * Returns the state to the login form and calls f on the support fragment manager.
     */
    private void closeSsoFragment() {
        screenState = 1;
        getSupportFragmentManager().f();
    }

    /**
     * Sets state 0 right away, fades the view out over 300 ms and then marks it GONE, so it stops
     * taking touches only after the fade ends.
     */
    private void hideCreateAccount() {
        screenState = 0;
        createAccountView.setAlpha(1.0f);
        createAccountView.setVisibility(View.VISIBLE);
        createAccountView.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                createAccountView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Sets state 3, hides the password field, signup info, the "or" label and the Google button,
     * and turns the main button into Continue; showLoginForm undoes each of these changes.
     */
    private void showForgotPasswordMode() {
        screenState = 3;
        FontView forgotPasswordSwitch = (FontView) findViewById(R.id.forgotPasswordSwitch);
        forgotPasswordSwitch.setText(R.string.forgot_still_remember);

        findViewById(R.id.forgotPasswordInstructions).setVisibility(View.VISIBLE);
        findViewById(R.id.passwordLayoutDelimiterTop).setVisibility(View.VISIBLE);
        findViewById(R.id.forgotPasswordSwitch).setVisibility(View.VISIBLE);
        findViewById(R.id.passwordInputLayout).setVisibility(View.GONE);
        findViewById(R.id.signupInfo).setVisibility(View.GONE);
        findViewById(R.id.or).setVisibility(View.GONE);
        findViewById(R.id.googleLogin).setVisibility(View.GONE);

        loginButtonText.setText(R.string.Continue);
        usernameEditText.requestFocus();
        // The username field becomes the last input in this mode, so its IME action is Done
        // instead of the Next set by showLoginForm.
        usernameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameEditText.invalidate();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type the email right after switching modes.
        imm.showSoftInput(usernameEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Checks run in order: both fields filled, network present, username shaped like an email;
     * only when all pass does the loading state start and LoginTask run.
     */
    protected void attemptLogin() {
        String username = usernameEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();

        // The trimmed username is written back so the field shows exactly what is sent; the
        // password is sent untrimmed.
        usernameEditText.setText(username);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

        AlertDialogBuilder alert = new AlertDialogBuilder(this);

        boolean cancel = false;

        // Both username and password are required.
        if ("".equals(username) || "".equals(password)) {
            cancel = true;
        }

        if (cancel) {
            alert.setTitle(R.string.login_alert_title).setMessage(R.string.enter_username_and_password).setPositiveButton(R.string.ok).show();
        } else if (NetworkUtil.isConnected(LoginActivity.this)) {

            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher matcher = null;
            matcher = pattern.matcher(username);

            if (!matcher.matches()) {
                alert
                        .setTitle(R.string.login_alert_title)
                        .setMessage(R.string.enter_valid_email).setPositiveButton("Ok").show();
            } else {
                loginButtonText.setText(R.string.Logging_in);
                showLoadingState();

                // Username goes at index 0 and password at index 1, matching what
                // LoginTask.doInBackground reads.
                new LoginTask(LoginActivity.this).execute(new String[]{username, password});
            }

        } else {
            alert
                    .setTitle(R.string.no_connection_alert_title)
                    .setMessage(R.string.no_connection_alert_message)
                    .setPositiveButton(R.string.no_connection_alert_button).show();
        }
    }

    /**
     * Runs application.onLogin and startSession before starting MainActivity, then finishes this
     * activity so Back does not return to the login screen.
     */
    protected void openMainActivity() {
        DataboxApplication application = ((DataboxApplication) getApplication());
        application.onLogin();
        application.startSession();

        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // from_signup is true only when the account view was showing (state 2) at the moment of
        // the call.
        intent.putExtra("from_signup", screenState == 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // The launching intent's extras and data URI are passed on, so values sent to this screen
        // still reach MainActivity after login.
        if (getIntent() != null) {
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            intent.setData(getIntent().getData());
        }

        startActivity(intent);
        finish();
    }

    /**
     * A blank email is ignored without a message; otherwise a new SignupTask starts only when none
     * exists or the previous one has FINISHED, so taps during a running request do nothing.
     */
    protected void submitSignup() {
        String email = usernameEditText.getText().toString().trim();
        usernameEditText.setText(email);

        if (!"".equals(email)) {
            if (signupTask == null || signupTask.getStatus() == AsyncTask.Status.FINISHED) {
                signupTask = new SignupTask();
                signupTask.execute(new String[]{email});
            }
        }
    }

    /**
     * Sends the code with the temporary token stored on the current login's TwoFactorResponse, so
     * it needs that login to still be held by the DataService.
     */
    private void verifyTwoFactorCode(String twoFactorCode) {
        final DataService dataService = ((DataboxApplication) getApplication()).getDataService();

        // The lambda passed to a tests that the returned login and its user are non-null before
        // the success callback reads getUser().
        dataService.verifyTwoFactorCode(twoFactorCode, dataService.getLogin().getTwoFactorResponse().getTempToken())
                .a((o<Login, Boolean>) login -> login != null && login.getUser() != null)
                .b(h.r.a_2.d())
                .a(h.l.b.a_2.b())
                .a((Login loginResult) -> {

                    // Stores the user's email and unopened count in ActivityCounter before the
                    // session check below.
                    ActivityCounter counter = new ActivityCounter(getApplicationContext());
                    counter.setEmail(loginResult.getUser().getEmail());
                    counter.setUnopened(loginResult.getUser().getUnopened());

                    // As in onActivityResult, the DataService's stored login decides whether to go
                    // on, not loginResult itself.
                    boolean isValidLogin = dataService.isLoggedIn() && dataService.getLogin() != null;

                    if (isValidLogin) {
                        saveLoginSession(dataService.getLogin());
                        openMainActivity();
                    }
                }, err -> {
                    LOG.error(err.getLocalizedMessage());

                    // On failure the two-factor form shakes: a 10-pixel horizontal shift over 500
                    // ms, repeated seven times by the CycleInterpolator, so each back-and-forth
                    // takes about 71 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
                    animation.setDuration(500);
                    animation.setInterpolator(new CycleInterpolator(7f));

                    findViewById(R.id.login2FaFormLayout).startAnimation(animation);

                });
    }

    /**
     * Uses the same checks in the same order as attemptLogin, but needs only the email.
     */
    protected void sendPasswordReset() {
        String email = usernameEditText.getText().toString().trim();

        usernameEditText.setText(email);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);

        AlertDialogBuilder alert = new AlertDialogBuilder(this);

        boolean cancel = false;

        // The email is required.
        if ("".equals(email)) {
            cancel = true;
        }

        // The label change and loading state set below are undone in onResetEmailSent or
        // onResetFailed.
        if (cancel) {
            alert.setTitle(R.string.forgot_password_alert_title).setMessage(R.string.forgot_password_email_required).setPositiveButton(R.string.ok).show();
        } else if (NetworkUtil.isConnected(LoginActivity.this)) {

            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-\\+]+)*@[A-Za-z0-9-\\+]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

            Matcher matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                alert
                        .setTitle(R.string.forgot_password_alert_title)
                        .setMessage(R.string.enter_valid_email).setPositiveButton("Ok").show();
            } else {
                loginButtonText.setText(R.string.Sending);
                showLoadingState();

                DataService dataService = ((DataboxApplication) getApplication()).getDataService();
                // This activity is passed to the task as its second argument.
                ForgotPasswordTask forgotPasswordTask = new ForgotPasswordTask(dataService, LoginActivity.this);
                forgotPasswordTask.execute(new String[]{email.toString()});
            }

        } else {
            alert
                    .setTitle(R.string.no_connection_alert_title)
                    .setMessage(R.string.no_connection_alert_message)
                    .setPositiveButton(R.string.no_connection_alert_button).show();
        }
    }

    /**
     * Finds and wires every form view, picks the starting screen and fills the onboarding pager;
     * it always returns true, which is the value that reaches the callback in onCreate.
     */
    private boolean setupViews(boolean showLogin) {
        findViewById(R.id.loginButton).setOnClickListener(this);
        findViewById(R.id.loginButtonText).setOnClickListener(this);
        findViewById(R.id.googleLogin).setOnClickListener(this);

        nameEditText = (EditText) findViewById(R.id.nameEditText);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);

        nameEditText.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));
        usernameEditText.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));
        passwordEditText.setTypeface(FontLoader.getTypeface(getApplicationContext(), "roboto-regular.ttf"));

        nameDeleteButton = findViewById(R.id.nameDeleteInput);
        usernameDeleteButton = findViewById(R.id.usernameDeleteInput);
        passwordDeleteButton = findViewById(R.id.passwordDeleteInput);

        nameDeleteWrapper = findViewById(R.id.nameDeleteInputWrapper);
        usernameDeleteWrapper = findViewById(R.id.usernameDeleteInputWrapper);
        passwordDeleteWrapper = findViewById(R.id.passwordDeleteInputWrapper);

        loginButtonText = (FontView) findViewById(R.id.loginButtonText);

        preloginLoginButton = findViewById(R.id.preloginLogin);
        preloginSignupButton = findViewById(R.id.preloginSignup);

        createAccountView = findViewById(R.id.activity_login_create_account);

        presignupFrame = findViewById(R.id.presignupFrameLayout);
        // Keeps all five onboarding pages attached, so their views exist while onPageScrolled
        // forwards offsets to them.
        presignupPager.setOffscreenPageLimit(5);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        findViewById(R.id.presignupBackground);

        preloginLoginButton.setOnClickListener(v -> showLoginForm(true));

        preloginSignupButton.setOnClickListener(v -> showCreateAccount());

        createAccountView.findViewById(R.id.createAccountBack).setOnClickListener(v -> onBackPressed());

        // showLoginForm sets state 1 and hideCreateAccount then sets 0; the assignment that
        // follows restores 1, and without it Back on the login form would leave the activity.
        findViewById(R.id.createAccountLogin).setOnClickListener(v -> {
            showLoginForm(false);
            hideCreateAccount();
            screenState = 1;
        });


        // The login form is shown without animation here; the onboarding branch instead records
        // the launch through ActivityCounter.markLaunched, the same class whose isFirstLaunch
        // onCreate consults.
        if (showLogin) {
            findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.presignupFrameLayout).setVisibility(View.GONE);
            showLoginForm(false);
        } else {
            findViewById(R.id.loginLayout).setVisibility(View.GONE);
            findViewById(R.id.presignupFrameLayout).setVisibility(View.VISIBLE);
            screenState = 0;
            new ActivityCounter(getApplicationContext()).markLaunched();
        }


        // The clear button shows on focus only when the field already has text; for example an
        // empty name field gaining focus keeps it hidden.
        nameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && ((TextView) v).getText().length() > 0) {
                    nameDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    nameDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        // After any edit the clear button follows the text length whatever the focus; clearing the
        // field to "" hides it again through this same callback.
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nameDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    nameDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        nameEditText.setOnClickListener(new NoOpClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Attached to both the button and its wrapper, so a tap on either clears the field.
        OnClickListener clearNameListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEditText.setText("");
            }
        };

        nameDeleteButton.setOnClickListener(clearNameListener);
        nameDeleteWrapper.setOnClickListener(clearNameListener);

        usernameEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && ((TextView) v).getText().length() > 0) {
                    usernameDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    usernameDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    usernameDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    usernameDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });


        usernameEditText.setOnClickListener(new NoOpClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        OnClickListener clearLoginListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                usernameEditText.setText("");
            }
        };
        usernameDeleteButton.setOnClickListener(clearLoginListener);
        usernameDeleteWrapper.setOnClickListener(clearLoginListener);


        passwordEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && ((TextView) v).getText().length() > 0) {
                    passwordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    passwordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordDeleteButton.setVisibility(View.VISIBLE);
                } else {
                    passwordDeleteButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Any editor action from the password field, whatever its id, starts a login and returns
        // true to consume the action.
        passwordEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                attemptLogin();
                return true;
            }
        });


        OnClickListener clearPasswordListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEditText.setText("");
            }
        };

        passwordDeleteButton.setOnClickListener(clearPasswordListener);
        passwordDeleteWrapper.setOnClickListener(clearPasswordListener);

        FontView forgotPasswordSwitch = (FontView) findViewById(R.id.forgotPasswordSwitch);
        // The same switch toggles modes: from the login form it opens forgot-password mode, and
        // from any other state it returns to the login form.
        forgotPasswordSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (screenState == 1)
                    showForgotPasswordMode();
                else
                    showLoginForm(true);
            }
        });

        // The pages are added and the adapter is notified through b() on the UI thread; until then
        // the pages list is empty and the pager has nothing to show.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pages.add(new WalkthroughPage1());
                pages.add(new WalkthroughPage2());
                pages.add(new WalkthroughPage3());
                pages.add(new WalkthroughPage4());
                pages.add(new WalkthroughPage5());
                pagerAdapter.b();
            }
        });

        pageIndicator.setViewPager(presignupPager);
        // Passes the scroll offset to the current page and, if there is one, to the next page; for
        // example at position 1 with five pages, pages 2 and 1 receive it, and at the last
        // position only that page does.
        presignupPager.a(new ViewPager.i_2() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pages.size() > position + 1)
                    pages.get(position + 1).onScrolled(positionOffset, positionOffsetPixels);

                // Guards against scroll events that arrive before the pages are added, when
                // pages.get(position) would throw on the empty list.
                if (pages.size() > 0)
                    pages.get(position).onScrolled(positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });


        return true;
    }

    /**
     * Hides onboarding, sets state 1 and restores each view that showForgotPasswordMode changed,
     * so it is used both on entering the login form and on leaving forgot-password mode.
     */
    private void showLoginForm(boolean animate) {
        fadePresignupFrame(animate);

        findViewById(R.id.loginLayout).setVisibility(View.VISIBLE);
        screenState = 1;

        findViewById(R.id.signUpNameField).setVisibility(View.GONE);
        findViewById(R.id.forgotPasswordInstructions).setVisibility(View.GONE);
        findViewById(R.id.passwordLayoutDelimiterTop).setVisibility(View.VISIBLE);
        findViewById(R.id.passwordInputLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.forgotPasswordSwitch).setVisibility(View.VISIBLE);
        findViewById(R.id.signupInfo).setVisibility(View.GONE);
        findViewById(R.id.or).setVisibility(View.VISIBLE);
        findViewById(R.id.googleLogin).setVisibility(View.VISIBLE);

        FontView forgotPasswordSwitch = (FontView) findViewById(R.id.forgotPasswordSwitch);
        forgotPasswordSwitch.setText(R.string.forgot_password);

        loginButtonText.setText(R.string.Login);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usernameEditText.requestFocus();
                // Restores Next as the IME action, which showForgotPasswordMode set to Done.
                usernameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                usernameEditText.invalidate();
            }
        });
    }

    /**
     * Exchanges a provider token for a login; a null token does nothing, leaving googleSigningIn
     * as it was.
     */
    private void loginWithProvider(String ssoToken, String providerName) {
        if (ssoToken != null) {
            final DataService dataService = ((DataboxApplication) getApplication()).getDataService();
            // The lambda passed to a requires a non-null login with a non-null user before the
            // success callback reads getUser().
            dataService.ssoLogin(ssoToken, providerName)
                    .a((o<Login, Boolean>) login -> login != null && login.getUser() != null)
                    .b(h.r.a_2.d())
                    .a(h.l.b.a_2.b())
                    .a((Login loginResult) -> {
                        ActivityCounter counter = new ActivityCounter(getApplicationContext());
                        counter.setEmail(loginResult.getUser().getEmail());
                        counter.setUnopened(loginResult.getUser().getUnopened());

                        boolean isValidLogin = dataService.isLoggedIn() && dataService.getLogin() != null;

                        if (isValidLogin) {
                            saveLoginSession(dataService.getLogin());
                            openMainActivity();
                        }
                        // Cleared in both callbacks so the Google buttons work again; the SAML
                        // path clears it as well, which has no effect when it was already false.
                        googleSigningIn = false;
                    }, err -> {
                        googleSigningIn = false;
                        new AlertDialogBuilder(this)
                                .setMessage(err.getLocalizedMessage())
                                .setPositiveButton("OK")
                                .show();
                    });
        }
    }

    /**
     * The animated path fades to alpha 0 over 300 ms and only then marks the frame GONE, leaving
     * its alpha at 0; showPresignupFrame resets it before fading it back in.
     */
    private void fadePresignupFrame(boolean animate) {
        if (animate)
            presignupFrame.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    presignupFrame.setVisibility(View.GONE);
                }
            }).start();
        else
            presignupFrame.setVisibility(View.GONE);
    }

    @Override
    public void onResetFailed(String msg) {
        hideLoadingState();
        // Restores the Continue label because the screen stays in forgot-password mode after a
        // failed reset.
        loginButtonText.setText(R.string.Continue);

        new AlertDialogBuilder(LoginActivity.this).setPositiveButton(R.string.Continue)
                .setTitle("Forgot password")
                .setMessage(msg).show();
    }

    /**
     * Replaces any running countdown with a new one; each accepted value aLong passes timer -
     * aLong to setupResendCode, and the predicate passed to e keeps only aLong <= timer, so the
     * smallest value passed on is 0.
     */
    void startResendCountdown(final long timer) {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        subscription = d_2.a(1, TimeUnit.SECONDS)
                .e(aLong -> aLong <= timer)
                .a(h.l.b.a_2.b())
                .c(aLong -> {
                    // For example with timer 30 and aLong 12, this logs and passes 18.
                    LOG.info("Time left: " + (timer - aLong));
                    setupResendCode(timer - aLong);
                });
    }

    /**
     * A null login, a null user or a null last-login date are all recorded as a first login; only
     * a user with a last-login date is counted as both a login and a returning login.
     */
    private void saveLoginSession(Login login) {
        ActivityCounter counter = new ActivityCounter(getApplicationContext());

        if (login == null || login.getUser() == null || login.getUser().getLastLogin() == null) {
            counter.recordFirstLogin();
        } else {
            counter.recordLogin();
            counter.recordReturningLogin();
        }
    }

    /**
     * Called for each countdown value, and each call replaces the link's listener with one that
     * captures that timeLeft, so a tap uses the most recent value.
     */
    void setupResendCode(long timeLeft) {
        TextView sendCodeAgain = findViewById(R.id.sendCodeAgain);
        sendCodeAgain.setOnClickListener(v -> {
            // While time remains the tap only shows a message with the seconds left; for example
            // with 18 left it asks the user to wait 18s.
            if (timeLeft > 0) {
                Snackbar.make(findViewById(R.id.twoFactor), "You may not resend the code so soon. Please wait " + timeLeft + "s before retrying.", Snackbar.LENGTH_LONG).show();
                return;
            }

            DataService dataService = ((DataboxApplication) getApplication()).getDataService();
            // Uses the same temporary token as verifyTwoFactorCode; a non-null response restarts
            // the countdown with the server's new resend interval, and an error is only logged.
            dataService.resendTwoFactorCode(dataService.getLogin().getTwoFactorResponse().getTempToken())
                    .b(h.r.a_2.d())
                    .a(h.l.b.a_2.b())
                    .a(r -> {
                        if (r != null) {
                            startResendCountdown((long) r.getResendInterval());
                        }
                    }, err -> {
                        LOG.warn(err.getLocalizedMessage(), err);
                    });
        });
    }

    /**
     * Hides the keyboard, restores the button, returns to the login form with animation, and
     * confirms with both a toast and a dialog naming the email.
     */
    @Override
    public void onResetEmailSent(String email) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameEditText.getWindowToken(), 0);

        hideLoadingState();
        // Leaves forgot-password mode, so screenState becomes 1.
        showLoginForm(true);

        FrameLayout contentView = (FrameLayout) findViewById(R.id.activity_login);

        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
        new AlertDialogBuilder(LoginActivity.this).setPositiveButton(R.string.Continue)
                .setTitle("Forgot password")
                .setMessage("Your password reset instructions have been sent to " + email).show();
    }

    /**
     * Static, so it holds no reference to the activity; it keeps only the Context and DataService
     * passed in.
     */
    public static class UserFetchTask extends AsyncTask<String, Void, List<User>> {

        protected DataService dataService;
        protected Context context;

        public UserFetchTask(Context context, DataService service) {
            this.context = context;
            this.dataService = service;
        }

        @Override
        protected List<User> doInBackground(final String... params) {
            List<User> users = null;

            try {
                // Requests the users along with the listed fields; any failure is logged and
                // leaves users null.
                users = dataService.getUsers(true, new String[]{"status", "boards", "isAdmin", "invitedBy"});
            } catch (Exception e) {
                LOG.info(e.getLocalizedMessage(), e);
            }

            // Runs even when the fetch failed; storePendingUserCount returns at once for a null or
            // empty list, so the last broadcast count stays as it was.
            storePendingUserCount(context, users);

            return users;
        }

        @Override
        protected void onPostExecute(final List<User> param) {
            // A null result is only logged; nothing is retried or shown to the user.
            if (param == null) {
                LOG.warn("Users could not be fetched.");
            }

        }

        /**
         * Counts users whose status equals pending-confirm on a new thread and hands the total to
         * BroadcastManager; for statuses pending-confirm, active and null the count is 1.
         */
        public static void storePendingUserCount(final Context context, List<User> users) {
            if (users == null || users.isEmpty()) {
                return;
            }

            // The thread iterates this copy, so later changes to the caller's list do not affect
            // the count.
            final List<User> copy = new ArrayList<User>(users);

            Thread th = new Thread(new Runnable() {
                public void run() {
                    int pendingConfirmCount = 0;

                    for (int i = 0; i < copy.size(); i++) {
                        try {
                            // The null check comes first because equals is called on the status; a
                            // user whose read throws is logged and left out of the count without
                            // stopping the loop.
                            if (copy.get(i).getStatus() != null && copy.get(i).getStatus().equals("pending-confirm")) {
                                pendingConfirmCount = pendingConfirmCount + 1;
                            }
                        } catch (Exception e) {
                            LOG.info(e.getLocalizedMessage(), e);
                        }
                    }

                    // setPendingUserCount is called on the new thread, not on the main thread.
                    BroadcastManager.getInstance((Application) context.getApplicationContext()).setPendingUserCount(pendingConfirmCount);
                }
            });
            th.start();

        }
    }

    /**
     * Each onboarding page has a public no-argument constructor, which lets Android recreate the
     * fragment on its own.
     */
    public static class WalkthroughPage1 extends OnboardingPageFragment {

        public WalkthroughPage1() {

        }

        @Override
        public void bindPage() {
            imageView.setImageResource(R.drawable.walktrough_image1);
            textView.setText(R.string.presignup_text0);
            // Only the first page fades its image and content in, to alpha 1 over 500 ms after a
            // 300 ms delay.
            imageView.animate().alpha(1.0f).setDuration(500).setStartDelay(300).start();
            contentView.animate().alpha(1.0f).setDuration(500).setStartDelay(300).start();
        }

    }

    public static class WalkthroughPage2 extends OnboardingPageFragment {

        public WalkthroughPage2() {

        }

        @Override
        public void bindPage() {
            imageView.setImageResource(R.drawable.walktrough_image2);
            textView.setText(R.string.presignup_text1);
        }

    }

    public static class WalkthroughPage3 extends OnboardingPageFragment {

        public WalkthroughPage3() {

        }

        @Override
        public void bindPage() {
            imageView.setImageResource(R.drawable.walktrough_image3);
            textView.setText(R.string.presignup_text2);
        }

    }

    public static class WalkthroughPage4 extends OnboardingPageFragment {

        public WalkthroughPage4() {

        }

        @Override
        public void bindPage() {
            imageView.setImageResource(R.drawable.walktrough_image4);
            // Only this page sets FIT_XY, which stretches the image to the view's bounds without
            // keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            textView.setText(R.string.presignup_text3);
        }

    }

    public static class WalkthroughPage5 extends OnboardingPageFragment {

        public WalkthroughPage5() {

        }

        @Override
        public void bindPage() {
            imageView.setImageResource(R.drawable.walktrough_image5);
            textView.setText(R.string.presignup_text4);
        }
    }
}
