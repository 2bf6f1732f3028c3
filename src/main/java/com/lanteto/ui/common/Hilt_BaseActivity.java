package com.lanteto.ui.common;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import components.Casts;
import components.GeneratedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import factories.ViewModelFactories;

import listeners.ContextAvailableListener;

public abstract class Hilt_BaseActivity
        extends
        AppCompatActivity
        implements
        GeneratedComponent
{
    /**
     * volatile so the unlocked first read in getComponentManager sees a fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injecting so a repeated context callback does not inject twice.
     */
    private boolean injected = false;

    Hilt_BaseActivity()
    {
        // Registered in the constructor so the listener is in place before a context becomes
        // available.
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
        // Wraps the default factory so Hilt view models get their injected constructors.
        return ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Subclasses override this to inject their own type; this version injects as BaseActivity.
     */
    protected void inject()
    {
        if (!injected)
        {
            injected = true;
            ((BaseActivityInjector) getComponent()).inject((BaseActivity) Casts.cast(this));
        }
    }

    // Injects once the activity has a context available
    private void registerContextListener()
    {
        addOnContextAvailableListener(new ContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context)
            {
                inject();
            }
        });
    }

    /**
     * Called once under componentLock; subclasses may override to supply another manager.
     */
    protected ActivityComponentManager createComponentManager()
    {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object getComponent()
    {
        return getComponentManager().generatedComponent();
    }
}
