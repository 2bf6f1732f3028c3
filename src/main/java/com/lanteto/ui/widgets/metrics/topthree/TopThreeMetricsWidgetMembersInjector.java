/*
 * Assigns the given MetricsProvider directly to the top-three widget's metricsProvider field, with
 * no null check.
 */
package com.lanteto.ui.widgets.metrics.topthree;

import com.lanteto.charts.MetricsProvider;

public final class TopThreeMetricsWidgetMembersInjector {
  public static void injectMetricsProvider(
      TopThreeMetricsWidget instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }
}
