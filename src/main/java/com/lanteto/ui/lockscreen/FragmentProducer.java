/*
 * Zero-argument function returning the lock-screen fragment, so its ViewModelStore can be looked
 * up only when first needed.
 */
package com.lanteto.ui.lockscreen;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FragmentProducer extends Lambda<Fragment> implements Function0<Fragment> {
   final Fragment fragment;

   @Override
   @NotNull
   public final Fragment invoke() {
      return this.fragment;
   }

   public FragmentProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
