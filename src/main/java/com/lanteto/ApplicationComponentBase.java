/*
 * Declares the application-wide component contract. It joins application injection, the three
 * metrics-widget injectors, and Hilt entry points for the fragment context flag and for building
 * retained and service components.
 */
package com.lanteto;

import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetInjector;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidgetInjector;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidgetInjector;

import javax.inject.Singleton;

/**
 * Singleton scope marks the component that owns the one-per-application bindings.
 */
@Singleton
public abstract class ApplicationComponentBase implements ApplicationInjector,
    ResizableMetricsWidgetInjector,
    SingleMetricWidgetInjector,
    TopThreeMetricsWidgetInjector,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {
}
