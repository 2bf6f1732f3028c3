/*
 * Fills the resizable metrics home-screen widget. A system update or the custom "update_widget"
 * broadcast leads to one metrics fetch on a background coroutine. That fetch puts every widget
 * into the list, empty or no-connection state, and the loading view is always hidden. List rows
 * come from ResizableMetricsWidgetListViewService, and taps open NewMainActivity through a deep
 * link.
 */
package com.lanteto.ui.widgets.metrics.resizable

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.lanteto.R
import com.lanteto.charts.MetricsProvider
import com.lanteto.ui.main.NewMainActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ResizableMetricsWidget : Hilt_ResizableMetricsWidget() {

	@Inject
	lateinit var metricsProvider: MetricsProvider

	/**
	 * A single RemoteViews instance and a single fetch serve every widget id.
	 */
	private fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		// The broadcast is kept open until the update ends, so the process is not killed first.
		val pendingResult = goAsync()
		// The pending broadcast is finished on completion, whether the coroutine succeeds, fails
		// or is cancelled.
		scope.launch {
			val views = RemoteViews(context.packageName, R.layout.widget_resizable_metrics)

			try {
				Log.d("devlog2", "Fetch metrics resizable")

				val metrics = metricsProvider.fetchMetrics(1)

				for (appWidgetId in appWidgetIds) {
					// The check does not depend on the id, so every widget gets the same state.
					if (metrics.isEmpty()) {
						views.setViewVisibility(R.id.listview, View.INVISIBLE)
						views.setViewVisibility(R.id.widgetEmpty, View.VISIBLE)
						views.setViewVisibility(R.id.widgetNoConnection, View.GONE)
						views.setViewVisibility(R.id.widgetLoading, View.GONE)
						appWidgetManager.updateAppWidget(appWidgetId, views)

						continue
					}

					views.setRemoteAdapter(
						R.id.listview,
						Intent(context, ResizableMetricsWidgetListViewService::class.java)
					)

					// Acts as the template for row taps; the host "metrics" makes NewMainActivity
					// select the favorites tab.
					val intent = Intent(context, NewMainActivity::class.java)
					intent.data = Uri.parse("databox://metrics")
					views.setPendingIntentTemplate(
						R.id.listview,
						PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
					)
					// Makes the list factory reload its data for this widget.
					appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listview)
					views.setViewVisibility(R.id.listview, View.VISIBLE)
					views.setViewVisibility(R.id.widgetEmpty, View.GONE)
					views.setViewVisibility(R.id.widgetNoConnection, View.GONE)
					views.setViewVisibility(R.id.widgetLoading, View.GONE)

					appWidgetManager.updateAppWidget(appWidgetId, views)
				}
			} catch (e: Exception) {
				// failures show the no-connection state
				Log.e("devlog2", "Fetch metrics resizable failed", e)
				views.setViewVisibility(R.id.listview, View.INVISIBLE)
				views.setViewVisibility(R.id.widgetEmpty, View.GONE)
				views.setViewVisibility(R.id.widgetNoConnection, View.VISIBLE)
				views.setViewVisibility(R.id.widgetLoading, View.GONE)
				// This runs after a failure partway through the loop too, so widgets already
				// updated are overwritten with the no-connection state.
				for (appWidgetId in appWidgetIds) {
					appWidgetManager.updateAppWidget(appWidgetId, views)
				}
			}
		}.invokeOnCompletion { pendingResult?.finish() }
	}

	/**
	 * With a supervisor job, one failed update does not cancel the scope for later launches;
	 * Dispatchers.Default keeps the fetch off the main thread.
	 */
	private val job = SupervisorJob()
	private val scope = CoroutineScope(Dispatchers.Default + job)

	override fun onReceive(context: Context, intent: Intent) {

		super.onReceive(context, intent)

		// super.onReceive handles standard widget broadcasts first. This custom action refreshes
		// every instance of this provider.
		if ("update_widget" == intent.action) {
			val mgr = AppWidgetManager.getInstance(context)
			val appWidgetIds = mgr.getAppWidgetIds(ComponentName(context, ResizableMetricsWidget::class.java))
			this.onUpdate(context, mgr, appWidgetIds)
		}
	}

	override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
		updateAppWidget(context, appWidgetManager, appWidgetIds)
	}

	override fun onEnabled(context: Context) {
	}

	override fun onDisabled(context: Context) {
	}
}
