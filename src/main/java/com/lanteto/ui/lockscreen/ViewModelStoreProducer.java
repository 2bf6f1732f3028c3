package com.lanteto.ui.lockscreen;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the view model store of whatever owner the producer gives, looked up again on each call.
 */
public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
   final Function0 ownerProducer;

   @Override
   @NotNull
   public final ViewModelStore invoke() {
      // A producer returning a non-ViewModelStoreOwner object fails here with ClassCastException.
      ViewModelStoreOwner owner = (ViewModelStoreOwner)this.ownerProducer.invoke();
      ViewModelStore viewModelStore = owner.getViewModelStore();
      Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
      return viewModelStore;
   }

   public ViewModelStoreProducer(Function0 ownerProducer) {
      super(0);
      this.ownerProducer = ownerProducer;
   }
}
