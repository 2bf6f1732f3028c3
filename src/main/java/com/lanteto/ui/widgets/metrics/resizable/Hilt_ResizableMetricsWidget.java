/*
 * Injects the resizable metrics widget's members the first time it receives a broadcast, then
 * passes the broadcast on to the standard AppWidgetProvider handling.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ResizableMetricsWidget extends AppWidgetProvider {
  private volatile boolean injected = false;

  private final Object componentManagerLock = new Object();

  protected void inject(Context context) {
    // The flag is checked again under the lock, so members are injected once even if broadcasts
    // arrive on several threads.
    if (!injected) {
      synchronized (componentManagerLock) {
        if (!injected) {
          ((ResizableMetricsWidgetInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .inject((ResizableMetricsWidget) UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // Injection runs before super.onReceive dispatches to update callbacks, so those callbacks see
    // metricsProvider set.
    inject(context);
    super.onReceive(context, intent);
  }
}
