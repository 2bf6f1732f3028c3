package com.lanteto.ui.boards.filter;

import com.lanteto.model.Board;

import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * Shared function that maps a board source to its title for the sources line of each row.
 */
final class SourceTitle extends kotlin.u.c.j<CharSequence> implements kotlin.u.b.l<Board.Source, CharSequence> {
   public static final SourceTitle INSTANCE = new SourceTitle();

   SourceTitle() {
      super(1);
   }

   @Override
   @NotNull
   public final CharSequence i(@NotNull Board.Source it) {
      i.e(it, "it");
      return it.getTitle();
   }
}
