/*
 * Adds Hilt injection to the login activity. The constructor registers a context-available
 * listener, so inject runs once the activity has a context. inject casts the lazily built
 * component to NewLoginActivityInjector and fills the NewLoginActivity subclass. The default
 * ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.lanteto.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class Hilt_NewLoginActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile and read outside the lock in getComponentManager, so a manager built by one thread
     * is seen complete by others.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_NewLoginActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Protected so a subclass can supply another manager; it is called at most once, under
     * componentLock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Guards against a second context callback injecting again; the flag is never cleared.
        if (!injected) {
            injected = true;
            ((NewLoginActivityInjector) generatedComponent()).inject(((NewLoginActivity) UnsafeCasts.unsafeCast(this)));
        }
    }


}
