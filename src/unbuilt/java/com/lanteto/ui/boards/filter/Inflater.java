package com.lanteto.ui.boards.filter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lanteto.binding.BoardsFilterFragmentBinding;

import kotlin.u.b.q;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Three-argument function object handed to the base fragment to inflate
 * BoardsFilterFragmentBinding; one shared instance serves every fragment.
 */
final class Inflater extends kotlin.u.c.h_2 implements q {
   public static final Inflater INSTANCE = new Inflater();

   Inflater() {
      super(3, BoardsFilterFragmentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/lanteto/databinding/FragmentBoardsFilterBinding;", 0);
   }

   @Override
   public Object f(Object inflater, Object parent, Object attachToParent) {
      return inflate((LayoutInflater) inflater, (ViewGroup) parent, (Boolean) attachToParent);
   }

   @NotNull
   public final BoardsFilterFragmentBinding inflate(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      i.e(inflater, "p0");
      return BoardsFilterFragmentBinding.inflate(inflater, parent, attachToParent);
   }
}
