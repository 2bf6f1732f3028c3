/*
 * Returns the host activity's ViewModelStore when invoked. View models created through
 * BaseBindingFragment's main view model lazy therefore live in the activity's store and outlive
 * any single fragment.
 */
package com.lanteto.ui.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityStoreSupplier extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
  final Fragment fragment;

  public ActivityStoreSupplier(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  @NotNull
  public final ViewModelStore invoke() {
    // The activity is resolved at invoke time rather than in the constructor, because the fragment
    // has no activity until it is attached.
    ComponentActivity activity = fragment.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    ViewModelStore viewModelStore = activity.getViewModelStore();
    Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
    return viewModelStore;
  }
}
