package com.lanteto;

import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetListViewServiceInjector;

/**
 * ServiceComponentImpl extends this class and implements the list-view service injector.
 */
public abstract class ServiceInjectorBase implements ResizableMetricsWidgetListViewServiceInjector,
    e.a.b.c.d_2,
    e.a.c.a {
}
