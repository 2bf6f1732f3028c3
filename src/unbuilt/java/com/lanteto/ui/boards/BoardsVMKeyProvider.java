package com.lanteto.ui.boards;

import e.b.d_2;

import javax.inject.Provider;

public final class BoardsVMKeyProvider implements Provider {
    public static String getKey() {
        // The key is computed from the class name string alone, so keep that string matching
        // BoardsVM.
        return d_2.d(BoardsVMClassName.getClassName());
    }
}
