/*
 * Returns the host activity's default ViewModelProvider.Factory when invoked. BaseBindingFragment
 * pairs it with ActivityStoreSupplier so that its main view model is shared with the activity.
 */
package com.lanteto.ui.common;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ActivityFactorySupplier extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
  final Fragment fragment;

  public ActivityFactorySupplier(Fragment fragment) {
    super(0);
    this.fragment = fragment;
  }

  @Override
  @NotNull
  public final ViewModelProvider.Factory invoke() {
    // requireActivity throws IllegalStateException when the fragment is not attached, so invoke
    // must only run while it is attached.
    ComponentActivity activity = fragment.requireActivity();
    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
    return activity.getDefaultViewModelProviderFactory();
  }
}
