/*
 * Adapts ScorecardsBinding.inflate to a three-argument Kotlin function so BaseBindingFragment can
 * take it as its inflater. INSTANCE is the shared object that ScorecardsFragment's constructor
 * passes to super.
 */
package com.lanteto.ui.account.notifications.scorecards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.ScorecardsBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BindingInflater extends FunctionReferenceImpl implements Function3{
    public final static  BindingInflater INSTANCE = new BindingInflater();

    @Override
    public Object invoke(Object inflater, Object parent, Object attachToParent) {
        // The arguments arrive untyped and are cast to LayoutInflater, ViewGroup and Boolean. A
        // wrong type throws ClassCastException, and a null attach flag throws NullPointerException
        // on unboxing.
        return  inflateBinding((LayoutInflater) inflater, (ViewGroup)parent,((Boolean) attachToParent).booleanValue());
    }

    @NotNull
    public final ScorecardsBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the inflater must be non-null; a null parent is passed straight through.
        Intrinsics.checkNotNullParameter(inflater, "p0");
        return ScorecardsBinding.inflate(inflater, parent, attachToParent);
    }

    BindingInflater() {
        // The arity, owner class, name and signature describe the reference for Kotlin reflection;
        // invoke never reads them.
        super(3, ScorecardsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentScorecardsBinding;", 0);
    }
}
