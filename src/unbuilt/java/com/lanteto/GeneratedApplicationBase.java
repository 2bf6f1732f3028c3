package com.lanteto;

import android.app.Application;

abstract class GeneratedApplicationBase extends Application implements e.a.c.b_2 {
  /**
   * The root component is built with a module that wraps this application instance.
   */
  private final dagger.hilt.android.internal.managers.d_2 componentManager =
      new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.f_2() {
        @Override
        public Object get() {
          return ApplicationComponentImpl.builder()
              .appModule(new e.a.b.e.e.a(GeneratedApplicationBase.this))
              .build();
        }
      });

  @Override
  public final Object b() {
    return getComponentManager().b();
  }

  public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
    return componentManager;
  }

  /**
   * The application is injected before super.onCreate runs.
   */
  @Override
  public void onCreate() {
    ((ApplicationInjector) b()).injectApplication((DataboxApplication) e.a.c.d_2.a(this));
    super.onCreate();
  }
}
