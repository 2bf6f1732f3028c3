/*
 * Holds the main screen's state: the web page URLs each tab loads, the selected menu item, the
 * subscription status and a readiness flag. Construction checks the stored login, refreshes it and
 * the subscription in a task, and starts building the goals and notifications URLs. Fragments
 * report finished page loads through the set...Loaded methods. Each setter stores its flag, the
 * goals, metrics and notifications setters also rebuild their URL, and updateReadyState then posts
 * readyToShow once every required flag is set. Task code updates LiveData with postValue, which
 * may be called from any thread.
 */
package com.lanteto.ui.main;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.R;
import com.lanteto.api.SdkConfig;
import com.lanteto.data.DataboxSession;
import com.lanteto.model.Login;
import com.lanteto.model.Subscription;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.ui.notifications.NotificationType;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NewMainActivityVM extends BaseViewModel {
    /**
     * Page-load flags that updateReadyState checks together. They change only through their
     * setters, so the readiness check runs on every change.
     */
    private boolean favoritesLoaded;
    /**
     * Launch bundle that loadNotifications reads when its task runs. The keys MESSAGE_ID and
     * MESSAGE_TYPE select a specific notification page.
     */
    private Bundle extras;
    /**
     * Menu item to select. loadNotifications posts the notifications item when it builds a link to
     * a single message.
     */
    private final MutableLiveData<Integer> menuItemId = new MutableLiveData<>();
    private boolean goalsLoaded;
    private final MutableLiveData<String> goalsUrl = new MutableLiveData<>();
    /**
     * True when the session's user level is 4. In that case updateReadyState waits only for
     * metrics and subscription.
     */
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    private final MutableLiveData<String> metricsUrl = new MutableLiveData<>();
    private boolean metricsLoaded;
    private final MutableLiveData<Boolean> navigationVisible = new MutableLiveData<>();
    private final MutableLiveData<String> notificationsUrl = new MutableLiveData<>();
    private boolean notificationsLoaded;
    /**
     * Starts false and is only ever posted true, by updateReadyState.
     */
    private final MutableLiveData<Boolean> readyToShow = new MutableLiveData<>(Boolean.FALSE);
    private final MutableLiveData<Subscription> subscription = new MutableLiveData<>();
    private boolean subscriptionLoaded;

    /**
     * Static accessor that lets the anonymous task classes reach the session returned by
     * getComponent.
     */
    public static final DataboxSession getSession(NewMainActivityVM newMainActivityVM) {
        return newMainActivityVM.getComponent();
    }

    @Inject
    public NewMainActivityVM(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");

        // accessDenied is posted true when the session holds no stored login.
        getAccessDenied().postValue(Boolean.valueOf(getComponent().getLogin() == null));
        // Set synchronously before any task is launched. updateReadyState does nothing while this
        // value is null, so it must be in place before the subscription task finishes.
        loginState.setValue(getComponent().getUserLevel() == 4);
        launchTask(this, new Function0() {
            @Override // Function0
            public Object invoke() {
                // Fetches a fresh login. When one comes back, it replaces the stored login and its
                // subscription status is mapped to a Subscription value.
                Login fetchLogin = NewMainActivityVM.getSession(NewMainActivityVM.this).fetchLogin();
                if (fetchLogin != null) {
                    NewMainActivityVM newMainActivityVM = NewMainActivityVM.this;
                    NewMainActivityVM.getSession(newMainActivityVM).saveLogin(fetchLogin);
                    String subscriptionStatus = fetchLogin.getSubscriptionStatus();
                    if (subscriptionStatus != null) {
                        // Switches on the hash and then confirms with equals, so only the exact
                        // strings active, canceled and trial_ended post a value. Any other status,
                        // or null, posts nothing.
                        int hashCode = subscriptionStatus.hashCode();
                        if (hashCode != -1422950650) {
                            if (hashCode != -123173735) {
                                if (hashCode == 1706628177 && subscriptionStatus.equals("trial_ended")) {
                                    newMainActivityVM.getSubscription().postValue(Subscription.TrialEnded);
                                }
                            } else if (subscriptionStatus.equals("canceled")) {
                                newMainActivityVM.getSubscription().postValue(Subscription.Canceled);
                            }
                        } else if (subscriptionStatus.equals("active")) {
                            newMainActivityVM.getSubscription().postValue(Subscription.Active);
                        }
                    }
                }
                // Runs even when fetchLogin returns null, so a missing refresh still counts as
                // loaded for readiness.
                setSubscriptionLoaded(true);
                return Unit.INSTANCE;
            }
        });
        // The constructor starts only the goals and notifications URL builds. Metrics waits for
        // setMetricsLoaded or an explicit loadMetrics call.
        loadGoals();
        loadNotifications();
    }

    public final MutableLiveData<String> getMetricsUrl() {
        return this.metricsUrl;
    }

    public final MutableLiveData<Integer> getMenuItemId() {
        return this.menuItemId;
    }

    public final MutableLiveData<String> getGoalsUrl() {
        return this.goalsUrl;
    }

    public final MutableLiveData<String> getNotificationsUrl() {
        return this.notificationsUrl;
    }

    public final MutableLiveData<Subscription> getSubscription() {
        return this.subscription;
    }

    public final MutableLiveData<Boolean> getLoginState() {
        return this.loginState;
    }

    public final MutableLiveData<Boolean> getNavigationVisible() {
        return this.navigationVisible;
    }

    /**
     * Shows or hides the bottom navigation of the main screen.
     */
    public final void setNavigationVisible(boolean visible) {
        this.navigationVisible.postValue(visible);
    }

    public final MutableLiveData<Boolean> getReadyToShow() {
        return this.readyToShow;
    }

    /**
     * There are two required sets. When loginState is true, metrics and subscription suffice; when
     * false, all five flags must be set. For example, loginState false with favorites still
     * unloaded posts nothing. Setting a flag back to false never posts false.
     */
    private final void updateReadyState() {
        Log.d("Loaded", this.metricsLoaded + " " + this.goalsLoaded + " " + this.notificationsLoaded + " " + this.favoritesLoaded + " " + this.subscriptionLoaded);
        Boolean limitedAccess = this.loginState.getValue();
        if (limitedAccess != null) {
            if (limitedAccess.booleanValue()) {
                if (this.metricsLoaded && this.subscriptionLoaded) {
                    this.readyToShow.postValue(Boolean.TRUE);
                }
            } else if (this.metricsLoaded && this.goalsLoaded && this.notificationsLoaded && this.favoritesLoaded && this.subscriptionLoaded) {
                this.readyToShow.postValue(Boolean.TRUE);
            }
        }
    }

    public final void loadMetrics() {
        launchTask(this, new Function0() {
            @Override // Function0
            public Object invoke() {
                Login login = NewMainActivityVM.getSession(NewMainActivityVM.this).getLogin();
                if (login != null) {
                    String accessToken = login.getAccessToken();
                    if (accessToken != null) {
                        NewMainActivityVM newMainActivityVM = NewMainActivityVM.this;
                        MutableLiveData<String> metricsUrl = newMainActivityVM.getMetricsUrl();
                        // Built from the environment's web URL, the path, the access token and the
                        // theme. With no login or token nothing is posted, so observers keep the
                        // previous URL.
                        metricsUrl.postValue(SdkConfig.getEnvironment().getWebUrl() + "/m/metrics?token=" + accessToken + "&theme=" + newMainActivityVM.getTheme());
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void loadGoals() {
        launchTask(this, new Function0() {
            @Override // Function0
            public Object invoke() {
                Login login = NewMainActivityVM.getSession(NewMainActivityVM.this).getLogin();
                if (login != null) {
                    String accessToken = login.getAccessToken();
                    if (accessToken != null) {
                        NewMainActivityVM newMainActivityVM = NewMainActivityVM.this;
                        MutableLiveData<String> goalsUrl = newMainActivityVM.getGoalsUrl();
                        // Same shape as the metrics URL but with the /m/goals path. A missing
                        // login or token means nothing is posted.
                        goalsUrl.postValue(SdkConfig.getEnvironment().getWebUrl() + "/m/goals?token=" + accessToken + "&theme=" + newMainActivityVM.getTheme());
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    private final void loadNotifications() {
        launchTask(this, new Function0() {
            @Override // Function0
            public Object invoke() {
                String messageId;
                Integer messageType;
                String url = null;
                String messageUrl = null;
                // Extras are read when the task runs. A bundle set afterwards only affects a later
                // run, such as the one setNotificationsLoaded starts.
                Bundle extras = NewMainActivityVM.this.getExtras();
                if (extras != null) {
                    NewMainActivityVM newMainActivityVM = NewMainActivityVM.this;
                    // Both keys must be present and hold a String and an Integer respectively.
                    // Otherwise the values become null and the general list URL is used.
                    if (extras.containsKey("MESSAGE_ID") && extras.containsKey("MESSAGE_TYPE")) {
                        Object messageIdValue = extras.get("MESSAGE_ID");
                        if (messageIdValue instanceof String) {
                            messageId = (String) messageIdValue;
                        } else {
                            messageId = null;
                        }
                        Object messageTypeValue = extras.get("MESSAGE_TYPE");
                        if (messageTypeValue instanceof Integer) {
                            messageType = (Integer) messageTypeValue;
                        } else {
                            messageType = null;
                        }
                        Log.d("onMessageReceived", String.valueOf(messageId));
                        if (!(messageId == null || messageType == null)) {
                            String section = null;
                            // Only the Scorecard and SmartAlert ids map to a section. Any other
                            // type id leaves section null and falls back to the list.
                            if (messageType.intValue() == NotificationType.Scorecard.getId()) {
                                section = "scorecard";
                            } else if (messageType.intValue() == NotificationType.SmartAlert.getId()) {
                                section = "alert";
                            }
                            Login login = NewMainActivityVM.getSession(newMainActivityVM).getLogin();
                            String accessToken;
                            if (!(section == null || login == null || (accessToken = login.getAccessToken()) == null)) {
                                // Example: Scorecard (id 3) with message id abc gives webUrl +
                                // /m/notifications/scorecard/abc?token=...&theme=.... The
                                // notifications menu item is then posted for observers of
                                // menuItemId.
                                url = SdkConfig.getEnvironment().getWebUrl() + "/m/notifications/" + ((Object) section) + '/' + ((Object) messageId) + "?token=" + accessToken + "&theme=" + newMainActivityVM.getTheme();
                                newMainActivityVM.getMenuItemId().postValue(Integer.valueOf(R.id.notifications_menu));
                            }
                            messageUrl = url;
                        }
                    }
                    url = messageUrl;
                }
                MutableLiveData<String> notificationsUrl = NewMainActivityVM.this.getNotificationsUrl();
                // Falls back to the general notifications URL. With no login or token, null is
                // posted, so observers still receive a value.
                if (url == null) {
                    Login sessionLogin = NewMainActivityVM.getSession(NewMainActivityVM.this).getLogin();
                    if (sessionLogin == null) {
                        url = null;
                    } else {
                        String accessToken = sessionLogin.getAccessToken();
                        if (accessToken == null) {
                            url = null;
                        } else {
                            url = SdkConfig.getEnvironment().getWebUrl() + "/m/notifications?token=" + accessToken + "&theme=" + NewMainActivityVM.this.getTheme();
                        }
                    }
                }
                notificationsUrl.postValue(url);
                return Unit.INSTANCE;
            }
        });
    }

    public final boolean isFavoritesLoaded() {
        return this.favoritesLoaded;
    }

    /**
     * Only stores the flag and rechecks readiness. Unlike the goals, metrics and notifications
     * setters, it rebuilds no URL.
     */
    public final void setFavoritesLoaded(boolean loaded) {
        this.favoritesLoaded = loaded;
        updateReadyState();
    }

    public final boolean isGoalsLoaded() {
        return this.goalsLoaded;
    }

    public final void setGoalsLoaded(boolean loaded) {
        this.goalsLoaded = loaded;
        // Rebuilds the goals URL on every call, so observers of goalsUrl get a new post each time
        // a load is reported.
        loadGoals();
        updateReadyState();
    }

    public final boolean isMetricsLoaded() {
        return this.metricsLoaded;
    }

    public final void setMetricsLoaded(boolean loaded) {
        this.metricsLoaded = loaded;
        // The constructor does not call loadMetrics, so this is the first point where the metrics
        // URL is built.
        loadMetrics();
        updateReadyState();
    }

    public final boolean isNotificationsLoaded() {
        return this.notificationsLoaded;
    }

    public final void setNotificationsLoaded(boolean loaded) {
        this.notificationsLoaded = loaded;
        // Rebuilds the notifications URL, rereading extras at that moment.
        loadNotifications();
        updateReadyState();
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final void setExtras(Bundle bundle) {
        this.extras = bundle;
    }

    public final boolean isSubscriptionLoaded() {
        return this.subscriptionLoaded;
    }

    /**
     * Called from the constructor's task after the login refresh, then rechecks readiness.
     */
    public final void setSubscriptionLoaded(boolean loaded) {
        this.subscriptionLoaded = loaded;
        updateReadyState();
    }
}
