/*
 * A single shared instance accepts three untyped arguments, unboxes them and forwards them to the
 * binding's static inflate.
 */
package com.lanteto.ui.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.WebviewFragmentBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function reference to WebviewFragmentBinding.inflate with three parameters, passed to
 * BaseBindingFragment as WebViewFragment's binding inflater.
 */
final class BindingInflaterRef extends FunctionReferenceImpl implements Function3 {
  public static final BindingInflaterRef instance = new BindingInflaterRef();

  BindingInflaterRef() {
    // The arity of 3 and the JVM signature string describe the referenced method for Kotlin
    // function-reference reflection and equality, so they must match inflate's real parameters.
    super(3, WebviewFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/binding/WebviewFragmentBinding;", 0);
  }

  @NotNull
  public final WebviewFragmentBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
    // Only the inflater is checked, and a null parent is passed through.
    Intrinsics.checkNotNullParameter(p0, "p0");
    return WebviewFragmentBinding.inflate(p0, p1, p2);
  }

  @Override
  public Object invoke(Object p1, Object p2, Object p3) {
    // A null third argument throws when unboxed, and arguments of the wrong type throw
    // ClassCastException.
    return inflate((LayoutInflater) p1, (ViewGroup) p2, ((Boolean) p3).booleanValue());
  }
}
