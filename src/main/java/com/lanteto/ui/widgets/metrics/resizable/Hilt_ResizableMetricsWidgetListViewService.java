/*
 * Gives the list view service a lazily built Hilt service component and injects the subclass from
 * it in onCreate, before the RemoteViewsService setup runs. The component manager is created once,
 * and generatedComponent always reads through it, so the first caller pays the creation cost.
 */
package com.lanteto.ui.widgets.metrics.resizable;

import android.widget.RemoteViewsService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ResizableMetricsWidgetListViewService extends RemoteViewsService implements GeneratedComponentManager {

  private volatile ServiceComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  Hilt_ResizableMetricsWidgetListViewService() {
    super();
  }

  public final ServiceComponentManager getComponentManager() {
    // The volatile field is read without the lock, then checked again inside it, so only one
    // ServiceComponentManager is ever kept.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the inject call, so an injection that throws is not retried by a
      // later call.
      injected = true;
      ((ResizableMetricsWidgetListViewServiceInjector) generatedComponent())
          .inject((ResizableMetricsWidgetListViewService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate() {
    // The field must be set before super.onCreate, since the service may be asked for its view
    // factory right after creation.
    inject();
    super.onCreate();
  }
}
