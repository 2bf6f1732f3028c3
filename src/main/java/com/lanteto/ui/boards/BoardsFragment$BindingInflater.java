/*
 * Wraps BoardsFragmentBinding.inflate as a three-argument function object, so code holding only a
 * generic function can inflate the fragment's layout binding.
 */
package com.lanteto.ui.boards;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.BoardsFragmentBinding;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is the reference to BoardsFragmentBinding.inflate given to the base fragment. Its arguments
 * are the inflater, the parent and whether to attach.
 */
final class BoardsFragment$BindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * One shared instance; it holds no state, so the fragment constructor reuses it.
     */
    public static final BoardsFragment$BindingInflater INSTANCE = new BoardsFragment$BindingInflater();

    BoardsFragment$BindingInflater() {
        // Arity 3, the owner class, the target's name and its JVM signature describe the
        // referenced method.
        super(3, BoardsFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/binding/BoardsFragmentBinding;", 0);
    }

    @Override
    public Object invoke(Object o, Object o1, Object o2) {
        // Casts each untyped argument; a null or non-Boolean third argument fails at the cast or
        // unboxing.
        return inflate((LayoutInflater) o, (ViewGroup) o1, (Boolean) o2);
    }

    @NotNull
    public final BoardsFragmentBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
        return BoardsFragmentBinding.inflate(p0, p1, p2);
    }
}
