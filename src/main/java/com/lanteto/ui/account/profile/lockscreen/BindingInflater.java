/*
 * Function3 adapter that BaseBindingFragment receives to inflate LockScreenSettingsBinding from an
 * inflater, an optional parent and an attach flag. One shared INSTANCE is used.
 */
package com.lanteto.ui.account.profile.lockscreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.LockScreenSettingsBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final BindingInflater INSTANCE;

    static {
        INSTANCE = new BindingInflater();
    }

    BindingInflater() {
        super(3, LockScreenSettingsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentLockScreenSettingsBinding;", 0);
    }

    @Override
    public Object invoke(Object p0, Object p1, Object p2) {
        // Casts the untyped arguments; a null third argument fails when it is unboxed to boolean.
        return inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }

    @NotNull
    public final LockScreenSettingsBinding inflate(@NotNull final LayoutInflater p0, @Nullable final ViewGroup p1, final boolean p2) {
        // Only the inflater must be non-null; the parent may be null when inflating without a
        // container.
        Intrinsics.checkNotNullParameter(p0, "p0");
        return LockScreenSettingsBinding.inflate(p0, p1, p2);
    }
}
