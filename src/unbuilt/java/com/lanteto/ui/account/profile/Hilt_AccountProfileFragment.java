package com.lanteto.ui.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.f0;

import b.u.a;

import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.internal.managers.g_2;

import e.a.c.b_2;
import e.a.c.c_2;
import e.a.c.d_2;

import kotlin.u.b.q;

/**
 * Base fragment that sets up a component context and injects AccountProfileFragment when it
 * attaches.
 */
public abstract class Hilt_AccountProfileFragment<VM extends BaseViewModel, VB extends a> extends BaseBindingFragment<VM, VB> implements b_2 {
    private ContextWrapper componentContext;

    private boolean contextAttached;

    private volatile g_2 componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    Hilt_AccountProfileFragment(q<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        super(bindingInflater);
    }

    /**
     * Runs once only. Later calls keep the first wrapper even if the host context has changed.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = g_2.c(super.getContext(), this);
            contextAttached = e.a.b.d.a.a(super.getContext());
        }
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public Context getContext() {
        // Before the fragment is attached there is no context to wrap.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }

        initializeComponentContext();

        return componentContext;
    }

    @Override
    public f0.b_2 getDefaultViewModelProviderFactory() {
        return e.a.b.e.d.a.b(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the FragmentComponentManager, creating it lazily on first use.
     */
    public final g_2 getComponentManager() {
        // Same double-checked locking as the activity: the volatile field and the lock together
        // create exactly one manager.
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
     * Creates the FragmentComponentManager for this fragment.
     */
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * The flag is checked and set first, so both onAttach overloads can call this without
     * injecting twice.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((AccountProfileFragmentInjector) b()).injectFragment(((AccountProfileFragment) d_2.a(this)));
        }
    }

    /**
     * Both onAttach overloads run the same steps: the context wrapper is set up before injection.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(
                g_2.d(
                        inflater,
                        this
                )
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is read before initializeComponentContext, so the check only sees a wrapper left by
        // an earlier attach.
        ContextWrapper wrappedActivity = componentContext;
        // A second attach must use the same activity that the stored wrapper was built from;
        // otherwise this check fails with the message below.
        c_2.d(
                wrappedActivity == null || g_2.e(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeComponentContext();
        injectIfNeeded();
    }
}
