/*
 * Runs the main five-tab screen. The bottom navigation bar drives a ViewPager, badges on two tabs
 * follow counters that arrive by broadcast, and banners show connectivity and subscription state.
 * onCreate sends users with no account user to login. It otherwise binds board listeners, builds a
 * deferred task that routes a tapped notification, and sets up the tabs and subscription banner.
 * That task runs only when hideLoadingPanel calls startPendingTask. Receivers are registered in
 * onResume and unregistered in onPause. onResume also acts on deep-link hosts and starts a session
 * refresh on a new thread, which then starts the board status check.
 */
package com.lanteto.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.activity.adapter.MainPagerAdapter;
import com.lanteto.activity.task.PostLoginTask;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.android.tracking.ActivityTracker;
import com.lanteto.api.rest.exception.NotLoggedInException;
import com.lanteto.broadcast.BroadcastManager;
import com.lanteto.broadcast.realtime.BoardsUpdateFailListener;
import com.lanteto.broadcast.realtime.BoardsUpdateListener;
import com.lanteto.fragment.SessionHelper;
import com.lanteto.fragment.SubscriptionFragment;
import com.lanteto.fragment.navigation.FragmentNavigator;
import com.lanteto.fragment.notification.NotificationRouter;
import com.lanteto.fragment.notification.NotificationRouter.NotificationType;
import com.lanteto.model.BoardDescriptor;
import com.lanteto.model.DataSource;
import com.lanteto.model.Message;
import com.lanteto.model.Subscription;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.util.BadgeUpdater;
import com.lanteto.util.CollectionUtils;
import com.lanteto.util.JsonUtils;
import com.lanteto.view.BottomBannerView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pusher.client.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import si.zalvovia.gms.play.FirebaseMessageService;
import si.zalvovia.gms.play.FirebaseTokenRegistrar;

public class MainActivity extends BaseActivity {

    final static Logger logger = LoggerFactory.getLogger(MainActivity.class);

    private BottomNavigationView bottomNavigation;
    private ViewPager viewPager;
    private BottomBannerView connectionBanner;
    private BottomBannerView subscriptionBanner;

    private FragmentNavigator fragmentNavigator;
    /**
     * Created in onCreate only when the launch intent carries extras or data, and started later
     * from hideLoadingPanel.
     */
    private AsyncTask pendingIntentTask;
    /**
     * The application's DataService, shared by onCreate, the runnables and the account receiver.
     */
    private DataService session;
    /**
     * Set when the user role equals 4. It picks the viewer menu and turns off deep-link handling
     * in onResume.
     */
    private boolean viewerMode = false;

    /**
     * Filled by addBackPressHandler and asked in insertion order by onBackPressed.
     */
    private List<BackPressHandler> backPressHandlers = new ArrayList<>();

    public interface BackPressHandler {

        /**
         * Back button pressed.
         *
         * @return true if handled and the default back button action should not be executed...
         */
        boolean handleBackPress();
    }

