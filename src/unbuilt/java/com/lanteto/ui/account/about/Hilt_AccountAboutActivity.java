package com.lanteto.ui.account.about;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.lanteto.ui.common.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import e.a.c.b_2;
import e.a.c.d_2;

public abstract class Hilt_AccountAboutActivity extends BaseActivity implements b_2 {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_AccountAboutActivity() {
        // Registered in the constructor so that injection runs as soon as a context becomes
        // available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new androidx.activity.f.b_2() {
            @Override
            public void a(Context context) {
                Hilt_AccountAboutActivity.this.injectIfNecessary();
            }
        });
    }

    @Override // e.a.c.b_2
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return e.a.b.e.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Created lazily under a lock. The volatile field makes the single instance visible to all
     * threads.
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

    protected void injectIfNecessary() {
        // The guard keeps injection to at most once, even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((AccountAboutActivityInjector) b()).injectAccountAboutActivity((AccountAboutActivity) d_2.a(this));
        }
    }
}
