/*
 * Base for AccountProfileFragment that injects dependencies when the fragment attaches. Each
 * onAttach overload builds a context wrapper around the host context and then injects once.
 * getContext and onGetLayoutInflater hand out wrapped contexts, so views and lookups see the
 * fragment's component. The component manager is created lazily with double-checked locking, and
 * the default view model factory is wrapped for injected view models.
 */
package com.lanteto.ui.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;

import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import kotlin.jvm.functions.Function3;

public abstract class Hilt_AccountProfileFragment<VM extends BaseViewModel, VB extends ViewBinding> extends BaseBindingFragment<VM, VB> implements GeneratedComponentManager<Object> {
    /**
     * Built once from the first non-null superclass context, then reused by getContext.
     */
    private ContextWrapper componentContext;

    /**
     * Set from the FragmentGetContextFix flag when the wrapper is built. getContext uses it to
     * decide whether to return null before attachment.
     */
    private boolean contextAttached;

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    Hilt_AccountProfileFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
        super(bindingInflater);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAttached = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the fragment is attached there is no context to wrap.
        if (super.getContext() == null && !contextAttached) {
            return null;
        }

        // Reached when a host context exists or contextAttached is true. In the second case the
        // stored wrapper is returned even if super.getContext() is now null.
        initializeComponentContext();

        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the FragmentComponentManager, creating it lazily on first use.
     */
    public final FragmentComponentManager getComponentManager() {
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
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a later call from the other onAttach overload
            // does nothing.
            injected = true;
            ((AccountProfileFragmentInjector) generatedComponent()).injectFragment(((AccountProfileFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads run the same wrapper-then-inject sequence, and injectIfNeeded
        // keeps the second one from injecting again.
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the superclass's inflater in a component context, so views inflated by this
        // fragment get that wrapper as their context.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        inflater,
                        this
                )
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = componentContext;
        // Fails if an earlier attach built a wrapper for a different activity, as happens when one
        // fragment instance is attached to a new host.
        Preconditions.checkState(
                wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        initializeComponentContext();
        injectIfNeeded();
    }
}
