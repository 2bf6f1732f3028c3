package com.lanteto.ui.boards.filter;

import androidx.lifecycle.g0;
import androidx.lifecycle.h0;

import kotlin.u.b.a;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * The store is looked up on each call, so the owner is needed only when a store is requested, not
 * when this producer is built.
 */
public final class ViewModelStoreProducer extends kotlin.u.c.j<g0> implements a<g0> {
   private final a<h0> ownerProducer;

   @Override
   @NotNull
   public final g0 b() {
      g0 viewModelStore = ((h0)this.ownerProducer.b()).getViewModelStore();
      i.d(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
   }

   public ViewModelStoreProducer(a<? extends h0> ownerProducer) {
      super(0);
      this.ownerProducer = (a)ownerProducer;
   }
}
