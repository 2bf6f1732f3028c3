/*
 * Builds a BoardsVM from its two dependencies; constructing one also starts a board refresh.
 */
package com.lanteto.ui.boards;

import android.app.Application;

import com.lanteto.boards.BoardRegistry;

public final class BoardsVMFactory {
    public static BoardsVM create(BoardRegistry boardRegistry, Application application) {
        return new BoardsVM(boardRegistry, application);
    }
}
