/*
 * Supplies the BoardsVM class name as a key, failing if it were null.
 */
package com.lanteto.ui.boards;

import dagger.internal.Preconditions;

public final class BoardsVMKeyProvider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(BoardsVMClassName.getClassName());
    }
}
