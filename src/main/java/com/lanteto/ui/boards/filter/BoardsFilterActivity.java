/*
 * Hosts the boards filter screen. onCreate inflates ActivityBoardsFilterBinding, stores it through
 * setBinding and uses its root as the content view, all after super.onCreate.
 */
package com.lanteto.ui.boards.filter;

import android.os.Bundle;

import com.lanteto.binding.ActivityBoardsFilterBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsFilterActivity extends Hilt_BoardsFilterActivity {
   public ActivityBoardsFilterBinding binding;

   @Override
   protected void onCreate(@Nullable Bundle saveInstanceState) {
      // Must run first, because the binding is only created and read after this point.
      super.onCreate(saveInstanceState);
      ActivityBoardsFilterBinding inflated = ActivityBoardsFilterBinding.inflate(this.getLayoutInflater());
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
      this.setBinding(inflated);
      // Reads back through getBinding, so the content view is the root of the binding just stored.
      this.setContentView(this.getBinding().getRoot());
   }

   /**
    * If read before onCreate assigns it, this reaches throwUninitializedPropertyAccessException instead of returning a binding.
    */
   @NotNull
   public final ActivityBoardsFilterBinding getBinding() {
      ActivityBoardsFilterBinding current = this.binding;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
         return null;
      }
   }

   public final void setBinding(@NotNull ActivityBoardsFilterBinding binding) {
      // A null argument throws here rather than leaving binding null.
      Intrinsics.checkNotNullParameter(binding, "<set-?>");
      this.binding = binding;
   }
}
