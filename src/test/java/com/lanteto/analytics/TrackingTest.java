/*
 * Drives a full sign-in through NewLoginActivity's nav fragments. It then starts NewMainActivity
 * from the intent that the login screen started and clicks the favorites menu item. The three
 * awaitEvent calls poll the server's recorded tracking events for exact JSON strings: a property
 * event, an Open event and a Favorites main screen event, each for the signed-in user.
 */
package com.lanteto.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.login.NewLoginActivity;
import com.lanteto.ui.main.NewMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** After a login, the main screen's opening and its tabs reach the server's tracking. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // AndroidViewModelFactory caches its instance in a static field. Clearing it keeps an
        // Application from an earlier test out of this test's view models.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void afterALoginTheOpeningAndTheTabsAreTracked() throws Exception {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        idle();
        // The first signinButton is on the pre-login fragment and only moves on to the form, which
        // has its own signinButton. That is why current is read again after each idle.
        current(login).requireView().findViewById(R.id.signinButton).performClick();
        idle();
        View form = current(login).requireView();
        ((TextView) form.findViewById(R.id.emailEditText)).setText("ana@lanteto.example");
        ((TextView) form.findViewById(R.id.passwordEditText)).setText("Secret123");
        form.findViewById(R.id.signinButton).performClick();
        idle();
        // The intent that login started is used to build the main screen, so it starts as it would
        // after a real login.
        Intent main = shadowOf(login).getNextStartedActivity();

        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
        idle();
        activity.findViewById(R.id.favorites_menu).performClick();

        awaitEvent("{\"user\":\"ana@lanteto.example\",\"type\":\"property\",\"data\":{}}");
        awaitEvent("{\"user\":\"ana@lanteto.example\",\"type\":\"event\",\"data\":{\"data\":{},\"event\":\"Open\"}}");
        awaitEvent("{\"user\":\"ana@lanteto.example\",\"type\":\"screen\",\"data\":{\"data\":{},\"screen\":\"Favorites main\"}}");
    }

    private void awaitEvent(String event) throws InterruptedException {
        // This allows up to 100 rounds of idle plus 50 ms, about five seconds, because events can
        // arrive through background work. On failure, the final assert prints every recorded
        // event.
        for (int i = 0; i < 100 && !server.trackedEvents().contains(event); i++) {
            idle();
            Thread.sleep(50);
        }
        List<String> events = server.trackedEvents();
        assertTrue(events.toString(), events.contains(event));
    }

    private static Fragment current(NewLoginActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
