package com.lanteto.ui.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.u.b.a;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the host activity's default factory, paired with ActivityStoreSupplier so the shared
 * view model is created as the activity would create it.
 */
public final class ActivityFactorySupplier extends kotlin.u.c.j<ViewModelProvider.Factory> implements a<ViewModelProvider.Factory> {
  final Fragment fragment;

  public ActivityFactorySupplier(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  @NotNull
  public final ViewModelProvider.Factory b() {
    // Throws if the fragment is not attached.
    ComponentActivity activity = fragment.requireActivity();
    i.d(activity, "requireActivity()");
    return activity.getDefaultViewModelProviderFactory();
  }
}
