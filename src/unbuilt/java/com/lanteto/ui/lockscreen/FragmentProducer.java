package com.lanteto.ui.lockscreen;

import androidx.fragment.app.Fragment;

import kotlin.u.b.a;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Always returns the fragment passed in. ViewModelStoreProducer uses it as the store owner.
 */
public final class FragmentProducer extends j<Fragment> implements a<Fragment> {
   final Fragment fragment;

   @Override
   @NotNull
   public final Fragment b() {
      return this.fragment;
   }

   public FragmentProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
