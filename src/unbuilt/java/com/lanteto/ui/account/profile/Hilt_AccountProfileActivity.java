package com.lanteto.ui.account.profile;

import android.content.Context;

import androidx.lifecycle.f0;

import com.lanteto.ui.common.BaseActivity;

import e.a.c.b_2;
import e.a.c.d_2;

/**
 * Base activity that injects AccountProfileActivity's dependencies once the activity's context is
 * available.
 */
public abstract class Hilt_AccountProfileActivity extends BaseActivity implements b_2 {
    // Generated Component
    private volatile dagger.hilt.android.internal.managers.a componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * The listener is registered in the constructor so that it is in place before onCreate makes
     * the context available.
     */
    Hilt_AccountProfileActivity() {
        super();
        addInjectionListener();
    }

    // Injects once the activity's context becomes available.
    private void addInjectionListener() {
        addOnContextAvailableListener(new androidx.activity.f.b_2() {
            @Override
            public void a(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public f0.b_2 getDefaultViewModelProviderFactory() {
        return e.a.b.e.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the ActivityComponentManager, creating it lazily on first use.
     */
    public final dagger.hilt.android.internal.managers.a getComponentManager() {
        // Double-checked locking. The field is volatile so other threads see a fully built
        // manager, and the lock ensures that only one manager is ever created.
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
    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    /**
     * The flag is set before injecting, so any repeat call, even one made during injection, does
     * nothing.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((AccountProfileActivityInjector) b()).injectActivity(((AccountProfileActivity) d_2.a(this)));
        }
    }
}
