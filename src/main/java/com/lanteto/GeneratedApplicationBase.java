/*
 * Base application class that owns the Hilt application component and injects itself at startup.
 * Its component manager calls the supplier to build ApplicationComponentImpl around a context
 * module wrapping this application, and generatedComponent returns that component to every caller.
 */
package com.lanteto;

import android.app.Application;

abstract class GeneratedApplicationBase extends Application implements dagger.hilt.internal.GeneratedComponentManager {
  /**
   * The supplier runs when the manager first needs the component, and the manager returns that
   * same component afterwards.
   */
  private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
      new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public Object get() {
          return ApplicationComponentImpl.builder()
              .appModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(GeneratedApplicationBase.this))
              .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    ((ApplicationInjector) generatedComponent()).injectApplication((DataboxApplication) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    // Injection runs first, so the component already exists before Application.onCreate and before
    // any subclass work that follows it.
    super.onCreate();
  }
}
