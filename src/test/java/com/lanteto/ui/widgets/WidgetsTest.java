/*
 * Checks the three home-screen widgets end to end under Robolectric, against a stub server that
 * each test starts in setUp and stops afterwards. setUp binds ids 1, 2 and 3 to the single,
 * top-three and resizable widget providers. Each test signs in, then triggers a refresh, either by
 * starting the main activity or by calling WidgetUpdater directly. awaitContent polls each id's
 * rendered view until its loading indicator is gone. The LauncherHost shadow defers every
 * updateAppWidget onto the main looper, so widget views change only when awaitContent idles that
 * looper.
 */
package com.lanteto.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.TestServer;
import com.lanteto.charts.WidgetUpdater;
import com.lanteto.data.BasicCredentials;
import com.lanteto.stubs.StubServer;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidget;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetListViewService;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidget;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidget;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** The three home-screen widgets, bound as a launcher would, refreshed when the main screen starts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.LauncherHost.class)
public class WidgetsTest {

    /** Robolectric's widget host, applying the views on the main thread as a launcher's process does. */
    @Implements(AppWidgetManager.class)
    public static class LauncherHost extends ShadowAppWidgetManager {
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            // The update is posted rather than applied at once, so RemoteViews pushed from a
            // background thread reach the shadow's view only when the main looper runs.
            // awaitContent idles it on each poll.
            new Handler(Looper.getMainLooper()).post(() -> super.updateAppWidget(appWidgetId, views));
        }
    }

    private StubServer server;
    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() throws Exception {
        // Clears the static factory singleton, which otherwise outlives one test, so ViewModels
        // here are created for this test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        // Each test gets its own server instance, and stopServer stops it after the test.
        server = TestServer.start();
        app = ApplicationProvider.getApplicationContext();
        manager = AppWidgetManager.getInstance(app);
        // Every widget is bound with the same options bundle, at most 300 by 300, as a launcher
        // passes size options when binding.
        Bundle size = new Bundle();
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 300);
        // These ids, 1 to 3, are the ones awaitContent is later called with.
        manager.bindAppWidgetIdIfAllowed(1, new ComponentName(app, SingleMetricWidget.class), size);
        manager.bindAppWidgetIdIfAllowed(2, new ComponentName(app, TopThreeMetricsWidget.class), size);
        manager.bindAppWidgetIdIfAllowed(3, new ComponentName(app, ResizableMetricsWidget.class), size);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void widgetsShowTheFavouriteMetricsWhenTheAppStartsAndATapOpensFavorites() throws Exception {
        ((DataboxApplication) app).getSession().ensureSession(new BasicCredentials("ana@lanteto.example", "Secret123"), true);
        // setup() runs the activity through create, start and resume, and that start is what
        // should trigger the widget refresh.
        Robolectric.buildActivity(NewMainActivity.class).setup();

        View single = awaitContent(1);
        assertEquals("Revenue", text(single, R.id.titleTextView));
        assertEquals("CRM", text(single, R.id.subtitleTextView));
        assertEquals("12,480", text(single, R.id.valueTextView));
        // Compares resolved colour ints, so the check holds whatever the colour resource's value
        // is.
        assertEquals(app.getColor(R.color.change_green), ((TextView) single.findViewById(R.id.changeTextView)).getCurrentTextColor());

        View three = awaitContent(2);
        assertEquals("Revenue", text(three, R.id.titleTextViewFirst));
        assertEquals("3,210", text(three, R.id.valueTextViewSecond));
        // Open tickets falling is good news: an inverted metric shows the drop green.
        assertEquals(app.getColor(R.color.change_green), ((TextView) three.findViewById(R.id.changeTextViewThird)).getCurrentTextColor());

        View list = awaitContent(3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.listview).getVisibility());
        // The list rows come from the collection service's factory, which the test builds directly
        // from the service.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ResizableMetricsWidgetListViewService.class)
                .onGetViewFactory(new Intent(app, ResizableMetricsWidgetListViewService.class));
        // onDataSetChanged loads the rows and must run before getCount, the same order a host
        // uses. The count of 4 makes index 3 the last row.
        factory.onDataSetChanged();
        assertEquals(4, factory.getCount());
        View row = apply(factory.getViewAt(3));
        assertEquals("New sign-ups", text(row, R.id.titleTextView));

        // Each widget keeps its update broadcast open until the update has ended, so the process
        // is not killed before it.
        for (BroadcastReceiver widget : shadowOf(app).getReceiversForIntent(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE))) {
            // wentAsync shows that goAsync was called. Waiting up to 10 seconds on the original
            // pending result's future then fails with a TimeoutException unless the receiver
            // finished it.
            assertTrue(shadowOf(widget).wentAsync());
            shadowOf(shadowOf(widget).getOriginalPendingResult()).getFuture().get(10, TimeUnit.SECONDS);
        }

        // The click fires the pending intent set on the widget root, and Robolectric records the
        // activity it starts.
        single.findViewById(R.id.widget).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("metrics", opened.getData().getHost());
    }

    @Test
    public void withoutAConnectionTheListWidgetShowsItsEmptyState() throws Exception {
        ((DataboxApplication) app).getSession().ensureSession(new BasicCredentials("ana@lanteto.example", "Secret123"), true);
        // Stopping the server first makes the widget's data requests fail, which is the state
        // under test.
        server.stop();
        // The refresh the app sends (Robolectric would hand a system APPWIDGET_UPDATE to every widget's filter).
        WidgetUpdater.INSTANCE.updateAllWidgets(app);

        View list = awaitContent(3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.widgetEmpty).getVisibility());
        // The list is made INVISIBLE, not GONE, while the empty view is shown.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.listview).getVisibility());
    }

    /**
     * Polls up to 200 times with a 50 ms sleep, about ten seconds plus looper time. A widget with
     * no view yet, or without a widgetLoading view, keeps being polled until the AssertionError.
     */
    private View awaitContent(int widgetId) throws InterruptedException {
        ShadowAppWidgetManager shadow = shadowOf(manager);
        for (int i = 0; i < 200; i++) {
            // Idling runs the updates LauncherHost posted, so without it getViewFor would never
            // change.
            shadowOf(Looper.getMainLooper()).idle();
            View view = shadow.getViewFor(widgetId);
            View loading = view == null ? null : view.findViewById(R.id.widgetLoading);
            // Only a loading view that is present and GONE counts as updated. A merely INVISIBLE
            // one does not.
            if (loading != null && loading.getVisibility() == View.GONE) {
                return view;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("widget " + widgetId + " was not updated");
    }

    private View apply(RemoteViews views) {
        assertNotNull(views);
        // Inflating into a FrameLayout parent lets the layout's params resolve. The parent is not
        // attached to anything.
        return views.apply(app, new FrameLayout(app));
    }

    private static String text(View root, int id) {
        // Casts without checking, so an id missing from the view fails here with a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
