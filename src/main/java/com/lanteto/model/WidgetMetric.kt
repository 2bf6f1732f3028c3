/*
 * Describes one widget metric: its labels, optional logo, formatted value and change, and a series
 * of points. Both classes implement Serializable so Java serialization can write them.
 */
package com.lanteto.model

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
    val isInverted: Boolean,
) : Serializable {

    /**
     * Each point has a nullable value and a separate incomplete flag.
     */
    data class DataItem(
        val value: Float?,
        val incomplete: Boolean,
    ) : Serializable
}
