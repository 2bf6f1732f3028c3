/*
 * Adapts FragmentAccountAboutBinding.inflate into a Kotlin three-argument function object that
 * base fragments take as their binding factory. A single shared INSTANCE serves every caller.
 */
package com.lanteto.ui.account.about;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.FragmentAccountAboutBinding;

import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AccountAboutInflater extends kotlin.jvm.internal.FunctionReferenceImpl implements Function3 {
    public static final AccountAboutInflater INSTANCE = new AccountAboutInflater();

    AccountAboutInflater() {
        // Arity 3 plus the owner class, name and signature describe the referenced static inflate
        // method for Kotlin's function-reference machinery.
        super(3, FragmentAccountAboutBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentAccountAboutBinding;", 0);
    }

    @Override
    public Object invoke(Object inflater, Object parent, Object attachToParent) {
        // The casts are unchecked. Callers must pass a LayoutInflater, a ViewGroup or null, and a
        // non-null Boolean, or a ClassCastException or NullPointerException follows.
        return inflate((LayoutInflater) inflater, (ViewGroup) parent, ((Boolean) attachToParent).booleanValue());
    }

    @NotNull
    public final FragmentAccountAboutBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return FragmentAccountAboutBinding.inflate(inflater, parent, attachToParent);
    }
}
