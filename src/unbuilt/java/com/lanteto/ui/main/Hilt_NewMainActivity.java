package com.lanteto.ui.main;

import android.content.Context;

import androidx.lifecycle.f0;

import com.lanteto.ui.common.BaseActivity;

import e.a.c.b_2;

/**
 * Injects itself on first context availability and creates its component manager lazily under a
 * lock.
 */
public abstract class Hilt_NewMainActivity extends BaseActivity implements b_2 {
    private volatile dagger.hilt.android.internal.managers.a componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards injectActivity so a repeated context-available callback does not inject twice.
     */
    private boolean injected = false;

    Hilt_NewMainActivity() {
        registerContextListener();
    }

    /**
     * Runs through the listener registered in the constructor. Later calls do nothing once
     * injected is set.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((MainActivityInjector) b()).inject((NewMainActivity) e.a.c.d_2.a(this));
        }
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
     * Double-checked creation. The volatile field lets later calls skip the lock, and the second
     * check stops two threads from each building a manager.
     */
    public final dagger.hilt.android.internal.managers.a getComponentManager() {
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
     * Called at most once per activity, inside the lock in getComponentManager.
     */
    protected dagger.hilt.android.internal.managers.a createComponentManager() {
        return new dagger.hilt.android.internal.managers.a(this);
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.f.b_2() {
            @Override
            public void a(Context context) {
                Hilt_NewMainActivity.this.injectActivity();
            }
        });
    }
}
