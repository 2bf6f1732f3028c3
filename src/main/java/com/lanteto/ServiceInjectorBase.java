/*
 * Declares the service component contract: list-view service injection plus the Hilt service
 * component markers.
 */
package com.lanteto;

import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetListViewServiceInjector;

public abstract class ServiceInjectorBase implements ResizableMetricsWidgetListViewServiceInjector,
    dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {
}