    /**
     * Starts deferred task.
     *
     */
    private void startPendingTask() {

        // An AsyncTask can be executed only once, so the PENDING check turns repeated calls after
        // the first start into no-ops. The thread pool executor keeps it from queuing behind
        // serial tasks such as PostLoginTask, which uses execute().
        if (pendingIntentTask != null && pendingIntentTask.getStatus() == AsyncTask.Status.PENDING) {

            pendingIntentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // If dispatch throws IllegalArgumentException or IllegalStateException, it is logged at
        // debug level and the event is reported as not consumed (false).
        boolean result = false;
        try {

            result = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e1) {

            logger.debug(e1.getLocalizedMessage());
        } catch (IllegalStateException e1) {

            logger.debug(e1.getLocalizedMessage());
        }

        return result;
    }

    /**
     * Reads the DataService from the application rather than the field, so it also works before
     * onCreate assigns the field. It registers only when a session exists, and any failure is
     * logged instead of thrown.
     */
    public void registerPushToken() {
        DataboxApplication app = (DataboxApplication)getApplication();
        DataService session = app.getDataService();

        if (session != null && session.hasSession()) {

            try {

                FirebaseTokenRegistrar registrar = new FirebaseTokenRegistrar(app);
                registrar.registerToken();
            } catch (Exception e) {

                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        boolean handled = false;

        // Every handler is called, even after one returns true, so each one gets to react. The
        // default back action runs only when none of them handled it.
        for(BackPressHandler handler : backPressHandlers) {

            if (handler.handleBackPress()) {
                handled = true;
            }
        }

        if (!handled) {

            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        DataboxApplication app = (DataboxApplication)getApplication();
        session = app.getDataService();

        // A missing account or user opens login and finishes before setContentView. The return
        // keeps the rest of onCreate from touching views or a null user.
        if (session.getAccount() == null || session.getAccount().getUser() == null) {
            SessionHelper.openLogin(this);
            this.finish();
            return;
        }

        // Register for push notifications...
        registerPushToken();

        // Lock portrait orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_main);

        // Activity tracker
        ActivityTracker.track(this);

        // Bind board update listeners on the user's presence channel...
        final BoardsUpdateListener boardsUpdateListener = new BoardsUpdateListener(getApplication());
        final BoardsUpdateFailListener boardsUpdateFailListener = new BoardsUpdateFailListener(getApplication());

        User user = session.getAccount().getUser();
        // Only the role value 4 turns on viewerMode; any other role gets the full menu.
        this.viewerMode = session.getUserRole() == 4;

        c_2 pusher = ((DataboxApplication)getApplication()).getPusherClient();

        try {

            // The channel name joins the space id and user id, e.g. space 12 and user 34 give
            // "presence-12-34". Any failure while binding is logged and the screen carries on.
            com.pusher.client.e.a_2 pusherChannel = pusher.a("presence-" + user.getSpaceId() + "-" + user.getId());
            pusherChannel.a("boards.update", boardsUpdateListener);
            pusherChannel.a("boards.update.fail", boardsUpdateFailListener);
        } catch (Exception e) {

            logger.info(e.getLocalizedMessage(), e);
        }

        Bundle extras = getIntent().getExtras();

        Uri data = getIntent().getData();

        // A task is built even for data-only intents, but it acts only when the extras hold all
        // three message keys, so such a task does nothing.
        if (extras != null || data != null) {

            // The anonymous task captures the extras and the activity, which is why onCreate
            // suppresses the StaticFieldLeak lint.
            pendingIntentTask = new AsyncTask() {

                @Override
                protected Object doInBackground(Object[] params) {

                    if (extras != null
                            && extras.containsKey("MESSAGE_ID")
                            && extras.containsKey("MESSAGE")
                            && extras.containsKey("MESSAGE_TYPE"))
                    {
                        // MESSAGE_TYPE must hold a NotificationType id as decimal text. Analytics
                        // compares it as a string, while routing below parses it with
                        // Integer.valueOf.
                        String messageType = extras.getString("MESSAGE_TYPE");

                        // ======== ANALYTICS [
                        // Analytics: Track notification opened...
                        if (String.valueOf(NotificationType.SmartAlert.getId()).equals(messageType)) {

                            Analytics.getInstance().trackEvent("Open via Alert");

                            Map<String, Object> properties = new HashMap<>();
                            properties.put("source", "notification");
                            Analytics.getInstance().trackScreenWithProperties("Alert", properties);

                        } else if (String.valueOf(NotificationType.Scorecard.getId()).equals(messageType)) {

                            Analytics.getInstance().trackEvent("Open via Scorecard");

                            Map<String, Object> properties = new HashMap<>();
                            properties.put("source", "notification");
                            Analytics.getInstance().trackScreenWithProperties("Scorecard", properties);

                        } else if (String.valueOf(NotificationType.Comment.getId()).equals(messageType) ||
                                String.valueOf(NotificationType.Message.getId()).equals(messageType)) {

                            Analytics.getInstance().trackEvent("Open via Comment");

                        } else if (String.valueOf(NotificationType.Invite.getId()).equals(messageType)) {

                            Analytics.getInstance().trackEvent("Open via Invite");

                        } else if (String.valueOf(NotificationType.WeeklySummary.getId()).equals(messageType)) {

                            Analytics.getInstance().trackEvent("Open via Weekly" +
                                    " summary");

                        } else {

                            // Any type not matched above, including one with no matching id, is
                            // tracked with the generic label.
                            Analytics.getInstance().trackEvent("Open via push");
                        }
                        // ========]

                        String messageId = extras.getString("MESSAGE_ID");
                        // Only id and type are set, so every route except Invite gets a message
                        // without content. MESSAGE_ID must also be numeric text.
                        Message message = new Message();
                        message.setId(Integer.valueOf(messageId));
                        message.setType(Integer.valueOf(messageType));

                        // Message and RichMessage both open through openMessage. Because this
                        // check comes first, a Message type never reaches the comment route below.
                        List<Integer> messagesWithNoContent = Arrays.asList(
                                NotificationType.Message.getId(),
                                NotificationType.RichMessage.getId()
                        );

                        if (messagesWithNoContent.contains(Integer.valueOf(messageType))) {

                            NotificationRouter.openMessage(MainActivity.this, message);
                        } else if (NotificationType.Scorecard.getId() == Integer.valueOf(messageType)
                                || NotificationType.WeeklySummary.getId() == Integer.valueOf(messageType)) {

                            NotificationRouter.openScorecard(MainActivity.this, message);

                        } else if (NotificationType.Comment.getId() == Integer.valueOf(messageType)) {

                            NotificationRouter.openComment(MainActivity.this, message);

                        } else if (NotificationType.Invite.getId() == Integer.valueOf(messageType)) {

                            // Invites replace the stub with the stored message looked up by id; if
                            // none is found, nothing opens. The body of its content head is parsed
                            // as JSON into a string map for openInvite.
                            message = session.getMessage(messageId);

                            if (message != null) {

                                Map<String, String> data = JsonUtils.fromJson(message.getContent().getHead().getBody(), Map.class);
                                NotificationRouter.openInvite(MainActivity.this, data);
                            }
                        } else if (NotificationType.SmartAlert.getId() == Integer.valueOf(messageType)) {

                            // Alerts are opened with null as the third argument.
                            NotificationRouter.openAlert(MainActivity.this, message, null);
                        }

                        // Decrement activity counter
                        ActivityCounter counter = new ActivityCounter(getApplicationContext());
                        // The counter drops by one for each handled notification, whether or not a
                        // route matched. For example, a stored 3 becomes 2, and the badge is
                        // updated to 2.
                        int count = counter.getCount() - 1;
                        counter.setCount(count);
                        BadgeUpdater.update(count, MainActivity.this);
                    }

                    return null;
                }
            };

            // Remove extras so they are not handled again
            getIntent().removeExtra("MESSAGE_ID");
            getIntent().removeExtra("MESSAGE");
            getIntent().removeExtra("MESSAGE_TYPE");
            getIntent().removeExtra("HAS_CONTENT");
        }

        bottomNavigation = findViewById(R.id.bottomNavigation);

        // Viewer mode inflates a separate menu resource, so which items exist depends on the role.
        if (viewerMode) {
            bottomNavigation.inflateMenu(R.menu.bottombar_menu_viewer);
        } else {
            bottomNavigation.inflateMenu(R.menu.bottombar_menu);
        }

        // Pager adapter...
        final MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());

        // View pager...
        viewPager = (ViewPager) findViewById(R.id.pager);

        if (viewPager != null) {

            viewPager.setAdapter(pagerAdapter);
            // A limit of 5 covers every other page of the five positions the listener uses, so
            // switching tabs does not rebuild fragments.
            viewPager.setOffscreenPageLimit(5);
        }

        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                // Each item maps to a page index from 0 to 4, switches without animation and
                // tracks a screen name. Returning true marks the item as selected, even for an id
                // not listed.
                switch (item.getItemId()) {
                    case R.id.bottomBarItemOne:
                        viewPager.setCurrentItem(0, false);

                        Analytics.getInstance().trackScreen("Databoards main");
                        break;
                    case R.id.bottomBarItemTwo:
                        viewPager.setCurrentItem(1, false);

                        Analytics.getInstance().trackScreen("Favorites main");
                        break;

                    case R.id.bottomBarItemThree:
                        viewPager.setCurrentItem(2, false);

                        Analytics.getInstance().trackScreen("Goals main");
                        break;

                    case R.id.bottomBarItemFour:
                        viewPager.setCurrentItem(3, false);

                        Analytics.getInstance().trackScreen("Insight Activity");
                        break;

                    case R.id.bottomBarItemFive:
                        viewPager.setCurrentItem(4, false);

                        Analytics.getInstance().trackScreen("Account main");
                }

                return true;
            }
        });

        this.connectionBanner = (BottomBannerView) findViewById(R.id.connection_banner);
        this.subscriptionBanner = (BottomBannerView) findViewById(R.id.subscription_banner);

        // The first badge value comes from the stored ActivityCounter; later values arrive through
        // activityCounterReceiver.
        updateBadge(R.id.bottomBarItemFour, new ActivityCounter(getApplicationContext()).getCount());

        // The first tab is selected by default without running the listener, so its screen is
        // tracked here by hand.
        Analytics.getInstance().trackScreen("Databoards main");

        // Create fragment navigator...
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), R.id.action_bar_root);


        // Check subscription status...
        session.getSubscription().b(h.r.a_2.d())
        .a(h.l.b.a_2.b()).a(new h.m.b_2<Subscription>() {

            @Override
            public void call(Subscription subscription) {

                // -4, -1 and -3 show fixed messages, and -2 shows the trial days left. Any other
                // result, such as an active subscription, shows no banner.
                switch(subscription.checkSubscription()) {

                    case -4:

                        subscriptionBanner.showBanner("Your subscription is inactive.", R.drawable.icon_subscription_expired, subscriptionBannerClick);
                        break;

                    case -1:

                        subscriptionBanner.showBanner("Your free trial has expired.", R.drawable.icon_subscription_expired, subscriptionBannerClick);
                        break;

                    case -3:

                        subscriptionBanner.showBanner("Your recent transaction has failed.", R.drawable.icon_subscription_expired, subscriptionBannerClick);
                        break;

                    case -2:

                        // 0 days gives "Your free trial expires today."; 5 gives "5 days remaining
                        // on your free trial.".
                        int days = subscription.expiresIn();

                        subscriptionBanner.showBanner((days == 0) ? "Your free trial expires today." : days + " days remaining on your free trial.", R.drawable.icon_subscription_expired, subscriptionBannerClick);
                        break;
                }
            }
        }, new h.m.b_2<Throwable>() {

            @Override
            public void call(Throwable throwable) {

                // Errors are ignored.
            }
        });

        // Used only for an account switch. If that extras lack a position, the fallback of 4
        // selects the fifth tab.
        int pagePosition = 4;

        // extras is the Bundle read before the message keys were removed, and the accountSwitch
        // keys are never removed.
        if ( extras != null && extras.getBoolean("accountSwitch") ) {

            pagePosition = extras.getInt("accountSwitchFragmentPosition", 4);
            // The setSelectedItemId below also runs the navigation listener, so the pager ends on
            // the requested page. A position outside 0 to 4 selects nothing.
            viewPager.setCurrentItem(pagePosition, false);

            // Each position 0 to 4 maps to the matching bottom bar item, in the same order the
            // navigation listener uses.
            switch (pagePosition) {
                case 0:
                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemOne);
                    break;
                case 1:
                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemTwo);
                    break;
                case 2:
                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemThree);
                    break;
                case 3:
                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemFour);
                    break;
                case 4:
                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemFive);
                    break;
            }
        }

        final PostLoginTask loginTask = new PostLoginTask(this);
        // PostLoginTask starts on every successful onCreate with the default serial execute().
        loginTask.execute();

        // The lambda runs at once on the calling thread, so initialize runs on the main thread
        // before onCreate returns.
        Runnable runnable = () -> FirebaseMessageService.initialize(MainActivity.this);
        runnable.run();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        final c_2 pusher = ((DataboxApplication)getApplication()).getPusherClient();

        if (pusher != null) {

            pusher.b();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Replacing the intent lets onResume read the new deep-link data. A new intent's
        // notification extras are not routed, because pendingIntentTask is built only in onCreate.
        setIntent(intent);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // All four unregisters share one try, so a failure in one skips the ones after it; the
        // exception is only logged.
        try {

            BroadcastManager.getInstance(getApplication()).unregisterActivityCounterReceiver(this.activityCounterReceiver);
            BroadcastManager.getInstance(getApplication()).unregisterAccountCounterReceiver(this.accountCounterReceiver);
            BroadcastManager.getInstance(getApplication()).unregisterReceiver(this.activeBoardReceiver);
            BroadcastManager.getInstance(getApplication()).unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {

            logger.info(e.getLocalizedMessage(), e);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {

        super.onResume();

        // These registrations pair with the unregisters in onPause, so receivers are active only
        // while the activity is resumed.
        BroadcastManager.getInstance(getApplication()).registerActivityCounterReceiver(this.activityCounterReceiver);
        BroadcastManager.getInstance(getApplication()).registerAccountCounterReceiver(this.accountCounterReceiver);
        BroadcastManager.getInstance(getApplication()).registerActiveBoardReceiver(this.activeBoardReceiver);
        BroadcastManager.getInstance(getApplication()).registerConnectivityReceiver(this.connectivityReceiver);

        // Activity tracker
        ActivityTracker.track(this);

        Uri uri = getIntent().getData();

        if (uri != null) {

            // Only the URI host picks the action, and it is matched without regard to case. For
            // example, a host of "settings-open" selects the fifth tab. The toast shows the host
            // before anything else happens.
            String url = uri.getHost();

            Toast.makeText(this, url, Toast.LENGTH_LONG).show();

            // In viewer mode, or for a URI with no host, nothing is routed and the data is not
            // cleared.
            if (url != null && !this.viewerMode) {

                if ("alert-configuration-open".equalsIgnoreCase(url)) {

                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemThree);
                } else if ("settings-open".equalsIgnoreCase(url)) {

                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemFive);
                } else if ("notifications-open".equalsIgnoreCase(url)) {

                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemFour);
                } else if ("datacards-open".equalsIgnoreCase(url)) {

                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemOne);
                } else if ("favorites-open".equalsIgnoreCase(url)) {

                    bottomNavigation.setSelectedItemId(R.id.bottomBarItemTwo);
                } else if ("profile-settings-open".equalsIgnoreCase(url)) {

                    // Request code 9001; onActivityResult only passes results on to super.
                    startActivityForResult(new Intent(this, AccountSettingsActivity.class), 9001);
                } else if ("invite-user-open".equalsIgnoreCase(url)) {

                    startActivity(new Intent(this, UserInviteActivity.class));
                } else if ("manage-users-open".equalsIgnoreCase(url)) {

                    startActivity(new Intent(this, UsersActivity.class));
                } else if ("new-datacard-open".equalsIgnoreCase(url)) {

                    startActivity(new Intent(this, ConnectActivity.class));
                } else if ("datacard-setup-open".equalsIgnoreCase(url)) {

                    startActivity(new Intent(this, DatacardsSetupActivity.class));
                }

                // Remove data from intent so it is not handled again...
                getIntent().setData(null);
            }
        }

        // Each resume starts a new thread, which reloads the user and then starts
        // boardStatusChecker on another thread.
        new Thread(sessionRefresher).start();
    }

    @Override
    protected void onStart() {

        super.onStart();

        isFinishing();
    }

    /**
     * Hiding the panel is also what starts the deferred notification task, so notifications are
     * routed only after the loading view has gone.
     */
    public void hideLoadingPanel() {

        View loadingPanel = findViewById(R.id.loadingPanel);

        if (loadingPanel != null) {

            loadingPanel.setVisibility(View.GONE);
        }

        startPendingTask();
    }

    /**
     * A count of 0 removes any badge, and a positive count sets the number. A negative count
     * creates or keeps a badge without setting a number. For example, 7 shows "7", while -1 leaves
     * a badge with no new number.
     */
    private void updateBadge(final int option, final int count) {

        if (count == 0) {

            if (bottomNavigation.getBadge(option) != null) {

                bottomNavigation.removeBadge(option);
            }
        }
        else {

            BadgeDrawable badgeDrawable = bottomNavigation.getOrCreateBadge(option);

            if (count > 0) {

                badgeDrawable.setNumber(count);
            }
        }
    }

    /**
     * fragmentNavigator is assigned in onCreate before the subscription check starts, so it is set
     * by the time any banner can be clicked.
     */
    private final View.OnClickListener subscriptionBannerClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            SubscriptionFragment fragment = new SubscriptionFragment();
            fragmentNavigator.open(fragment);
        }
    };

    private final Runnable sessionRefresher = new Runnable() {

        @Override
        public void run() {

            // Reloads the user with the listed fields off the main thread and stores the result as
            // the pending user count. Only then does it start the board check, so the check uses
            // the refreshed session.
            LoginActivity.accountStore.storePendingUserCount(getApplicationContext(),
                    session.loadUser(true, new String[]{"status", "boardDescriptors", "isAdmin", "invitedBy"}));

            new Thread(MainActivity.this.boardStatusChecker).start();
        }
    };

    private final Runnable boardStatusChecker = new Runnable() {

        @Override
        public void run() {

            try {

                // The break leaves only the sources loop, so there is one -1 update for each board
                // with an error source. For example, 3 such boards send three updates.
                List<BoardDescriptor> descriptors = session.getBoardDescriptors(false);

                if (!CollectionUtils.isEmpty(descriptors)) {

                    for (BoardDescriptor descriptor : descriptors) {

                        if (descriptor.getSources() != null) {

                            for (DataSource source : descriptor.getSources()) {

                                if (source.getStatus() != null && "error".equals(source.getStatus().getLevel())) {

                                    // There's at least one error, update the insight's counter...
                                    BroadcastManager.getInstance((Application) getApplicationContext()).updateActivityCounter(-1);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (NotLoggedInException e) {

                // The login screen is opened from the base context on this worker thread. Other
                // failures are only logged as warnings.
                SessionHelper.openLogin(getBaseContext());
            } catch (Exception e) {

                logger.warn(e.getLocalizedMessage(), e);
            }
        }
    };

    // <editor-fold> Broadcast receivers...
    private final BroadcastReceiver activityCounterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Reads the new count from "messageExtra" and applies it to the fourth tab's badge.
            if (intent.getAction().equals("actionUpdateActivityCounter")) {

                int count = intent.getExtras().getInt("messageExtra");

                updateBadge(R.id.bottomBarItemFour, count);
            }
        }
    };

    private final BroadcastReceiver accountCounterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The fifth tab's badge follows account counts only for admin users; broadcasts for
            // other users are ignored.
            if (session.getAccount() != null &&
                    session.getAccount().getUser().isAdmin() &&
                    intent.getAction().equals("actionUpdateAccountCounter")) {

                int count = intent.getExtras().getInt("messageExtra");

                updateBadge(R.id.bottomBarItemFive, count);
            }
        }
    };

    private final BroadcastReceiver activeBoardReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("actionSetActiveBoard")) {

                // Selecting the first item runs the navigation listener, which moves the pager to
                // page 0 and tracks that screen.
                bottomNavigation.setSelectedItemId(R.id.bottomBarItemOne);
            }
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("actionConnectivityChange") && connectionBanner != null) {

                // A missing extra reads as false, which shows the no-connection banner; true
                // collapses it.
                boolean connected = intent.getExtras().getBoolean("messageExtra");

                if (!connected) {

                    connectionBanner.showBanner("No internet connection", R.drawable.icon_no_connection_banner, null);
                }
                else {

                    connectionBanner.collapse();
                }
            }
        }
    };
    // </editor-fold>

    /**
     * Add onBackPressed listener...
     *
     * @param listener back press listener
     */
    public void addBackPressHandler(BackPressHandler listener) {

        // Handlers are appended without a duplicate check, so one added twice is asked twice on
        // each back press.
        backPressHandlers.add(listener);
    }
}
