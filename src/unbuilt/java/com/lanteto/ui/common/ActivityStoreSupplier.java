package com.lanteto.ui.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.u.b.a;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the host activity's ViewModelStore, so view models created with it outlive this
 * fragment and are shared with other fragments of that activity.
 */
public final class ActivityStoreSupplier extends kotlin.u.c.j<ViewModelStore> implements a<ViewModelStore> {
  final Fragment fragment;

  public ActivityStoreSupplier(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  @NotNull
  public final ViewModelStore b() {
    // Throws if the fragment is not attached; runs on first access to the lazy view model.
    ComponentActivity activity = fragment.requireActivity();
    i.d(activity, "requireActivity()");
    ViewModelStore viewModelStore = activity.getViewModelStore();
    i.d(viewModelStore, "requireActivity().viewModelStore");
    return viewModelStore;
  }
}
