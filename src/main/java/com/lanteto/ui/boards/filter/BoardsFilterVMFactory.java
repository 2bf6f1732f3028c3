/*
 * Creates a BoardsFilterVM from its two dependencies, passing them to the constructor in the same
 * order.
 */
package com.lanteto.ui.boards.filter;

import android.app.Application;

import com.lanteto.boards.BoardRegistry;

public final class BoardsFilterVMFactory {
   public static BoardsFilterVM newInstance(BoardRegistry boardRegistry, Application application) {
      return new BoardsFilterVM(boardRegistry, application);
   }
}
