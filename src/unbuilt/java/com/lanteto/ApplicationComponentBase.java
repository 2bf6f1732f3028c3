package com.lanteto;

import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetInjector;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidgetInjector;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidgetInjector;

import javax.inject.Singleton;

/**
 * This is the root type returned by AppComponentBuilder.build. It also declares the three widget
 * injectors, so widgets are injected from the application scope.
 */
@Singleton
public abstract class ApplicationComponentBase implements ApplicationInjector,
    ResizableMetricsWidgetInjector,
    SingleMetricWidgetInjector,
    TopThreeMetricsWidgetInjector,
    e.a.b.d.a.a_2,
    dagger.hilt.android.internal.managers.b_2.b_3,
    dagger.hilt.android.internal.managers.h_2.a,
    e.a.c.a {
}
