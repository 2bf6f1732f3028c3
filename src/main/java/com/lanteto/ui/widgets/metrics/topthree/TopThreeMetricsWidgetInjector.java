/*
 * Cast target that lets the component inject the top-three widget.
 */
package com.lanteto.ui.widgets.metrics.topthree;

public interface TopThreeMetricsWidgetInjector {
  void inject(TopThreeMetricsWidget topThreeMetricsWidget);
}
