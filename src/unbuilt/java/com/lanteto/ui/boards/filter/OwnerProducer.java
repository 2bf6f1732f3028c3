package com.lanteto.ui.boards.filter;

import androidx.fragment.app.Fragment;

import kotlin.u.b.a;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the fragment itself as the view model store owner, so the view model is scoped to that
 * fragment.
 */
public final class OwnerProducer extends kotlin.u.c.j<Fragment> implements a<Fragment> {
   private final Fragment fragment;

   @Override
   @NotNull
   public final Fragment b() {
      return this.fragment;
   }

   public OwnerProducer(Fragment fragment) {
      super(0);
      this.fragment = fragment;
   }
}
