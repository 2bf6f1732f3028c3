package com.lanteto.ui.account.notifications.scorecards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.ScorecardsBinding;

import kotlin.u.b.q;
import kotlin.u.c.h_2;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Single shared instance handed to the base fragment. f unpacks three untyped arguments and
 * inflates ScorecardsBinding.
 */
final class BindingInflater extends h_2 implements q{
    public final static  BindingInflater INSTANCE = new BindingInflater();

    @Override
    public Object f(Object inflater, Object parent, Object attachToParent) {
        // Arguments must be a LayoutInflater, a ViewGroup or null, and a non-null Boolean.
        // Otherwise the cast or the unboxing throws.
        return  inflateBinding((LayoutInflater) inflater, (ViewGroup)parent,((Boolean) attachToParent).booleanValue());
    }

    @NotNull
    public final ScorecardsBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        i.e(inflater, "p0");
        return ScorecardsBinding.inflate(inflater, parent, attachToParent);
    }

    BindingInflater() {
        super(3, ScorecardsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentScorecardsBinding;", 0);
    }
}
