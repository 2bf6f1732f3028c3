package com.lanteto.ui.boards;

import android.app.Application;

import com.lanteto.boards.BoardRegistry;

import javax.inject.Provider;

public final class BoardsVMFactory implements Provider {
    /**
     * Builds a new BoardsVM on every call. Nothing is cached.
     */
    public static BoardsVM create(BoardRegistry boardRegistry, Application application) {
        return new BoardsVM(boardRegistry, application);
    }
}
