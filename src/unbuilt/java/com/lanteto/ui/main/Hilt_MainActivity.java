/*
 * Injects the MainActivity subclass once a context is available, through a listener registered in
 * the constructor that calls inject. inject overrides the BaseActivity version and casts this to a
 * GeneratedComponent to reach its component. The injected flag makes it run only once.
 */
package com.lanteto.ui.main;

import android.content.Context;

import com.lanteto.ui.common.BaseActivity;

import components.Casts;
import components.GeneratedComponent;

import listeners.ContextAvailableListener;

public abstract class Hilt_MainActivity extends BaseActivity
{
    private boolean injected = false;

    Hilt_MainActivity()
    {
        registerContextListener();
    }

    @Override
    protected void inject()
    {
        if (!injected)
        {
            injected = true;
            ((MainActivityInjector) ((GeneratedComponent) Casts.cast(this)).getComponent()).inject((MainActivity) Casts.cast(this));
        }
    }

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
}
