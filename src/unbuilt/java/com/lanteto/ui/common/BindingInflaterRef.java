package com.lanteto.ui.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.databinding.FragmentWebviewBinding;

import kotlin.u.b.q;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Function reference to FragmentWebviewBinding.inflate with three parameters, passed to
 * BaseBindingFragment as WebViewFragment's binding inflater.
 */
final class BindingInflaterRef extends kotlin.u.c.h_2 implements q {
  public static final BindingInflaterRef instance = new BindingInflaterRef();

  BindingInflaterRef() {
    super(3, FragmentWebviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentWebviewBinding;", 0);
  }

  @NotNull
  public final FragmentWebviewBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
    i.e(p0, "p0");
    return FragmentWebviewBinding.inflate(p0, p1, p2);
  }

  @Override
  public Object f(Object p1, Object p2, Object p3) {
    return inflate((LayoutInflater) p1, (ViewGroup) p2, ((Boolean) p3).booleanValue());
  }
}
