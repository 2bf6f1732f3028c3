/*
 * Base for AccountProfileActivity that performs dependency injection. The constructor registers a
 * listener, so injection happens once the activity has a context. The component manager is created
 * lazily under double-checked locking. Injection casts the component to
 * AccountProfileActivityInjector and runs at most once. The default view model factory is wrapped
 * so that injected view models can be created for this activity.
 */
package com.lanteto.ui.account.profile;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AccountProfileActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    // Generated Component
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards injectIfNeeded so that members are injected at most once per instance.
     */
    private boolean injected = false;

    Hilt_AccountProfileActivity() {
        super();
        // Registering in the constructor puts the listener in place before the activity receives
        // its context.
        addInjectionListener();
    }

    // Injects once the activity's context becomes available.
    private void addInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass's default factory rather than replacing it.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the ActivityComponentManager, creating it lazily on first use.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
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
     * Creates the ActivityComponentManager for this activity.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((AccountProfileActivityInjector) generatedComponent()).injectActivity(((AccountProfileActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
