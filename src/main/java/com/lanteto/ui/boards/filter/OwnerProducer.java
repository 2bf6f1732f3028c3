/*
 * Returns, on demand, the fragment it was built with. BoardsFilterFragment uses it to name itself
 * as the owner of its view model.
 */
package com.lanteto.ui.boards.filter;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class OwnerProducer extends Lambda<Fragment> implements Function0<Fragment> {
   private final Fragment fragment;

   @Override
   @NotNull
   public final Fragment invoke() {
      return this.fragment;
   }

   public OwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
