/*
 * Turns widget metrics from the session into display rows, each holding title, source, value text,
 * change text, a colour resource for the change and an optional line-chart bitmap. Callers first
 * get metrics from fetchMetrics, then pass them to buildMetricViewItems. The session comes from
 * the application object, so the context must belong to a DataboxApplication. The cachedMetrics
 * list serves as the lock for fetching.
 */
package com.lanteto.charts

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.annotation.ColorRes
import com.lanteto.DataboxApplication
import com.lanteto.R
import com.lanteto.data.DataboxSession
import com.lanteto.model.WidgetMetric
import java.text.SimpleDateFormat
import javax.inject.Inject

class MetricsProvider @Inject constructor(private val appContext: Context) {

    private val dataCollector: DataboxSession =
        (appContext.applicationContext as DataboxApplication).dataCollector
    private val cachedMetrics = mutableListOf<WidgetMetric>()
    private val dateFormat = SimpleDateFormat.getDateTimeInstance()

    data class MetricViewItem(
        val iconUrl: String?,
        val title: String,
        val subtitle: String,
        val value: String,
        val change: String,
        val chartBitmap: Bitmap?,
        @ColorRes val changeTextColor: Int
    )

    init {
        Log.d("jordan2", "Metrics provider init")
    }

    fun getContext(): Context = appContext

    /**
     * Calls run one at a time because they synchronize on cachedMetrics. checkForUpdates defaults
     * to true and is passed straight to the session.
     */
    fun fetchMetrics(
        limit: Int,
        checkForUpdates: Boolean = true
    ): List<WidgetMetric> = synchronized(cachedMetrics) {
        dataCollector.getWidgetMetrics(limit, checkForUpdates).also {
            Log.d("jordan2", "Metrics fetched")
        }
    }

    fun buildMetricViewItems(
        metrics: List<WidgetMetric>,
        chartsWidth : Int,
        chartsHeight : Int
    ): List<MetricViewItem> {
        Log.d("jordan2", "getMetricsViewItems")
        // Produces one item per metric in input order. An empty input gives an empty list.
        return metrics.fold(mutableListOf<MetricViewItem>()) { list, metric ->
            val subtitle = metric.dataSourceTitle
            // A null or empty value is shown as "-".
            val value = metric.valueStr.orEmpty().ifEmpty { "-" }
            val change = metric.changeStr.orEmpty()

            // The up arrow is checked first, so a string holding both arrows counts as a rise.
            // isInverted swaps the colours, so a rise is shown red.
            @ColorRes val changeTextColor = when {
                metric.changeStr?.contains("▲") == true -> {
                    if (metric.isInverted) R.color.change_red else R.color.change_green
                }
                metric.changeStr?.contains("▼") == true -> {
                    if (metric.isInverted) R.color.change_green else R.color.change_red
                }
                else -> R.color.text_color_light
            }
            // The elvis operator binds tighter than ==, so this reads (changeValue ?: 0F) == 0F. A
            // missing change string, or a change value that is null or zero, draws the chart blue.
            // Otherwise the chart uses the change colour, including the light text colour when the
            // string has no arrow.
            val chartColor = if (metric.changeStr == null || metric.changeValue ?: 0F == 0F) {
                appContext.resources.getColor(R.color.chart_blue, appContext.theme)
            } else {
                appContext.resources.getColor(changeTextColor, appContext.theme)
            }

            // A zero width or height skips rendering and leaves the chart null. Each point's x is
            // its index in the series.
            val chartBitmap = if (chartsWidth != 0 && chartsHeight != 0) {
                LineChart(
                    chartsWidth,
                    chartsHeight,
                    metric.series.mapIndexed { index, item ->
                        LineChart.DataPoint(index.toFloat(), item.value, item.incomplete)
                    },
                    chartColor
                ).createBitmap()
            } else {
                null
            }

            list += MetricViewItem(
                metric.dataSourceLogo,
                metric.metricName,
                subtitle,
                value,
                change,
                chartBitmap,
                changeTextColor
            )
            list
        }
    }
}
