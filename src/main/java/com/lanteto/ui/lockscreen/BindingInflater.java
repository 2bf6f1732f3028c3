/*
 * Singleton function reference to LockScreenFragmentBinding.inflate, passed to BaseBindingFragment
 * so the base class can inflate the lock-screen binding. invoke takes three untyped arguments,
 * casts them and delegates to the typed inflate.
 */
package com.lanteto.ui.lockscreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.LockScreenFragmentBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BindingInflater extends FunctionReferenceImpl implements Function3 {
   public static final BindingInflater INSTANCE = new BindingInflater();

   BindingInflater() {
      // Describes the reference as having three arguments, owned by LockScreenFragmentBinding and
      // named inflate.
      super(3, LockScreenFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentLockScreenBinding;", 0);
   }

   @Override
   public Object invoke(Object inflater, Object parent, Object attachToParent) {
      // Unboxing the Boolean throws NullPointerException if attachToParent is null.
      return this.inflate((LayoutInflater)inflater, (ViewGroup)parent, (Boolean)attachToParent);
   }

   @NotNull
   public final LockScreenFragmentBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Only the inflater is required; parent may be null.
      Intrinsics.checkNotNullParameter(inflater, "p0");
      return LockScreenFragmentBinding.inflate(inflater, parent, attachToParent);
   }
}
