/*
 * Drives the boards tab of NewMainActivity and the BoardsFilterActivity it opens under
 * Robolectric, logged in against a local server from TestServer, and checks what the UI shows
 * against that server's own board list. Each test starts in openBoardsTab, which builds the main
 * activity for one login and picks out its BoardsFragment, and ends in stopServer. The helpers
 * read the tab's adapter (shownBoards), find a board's web view by the URL it loaded (page), lay
 * out and read filter rows (rows, row), and fetch the server's order and hidden flags over HTTP
 * (serverBoards). This lets each filter action be checked on the server and in the tab.
 */
package com.lanteto.ui.boards;

import static com.lanteto.ui.main.MainScreenJobsTest.boardPages;
import static com.lanteto.ui.main.MainScreenJobsTest.finishPage;
import static com.lanteto.ui.main.MainScreenJobsTest.idle;
import static com.lanteto.ui.main.MainScreenJobsTest.login;
import static com.lanteto.ui.main.MainScreenJobsTest.tab;
import static com.lanteto.ui.main.MainScreenJobsTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.model.Board;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.boards.filter.BoardsFilterActivity;
import com.lanteto.ui.favorites.FavoritesFragment;
import com.lanteto.ui.goals.GoalsFragment;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.ui.notifications.NotificationsFragment;
import com.lanteto.view.DataboxBoardWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Boards tab and boards filter, from a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BoardsJobsTest {

    private StubServer server;
    private NewMainActivity main;
    private BoardsFragment boards;

    @Before
    public void openBoardsTab() throws Exception {
        // Clears the static AndroidViewModelFactory instance so the factory is created again for
        // this test's application instead of one kept from an earlier test in the same JVM.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        server = TestServer.start();
        // login(...) supplies the launch intent for that account; idle() then runs the queued
        // main-looper work so the tabs exist before tab() looks up the BoardsFragment.
        main = Robolectric.buildActivity(NewMainActivity.class, login("ana@lanteto.example")).setup().get();
        idle();
        boards = tab(main, BoardsFragment.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void boardsTabShowsOnePagePerVisibleBoardAndRefreshes() {
        // The filter later lists a third board, Support, which the tab leaves out here.
        assertEquals(List.of("Sales overview", "Marketing"), shownBoards());
        String token = ((DataboxApplication) main.getApplication()).getSession().getLogin().getAccessToken();
        DataboxBoardWebView first = page("b-sales-7f3a");
        // Each page loads the board's mobile path with the session access token as a query
        // parameter, e.g. server.url() + "/m/databoards/b-sales-7f3a?token=" + token.
        assertEquals(server.url() + "/m/databoards/b-sales-7f3a?token=" + token, shadowOf(first).getLastLoadedUrl());
        // Three parents up from the web view is the page layout that holds both the loader wrapper
        // and the refresh layout.
        View pageRoot = (View) first.getParent().getParent().getParent();
        assertEquals(View.VISIBLE, pageRoot.findViewById(R.id.loaderWrapepr).getVisibility());
        // finishPage completes the web view's pending load and returns the page body; only after
        // that does the page hide its loader.
        assertTrue(finishPage(first).contains("<h1>Sales overview</h1>"));
        assertEquals(View.GONE, pageRoot.findViewById(R.id.loaderWrapepr).getVisibility());
        assertTrue(finishPage(page("b-marketing-91c2")).contains("<h1>Marketing</h1>"));
        assertEquals(View.GONE, boards.requireView().findViewById(R.id.noDataboards).getVisibility());

        SwipeRefreshLayout refresh = pageRoot.findViewById(R.id.refreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertEquals(1, shadowOf(first).getReloadInvocations());

        // With every board hidden (in the boards filter, the shown second board first) the tab shows its empty state.
        ViewPager2 pager = boards.requireView().findViewById(R.id.pager);
        // Showing the second board first lets the test check that hiding the current board moves
        // the pager back to the remaining one.
        pager.setCurrentItem(1, false);
        RecyclerView list = openFilter().findViewById(R.id.recyclerView);
        // rows() lays the list out so that row() finds view holders; without a layout
        // findViewHolderForAdapterPosition returns null.
        rows(list);
        row(list, 1).findViewById(R.id.visibility).performClick();
        idle();
        // With Marketing hidden, only Sales overview is left, so the pager sits at position 0.
        assertEquals(0, pager.getCurrentItem());
        row(list, 0).findViewById(R.id.visibility).performClick();
        idle();
        assertEquals(List.of(), shownBoards());
        View empty = boards.requireView().findViewById(R.id.noDataboards);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(main.getString(R.string.open_in_browser), ((TextView) empty.findViewById(R.id.openInBrowser)).getText().toString());
    }

    @Test
    public void userWithNoBoardsGetsPastTheLoaderToTheEmptyState() {
        // A second account whose tab ends with no board pages.
        NewMainActivity none = Robolectric.buildActivity(NewMainActivity.class, login("fran@lanteto.example")).setup().get();
        idle();
        // The other three tabs' pages must finish loading; with no board pages to wait for, the
        // main loader container must then be gone.
        finishPage(webView(tab(none, FavoritesFragment.class)));
        finishPage(webView(tab(none, GoalsFragment.class)));
        finishPage(webView(tab(none, NotificationsFragment.class)));
        assertEquals(View.GONE, none.binding.loaderContainer.getVisibility());
        View empty = tab(none, BoardsFragment.class).requireView().findViewById(R.id.noDataboards);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.findViewById(R.id.openInBrowser).performClick();
        // Open in browser starts an ACTION_VIEW intent whose data is the server's base URL.
        Intent browser = shadowOf(none).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url(), browser.getDataString());
    }

    @Test
    public void boardsFilterSearchesHidesShowsReordersAndPicksABoard() throws Exception {
        // The filter lists all three boards, including Support, which the tab does not show.
        BoardsFilterActivity filter = openFilter();
        Intent open = filter.getIntent();
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        assertEquals(List.of("Sales overview", "Marketing", "Support"), rows(list));

        // Search by name, then show the hidden board found: PUT /boards/{id}.
        ((TextView) filter.findViewById(R.id.searchEditText)).setText("SUP");
        // Search ignores case: "SUP" matches "Support".
        idle();
        assertEquals(List.of("Support"), rows(list));
        // Toggling visibility on the hidden Support row makes it visible, so the server then
        // reports all three as not hidden.
        row(list, 0).findViewById(R.id.visibility).performClick();
        idle();
        assertEquals(List.of("Sales overview:false", "Marketing:false", "Support:false"), serverBoards());
        ((TextView) filter.findViewById(R.id.searchEditText)).setText("");
        idle();

        // Drag the first board onto the third: POST /boards/order; hide one.
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(ReflectionHelpers.getField(filter.getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().getPrimaryNavigationFragment(), "itemTouchHelper"), "mCallback");
        // Moving position 0 onto 2 sends the first board to the end and shifts the others up:
        // Support, Marketing, Sales overview.
        drag.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        idle();
        assertEquals(List.of("Support", "Marketing", "Sales overview"), rows(list));
        // Hiding row 1 (Marketing) sets only its hidden flag on the server; the new order stays.
        row(list, 1).findViewById(R.id.visibility).performClick();
        idle();
        assertEquals(List.of("Support:false", "Marketing:true", "Sales overview:false"), serverBoards());

        // The boards tab follows; picking a board moves its pager there.
        assertEquals(List.of("Support", "Sales overview"), shownBoards());
        // Picking row 2 (Sales overview) finishes the filter with a result.
        row(list, 2).performClick();
        idle();
        assertTrue(filter.isFinishing());
        // Robolectric does not pass the result between separately built activities, so it is
        // handed to the main activity here with the filter's own result code and intent.
        shadowOf(main).receiveResult(open, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Sales overview is at index 1 of the tab's list [Support, Sales overview], so the pager
        // moves there.
        assertEquals(1, ((ViewPager2) boards.requireView().findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Robolectric records the started intent without launching it, so the filter activity is built
     * here from that same intent after checking its target class.
     */
    private BoardsFilterActivity openFilter() {
        boards.requireView().findViewById(R.id.boardsFilter).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BoardsFilterActivity.class.getName(), open.getComponent().getClassName());
        BoardsFilterActivity filter = Robolectric.buildActivity(BoardsFilterActivity.class, open).setup().get();
        idle();
        return filter;
    }

    private List<String> shownBoards() {
        List<String> names = new ArrayList<>();
        for (Board b : boards.getAdapter().getBoards()) {
            names.add(b.getName());
        }
        return names;
    }

    /**
     * The board id must be followed by "?", so an id that is a prefix of another id cannot match
     * the wrong page; throws AssertionError when no page loaded that board.
     */
    private DataboxBoardWebView page(String token) {
        for (DataboxBoardWebView page : boardPages(boards)) {
            if (shadowOf(page).getLastLoadedUrl().contains("/m/databoards/" + token + "?")) {
                return page;
            }
        }
        throw new AssertionError("no page for " + token);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rows(RecyclerView list) {
        // Measures and lays out at 1080x1920 so the RecyclerView binds a view holder for every
        // position; with more rows than fit, row() would return null for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.boardName)).getText().toString());
        }
        return names;
    }

    /** The stand-in's boards for this login, in its order, as name:hidden. */
    private List<String> serverBoards() throws IOException {
        String token = ((DataboxApplication) main.getApplication()).getSession().getLogin().getAccessToken();
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/m/boards/all").openConnection();
        // Basic auth with the access token as user name and an empty password, i.e. the Base64 of
        // token + ":".
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((token + ":").getBytes(StandardCharsets.UTF_8)));
        List<String> out = new ArrayList<>();
        try (InputStream in = c.getInputStream()) {
            // The body is a JSON array of objects; each gives "name" and "hidden", kept in the
            // server's order, e.g. "Marketing:true".
            for (JsonElement e : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray()) {
                out.add(e.getAsJsonObject().get("name").getAsString() + ":" + e.getAsJsonObject().get("hidden").getAsBoolean());
            }
        }
        return out;
    }
}
