/*
 * Adapts BoardsFilterFragmentBinding.inflate to a three-argument Kotlin function.
 * BoardsFilterFragment passes the shared INSTANCE to its base constructor as the binding inflater.
 */
package com.lanteto.ui.boards.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.BoardsFilterFragmentBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Inflater extends FunctionReferenceImpl implements Function3 {
   public static final Inflater INSTANCE = new Inflater();

   Inflater() {
      super(3, BoardsFilterFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/binding/BoardsFilterFragmentBinding;", 0);
   }

   @Override
   public Object invoke(Object inflater, Object parent, Object attachToParent) {
      // The third argument is unboxed from Boolean, so a null there throws NullPointerException.
      return inflate((LayoutInflater) inflater, (ViewGroup) parent, (Boolean) attachToParent);
   }

   @NotNull
   public final BoardsFilterFragmentBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // A null inflater throws before inflation, while parent may be null.
      Intrinsics.checkNotNullParameter(inflater, "p0");
      return BoardsFilterFragmentBinding.inflate(inflater, parent, attachToParent);
   }
}
