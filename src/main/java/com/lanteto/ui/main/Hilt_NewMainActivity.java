/*
 * Base for NewMainActivity that wires Dagger Hilt injection into the activity lifecycle. The
 * constructor registers a context-available listener that calls injectActivity. That method gets
 * the component from the lazily created ActivityComponentManager, casts it to MainActivityInjector
 * and injects the concrete NewMainActivity. The default view model factory is wrapped so that Hilt
 * view models resolve through this activity.
 */
package com.lanteto.ui.main;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NewMainActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Created on first use by getComponentManager. It is volatile so the unlocked first null check
     * sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards injectActivity so injection happens at most once, even if the context becomes
     * available again.
     */
    private boolean injected = false;

    Hilt_NewMainActivity() {
        registerContextListener();
    }

    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MainActivityInjector) generatedComponent()).inject((NewMainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * passed the first check from creating two managers.
     */
    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Hook that getComponentManager calls at most once per instance, while holding the lock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_NewMainActivity.this.injectActivity();
            }
        });
    }
}
