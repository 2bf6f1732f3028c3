/*
 * Gives SwitchAccountActivity its Hilt activity component and injects the activity once. The
 * constructor registers a context-available listener, so injection runs early in activity
 * creation. generatedComponent lazily builds the component manager under double-checked locking
 * and asks it for the component, which injectIfNecessary casts to SwitchAccountInjector. The
 * injected flag turns every later call to injectIfNecessary into a no-op.
 */
package com.lanteto.ui.account.accountswitch;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that gives SwitchAccountActivity its activity component and injects it once its context is available.
 */
public abstract class Hilt_SwitchAccountActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * volatile so that a thread passing the unlocked null check in getComponentManager sees a
     * fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before inject is called, so any later call returns without injecting again.
     */
    private boolean injected = false;

    Hilt_SwitchAccountActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNecessary();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that ViewModels of this activity can be created through
        // Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((SwitchAccountInjector) generatedComponent()).inject((SwitchAccountActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
