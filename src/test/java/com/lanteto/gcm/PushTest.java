/*
 * One test walks the push path end to end. It signs in, starts the main screen, hands
 * DataboxGCMIntentService a new token and waits until the server lists that token for the user.
 * With the main screen destroyed, each message becomes a system notification with its message id
 * as the notification id, and the server records the delivery. Tapping a notification builds
 * NewMainActivity from its content intent. Once activities are resumed again, a message becomes a
 * local DISPLAY_MESSAGE_DIALOG broadcast instead. message builds the data map the service is
 * given.
 */
package com.lanteto.gcm;

import static com.lanteto.ui.main.MainScreenJobsTest.tab;
import static com.lanteto.ui.main.MainScreenJobsTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.lanteto.ActivityLifecycleTracker;
import com.lanteto.DataboxApplication;
import com.lanteto.TestServer;
import com.lanteto.data.BasicCredentials;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.ui.main.NewMainActivityVM;
import com.lanteto.ui.notifications.NotificationsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The device token reaches the server; a message becomes a notification or the in-app broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String EMAIL = "ana@lanteto.example";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // AndroidViewModelFactory caches its Application in a static field. Clearing it makes this
        // test's view models use this test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // The activity tracker is one for the JVM; earlier tests leave their activities resumed.
        ReflectionHelpers.setField(ActivityLifecycleTracker.getInstance(), "resumedCount", 0);
        ReflectionHelpers.setField(ActivityLifecycleTracker.getInstance(), "pausedCount", 0);
        server = TestServer.start();
        app = ApplicationProvider.getApplicationContext();
        // Android runs the manifest's content providers at process start; Robolectric doesn't.
        Robolectric.buildContentProvider(FirebaseInitProvider.class)
                .create(app.getPackageManager().resolveContentProvider("com.lanteto.firebaseinitprovider", 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tokenIsRegisteredAndMessagesBecomeANotificationOrTheInAppBroadcast() throws Exception {
        ((DataboxApplication) app).getSession().ensureSession(new BasicCredentials(EMAIL, "Secret123"), true);
        // Confirms that the init provider built in setUp registered the default FirebaseApp.
        assertNotNull(FirebaseApp.getInstance());
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // Firebase's servers are the host: it hands the app's own service the token and the messages.
        DataboxGCMIntentService service = Robolectric.setupService(DataboxGCMIntentService.class);
        service.onNewToken("device-token-1");
        // The token upload can finish after onNewToken returns. The loop idles and sleeps for up
        // to 100 × 50 ms until the server lists the token; the assert then requires exactly that
        // one token.
        for (int i = 0; i < 100 && server.deviceTokens(EMAIL).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(List.of("device-token-1"), server.deviceTokens(EMAIL));

        // Destroying the main screen leaves no resumed activity before the first message arrives.
        main.pause().stop().destroy();
        service.onMessageReceived(message("9001", "4"));
        // The notification is looked up by id 9001, the activity_message_id of the message sent
        // just above.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9001);
        assertEquals("Revenue alert", notification.extras.getString(Notification.EXTRA_TITLE));
        // Delivery is confirmed to the server on the notification path as well, once per message
        // so far.
        assertEquals(List.of("9001"), server.confirmedDeliveries());
        service.onMessageReceived(message("9003", "8"));
        // Only the content intent of notification 9003 is kept; the test builds it as a main
        // screen later to check where the tap leads.
        Intent weekly = shadowOf(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9003).contentIntent).getSavedIntent();

        NewMainActivity opened = Robolectric.buildActivity(NewMainActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        // The tap intent must carry MESSAGE_ID into NewMainActivityVM's extras.
        assertEquals("9001", new ViewModelProvider(opened).get(NewMainActivityVM.class).getExtras().getString("MESSAGE_ID"));
        // A weekly summary has no page of its own, so its tap opens the notifications list.
        NewMainActivity summary = Robolectric.buildActivity(NewMainActivity.class, weekly).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected URL is built from the session's current access token, so the tab must have
        // loaded the page for the signed-in user.
        String token = ((DataboxApplication) app).getSession().getLogin().getAccessToken();
        assertEquals(server.url() + "/m/notifications?token=" + token + "&theme=light",
                shadowOf(webView(tab(summary, NotificationsFragment.class))).getLastLoadedUrl());

        List<Intent> shown = new ArrayList<>();
        // The receiver is registered only now, so it sees no broadcast for the messages sent
        // earlier.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent);
            }
        }, new IntentFilter("com.lanteto.gcm.DISPLAY_MESSAGE_DIALOG"));
        service.onMessageReceived(message("9002", "4"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast arrives for message 9002, and its delivery is still confirmed to
        // the server.
        assertEquals(1, shown.size());
        assertEquals("9002", shown.get(0).getStringExtra("MESSAGE_ID"));
        assertTrue(server.confirmedDeliveries().contains("9002"));
    }

    /**
     * Only the message id and the type vary between calls; the headline and text are the same for
     * every message.
     */
    private static RemoteMessage message(String id, String type) {
        return new RemoteMessage.Builder("0@fcm.googleapis.com").setData(Map.of(
                "type", type, "user_id", "1", "activity_message_id", id,
                "headline", "Revenue alert", "msg", "Revenue dropped below 1,000")).build();
    }
}
