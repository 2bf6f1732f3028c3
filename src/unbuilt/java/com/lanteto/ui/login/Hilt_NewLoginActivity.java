package com.lanteto.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import e.a.c.b_2;
import e.a.c.d_2;

/**
 * Base for NewLoginActivity. It creates its component manager lazily and injects the activity once
 * a context becomes available.
 */
public abstract class Hilt_NewLoginActivity extends BaseActivity implements b_2 {
    private volatile dagger.hilt.android.internal.managers.a componentManager;
    private final Object componentLock = new Object();
    /**
     * Keeps inject to a single run if the context callback fires more than once.
     */
    private boolean injected = false;

    Hilt_NewLoginActivity() {
        // Added in the constructor so the listener is in place before the first context-available
        // callback.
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
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return e.a.b.e.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final dagger.hilt.android.internal.managers.a getComponentManager() {
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // manager, and the lock ensures only one is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NewLoginActivityInjector) b()).inject(((NewLoginActivity) d_2.a(this)));
        }
    }


}
