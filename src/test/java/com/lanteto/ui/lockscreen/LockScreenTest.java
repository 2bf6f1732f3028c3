/*
 * Checks that NewMainActivity starts LockScreenActivity when the app comes back to the foreground
 * with a passcode stored, and that the lock screen finishes after the right passcode or a
 * successful biometric prompt. startServer resets the JVM-wide ProcessLifecycleOwner to a stopped
 * process, attaches it through its initializer provider, starts the server and opens a session for
 * one account. The test then drives the activity lifecycles by hand in backAndForth and close, in
 * the order a device would use.
 */
package com.lanteto.ui.lockscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.data.BasicCredentials;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.view.PasscodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** With a passcode set, coming back to the foreground shows the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private StubServer server;
    private ActivityController<NewMainActivity> main;

    @Before
    public void startServer() throws Exception {
        // Clears the static view-model factory so this test's application gets a new one.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // ProcessLifecycleOwner is one per JVM and Robolectric runs every test class in it: start as a fresh process.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Zero counters and both sent flags set describe a process with no started activity; the
        // ON_STOP event below moves the registry to stopped, so the next activity start counts as
        // coming to the foreground.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        ((LifecycleRegistry) process.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Android creates the manifest's providers (this one attaches ProcessLifecycleOwner) at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.lanteto.lifecycle-process");
        server = TestServer.start();
        ((DataboxApplication) ApplicationProvider.getApplicationContext()).getSession()
                .ensureSession(new BasicCredentials("ana@lanteto.example", "Secret123"), true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void lockScreenUnlocksByPasscodeOrBiometrics() {
        main = Robolectric.buildActivity(NewMainActivity.class).setup();
        idle();
        AppPreferences prefs = new AppPreferences(main.get());
        // The passcode is set after the first start, so no lock appears until the next return from
        // the background.
        prefs.setPasscodePref("1234");

        ActivityController<LockScreenActivity> lock = backAndForth();
        TextView title = lock.get().findViewById(R.id.title);
        // A wrong code shows "Wrong passcode", clears the entered digits and leaves the lock
        // screen open.
        enter(lock.get(), "1111");
        assertEquals("Wrong passcode", title.getText().toString());
        assertTrue(PasscodeView.getPasscodeDigits(lock.get().findViewById(R.id.passcode)).isEmpty());
        assertFalse(lock.get().isFinishing());
        enter(lock.get(), "1234");
        assertEquals("Success", title.getText().toString());
        // Finishing follows the success title after a further delay; 200 ms more of looper time
        // lets it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(lock.get().isFinishing());
        close(lock);

        prefs.setBiometricsEnabled(true);
        ((ShadowBiometricManager) Shadow.extract(main.get().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        lock = backAndForth();
        assertTrue(lock.get().findViewById(R.id.biometricsUi).isShown());
        // The sensor is the host's: it reports a match.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertTrue(lock.get().isFinishing());
        close(lock);
    }

    /** The app goes to the background and comes back: the main screen starts the lock screen over itself. */
    private ActivityController<LockScreenActivity> backAndForth() {
        main.pause().stop();
        // ProcessLifecycleOwner sends its stop after a short delay; idling one second lets it
        // arrive so the return counts as a new start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.restart().resume();
        idle();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), next.getComponent().getClassName());
        // Same order as a real launch: main pauses, the lock screen is created and resumed, then
        // main stops.
        main.pause();
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class, next).setup();
        main.stop();
        idle();
        return lock;
    }

    /** The unlocked lock screen closes; the main screen comes back without a second lock screen. */
    private void close(ActivityController<LockScreenActivity> lock) {
        // Reverse order: the lock screen pauses, main comes back, then the lock screen stops and
        // is destroyed; the process never stops in between, so main must start no second lock
        // screen.
        lock.pause();
        main.restart().resume();
        lock.stop().destroy();
        idle();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    private static void enter(LockScreenActivity lock, String code) {
        // Each character indexes this array by c - '0', so the code may hold only the digits 0 to
        // 9; "1" maps to R.id.one.
        int[] digits = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
        for (char c : code.toCharArray()) {
            lock.findViewById(digits[c - '0']).performClick();
        }
        // Gives the passcode check 200 ms of looper time to run after the last digit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void idle() {
        // Runs only tasks that are due now; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
