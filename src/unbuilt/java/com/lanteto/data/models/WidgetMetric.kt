/*
 * Serializable snapshot of one widget metric, holding its data source, its formatted value and
 * change, and a series of points.
 */
package com.lanteto.data.models

import java.io.Serializable

data class WidgetMetric(
        val metricName: String,
        val dataSourceTitle: String,
        val dataSourceSubtitle: String,
        val dataSourceLogo: String?,
        val valueStr: String?,
        val changeStr: String?,
        val changeValue: Float?,
        val series: List<DataItem>,
        val isInverted: Boolean
) : Serializable {

    /**
     * A single point in the series, whose value may be null, with a separate incomplete flag.
     */
    data class DataItem(
            val value: Float?,
            val incomplete: Boolean
    ) : Serializable
}
