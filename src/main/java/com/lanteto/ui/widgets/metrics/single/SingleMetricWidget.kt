/*
 * Refreshes every placed instance of the single-metric home screen widget from one fetched metric.
 * onUpdate is reached through the platform's update broadcast or through the custom
 * "update_widget" action in onReceive, and it hands the ids to launchUpdate. launchUpdate holds
 * the broadcast open with goAsync and works in a coroutine on Dispatchers.Default. There the first
 * metric item is written into one RemoteViews object shared by all ids, its icon is loaded from
 * Glide by blocking, and each widget gets a full update. A failed fetch instead switches every id
 * to the no-connection state.
 */
package com.lanteto.ui.widgets.metrics.single

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.lanteto.R
import com.lanteto.charts.MetricsProvider
import com.lanteto.ui.main.NewMainActivity
import com.lanteto.util.DimensionExtensionsKt
import com.lanteto.util.glide.CircleCropTransformation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SingleMetricWidget() : Hilt_SingleMetricWidget() {

    @Inject
    lateinit var metricsProvider: MetricsProvider

    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later updates from
     * this instance can still start.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // This runs from super.onReceive while the broadcast is still being handled, which is what
        // lets launchUpdate call goAsync.
        launchUpdate(context, appWidgetManager, appWidgetIds)
    }

    private fun launchUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The broadcast is kept open until the update ends, so the process is not killed first.
        val pendingResult = goAsync()
        // Runs off the main thread, which the blocking fetch and Glide's submit().get() need. The
        // broadcast is finished on completion, whether the coroutine ends normally, by exception
        // or by cancellation.
        scope.launch {
            val remoteViews =
                RemoteViews(context.packageName, R.layout.widget_single_metric)
            val intent = Intent(context, NewMainActivity::class.java)
            intent.data = Uri.parse("dashapp://metrics")

            // Tapping anywhere opens NewMainActivity with the metrics URI as data. Both widget
            // types use request code 0 and an equal intent, so they resolve to one shared
            // PendingIntent.
            remoteViews.setOnClickPendingIntent(
                R.id.widget,

                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )

            try {
                Log.d("devtag2", "Fetch metrics single")

                val metrics = metricsProvider.fetchMetrics(limit = 1)

                for (widgetId in appWidgetIds) {
                    val widgetOptions = appWidgetManager.getAppWidgetOptions(widgetId)
                    // Bundle.getInt returns 0 when the option is absent, so a widget that has not
                    // reported its size gets a width of 0.
                    val widgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                    val widgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

                    // Failures from here on are caught per widget: that id is logged and gets no
                    // update, and the loop moves on to the next id.
                    try {
                        // Chart width follows the widget's maximum width in dp, but the height is
                        // a fixed 70f passed through getDp, so it does not change when the widget
                        // is resized.
                        val items = metricsProvider.buildMetricViewItems(
                            metrics = metrics,
                            chartsWidth = widgetWidth,
                            chartsHeight = DimensionExtensionsKt.getDp(70f).toInt(),
                        )

                        // Content is made INVISIBLE rather than GONE, so it keeps its space in the
                        // layout while the empty view shows.
                        if (items.isEmpty()) {
                            remoteViews.setViewVisibility(R.id.widgetContent, View.INVISIBLE)
                            remoteViews.setViewVisibility(R.id.widgetEmpty, View.VISIBLE)
                            remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                            remoteViews.setViewVisibility(R.id.widgetNoConnection, View.GONE)
                        } else {
                            // Only the first item is shown, and it is always present here because
                            // the list is non-empty.
                            items.firstOrNull()?.let {
                                remoteViews.setTextViewText(R.id.valueTextView, it.value)
                                remoteViews.setTextViewText(R.id.changeTextView, it.change)
                                remoteViews.setImageViewBitmap(
                                    R.id.chartImageView,
                                    it.chartBitmap
                                )
                                remoteViews.setTextViewText(R.id.titleTextView, it.title)
                                remoteViews.setTextViewText(R.id.subtitleTextView, it.subtitle)
                                remoteViews.setTextColor(
                                    R.id.changeTextView,
                                    context.resources.getColor(
                                        it.changeTextColor,
                                        context.theme
                                    )
                                )
                                it.iconUrl?.let { url ->
                                    val target = Glide.with(context.applicationContext).asBitmap()
                                        .placeholder(R.drawable.ic_metrics)
                                        .transform(CircleCropTransformation(context))
                                        .load(url)
                                        .submit()
                                    // target.get() blocks this coroutine until Glide returns or
                                    // throws. A throw falls to the per-widget catch.
                                    try {
                                        val icon = target.get()
                                        // A copy is stored because clear below may hand the
                                        // original back to Glide. A null config falls back to
                                        // ARGB_8888.
                                        remoteViews.setImageViewBitmap(R.id.iconImageView, icon.copy(icon.config ?: Bitmap.Config.ARGB_8888, false))
                                    } finally {
                                        Glide.with(context.applicationContext).clear(target)
                                    }
                                }

                                remoteViews.setViewVisibility(R.id.widgetContent, View.VISIBLE)
                                remoteViews.setViewVisibility(R.id.widgetEmpty, View.GONE)
                                remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                                remoteViews.setViewVisibility(R.id.widgetNoConnection, View.GONE)
                            }
                        }

                        // A full update: a partial one is ignored until the widget has had one.
                        appWidgetManager.updateAppWidget(widgetId, remoteViews)
                    } catch (e: Exception) {
                        Log.d("devtag", e.message ?: "")
                    }
                }

            } catch (ex: Exception) {
                // A failed fetch shows the no-connection view on every widget
                Log.d("devtag", ex.message ?: "")
                remoteViews.setViewVisibility(R.id.widgetContent, View.INVISIBLE)
                remoteViews.setViewVisibility(R.id.widgetEmpty, View.GONE)
                remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                remoteViews.setViewVisibility(R.id.widgetNoConnection, View.VISIBLE)
                // The catch sits outside the loop, so widgets already updated before the failure
                // are overwritten here too.
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
            }
        }.invokeOnCompletion { pendingResult?.finish() }
    }

    override fun onEnabled(context: Context) {

    }

    override fun onDisabled(context: Context) {

    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // super.onReceive has already dispatched the standard widget broadcasts. This custom
        // action refreshes every instance of this provider, found by its ComponentName.
        if ("update_widget" == intent.action) {
            val manager = AppWidgetManager.getInstance(context)

            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, SingleMetricWidget::class.java)))
        }
    }

}
