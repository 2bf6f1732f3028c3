/*
 * Exercises the main activity after a real login. It covers the bottom tabs and pager, the loader
 * that waits for pages, the trial and subscription overlays set by GET /me, and deep links
 * resolved through the manifest. It also covers the web tabs' refresh, error and offline screens,
 * and server errors shown as a dialog and toasts. The static login helper signs in through the
 * launcher and returns the intent it started, and each test builds the main activity from that
 * intent. Robolectric's WebViews only record what they were asked to load, so finishPage and
 * failPage fetch that URL from the test server and call the WebViewClient callbacks in browser
 * order. tab, webView and boardPages find the views those helpers drive.
 */
package com.lanteto.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.boards.BoardsFragment;
import com.lanteto.ui.boards.filter.BoardsFilterActivity;
import com.lanteto.ui.favorites.FavoritesFragment;
import com.lanteto.ui.goals.GoalsFragment;
import com.lanteto.ui.login.NewLoginActivity;
import com.lanteto.ui.notifications.NotificationsFragment;
import com.lanteto.view.DataboxBoardWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Main screen jobs: tabs, loader, GET /me, overlays, deep links; web tabs; server errors. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * Started before and stopped after every test. Tests change its state, such as subscription
     * status, minimum API version and deleted boards, to steer the app.
     */
    private StubServer server;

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
    public void mainScreenShowsTabsUntilReadyRefreshesTheLoginAndFollowsDeepLinks() {
        // Built from the intent the launcher started, so the main activity starts as it would
        // after a real login.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, login("ana@lanteto.example")).setup().get();
        idle();
        // A full account gets five bottom tabs, and the loader stays up until pages report
        // finished.
        assertEquals(5, main.binding.bottomNav.getMenu().size());
        assertEquals(View.VISIBLE, main.binding.loaderContainer.getVisibility());

        // GET /me reports the ended trial: its overlay links to the plans page.
        assertEquals(View.VISIBLE, main.binding.trialEnded.getRoot().getVisibility());
        // The subscription overlay stays hidden while the trial one is up.
        assertEquals(View.GONE, main.binding.subscriptionEnded.getRoot().getVisibility());
        main.binding.trialEnded.button.performClick();
        // The overlay button opens the plans page with an ACTION_VIEW intent, checked only by the
        // end of its address.
        Intent plans = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, plans.getAction());
        assertTrue(plans.getDataString().endsWith("/account/billing/plans/"));

        // The loader hides once the first board and the three web tabs have loaded.
        finishPage(boardPages(tab(main, BoardsFragment.class)).get(0));
        // One finished board page is not enough, because the loader also waits for the three web
        // tabs.
        assertEquals(View.VISIBLE, main.binding.loaderContainer.getVisibility());
        finishPage(webView(tab(main, FavoritesFragment.class)));
        finishPage(webView(tab(main, GoalsFragment.class)));
        finishPage(webView(tab(main, NotificationsFragment.class)));
        // Only after the last of the four pages finishes does the loader hide.
        assertEquals(View.GONE, main.binding.loaderContainer.getVisibility());

        // The bottom navigation drives the pager.
        main.binding.bottomNav.setSelectedItemId(R.id.goals_menu);
        // Goals is page 2, counting from zero.
        assertEquals(2, main.binding.mainPager.getCurrentItem());

        // A canceled subscription, from a deep link with the stored login: GET /me refreshes the login.
        server.setSubscriptionStatus("ana@lanteto.example", "canceled");
        // The settings link, resolved like an external one, selects page 4.
        NewMainActivity again = open(main, "dashapp://settings");
        assertEquals(4, again.binding.mainPager.getCurrentItem());
        // The stored login now carries the status GET /me returned. It is read through the first
        // activity's application, which the new activity shares.
        assertEquals("canceled", ((DataboxApplication) main.getApplication()).getSession().getLogin().getSubscriptionStatus());
        // A canceled subscription shows the subscription overlay instead of the trial one.
        assertEquals(View.VISIBLE, again.binding.subscriptionEnded.getRoot().getVisibility());
        assertEquals(View.GONE, again.binding.trialEnded.getRoot().getVisibility());
        again.binding.subscriptionEnded.button.performClick();
        // This button leads to the billing page itself, not the plans page under it.
        assertTrue(shadowOf(again).getNextStartedActivity().getDataString().endsWith("/account/billing/"));

        server.setSubscriptionStatus("ana@lanteto.example", "active");
        // A link with the other scheme reaches the same activity and selects page 2, and an active
        // subscription hides both overlays.
        NewMainActivity active = open(main, "databox://goals");
        assertEquals(2, active.binding.mainPager.getCurrentItem());
        assertEquals(View.GONE, active.binding.subscriptionEnded.getRoot().getVisibility());
        assertEquals(View.GONE, active.binding.trialEnded.getRoot().getVisibility());
    }

    @Test
    public void aUserOfLevelFourGetsBoardsAndAccountOnly() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, login("cene@lanteto.example")).setup().get();
        idle();
        // This account's level leaves two bottom tabs and two pager pages.
        assertEquals(2, main.binding.bottomNav.getMenu().size());
        assertEquals(2, main.binding.mainPager.getAdapter().getItemCount());
        finishPage(boardPages(tab(main, BoardsFragment.class)).get(0));
        // With no web tabs, the first board page alone lets the loader hide.
        assertEquals(View.GONE, main.binding.loaderContainer.getVisibility());
        main.binding.bottomNav.setSelectedItemId(R.id.account_menu);
        // Account is the second and last page here, index 1, while for a full account the settings
        // link went to index 4.
        assertEquals(1, main.binding.mainPager.getCurrentItem());
    }

    @Test
    public void webTabsLoadTheirPagesRefreshAndShowErrorAndOfflineScreens() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, login("ana@lanteto.example")).setup().get();
        idle();
        finishPage(boardPages(tab(main, BoardsFragment.class)).get(0));
        // The access token from the stored login, which each web tab puts in its page URL.
        String token = ((DataboxApplication) main.getApplication()).getSession().getLogin().getAccessToken();
        // Each row pairs a tab's path with the heading its page must contain, in the same order as
        // tabs below.
        String[][] pages = {{"/m/metrics", "Favorite metrics"}, {"/m/goals", "Goals"}, {"/m/notifications", "Notifications"}};
        List<Class<? extends Fragment>> tabs = List.of(FavoritesFragment.class, GoalsFragment.class, NotificationsFragment.class);
        for (int i = 0; i < 3; i++) {
            WebView page = webView(tab(main, tabs.get(i)));
            // Each tab asks for its path with the token and the light theme as query parameters.
            assertEquals(server.url() + pages[i][0] + "?token=" + token + "&theme=light", shadowOf(page).getLastLoadedUrl());
            // finishPage returns the fetched body, so this checks the page content as well as the
            // URL.
            assertTrue(finishPage(page).contains("<h1>" + pages[i][1] + "</h1>"));
            assertEquals(View.VISIBLE, page.getVisibility());
        }

        // Pull to refresh reloads the page; on favorites it also refreshes the widgets.
        Fragment favorites = tab(main, FavoritesFragment.class);
        WebView page = webView(favorites);
        SwipeRefreshLayout swipe = favorites.requireView().findViewById(R.id.swipeContainer);
        // Broadcasts are cleared so the refresh's is the first recorded. The refresh is triggered
        // by calling the listener held in SwipeRefreshLayout's private mListener field, as a pull
        // gesture would.
        shadowOf(main.getApplication()).clearBroadcastIntents();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // One reload per refresh.
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // Favorites also broadcasts an update_widget action.
        assertEquals("update_widget", shadowOf(main.getApplication()).getBroadcastIntents().get(0).getAction());

        // A failed load shows the error screen: contact support writes to the help desk, retry reloads.
        View error = favorites.requireView().findViewById(R.id.errorScreen);
        // An unknown error code shows the generic error screen and hides the page.
        failPage(page, WebViewClient.ERROR_UNKNOWN);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        error.findViewById(R.id.contactSupportButton).performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail goes to the help desk address; only the start of the URI is checked, so
        // anything after the address is not.
        assertTrue(mail.getDataString().startsWith("mailto:help@helpdesk.example"));
        error.findViewById(R.id.retryButton).performClick();
        // Retry is the second reload so far, and it shows the swipe spinner until the page
        // finishes.
        assertEquals(2, shadowOf(page).getReloadInvocations());
        assertTrue(swipe.isRefreshing());
        finishPage(page);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertFalse(swipe.isRefreshing());

        // Without a connection the offline screen shows; its retry reloads.
        View offline = favorites.requireView().findViewById(R.id.noConnectionScreen);
        // A failed host lookup counts as offline: the offline screen shows and the error screen is
        // hidden.
        failPage(page, WebViewClient.ERROR_HOST_LOOKUP);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        offline.findViewById(R.id.retryButton).performClick();
        // The third reload; finishing it hides the offline screen again.
        assertEquals(3, shadowOf(page).getReloadInvocations());
        finishPage(page);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        // A window that a script opens with no link under the finger is ignored.
        shadowOf(page).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
        // With an unknown hit-test type and no link, onCreateWindow returns false, so no window is
        // created.
        assertFalse(shadowOf(page).getWebChromeClient().onCreateWindow(page, false, false, Message.obtain()));
    }

    @Test
    public void serverErrorsShowTheOutdatedAppDialogAndToasts() {
        Intent intent = login("ana@lanteto.example");
        // Set before the main activity is built, so its first requests already get the 410
        // replies.
        server.setMinimumApiVersion("9.0");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        idle();
        // GET /me and GET /m/boards/all both get 410: the first opens the dialog, the next is a toast.
        String message = "This version of the app is no longer supported. Please update the app.";
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The later 410 shows as a toast with the same text rather than a second dialog.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // Once updated: hiding a board that was deleted on the server meanwhile toasts the server's message.
        server.setMinimumApiVersion(null);
        // The filter button starts the filter activity, which is then built here from that started
        // intent.
        tab(main, BoardsFragment.class).requireView().findViewById(R.id.boardsFilter).performClick();
        BoardsFilterActivity filter = Robolectric.buildActivity(BoardsFilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Deleted after the list has loaded, so the row is still shown while the server no longer
        // has the board.
        server.deleteBoard(5002);
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        // Tapping the visibility toggle on the row at adapter position 1 hides that board, and the
        // server's not-found message comes back as a toast.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.visibility).performClick();
        idle();
        assertEquals("Board not found.", ShadowToast.getTextOfLatestToast());
        // No new dialog appeared: the latest one is still the dismissed outdated-app dialog.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    private static NewMainActivity open(android.content.Context context, String link) {
        // Android resolves the link through the manifest, as it would for a browser or another app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Robolectric matches the intent against the manifest's intent filters; the assert fails
        // if the link is not routed to the main activity.
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        assertEquals(NewMainActivity.class.getName(), target.activityInfo.name);
        // The class name is set so buildActivity gets an explicit target; the link's data and
        // category stay in the intent.
        intent.setClassName(context, target.activityInfo.name);
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** Logs in with the seed password from the launcher and returns the intent it starts the main screen with. */
    public static Intent login(String email) {
        // The controller is kept so the launcher can be torn down after the handoff.
        ActivityController<NewLoginActivity> controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity launcher = controller.get();
        idle();
        NavHostFragment host = (NavHostFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The first screen's sign-in button leads to the login form.
        host.getChildFragmentManager().getPrimaryNavigationFragment().requireView().findViewById(R.id.signinButton).performClick();
        idle();
        View login = host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
        ((TextView) login.findViewById(R.id.emailEditText)).setText(email);
        ((TextView) login.findViewById(R.id.passwordEditText)).setText("Secret123");
        login.findViewById(R.id.signinButton).performClick();
        idle();
        // The intent the launcher started for the main screen, returned so the caller can build
        // it.
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Pauses, stops and destroys the launcher so it does not stay alive beside the main
        // activity the caller builds.
        controller.pause().stop().destroy();
        return main;
    }

    /**
     * Returns the first fragment of the given type among the activity's fragments, and throws
     * AssertionError when there is none.
     */
    public static <T extends Fragment> T tab(NewMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    public static WebView webView(Fragment tab) {
        return tab.requireView().findViewById(R.id.webView);
    }

    /**
     * Collects the board WebViews in depth-first layout order, so get(0) is the first one found.
     */
    public static List<DataboxBoardWebView> boardPages(Fragment boards) {
        List<DataboxBoardWebView> pages = new ArrayList<>();
        collect(boards.requireView(), pages);
        return pages;
    }

    /**
     * A board WebView is added and not searched further; any other ViewGroup is searched child by
     * child.
     */
    private static void collect(View view, List<DataboxBoardWebView> out) {
        if (view instanceof DataboxBoardWebView) {
            out.add((DataboxBoardWebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The WebView host's part for a main-frame load that failed with the given WebViewClient error code. */
    public static void failPage(WebView view, int code) {
        // Fails the URL the view last asked to load, so a load must have been requested first.
        String url = shadowOf(view).getLastLoadedUrl();
        // The request is marked main-frame, the case WebViewClient uses for a failure of the page
        // itself rather than of one of its resources.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return "net::ERR_FAILED"; }
        };
        // Started, error, finished is the order a failed load is reported in, so the client sees
        // the error between its start and finish handling.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onReceivedError(view, request, error);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
    }

    /** The WebView host's part: fetch the page the view asked for, then report it finished. */
    public static String finishPage(WebView view) {
        // The URL the app asked the view to load; if nothing was loaded, the assert fails here.
        String url = shadowOf(view).getLastLoadedUrl();
        assertNotNull("nothing loaded", url);
        String body;
        try {
            // Fetched over HTTP from the test server; any status other than 200 fails, with the
            // URL as the message.
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // An I/O failure is rethrown as AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
        // The client is then told the page started and finished, as after a real load.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        idle();
        // The body lets callers check what the page contains.
        return body;
    }

    /**
     * Runs the main looper's due tasks; every static helper here calls it after acting, so callers
     * see the results.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
