/*
 * Base activity that owns a lazily built Hilt ActivityComponentManager. It uses that manager both
 * to inject the BaseActivity subclass and to supply the default ViewModel factory. The constructor
 * registers a listener so inject runs once the activity has a context. A flag makes injection
 * happen at most once. generatedComponent delegates to the manager, which getComponentManager
 * creates on first use.
 */
package com.lanteto.ui.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_BaseActivity
        extends
        AppCompatActivity
        implements
        GeneratedComponentManager<Object>
{
    /**
     * Volatile, so the unlocked first check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set on the first inject call, so the listener or a subclass calling inject again has no
     * effect.
     */
    private boolean injected = false;

    Hilt_BaseActivity()
    {
        registerContextListener();
    }

    // Lazily created with double-checked locking
    public final ActivityComponentManager getComponentManager()
    {
        if (componentManager == null)
        {
            synchronized (componentLock)
            {
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Wraps the superclass factory so that Hilt can build the activity's Hilt view models,
        // with the default factory used otherwise.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject()
    {
        if (!injected)
        {
            injected = true;
            ((BaseActivityInjector) generatedComponent()).inject((BaseActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects once the activity has a context available
    private void registerContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context)
            {
                inject();
            }
        });
    }

    /**
     * Overridable hook that getComponentManager calls at most once, under the lock.
     */
    protected ActivityComponentManager createComponentManager()
    {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent()
    {
        return getComponentManager().generatedComponent();
    }
}
