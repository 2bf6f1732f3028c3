/*
 * Drives the lock-screen passcode flows end to end under Robolectric. The profile activity is
 * built with a logged-in session, and its passcode row opens the lock-screen settings. The set,
 * change and remove screens are then fed digits by clicking keypad buttons. After each step the
 * main looper is drained so navigation and delayed work finish, and the test checks which
 * navigation destination is current, the stored passcode and the biometrics preference. Every
 * helper reads the current screen through the activity field, so it must be assigned before any of
 * them runs.
 */
package com.lanteto.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.data.BasicCredentials;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.account.profile.AccountProfileActivity;
import com.lanteto.ui.account.profile.lockscreen.LockScreenSettingsFragment;
import com.lanteto.ui.account.profile.lockscreen.change.ChangePassCodeFragment;
import com.lanteto.ui.account.profile.lockscreen.remove.RemovePassCodeFragment;
import com.lanteto.ui.account.profile.lockscreen.set.SetPassCodeFragment;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.view.PasscodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Set, change and remove the passcode from the profile's passcode row. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeSettingsTest {
    /**
     * Indexed by digit value, so DIGITS[7] is the button for seven; enter relies on this order.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    private StubServer server;
    private AccountProfileActivity activity;

    @Before
    public void startServer() throws Exception {
        // Clears the lifecycle library's cached view-model factory, so view models here are
        // created against this test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = TestServer.start();
        DataboxApplication app = (DataboxApplication) androidx.test.core.app.ApplicationProvider.getApplicationContext();
        // Signs the seed user in before any activity exists, so the profile activity built in the
        // test starts with a session.
        app.getSession().ensureSession(new BasicCredentials("ana@lanteto.example", "Secret123"), true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void passcodeIsSetTwiceCheckedThenChangedAndRemoved() {
        activity = Robolectric.buildActivity(AccountProfileActivity.class).setup().get();
        idle();
        AppPreferences prefs = new AppPreferences(activity);
        current().requireView().findViewById(R.id.passcode).performClick();
        idle();
        assertTrue(current() instanceof LockScreenSettingsFragment);

        open(R.id.setPasscode, SetPassCodeFragment.class);
        // The first entry moves the set screen to its confirmation step, which the title shows.
        enter("1234");
        assertEquals("Confirm passcode", title());
        enter("4321");
        // A confirmation that differs from the first entry keeps the set screen with empty digits.
        // The next two entries go through entry and confirmation again, store 1234 and return to
        // the settings with the set row hidden.
        assertWrong(SetPassCodeFragment.class);
        enter("1234");
        enter("1234");
        assertEquals("1234", prefs.getPasscodePref());
        assertTrue(current() instanceof LockScreenSettingsFragment);
        assertFalse(current().requireView().findViewById(R.id.setPasscode).isShown());

        open(R.id.changePasscode, ChangePassCodeFragment.class);
        // Change asks for the current passcode first. A wrong one keeps the screen; then the old
        // code, the new code and its confirmation follow.
        enter("0000");
        assertWrong(ChangePassCodeFragment.class);
        enter("1234");
        enter("5678");
        enter("5678");
        assertEquals("5678", prefs.getPasscodePref());

        // Biometrics switched on in the profile, then the passcode removed: back there, it is off.
        back();
        SwitchMaterial biometrics = current().requireView().findViewById(R.id.biometrics);
        biometrics.performClick();
        assertTrue(prefs.isBiometricsEnabled());
        open(R.id.passcode, LockScreenSettingsFragment.class);
        open(R.id.removePasscode, RemovePassCodeFragment.class);
        enter("1234");
        assertWrong(RemovePassCodeFragment.class);
        assertEquals("5678", prefs.getPasscodePref());
        enter("5678");
        // Removing with the right passcode clears the stored value and turns biometrics off with
        // it, and the settings screen offers setting a passcode again.
        assertNull(prefs.getPasscodePref());
        assertFalse(prefs.isBiometricsEnabled());
        assertTrue(current().requireView().findViewById(R.id.setPasscode).isShown());
        back();
        biometrics = current().requireView().findViewById(R.id.biometrics);
        assertFalse(biometrics.isChecked());
        assertFalse(prefs.isBiometricsEnabled());
    }

    private void back() {
        // Goes through the activity's back dispatcher, as a system back press would, then drains
        // the looper so the pop is done.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    private void open(int row, Class<? extends Fragment> screen) {
        // Asserting the expected screen right after the click makes a wrong navigation fail at the
        // step that caused it.
        current().requireView().findViewById(row).performClick();
        idle();
        assertTrue(screen.isInstance(current()));
    }

    private void enter(String code) {
        View root = current().requireView();
        // Each character must be 0 to 9, because c - '0' is its index in DIGITS: '5' - '0' = 5.
        // Any other character falls outside the array and throws.
        for (char c : code.toCharArray()) {
            root.findViewById(DIGITS[c - '0']).performClick();
        }
        // Advances the looper clock by 200 ms so tasks the passcode screen posts with a delay run;
        // idle then runs anything they post in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        idle();
    }

    /** A wrong entry keeps the screen and clears the digits (after the shake). */
    private void assertWrong(Class<? extends Fragment> screen) {
        assertTrue(screen.isInstance(current()));
        assertTrue(PasscodeView.getPasscodeDigits(current().requireView().findViewById(R.id.passcode)).isEmpty());
    }

    private String title() {
        return ((TextView) current().requireView().findViewById(R.id.title)).getText().toString();
    }

    private Fragment current() {
        // The nav host's primary navigation fragment is the destination on screen, so every check
        // sees the screen left by the last navigation.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_container);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        // Runs every task already due on the main looper; clicks and navigation only take effect
        // once these tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
