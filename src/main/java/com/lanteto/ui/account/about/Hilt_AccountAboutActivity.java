/*
 * Injects AccountAboutActivity through Hilt. A listener registered in the constructor runs
 * injection once the activity's context becomes available. The ActivityComponentManager is created
 * lazily on first use. Hilt's factory becomes the default ViewModel factory.
 */
package com.lanteto.ui.account.about;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AccountAboutActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_AccountAboutActivity() {
        // Registering in the constructor ensures the listener exists before the context-available
        // callback fires during creation.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_AccountAboutActivity.this.injectIfNecessary();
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

    /**
     * Double-checked locking on a volatile field, so concurrent callers share one manager.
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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects at most once. The flag is set before the call, so any re-entry skips it.
     */
    protected void injectIfNecessary() {
        if (!this.injected) {
            this.injected = true;
            ((AccountAboutActivityInjector) generatedComponent()).injectActivity((AccountAboutActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
