/*
 * Android application base that builds the app's Dagger dependency graph and injects the
 * application object once, when the app starts. The component manager holds a supplier that builds
 * the graph with the application itself as context module input. onCreate calls injectIfNeeded
 * before the framework's own onCreate, and b exposes the built component to callers.
 */
package com.lanteto;

import android.app.Application;

import b4.c_2;
import b4.e_2;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import injection.DataboxApplicationInjector;

public abstract class Hilt_DataboxApplication extends Application implements c_2 {

  /**
   * The supplier is only invoked through the manager, so the graph is built on demand rather than
   * at field initialization.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return DaggerDataboxComponent
                  .builder()
                  .applicationContextModule(new a4.a_2(Hilt_DataboxApplication.this))
                  .build();
            }
          });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  private boolean injected = false;

  protected void injectIfNeeded() {
    // The flag is set before injecting, so a repeated or re-entrant call skips a second injection.
    if (!injected) {
      injected = true;
      // The cast fails with a ClassCastException if the built component does not implement the
      // injector interface.
      DataboxApplicationInjector injectable = (DataboxApplicationInjector) b() ;
      ((injection.DataboxApplicationInjector) injectable).injectDataboxApplication(((DataboxApplication) e_2.a(this)));
    }
  }

  @Override
  public void onCreate() {
    // Injection must come first so injected fields are ready before any startup code that runs in
    // super.onCreate.
    injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final Object b() {
    return getComponentManager().generatedComponent();
  }
}
