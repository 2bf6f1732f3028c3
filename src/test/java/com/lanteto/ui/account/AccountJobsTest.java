/*
 * Each test signs in through the launcher's login screen against a freshly started server, builds
 * the main screen from the intent that login started, and selects the Account tab. It then drives
 * one area: the tab's rows and logout, the camera avatar, profile settings, password change,
 * notification toggles, About, switching spaces, or Help. Activities that the code under test only
 * asks to start are built by open from the recorded intent, after the main screen is paused and
 * stopped. The fields main and mainController hold the latest main screen, and waitFor covers
 * results that arrive through background work.
 */
package com.lanteto.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.binding.AccountBinding;
import com.lanteto.binding.ChangePasswordBinding;
import com.lanteto.binding.ProfileBinding;
import com.lanteto.boards.BoardRegistry;
import com.lanteto.data.DataboxSession;
import com.lanteto.model.Board;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.account.about.AccountAboutActivity;
import com.lanteto.ui.account.about.AccountAboutFragment;
import com.lanteto.ui.account.accountswitch.SwitchAccountActivity;
import com.lanteto.ui.account.helpandsupport.AccountHelpAndSupportActivity;
import com.lanteto.ui.account.notifications.AccountNotificationsActivity;
import com.lanteto.ui.account.notifications.AccountNotificationsFragment;
import com.lanteto.ui.account.profile.AccountProfileActivity;
import com.lanteto.ui.account.profile.AccountProfileFragment;
import com.lanteto.ui.account.profile.changepassword.AccountChangePasswordFragment;
import com.lanteto.ui.account.profile.lockscreen.LockScreenSettingsFragment;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.login.NewLoginActivity;
import com.lanteto.ui.login.PreloginFragment;
import com.lanteto.ui.main.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Account jobs, from the main screen's Account tab after a login from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String ANA = "ana@lanteto.example";

    private StubServer server;
    private NewMainActivity main;
    private ActivityController<NewMainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // lifecycle's AndroidViewModelFactory keeps the first Application in a static; each test has a new one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        // The theme test changes the process-wide default night mode, which outlives a test, so it
        // is reset to follow-system before the next test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        server.stop();
    }

    @Test
    public void accountTabShowsTheUserOpensItsRowsAndLogsOut() {
        // The expected names come from the server's seed data for the signed-in user.
        AccountBinding b = openAccountTab(ANA, "Secret123").getBinding();
        assertEquals("Ana Novak", b.image.accountProfileViewName.getText().toString());
        assertEquals(ANA, b.image.accountProfileViewEmail.getText().toString());
        assertTrue(b.image.accountProfileViewAddphoto.isShown());
        // With no branding logo, the profile view and add-photo button show and the branding view
        // is hidden; the space-switching test checks the reverse.
        assertFalse(b.image.accountBrandingView.isShown());
        assertTrue(b.switchAccounts.isShown());
        assertEquals("Lanteto Demo", b.switchAccountsValue.getText().toString());
        assertFalse(boards(main).isEmpty());

        assertOpens(b.profileSettings, AccountProfileActivity.class);
        assertOpens(b.notifications, AccountNotificationsActivity.class);
        assertOpens(b.switchAccounts, SwitchAccountActivity.class);
        assertOpens(b.helpAndSupport, AccountHelpAndSupportActivity.class);
        assertOpens(b.about, AccountAboutActivity.class);

        // performIdentifierAction runs the toolbar menu's logout item as a tap would, and returns
        // whether the item was handled.
        assertTrue(b.toolbar.getMenu().performIdentifierAction(R.id.action_logout, 0));
        idle();
        // Logout must start the login screen, finish the main screen, and clear the session's
        // login, the stored email and the board list.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(session().getLogin());
        assertNull(new AppPreferences(app()).getUserEmail());
        assertTrue(boards(main).isEmpty());
        // Building the started login screen checks that a launch after logout lands on
        // PreloginFragment again.
        NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class, next).setup().get();
        idle();
        assertTrue(current(again, R.id.nav_host_fragment) instanceof PreloginFragment);
    }

    @Test
    public void avatarFromTheCameraIsScaledSavedUploadedAndShown() {
        AccountFragment account = openAccountTab(ANA, "Secret123");
        account.getBinding().image.accountProfileViewAddphoto.performClick();
        idle();
        pickItem(1); // "Take a photo"
        // The camera request is only recorded. receiveResult below answers it with the bitmap in
        // the data extra, as a camera returning a thumbnail would.
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());

        // At 120×90 the photo has a 4:3 shape. The shown bitmap is expected at 200×150, which is
        // the same ratio scaled by 5/3.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        // A photo with varied pixels, whose Base64 form holds '+' signs.
        int[] pixels = new int[120 * 90];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | i * 7919;
        }
        // The stride of 120 equals the width, so the pixel rows are packed back to back.
        photo.setPixels(pixels, 0, 120, 0, 0, 120, 90);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The upload finishes in the background. The avatar address appearing in the session's
        // user is the sign that it completed.
        waitFor(() -> session().getLogin().getUser().getAvatar() != null);

        assertTrue(session().getLogin().getUser().getAvatar().startsWith(server.url() + "/avatars/1-"));
        // Exactly one PNG in the app's files directory, and a non-empty one, shows that the scaled
        // image was saved locally once.
        File[] saved = app().getFilesDir().listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        AccountBinding b = account.getBinding();
        assertTrue(b.image.accountProfileViewAvatar.isShown());
        assertFalse(b.image.accountProfileViewAddphoto.isShown());
        Bitmap shown = ((BitmapDrawable) b.image.accountProfileViewAvatar.getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
    }

    @Test
    public void profileShowsTheUserStoresTheThemeAndBiometricsAndOpensPasscodeAndPassword() {
        AccountFragment account = openAccountTab(ANA, "Secret123");
        // A passcode is stored before the profile opens, so the passcode row reads Enabled.
        new AppPreferences(app()).setPasscodePref("1234");
        account.getBinding().profileSettings.performClick();
        AccountProfileActivity profile = open(AccountProfileActivity.class);
        ProfileBinding b = ((AccountProfileFragment) current(profile, R.id.nav_host_container)).getBinding();
        assertEquals("Ana Novak", b.name.getText().toString());
        assertEquals(ANA, b.email.getText().toString());
        assertEquals("Admin", b.userRoleValue.getText().toString());
        assertEquals("Enabled", b.passcodeValue.getText().toString());

        assertEquals("Using device settings", b.themeValue.getText().toString());
        b.theme.performClick();
        idle();
        // The light theme: a dark one makes AppCompat recreate the activities, which loops under Robolectric.
        pickItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Light theme", b.themeValue.getText().toString());
        // The choice must be stored in preferences and also applied as the process-wide default.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, new AppPreferences(app()).getAppTheme());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // The next start applies the stored theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        // Calling onCreate again on the existing application reruns its start-up, which must read
        // the stored light theme back.
        app().onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // The biometrics switch starts enabled and unchecked. One click must store the flag right
        // away, with no idle in between.
        assertTrue(b.biometrics.isEnabled());
        assertFalse(b.biometrics.isChecked());
        b.biometrics.performClick();
        assertTrue(new AppPreferences(app()).isBiometricsEnabled());

        b.passcode.performClick();
        idle();
        assertTrue(current(profile, R.id.nav_host_container) instanceof LockScreenSettingsFragment);
        profile.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Going back shows the profile fragment again with a rebuilt view, so its binding is
        // fetched again before the next click.
        b = ((AccountProfileFragment) current(profile, R.id.nav_host_container)).getBinding();
        b.changePassword.performClick();
        idle();
        assertTrue(current(profile, R.id.nav_host_container) instanceof AccountChangePasswordFragment);
    }

    @Test
    public void changePasswordChecksTheFieldsAndTheNewPasswordWorksAtTheNextLogin() {
        AccountProfileActivity profile = openProfile();
        ((AccountProfileFragment) current(profile, R.id.nav_host_container)).getBinding().changePassword.performClick();
        idle();
        ChangePasswordBinding b = ((AccountChangePasswordFragment) current(profile, R.id.nav_host_container)).getBinding();

        // Submitting empty fields must flag all three fields at once, rather than stopping at the
        // first one.
        b.confirmButton.performClick();
        assertEquals("Enter your current password", String.valueOf(b.oldPasswordInputLayout.getError()));
        assertEquals("Enter new password", String.valueOf(b.newPasswordInputLayout.getError()));
        assertEquals("Confirm your new password", String.valueOf(b.newPasswordConfirmInputLayout.getError()));

        // Four cases follow in order. A mismatch is caught on the form field, a short password and
        // a wrong current password end as texts shown on the screen, and a valid change returns to
        // the profile.
        changePassword(b, "Secret123", "Newpass1", "Newpass2");
        assertEquals("New password does not match", String.valueOf(b.newPasswordConfirmInputLayout.getError()));
        changePassword(b, "Secret123", "abc", "abc");
        assertShown(profile, "The new password must be at least 6 characters long.");
        changePassword(b, "wrong", "Newpass1", "Newpass1");
        assertShown(profile, "Your current password is incorrect.");

        changePassword(b, "Secret123", "Newpass1", "Newpass1");
        assertTrue(current(profile, R.id.nav_host_container) instanceof AccountProfileFragment);

        // Logging out and signing in with the new password checks that the server kept the change.
        session().logout();
        assertNotNull(signIn(ANA, "Newpass1"));
    }

    @Test
    public void notificationSettingsToggleOneAndAllAndKeepTheChange() {
        openAccountTab(ANA, "Secret123");
        // Each list reads master first, then the rows. For alerts the master and row 0 start on
        // and row 1 off; turning row 1 on gives all on, and the master then turns all three off.
        assertEquals(Arrays.asList(true, true, false), notificationStates(R.id.alertsAll));
        toggleRow(notificationList(R.id.alertsAll), 1);
        // notificationStates reopens the screen each time, so a passing check means the change was
        // kept and not only drawn.
        assertEquals(Arrays.asList(true, true, true), notificationStates(R.id.alertsAll));
        toggleMaster(notificationList(R.id.alertsAll));
        assertEquals(Arrays.asList(false, false, false), notificationStates(R.id.alertsAll));

        assertEquals(Arrays.asList(true, true, true), notificationStates(R.id.scorecardsAll));
        toggleRow(notificationList(R.id.scorecardsAll), 0);
        // Turning off row 0 of the scorecards leaves the master on while row 1 is still on.
        // Toggling the master then turns all of them off.
        assertEquals(Arrays.asList(true, false, true), notificationStates(R.id.scorecardsAll));
        toggleMaster(notificationList(R.id.scorecardsAll));
        assertEquals(Arrays.asList(false, false, false), notificationStates(R.id.scorecardsAll));
    }

    @Test
    public void aboutOpensItsLinksAndTheVersionShowsTheApiAddress() {
        openAccountTab(ANA, "Secret123").getBinding().about.performClick();
        AccountAboutActivity about = open(AccountAboutActivity.class);
        com.lanteto.binding.FragmentAccountAboutBinding b =
                ((AccountAboutFragment) current(about, R.id.nav_host_container)).getBinding();
        // Each row must start an intent with exactly this action and data string, so any change to
        // the scheme or the encoding fails here.
        assertStarts(about, b.twitter, Intent.ACTION_VIEW, "https://twitter.com/statboardhq");
        assertStarts(about, b.website, Intent.ACTION_VIEW, "https://statboard.example");
        assertStarts(about, b.email, Intent.ACTION_SENDTO, "mailto:hi@statboard.example?subject=");
        assertStarts(about, b.tellAFriend, Intent.ACTION_SENDTO, "mailto:?subject=Check%20out%20Statboard");
        assertStarts(about, b.review, Intent.ACTION_VIEW, "market://details?id=com.lanteto");

        assertEquals("1.0", b.version.getText().toString());
        // Clicking the version row opens a dialog whose message must be the API base address,
        // which is the server URL plus the slash that TestServer adds.
        b.version.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(server.url() + "/", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void switchingTheSpaceShowsTheNewSpaceOnTheMainScreen() {
        openAccountTab(ANA, "Secret123").getBinding().switchAccounts.performClick();
        SwitchAccountActivity switcher = open(SwitchAccountActivity.class);
        ListView list = switcher.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Northwind Enterprise", list.getAdapter().getItem(0));
        assertEquals("Lanteto Demo", list.getAdapter().getItem(1));
        // The seed data holds two spaces, and the signed-in space is the second one, so row 1
        // starts checked.
        assertEquals(1, list.getCheckedItemPosition());

        shadowOf(list).performItemClick(0);
        // A single idle does not record the start request after the click, so the test polls until
        // the switcher has asked for the main screen.
        waitFor(() -> shadowOf(switcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(switcher).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(switcher.isFinishing());

        // The new main screen replaces both fields, so accountTab and boards read the switched
        // space.
        mainController = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        main = mainController.get();
        waitFor(() -> !boards(main).isEmpty());
        assertEquals("Executive summary", boards(main).get(0).getName());
        AccountBinding b = accountTab().getBinding();
        assertEquals("Northwind Enterprise", b.switchAccountsValue.getText().toString());
        // The branding logo arrives later. Once it is set, the branding view shows in place of the
        // profile view.
        waitFor(() -> b.image.accountBrandingViewLogo.getDrawable() != null);
        assertTrue(b.image.accountBrandingView.isShown());
        assertFalse(b.image.accountProfileView.isShown());
    }

    @Test
    public void helpAndSupportRowsOpenTheHelpPageAndAMailToSupport() {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // Registering an activity with a default-category mailto ACTION_SENDTO filter gives the
        // package manager a match for mailto intents.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mail, filter);

        openAccountTab(ANA, "Secret123").getBinding().helpAndSupport.performClick();
        AccountHelpAndSupportActivity help = open(AccountHelpAndSupportActivity.class);
        assertStarts(help, help.findViewById(R.id.usingDatabox), Intent.ACTION_VIEW, "https://help.example/getting-started/#content");
        assertStarts(help, help.findViewById(R.id.talkToUs), Intent.ACTION_SENDTO, "mailto:help@support.example?subject=");
    }

    // ---- helpers ----

    /** Signs in on the launcher's login screen and returns the main screen it starts. */
    private NewMainActivity signIn(String email, String password) {
        ActivityController<NewLoginActivity> controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity login = controller.get();
        idle();
        // The first signinButton is on the pre-login screen and only opens the form, which has its
        // own signinButton.
        current(login, R.id.nav_host_fragment).requireView().findViewById(R.id.signinButton).performClick();
        idle();
        View form = current(login, R.id.nav_host_fragment).requireView();
        ((TextView) form.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) form.findViewById(R.id.passwordEditText)).setText(password);
        form.findViewById(R.id.signinButton).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The finished login screen is paused, stopped and destroyed as Android would, so it does
        // not stay resumed beside the main screen.
        controller.pause().stop().destroy();
        mainController = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        return mainController.get();
    }

    private AccountFragment openAccountTab(String email, String password) {
        main = signIn(email, password);
        idle();
        return accountTab();
    }

    private AccountFragment accountTab() {
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav)).setSelectedItemId(R.id.account_menu);
        idle();
        // The Account tab is found by type among the main screen's fragments; if none is found,
        // the tab never attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                return (AccountFragment) f;
            }
        }
        throw new AssertionError("no account tab");
    }

    private AccountProfileActivity openProfile() {
        openAccountTab(ANA, "Secret123").getBinding().profileSettings.performClick();
        return open(AccountProfileActivity.class);
    }

    /** Starts the activity the main screen asked for, as Android would (the main screen stops under it). */
    private <T extends Activity> T open(Class<T> type) {
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // open runs many times per test. After the first call the main screen is already stopped,
        // so it is paused and stopped only while it is resumed.
        if (main.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            mainController.pause().stop();
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private void assertOpens(View row, Class<? extends Activity> type) {
        row.performClick();
        idle();
        assertEquals(type.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertStarts(Activity activity, View row, String action, String uri) {
        row.performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started for " + uri, intent);
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    private static void changePassword(ChangePasswordBinding b, String old, String password, String confirm) {
        b.oldPasswordEditText.setText(old);
        b.newPasswordEditText.setText(password);
        b.newPasswordConfirmEditText.setText(confirm);
        b.confirmButton.performClick();
        idle();
    }

    /** Opens the notification settings afresh and the list behind the given row: master switch, then each row. */
    private List<Boolean> notificationStates(int row) {
        BaseBindingFragment<?, ?> list = notificationList(row);
        List<Boolean> states = new ArrayList<>();
        states.add(((CompoundButton) list.requireView().findViewById(R.id.enabled)).isChecked());
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        // Each row's switch is read from its bound view holder, which rowView lays out first.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            states.add(((CompoundButton) rowView(rows, i).findViewById(R.id.enabled)).isChecked());
        }
        return states;
    }

    private BaseBindingFragment<?, ?> notificationList(int row) {
        accountTab().getBinding().notifications.performClick();
        // row is the id of the entry in AccountNotificationsFragment that leads to one list, such
        // as alertsAll or scorecardsAll.
        AccountNotificationsActivity screen = open(AccountNotificationsActivity.class);
        ((AccountNotificationsFragment) current(screen, R.id.nav_host_container)).requireView().findViewById(row).performClick();
        idle();
        return (BaseBindingFragment<?, ?>) current(screen, R.id.nav_host_container);
    }

    private static void toggleRow(BaseBindingFragment<?, ?> list, int position) {
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        rowView(rows, position).findViewById(R.id.enabled).performClick();
        idle();
    }

    private static void toggleMaster(BaseBindingFragment<?, ?> list) {
        list.requireView().findViewById(R.id.enabled).performClick();
        idle();
    }

    private static View rowView(RecyclerView rows, int position) {
        // Robolectric does not lay out the list by itself, and findViewHolderForAdapterPosition
        // returns null for rows that are not laid out. A 1080×1920 measure and layout binds the
        // visible rows first.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void pickItem(int position) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks an item in the latest dialog's list: 1 is the camera choice for the avatar and
        // the light theme in the theme picker.
        shadowOf(dialog.getListView()).performItemClick(position);
        idle();
    }

    private static Fragment current(FragmentActivity activity, int hostId) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(hostId);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static List<Board> boards(NewMainActivity activity) {
        BoardRegistry registry = activity.getBiometricManager();
        List<List<Board>> seen = new ArrayList<>();
        // observeForever delivers the current value at once when one is set, so the last list seen
        // is the current boards; no value or null counts as empty.
        registry.getBoards().observeForever(seen::add);
        return seen.isEmpty() || seen.get(seen.size() - 1) == null ? new ArrayList<>() : seen.get(seen.size() - 1);
    }

    private static DataboxSession session() {
        return app().getSession();
    }

    private static DataboxApplication app() {
        return (DataboxApplication) ApplicationProvider.<Application>getApplicationContext();
    }

    private static void assertShown(Activity activity, String text) {
        assertTrue("not shown: " + text, contains(activity.getWindow().getDecorView(), text));
    }

    private static boolean contains(View view, String text) {
        // Only whole texts match, so a message inside a longer text is not found.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Runs the main looper until the condition holds; work on background threads (Rx io) gets time to finish. */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds, checked after each idle. With 20 ms sleeps that is at most
        // about 500 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
