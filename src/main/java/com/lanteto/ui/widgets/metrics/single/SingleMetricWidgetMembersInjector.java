/*
 * Assigns the given MetricsProvider straight to the single metric widget's field, with no null
 * check.
 */
package com.lanteto.ui.widgets.metrics.single;

import com.lanteto.charts.MetricsProvider;

public final class SingleMetricWidgetMembersInjector {
  public static void injectMetricsProvider(
      SingleMetricWidget instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }
}
