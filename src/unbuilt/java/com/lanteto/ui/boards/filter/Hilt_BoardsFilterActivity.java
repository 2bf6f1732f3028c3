package com.lanteto.ui.boards.filter;

import android.content.Context;

import androidx.lifecycle.f0;

import com.lanteto.ui.common.BaseActivity;

import e.a.c.b_2;

/**
 * Base for BoardsFilterActivity; its dependencies are injected as soon as a context is available.
 */
public abstract class Hilt_BoardsFilterActivity extends BaseActivity implements b_2 {
   private volatile dagger.hilt.android.internal.managers.a componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   Hilt_BoardsFilterActivity() {
      // Registered in the constructor so the listener is in place before any context is delivered.
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new androidx.activity.f.b_2() {
         @Override
         public void a(Context context) {
            Hilt_BoardsFilterActivity.this.inject();
         }
      });
   }

   @Override
   public final Object b() {
      return this.componentManager().b();
   }

   @Override
   public f0.b_2 getDefaultViewModelProviderFactory() {
      return e.a.b.e.d.a.a(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * Double-checked creation: the volatile read skips the lock after the first call, and the lock
    * prevents two managers.
    */
   public final dagger.hilt.android.internal.managers.a componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected dagger.hilt.android.internal.managers.a createComponentManager() {
      return new dagger.hilt.android.internal.managers.a(this);
   }

   /**
    * The flag prevents a second injection if the listener fires again.
    */
   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((BoardsFilterActivityInjector)this.b()).inject((BoardsFilterActivity)e.a.c.d_2.a(this));
      }

   }
}
