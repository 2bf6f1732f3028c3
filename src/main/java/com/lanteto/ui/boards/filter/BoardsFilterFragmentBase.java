/*
 * Attaches this fragment to a Hilt fragment component and injects it as a BoardsFilterFragment the
 * first time it is attached. Both onAttach overloads build a context wrapper around the host
 * context and then call injectOnce. injectOnce gets the component from a manager that is created
 * lazily and casts it to BoardsFilterFragmentInjector. getContext and onGetLayoutInflater return
 * wrapped contexts rather than the host context, and the default view model factory is routed
 * through Hilt. The wrapper has to exist before injection runs, so the attach order matters.
 */
package com.lanteto.ui.boards.filter;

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

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import kotlin.jvm.functions.Function3;

public abstract class BoardsFilterFragmentBase<VM extends BaseViewModel, VB extends ViewBinding> extends BaseBindingFragment<VM, VB>
    implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * True when the get-context fix flag is disabled for the host context. In that case getContext
   * keeps returning the cached wrapper even after detach, when super.getContext() is null.
   */
  private boolean injected;

  /**
   * Created at most once by getComponentManager under double-checked locking, and volatile so that
   * other threads see the fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Both onAttach overloads call injectOnce, so this flag keeps injection to a single run per
   * instance.
   */
  private boolean injectedOnce = false;

  BoardsFilterFragmentBase(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> inflate) {
    super(inflate);
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      injected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only when the fragment is detached and the fix flag is enabled. Otherwise it
    // builds the wrapper on first use and returns the cached one.
    if (super.getContext() == null && !injected) {
      return null;
    } else {
      initContextWrapper();
      return contextWrapper;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's fragment factory takes over view model creation and falls back to the fragment's own
    // default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when the fragment is attached again to a different activity than the one the cached
    // wrapper was built on, because the wrapper and the injected objects would still point at the
    // old activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  /**
   * Only the first caller under componentLock creates the manager, and later calls skip the lock.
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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectOnce() {
    if (!injectedOnce) {
      // The cast to BoardsFilterFragment is checked, so a subclass of this base that is not a
      // BoardsFilterFragment fails with ClassCastException here.
      injectedOnce = true;
      ((BoardsFilterFragmentInjector) generatedComponent()).inject((BoardsFilterFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectOnce();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Views inflated for this fragment receive a context wrapped around the fragment rather than
    // the bare inflater context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }
}
