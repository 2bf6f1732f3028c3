/*
 * Gives BoardsFilterActivity its dependency injection. The constructor registers a
 * context-available listener that calls inject. inject fetches the component through a lazily
 * created ActivityComponentManager and injects the activity once.
 * getDefaultViewModelProviderFactory wraps the default factory with Hilt's, so view models can be
 * injected too.
 */
package com.lanteto.ui.boards.filter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BoardsFilterActivity extends BaseActivity implements GeneratedComponentManager<Object> {
   private volatile ActivityComponentManager componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   Hilt_BoardsFilterActivity() {
      // Registered in the constructor, so the listener exists before the activity's context
      // becomes available.
      this.registerContextListener();
   }

   private void registerContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_BoardsFilterActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final ActivityComponentManager componentManager() {
      if (this.componentManager == null) {
         // Double-checked locking over the volatile field means only one manager is created, even
         // if two threads arrive together.
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   protected void inject() {
      // The flag turns any later context-available callback into a no-op, so the activity is
      // injected only once.
      if (!this.injected) {
         this.injected = true;
         ((BoardsFilterActivityInjector)this.generatedComponent()).inject((BoardsFilterActivity)UnsafeCasts.unsafeCast(this));
      }

   }
}
