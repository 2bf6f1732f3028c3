/*
 * Hosts the main screen: a bottom navigation bar drives a pager with swiping turned off, and
 * banners over it report ended or paused subscriptions. onCreate inflates the layout, starts a
 * loading animation, turns a deep-link host into a navigation target and subscribes to the view
 * model's ready, admin and navigation-target streams. Each admin value builds the navigation,
 * which in turn subscribes to subscription status and avatar. Two flags, shared between the
 * subscription observer and the tab listener, remember which banners should show, so the tabs can
 * restore them after the account tab has hidden them.
 */
package com.lanteto.ui.main;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuKt;
import androidx.lifecycle.ViewModelLazy;

import analytics.Tracker;

import com.lanteto.R;
import com.lanteto.data.models.Subscription;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import databinding.ActivityMainBinding;
import databinding.SubscriptionPausedBinding;

import java.util.Iterator;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import loader.LoaderDrawable;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import si.zalvovia.gms.play.FirebaseMessageService;

import startup.Startup;

import util.ViewUtils;

public final class MainActivity extends Hilt_MainActivity {
    /**
     * Assigned in onCreate through setBinding; read it through getBinding, which throws while it
     * is still unset.
     */
    public ActivityMainBinding binding;
    /**
     * Resolves MainActivityVM lazily on the first getViewModel call, from this activity's
     * ViewModelStore with its default factory; the null producer makes the activity's default
     * creation extras apply. The store outlives configuration changes, so a recreated activity
     * gets the same view model instance.
     */
    private final Lazy viewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainActivityVM.class), new ViewModelStoreProvider(this), new DefaultViewModelFactoryProvider(this), new ViewModelCreationExtrasProvider(null, this));
    /**
     * Must be assigned before getTracker is first called, which happens in onCreate for the widget
     * deep link and on every tab selection.
     */
    public Tracker tracker;
    /**
     * Set by the subscription observer when the ended banner is shown; the tab listener uses it to
     * decide that banner's visibility on every tab except the account tab.
     */
    private boolean subscriptionEndedShown;
    /**
     * Same role as the ended flag, for the paused banner.
     */
    private boolean subscriptionPausedShown;
    /**
     * Created once in onCreate, animated while the loader container is visible and stopped when
     * the ready state turns true.
     */
    private LoaderDrawable loaderDrawable;
    private final DateTimeFormatter dateFormatter;
    /**
     * Asks for the notification permission; its result goes only to
     * onNotificationPermissionResult.
     */
    private final ActivityResultLauncher<String> notificationPermissionLauncher;

    public MainActivity() {
        // Abbreviated month, unpadded day and four-digit year; used only for the paused-until
        // date.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("MMM d, yyyy");
        this.dateFormatter = dateTimeFormatter;
        // Registration sits in the constructor because the activity result API rejects
        // registrations made once the activity is STARTED; moving it to a later callback would
        // throw.
        ActivityResultLauncher<String> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> onNotificationPermissionResult(isGranted));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul\u2026)\n            }\n        }");
        this.notificationPermissionLauncher = registerForActivityResult;
    }

    private final MainActivityVM getViewModel() {
        return (MainActivityVM) this.viewModel$delegate.getValue();
    }

    /**
     * Throws UninitializedPropertyAccessException until setBinding has run, so no view code may
     * run before onCreate's inflation step.
     */
    public final ActivityMainBinding getBinding() {
        ActivityMainBinding activityMainBinding = this.binding;
        if (activityMainBinding != null) {
            return activityMainBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    /**
     * Throws UninitializedPropertyAccessException while the tracker field is still unset.
     */
    public final Tracker getTracker() {
        Tracker tracker = this.tracker;
        if (tracker != null) {
            return tracker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("tracker");
        return null;
    }

    /**
     * z7 is the admin value from the view model: true inflates the viewer menu, and the same value
     * goes to the pager adapter, so the menu and the pages are built from one value.
     */
    private final void initNavigation(boolean z7) {
        // Taps on the bar go to onBottomNavItemSelected, which maps the item's menu position to a
        // pager page.
        getBinding().bottomNav.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(this, item));
        getViewModel().getSubscriptionStatus().observe(this, new LiveDataFunctionObserver(new Function1<Subscription, Unit>() {
            @Override
            public Unit invoke(Subscription subscription) {
                // Trial-ended and canceled share the ended banner; the flag records it so tab
                // switches can restore the banner.
                if (Intrinsics.areEqual(subscription, Subscription.TrialEnded.INSTANCE) ? true
                        : Intrinsics.areEqual(subscription, Subscription.Canceled.INSTANCE)) {
                    FrameLayout root = getBinding().subscriptionEnded.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.subscriptionEnded.root");
                    ViewUtils.show$default(root, false, 1, null);
                    subscriptionEndedShown = true;
                } else if (subscription instanceof Subscription.Paused) {
                    Intrinsics.checkNotNullExpressionValue(subscription, "subscription");
                    showPausedState((Subscription.Paused) subscription);
                    FrameLayout root = getBinding().subscriptionPaused.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.subscriptionPaused.root");
                    ViewUtils.show$default(root, false, 1, null);
                    subscriptionPausedShown = true;
                } else {
                    // Any other status hides the ended banner and clears its flag.
                    FrameLayout root = getBinding().subscriptionEnded.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.subscriptionEnded.root");
                    ViewUtils.hide(root);
                    subscriptionEndedShown = false;
                }
                return Unit.INSTANCE;
            }
        }));
        if (z7) {
            getBinding().bottomNav.inflateMenu(R.menu.bottombar_menu_viewer);
        } else {
            getBinding().bottomNav.inflateMenu(R.menu.bottombar_menu);
        }
        getViewModel().getAvatar().observe(this, new LiveDataFunctionObserver(new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable drawable) {
                Object obj;
                // Looks through the menu's items for the account entry and sets the avatar as its
                // icon; if the inflated menu has no such item, the drawable is simply not used.
                Menu menu = getBinding().bottomNav.getMenu();
                Intrinsics.checkNotNullExpressionValue(menu, "binding.bottomNav.menu");
                Iterator it = MenuKt.getChildren(menu).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        obj = null;
                        break;
                    }
                    obj = it.next();
                    if (((MenuItem) obj).getItemId() == R.id.account_menu) {
                        break;
                    }
                }
                MenuItem menuItem = (MenuItem) obj;
                if (menuItem != null) {
                    menuItem.setIcon(drawable);
                }
                return Unit.INSTANCE;
            }
        }));
        // Clearing the tint list lets icons, the avatar included, draw in their own colours
        // instead of one shared tint.
        getBinding().bottomNav.setItemIconTintList(null);
        // A limit of 5 keeps up to five pages on each side of the current one alive, so switching
        // tabs does not rebuild their content.
        getBinding().viewPager.setOffscreenPageLimit(5);
        // With swiping off, the page changes only through the bottom bar calling setCurrentItem.
        getBinding().viewPager.setUserInputEnabled(false);
        getBinding().viewPager.setAdapter(new MainPagerAdapter(z7, this));
    }

    /**
     * Finds the tapped item's position in the menu, shows the pager page at that position without
     * animation, then sets tracking, orientation and banners for it. Position 4 forces portrait
     * and hides both banners; positions 0, 2 and 3 force portrait and position 1 allows any sensor
     * orientation, each restoring the banners from the shared flags. For example, a tap on the
     * second item gives i8 = 1: page 1 is shown, "Databoards main" is tracked and orientation 10
     * lets the screen rotate freely.
     */
    private static final boolean onBottomNavItemSelected(MainActivity mainActivity, MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        Menu menu = mainActivity.getBinding().bottomNav.getMenu();
        Intrinsics.checkNotNullExpressionValue(menu, "binding.bottomNav.menu");
        int size = menu.size();
        for (int i8 = 0; i8 < size; i8++) {
            MenuItem item = menu.getItem(i8);
            Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");
            // Items are matched by id, so the page index is the item's position in whichever menu
            // was inflated.
            if (menuItem.getItemId() == item.getItemId()) {
                mainActivity.getBinding().viewPager.setCurrentItem(i8, false);
                if (i8 != 0) {
                    if (i8 != 1) {
                        if (i8 != 2) {
                            if (i8 != 3) {
                                if (i8 == 4) {
                                    mainActivity.getTracker().trackScreen("Account main");
                                    mainActivity.setRequestedOrientation(1);
                                    FrameLayout root = mainActivity.getBinding().subscriptionEnded.getRoot();
                                    Intrinsics.checkNotNullExpressionValue(root, "binding.subscriptionEnded.root");
                                    ViewUtils.hide(root);
                                    FrameLayout root2 = mainActivity.getBinding().subscriptionPaused.getRoot();
                                    Intrinsics.checkNotNullExpressionValue(root2, "binding.subscriptionPaused.root");
                                    ViewUtils.hide(root2);
                                }
                            } else {
                                mainActivity.getTracker().trackScreen("Goals main");
                                mainActivity.setRequestedOrientation(1);
                                FrameLayout root3 = mainActivity.getBinding().subscriptionEnded.getRoot();
                                Intrinsics.checkNotNullExpressionValue(root3, "binding.subscriptionEnded.root");
                                ViewUtils.setVisible(root3, mainActivity.subscriptionEndedShown);
                                FrameLayout root4 = mainActivity.getBinding().subscriptionPaused.getRoot();
                                Intrinsics.checkNotNullExpressionValue(root4, "binding.subscriptionPaused.root");
                                ViewUtils.setVisible(root4, mainActivity.subscriptionPausedShown);
                            }
                        } else {
                            mainActivity.getTracker().trackScreen("Favorites main");
                            mainActivity.setRequestedOrientation(1);
                            FrameLayout root5 = mainActivity.getBinding().subscriptionEnded.getRoot();
                            Intrinsics.checkNotNullExpressionValue(root5, "binding.subscriptionEnded.root");
                            ViewUtils.setVisible(root5, mainActivity.subscriptionEndedShown);
                            FrameLayout root6 = mainActivity.getBinding().subscriptionPaused.getRoot();
                            Intrinsics.checkNotNullExpressionValue(root6, "binding.subscriptionPaused.root");
                            ViewUtils.setVisible(root6, mainActivity.subscriptionPausedShown);
                        }
                    } else {
                        mainActivity.getTracker().trackScreen("Databoards main");
                        mainActivity.setRequestedOrientation(10);
                        FrameLayout root7 = mainActivity.getBinding().subscriptionEnded.getRoot();
                        Intrinsics.checkNotNullExpressionValue(root7, "binding.subscriptionEnded.root");
                        ViewUtils.setVisible(root7, mainActivity.subscriptionEndedShown);
                        FrameLayout root8 = mainActivity.getBinding().subscriptionPaused.getRoot();
                        Intrinsics.checkNotNullExpressionValue(root8, "binding.subscriptionPaused.root");
                        ViewUtils.setVisible(root8, mainActivity.subscriptionPausedShown);
                    }
                } else {
                    mainActivity.getTracker().trackScreen("Home main");
                    mainActivity.setRequestedOrientation(1);
                    FrameLayout root9 = mainActivity.getBinding().subscriptionEnded.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root9, "binding.subscriptionEnded.root");
                    ViewUtils.setVisible(root9, mainActivity.subscriptionEndedShown);
                    FrameLayout root10 = mainActivity.getBinding().subscriptionPaused.getRoot();
                    Intrinsics.checkNotNullExpressionValue(root10, "binding.subscriptionPaused.root");
                    ViewUtils.setVisible(root10, mainActivity.subscriptionPausedShown);
                }
            }
        }
        // Returning true lets the bar mark the tapped item as selected.
        return true;
    }

    /**
     * Fills the paused banner from the status: the resume button is visible only when the
     * subscription can be resumed. A white-label account gets a fixed title and message and
     * nothing more is changed; otherwise the message depends on canResume and on whether a resume
     * date exists.
     */
    private final void showPausedState(Subscription.Paused paused) {
        SubscriptionPausedBinding subscriptionPausedBinding = getBinding().subscriptionPaused;
        MaterialButton materialButton = subscriptionPausedBinding.button;
        Intrinsics.checkNotNullExpressionValue(materialButton, "button");
        ViewUtils.setVisible(materialButton, paused.getCanResume());
        subscriptionPausedBinding.button.setOnClickListener(view -> openWebApp(this, view));
        if (paused.isWhiteLabel()) {
            subscriptionPausedBinding.title.setText(getString(R.string.your_data_sync_is_paused));
            subscriptionPausedBinding.message.setText(getString(R.string.to_re_activate_the_data_sync_please_contact_your_account_owner));
            return;
        }
        String str = null;
        boolean canResume = paused.getCanResume();
        if (canResume) {
            LocalDateTime resumesAt = paused.getResumesAt();
            if (resumesAt != null) {
                str = this.dateFormatter.format(resumesAt);
            }
            // Without a resume date the no-date message is used and no span is built.
            if (str == null) {
                subscriptionPausedBinding.message.setText(getString(R.string.your_subscription_is_paused_until_s_re_activate_anytime_it_to_continue_using_it_no_date));
                return;
            }
            TextView textView = subscriptionPausedBinding.message;
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.your_subscription_is_paused_until_s_re_activate_anytime_it_to_continue_using_it, str));
            // highlight the resume date in white
            int start = j5.g_2.T(spannableStringBuilder, str, 0, false, 6, null);
            // The span covers the formatted date from its start offset, so start 30 with an
            // 11-character date colours 30 to 41; flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
            // inserted at either edge is not coloured.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-1), start, str.length() + start, 33);
            textView.setText(spannableStringBuilder);
        } else if (!canResume) {
            // Without resume rights the message points the user to the account owner, and the
            // button stays hidden.
            subscriptionPausedBinding.message.setText(getString(R.string.to_re_activate_the_subscription_and_continue_where_you_left_off_please_contact_your_account_owner));
        }
    }

    /**
     * Opens the web app in whichever app handles the VIEW intent; startActivity throws
     * ActivityNotFoundException if none does.
     */
    private static final void openWebApp(MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://app.metrics-hub.example/"));
        mainActivity.startActivity(intent);
    }

    /**
     * Acts only while the view model reports that onboarding is needed. A granted permission
     * (result 0) is just logged. When the system says a rationale should be shown, an indefinite
     * snackbar explains it, its OK action launches the request and the view model's preference
     * flag is set. Otherwise the system request is launched at once.
     */
    private final void requestNotificationPermission() {
        if (getViewModel().getNeedsOnboarding()) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == 0) {
                o6.a_2.a.a("User accepted the notifications.");
            } else if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                Snackbar.make(getBinding().getRoot(), getString(R.string.notifications_permission_request), -2)
                        .setAction(R.string.ok, view -> onNotificationRationaleAccepted(this, view)).show();
                getViewModel().setPreferenceFlag(true);
            } else {
                this.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }
    }

    /**
     * OK on the rationale snackbar; the outcome arrives in onNotificationPermissionResult.
     */
    private static final void onNotificationRationaleAccepted(MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        mainActivity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
    }

    /**
     * The contract delivers whether the permission was granted; the result is only logged and the
     * activity's state does not change.
     */
    private static final void onNotificationPermissionResult(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "isGranted");
        if (bool.booleanValue()) {
            o6.a_2.a.a("Permission granted");
        } else {
            o6.a_2.a.a("Permission denied");
        }
    }

    /**
     * Target of the ended banner's button; the plans variant below serves the plans banner's
     * button.
     */
    private static final void openBilling(MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://app.metrics-hub.example/account/billing/"));
        mainActivity.startActivity(intent);
    }

    private static final void openBillingPlans(MainActivity mainActivity, View view) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://app.metrics-hub.example/account/billing/plans/"));
        mainActivity.startActivity(intent);
    }

    /**
     * Called from onCreate, so it runs again each time the activity is created.
     */
    private static final void startMessageService(MainActivity mainActivity) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        FirebaseMessageService.Companion.start(mainActivity);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must be set and attached before anything below reads views through
        // getBinding.
        ActivityMainBinding inflated = ActivityMainBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        setBinding(inflated);
        setContentView(getBinding().getRoot());
        // Created only when absent, then started and shown in the loading image until the ready
        // state hides the loader.
        if (this.loaderDrawable == null) {
            Resources resources = getResources();
            Intrinsics.checkNotNullExpressionValue(resources, "resources");
            this.loaderDrawable = new LoaderDrawable(resources, "");
        }
        ImageView loadingImage = getBinding().loadingImage;
        LoaderDrawable loaderDrawable2 = this.loaderDrawable;
        if (loaderDrawable2 != null) {
            loaderDrawable2.start();
        }
        loadingImage.setImageDrawable(loaderDrawable2);
        // deep links select the tab to open
        Uri it = getIntent().getData();
        if (it != null) {
            String host = it.getHost();
            if (host != null) {
                // Each known host maps to a bottom-bar item id that is handed to the navigation
                // target; unknown hosts leave it untouched. The widget host also records a tracker
                // event before targeting the favourites tab.
                switch (host) {
                    case "home":
                        getViewModel().getNavigationTarget().n(R.id.home_menu);
                        break;
                    case "goals":
                        getViewModel().getNavigationTarget().n(R.id.goals_menu);
                        break;
                    case "metricsfromwidget":
                        getTracker().trackEvent("Open via Widget");
                        getViewModel().getNavigationTarget().n(R.id.favorites_menu);
                        break;
                    case "metrics":
                        getViewModel().getNavigationTarget().n(R.id.favorites_menu);
                        break;
                    case "settings":
                        getViewModel().getNavigationTarget().n(R.id.account_menu);
                        break;
                    case "databoards":
                        getViewModel().getNavigationTarget().n(R.id.databoards_menu);
                        break;
                    default:
                        break;
                }
            }
        }
        it = getIntent().getData();
        if (it != null) {
            o6.a_2.a.b(it.toString());
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            o6.a_2.a.b(extras.toString());
        }
        // The extras, possibly null, are passed to the view model as they are.
        getViewModel().setIntentExtras(getIntent().getExtras());
        // Once the view model reports ready, the loader is hidden, its animation stopped and only
        // then is the notification permission asked for; a false value changes nothing.
        getViewModel().getReadyState().observe(this, new LiveDataFunctionObserver(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                MainActivity mainActivity = MainActivity.this;
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                if (bool.booleanValue()) {
                    FrameLayout frameLayout = mainActivity.getBinding().loaderContainer;
                    Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.loaderContainer");
                    ViewUtils.hide(frameLayout);
                    LoaderDrawable drawable = mainActivity.loaderDrawable;
                    if (drawable != null) {
                        drawable.stop();
                    }
                    mainActivity.requestNotificationPermission();
                }
                return Unit.INSTANCE;
            }
        }));
        // Navigation is built from the admin value, so the bar has no menu and the pager no
        // adapter until this first emits; every emission calls initNavigation again.
        getViewModel().getAdminState().observe(this, new LiveDataFunctionObserver(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                MainActivity mainActivity = MainActivity.this;
                Intrinsics.checkNotNullExpressionValue(bool, "it");
                mainActivity.initNavigation(bool.booleanValue());
                return Unit.INSTANCE;
            }
        }));
        // Selecting by id behaves like a tap, so the tab listener moves the pager and sets
        // tracking and banners for a deep-link target.
        getViewModel().getNavigationTarget().observe(this, new LiveDataFunctionObserver(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer num) {
                Intrinsics.checkNotNullExpressionValue(num, "it");
                MainActivity.this.getBinding().bottomNav.setSelectedItemId(num.intValue());
                return Unit.INSTANCE;
            }
        }));
        // The ended banner's button opens billing and the plans banner's button opens the plans
        // page.
        getBinding().subscriptionEnded.button.setOnClickListener(view -> openBilling(this, view));
        getBinding().subscriptionPlans.button.setOnClickListener(view -> openBillingPlans(this, view));
        // Both calls run on every onCreate, after the observers are in place.
        startMessageService(this);
        Startup.INSTANCE.run(this);
    }

    /**
     * Called from onCreate with the freshly inflated binding; a null argument throws.
     */
    public final void setBinding(ActivityMainBinding activityMainBinding) {
        Intrinsics.checkNotNullParameter(activityMainBinding, "<set-?>");
        this.binding = activityMainBinding;
    }
}
