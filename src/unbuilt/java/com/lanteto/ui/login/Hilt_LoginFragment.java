package com.lanteto.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import b.u.a;

import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.internal.managers.g_2;

import e.a.c.b_2;
import e.a.c.c_2;
import e.a.c.d_2;

import kotlin.jvm.functions.Function3;

/**
 * Base for LoginFragment. It wraps the fragment context and injects dependencies when the fragment
 * is attached.
 */
public abstract class Hilt_LoginFragment<VM extends BaseViewModel, VB extends a>
        extends BaseBindingFragment<VM, VB> implements b_2 {
    private volatile g_2 componentManager;
    private final Object componentLock = new Object();
    /**
     * Both onAttach overloads call inject, and this flag keeps injection to one run.
     */
    private boolean injected = false;

    private ContextWrapper contextWrapper;
    private boolean contextInitialized;

    Hilt_LoginFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        super(bindingInflater);
    }

    @Override
    public final Object b() {
        return getComponentManager().b();
    }

    @Override
    public Context getContext() {
        // Before attach, with no base context and no wrapper yet, this returns null the way a
        // detached fragment does.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    private void initContext() {
        // The wrapper is built only once. Later attaches reuse it, which is why onAttach(Activity)
        // checks the activity.
        if (contextWrapper == null) {
            contextWrapper = g_2.c(super.getContext(), this);
            contextInitialized = e.a.b.d.a
                    .a(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return e.a.b.e.d.a
                .b(this, super.getDefaultViewModelProviderFactory());
    }

    public final g_2 getComponentManager() {
        // Double-checked locking. The volatile field plus the lock create exactly one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((LoginFragmentInjector) b()).inject(
                    ((LoginFragment) d_2.a(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super.onAttach, so the base context exists when the wrapper is built, and
        // before inject.
        initContext();
        inject();
    }


    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(
                g_2.d(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Fails when a fragment that already has a wrapper is attached to a different activity, as
        // when one instance outlives its activity.
        c_2.d(
                wrapper == null || g_2.e(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        inject();
    }
}
