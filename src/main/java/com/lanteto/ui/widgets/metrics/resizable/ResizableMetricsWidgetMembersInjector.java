/*
 * Writes the given MetricsProvider into the resizable widget's metricsProvider field directly,
 * with no null check.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import com.lanteto.charts.MetricsProvider;

public final class ResizableMetricsWidgetMembersInjector {
  public static void injectMetricsProvider(
      ResizableMetricsWidget instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }
}
