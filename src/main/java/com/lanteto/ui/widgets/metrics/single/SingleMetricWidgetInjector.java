/*
 * Cast target that lets the component inject the single metric widget.
 */
package com.lanteto.ui.widgets.metrics.single;

public interface SingleMetricWidgetInjector {
  void inject(SingleMetricWidget singleMetricWidget);
}
