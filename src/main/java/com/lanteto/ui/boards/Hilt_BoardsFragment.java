/*
 * Supplies dependency injection and component-aware contexts for a binding fragment with view
 * model VM and binding VB. On attach, ensureContextWrapper builds one ContextWrapper over the host
 * context, and inject asks the lazily created component to inject the fragment, at most once per
 * instance. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory then hand out a
 * wrapped context, a wrapped inflater and a view model factory built on Hilt's helpers.
 */
package com.lanteto.ui.boards;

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

public abstract class Hilt_BoardsFragment<VM extends BaseViewModel, VB extends ViewBinding> extends BaseBindingFragment<VM, VB> implements GeneratedComponentManager<Object> {
   /**
    * Created once, by the first attach or getContext call that finds it null, and reused after
    * that.
    */
   private ContextWrapper contextWrapper;
   /**
    * Set from the FragmentGetContextFix flag when the wrapper is built. While true, getContext
    * keeps returning the wrapper even after the base context is gone.
    */
   private boolean useComponentContext;
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   Hilt_BoardsFragment(Function3<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
      super(bindingInflater);
   }

   private void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.useComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   @Override
   public final Object generatedComponent() {
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Before the first attach, useComponentContext is still false, so a detached fragment
      // reports null like a plain fragment.
      if (super.getContext() == null && !this.useComponentContext) {
         return null;
      }
      this.ensureContextWrapper();
      return this.contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         // Double-checked locking: once the volatile field is set, the unlocked first read skips
         // the lock. The second check under componentLock keeps two threads from each creating a
         // manager.
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      // Both onAttach overloads call inject, so this flag keeps the component from injecting the
      // same fragment twice.
      if (!this.injected) {
         this.injected = true;
         ((BoardsFragmentInjector)this.generatedComponent()).inject((BoardsFragment)UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      // Inflated views get a context wrapped around this fragment, so they can reach its
      // component.
      return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // A wrapper that already exists must belong to the activity being attached now
      Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.inject();
   }
}
