/*
 * Cast target that lets the component inject the resizable widget.
 */
package com.lanteto.ui.widgets.metrics.resizable;

public interface ResizableMetricsWidgetInjector {
  void inject(ResizableMetricsWidget resizableMetricsWidget);
}
