/*
 * Produces a ViewModelStore by asking the owner producer for its owner each time it is invoked.
 * BoardsFilterFragment wraps an OwnerProducer in it, so its view model lives in the fragment's own
 * store.
 */
package com.lanteto.ui.boards.filter;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   private final Function0<ViewModelStoreOwner> ownerProducer;

   @Override
   @NotNull
   public final ViewModelStore invoke() {
      ViewModelStore viewModelStore = ((ViewModelStoreOwner)this.ownerProducer.invoke()).getViewModelStore();
      // A null store throws here rather than being returned.
      Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
   }

   public ViewModelStoreProducer(Function0<? extends ViewModelStoreOwner> ownerProducer) {
      super(0);
      this.ownerProducer = (Function0)ownerProducer;
   }
}
