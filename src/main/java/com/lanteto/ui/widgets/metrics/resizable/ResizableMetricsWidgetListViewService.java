/*
 * Creates a new row factory for each view-factory request. It passes the application context and
 * the metricsProvider field, which the Hilt base class injects in onCreate.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.lanteto.charts.MetricsProvider;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResizableMetricsWidgetListViewService extends Hilt_ResizableMetricsWidgetListViewService {

  @Inject
  public MetricsProvider metricsProvider;

  @NotNull
  public final MetricsProvider getMetricsProvider() {
    MetricsProvider provider = this.metricsProvider;
    // metricsProvider is null until injection runs; reading it earlier throws
    // UninitializedPropertyAccessException instead of returning null.
    if (provider == null) {
      Intrinsics.throwUninitializedPropertyAccessException("metricsProvider");
    }

    return provider;
  }

  @Override
  @NotNull
  public RemoteViewsService.RemoteViewsFactory onGetViewFactory(@Nullable Intent intent) {
    Context context = this.getApplicationContext();
    MetricsProvider provider = this.getMetricsProvider();
    return new ResizableMetricsRemoteViewsFactory(context, provider);
  }
}
