/*
 * Sets the service's public metricsProvider field directly, with no null check and no setter
 * involved.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import com.lanteto.charts.MetricsProvider;

public final class ResizableMetricsWidgetListViewServiceMembersInjector {
  public static void injectMetricsProvider(
      ResizableMetricsWidgetListViewService instance, MetricsProvider metricsProvider) {
    instance.metricsProvider = metricsProvider;
  }
}
