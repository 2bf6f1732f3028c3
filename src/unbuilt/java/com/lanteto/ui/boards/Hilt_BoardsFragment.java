package com.lanteto.ui.boards;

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
 * Base for a boards fragment whose dependencies are injected once it is attached; subclasses pass
 * their binding inflater straight through.
 */
public abstract class Hilt_BoardsFragment<VM extends BaseViewModel, VB extends a> extends BaseBindingFragment<VM, VB> implements b_2 {
   private ContextWrapper contextWrapper;
   private boolean useComponentContext;
   private volatile g_2 componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   Hilt_BoardsFragment(q<? super LayoutInflater, ? super ViewGroup, ? super Boolean, ? extends VB> bindingInflater) {
      super(bindingInflater);
   }

   /**
    * The wrapper and the flag are set together, once, from the first context seen, and reused for
    * every later call.
    */
   private void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         this.contextWrapper = g_2.c(super.getContext(), this);
         this.useComponentContext = e.a.b.d.a.a(super.getContext());
      }

   }

   @Override
   public final Object b() {
      return this.componentManager().b();
   }

   @Override
   public Context getContext() {
      // With no host context yet, null is returned unless the component context flag was set
      // earlier.
      if (super.getContext() == null && !this.useComponentContext) {
         return null;
      }
      this.ensureContextWrapper();
      return this.contextWrapper;
   }

   @Override
   public f0.b_2 getDefaultViewModelProviderFactory() {
      return e.a.b.e.d.a.b(this, super.getDefaultViewModelProviderFactory());
   }

   /**
    * Double-checked creation: the volatile field lets callers skip the lock once it is set, and
    * the lock ensures only one manager is ever created.
    */
   public final g_2 componentManager() {
      if (this.componentManager == null) {
         synchronized(this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected g_2 createComponentManager() {
      return new g_2(this);
   }

   /**
    * The flag keeps injection to a single run, since both onAttach overloads call this.
    */
   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         ((BoardsFragmentInjector)this.b()).inject((BoardsFragment)d_2.a(this));
      }

   }

   /**
    * The context wrapper is prepared before inject runs.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      return LayoutInflater.from(g_2.d(super.onGetLayoutInflater(savedInstanceState), this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper wrapper = this.contextWrapper;
      // A wrapper that already exists must belong to the activity being attached now
      c_2.d(wrapper == null || g_2.e(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.inject();
   }
}
