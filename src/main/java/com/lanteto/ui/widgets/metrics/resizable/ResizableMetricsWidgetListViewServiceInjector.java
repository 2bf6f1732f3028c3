/*
 * Cast target that lets the service component inject the list view service.
 */
package com.lanteto.ui.widgets.metrics.resizable;

public interface ResizableMetricsWidgetListViewServiceInjector {
  void inject(ResizableMetricsWidgetListViewService resizableMetricsWidgetListViewService);
}
