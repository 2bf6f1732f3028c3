/*
 * Refreshes every placed instance of the top-three metrics widget, filling up to three rows from
 * one fetch of three metrics. Updates arrive through onUpdate, through onAppWidgetOptionsChanged
 * for one resized widget, or through the custom "update_widget" action in onReceive, and all of
 * them call launchUpdate. That method holds the broadcast with goAsync and runs in a coroutine on
 * Dispatchers.Default. For each widget it sizes the charts from the reported bounds, fills the
 * rows into one shared RemoteViews and pushes it to that id. Icons come from loadIcon, which
 * blocks on Glide, so it must stay off the main thread.
 */
package com.lanteto.ui.widgets.metrics.topthree

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.bumptech.glide.Glide
import com.lanteto.R
import com.lanteto.charts.MetricsProvider
import com.lanteto.ui.main.NewMainActivity
import com.lanteto.util.glide.CircleCropTransformation
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@AndroidEntryPoint
class TopThreeMetricsWidget() : Hilt_TopThreeMetricsWidget() {

    @Inject
    lateinit var metricsProvider: MetricsProvider

    /**
     * A SupervisorJob keeps one failed launch from cancelling the scope, so later updates from
     * this instance can still start.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)

        // A resize changes the bounds that the chart sizes are taken from, so this one widget is
        // redrawn. Like onUpdate, this runs inside onReceive, where goAsync is still allowed.
        launchUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        launchUpdate(context, appWidgetManager, appWidgetIds)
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

            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, TopThreeMetricsWidget::class.java)))
        }
    }

    private fun launchUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // The broadcast is kept open until the update ends, so the process is not killed first.
        val pendingResult = goAsync()
        // The coroutine runs off the main thread because fetchMetrics and loadIcon block. The
        // broadcast is finished when it completes, by any path.
        scope.launch {
            val remoteViews =
                RemoteViews(context.applicationContext.packageName, R.layout.widget_top_three_metrics)
            val intent = Intent(context, NewMainActivity::class.java)
            intent.data = Uri.parse("dashapp://metrics")

            // Tapping anywhere opens NewMainActivity with the metrics URI as data. Request code 0
            // and an equal intent give the same PendingIntent as the single-metric widget.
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
                Log.d("devtag2", "Fetch metrics top three")

                // The metrics are fetched once and shared by every id in this update.
                val metrics = metricsProvider.fetchMetrics(limit = 3)

                // No per-widget try here. Any exception ends the loop, and the catch below shows
                // the no-connection view on every id.
                for (widgetId in appWidgetIds) {
                    val widgetOptions = appWidgetManager.getAppWidgetOptions(widgetId)
                    // Bundle.getInt returns 0 for an absent option, which makes the derived chart
                    // sizes 0 as well.
                    val widgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
                    val widgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

                    // Charts get half the maximum width and a third of the maximum height, using
                    // integer division. For example, a 320 by 250 dp widget gives 160 by 83.
                    val items = metricsProvider.buildMetricViewItems(
                        metrics = metrics,
                        chartsWidth = widgetWidth / 2,
                        chartsHeight = widgetHeight / 3,
                    )

                    // Content is made INVISIBLE rather than GONE, so it keeps its space while the
                    // empty view shows.
                    if (items.isEmpty()) {
                        remoteViews.setViewVisibility(R.id.widgetContent, View.INVISIBLE)
                        remoteViews.setViewVisibility(R.id.widgetEmpty, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                        remoteViews.setViewVisibility(R.id.widgetNoConnection, View.GONE)
                        appWidgetManager.updateAppWidget(widgetId, remoteViews)
                    } else {
                        // items[0] is always present because the list is non-empty. Rows two and
                        // three are filled only when items.size reaches 2 and 3.
                        items[0].let {
                            it.iconUrl?.let {
                                // Each icon load blocks, so up to three Glide loads run one after
                                // another for every widget id.
                                remoteViews.setImageViewBitmap(R.id.iconImageViewFirst, loadIcon(context, it))
                            }
                            remoteViews.setTextViewText(R.id.titleTextViewFirst, it.title)
                            remoteViews.setTextViewText(R.id.subtitleTextViewFirst, it.subtitle)
                            remoteViews.setImageViewBitmap(R.id.chartImageViewFirst, it.chartBitmap)
                            remoteViews.setTextViewText(R.id.valueTextViewFirst, it.value)
                            remoteViews.setTextViewText(R.id.changeTextViewFirst, it.change)
                            remoteViews.setTextColor(
                                R.id.changeTextViewFirst,
                                context.resources.getColor(
                                    it.changeTextColor,
                                    context.theme
                                )
                            )
                        }

                        if (items.size >= 2) {
                            items[1].let {
                                it.iconUrl?.let {
                                    remoteViews.setImageViewBitmap(R.id.iconImageViewSecond, loadIcon(context, it))
                                }
                                remoteViews.setTextViewText(R.id.titleTextViewSecond, it.title)
                                remoteViews.setTextViewText(R.id.subtitleTextViewSecond, it.subtitle)
                                remoteViews.setImageViewBitmap(R.id.chartImageViewSecond, it.chartBitmap)
                                remoteViews.setTextViewText(R.id.valueTextViewSecond, it.value)
                                remoteViews.setTextViewText(R.id.changeTextViewSecond, it.change)
                                remoteViews.setTextColor(
                                    R.id.changeTextViewSecond,
                                    context.resources.getColor(
                                        it.changeTextColor,
                                        context.theme
                                    )
                                )
                            }
                        }

                        if (items.size >= 3) {
                            items[2].let {
                                it.iconUrl?.let {
                                    remoteViews.setImageViewBitmap(R.id.iconImageViewThird, loadIcon(context, it))
                                }
                                remoteViews.setTextViewText(R.id.titleTextViewThird, it.title)
                                remoteViews.setTextViewText(R.id.subtitleTextViewThird, it.subtitle)
                                remoteViews.setImageViewBitmap(R.id.chartImageViewThird, it.chartBitmap)
                                remoteViews.setTextViewText(R.id.valueTextViewThird, it.value)
                                remoteViews.setTextViewText(R.id.changeTextViewThird, it.change)
                                remoteViews.setTextColor(
                                    R.id.changeTextViewThird,
                                    context.resources.getColor(
                                        it.changeTextColor,
                                        context.theme
                                    )
                                )
                            }
                        }

                        remoteViews.setViewVisibility(R.id.widgetContent, View.VISIBLE)
                        remoteViews.setViewVisibility(R.id.widgetEmpty, View.GONE)
                        remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                        remoteViews.setViewVisibility(R.id.widgetNoConnection, View.GONE)
                        // A separate full update per id is needed because chart sizes differ
                        // between widgets.
                        appWidgetManager.updateAppWidget(widgetId, remoteViews)
                    }
                }
            } catch (ex: Exception) {
                // A failed fetch shows the no-connection view on every widget
                Log.d("devtag", ex.message ?: "")
                remoteViews.setViewVisibility(R.id.widgetContent, View.INVISIBLE)
                remoteViews.setViewVisibility(R.id.widgetEmpty, View.GONE)
                remoteViews.setViewVisibility(R.id.widgetLoading, View.GONE)
                remoteViews.setViewVisibility(R.id.widgetNoConnection, View.VISIBLE)
                // The array form also switches ids that were already updated in the loop before
                // the failure.
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews)
            }
        }.invokeOnCompletion { pendingResult?.finish() }
    }

    /**
     * Blocks until the circle-cropped icon loads. A copy is kept and the target cleared, so Glide
     * gets its bitmap back.
     */
    private fun loadIcon(context: Context, url: String): Bitmap {
        // Glide's get() throws on the main thread, so this is called only from launchUpdate's
        // coroutine. A failed load throws out and ends the whole update in launchUpdate's catch.
        val target = Glide.with(context).asBitmap().load(url)
            .transform(CircleCropTransformation(context))
            .submit()
        try {
            val icon = target.get()
            // A null config, which some bitmaps report, falls back to ARGB_8888.
            return icon.copy(icon.config ?: Bitmap.Config.ARGB_8888, false)
        } finally {
            // The target is cleared even when get() throws.
            Glide.with(context).clear(target)
        }
    }

}
