package com.lanteto.ui.favorites;

import androidx.lifecycle.g0;
import androidx.lifecycle.h0;

import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the view model store of whatever owner the producer gives, looked up again on each call.
 */
public final class ViewModelStoreProducer extends j<g0> implements a<g0> {
   final a ownerProducer;

   @Override
   @NotNull
   public final g0 b() {
      // A producer returning a non-h0 object fails here with ClassCastException.
      h0 owner = (h0)this.ownerProducer.b();
      g0 viewModelStore = owner.getViewModelStore();
      i.d(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
   }

   public ViewModelStoreProducer(a ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
   }
}
