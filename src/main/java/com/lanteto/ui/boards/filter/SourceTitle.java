/*
 * Maps a board source to its title. BoardsFilterAdapter passes the shared INSTANCE to joinToString
 * to build each row's comma-separated sources text.
 */
package com.lanteto.ui.boards.filter;

import com.lanteto.model.Board;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

final class SourceTitle extends Lambda<CharSequence> implements Function1<Board.Source, CharSequence> {
   public static final SourceTitle INSTANCE = new SourceTitle();

   SourceTitle() {
      super(1);
   }

   @Override
   @NotNull
   public final CharSequence invoke(@NotNull Board.Source it) {
      // A null source throws here instead of yielding a title.
      Intrinsics.checkNotNullParameter(it, "it");
      return it.getTitle();
   }
}
