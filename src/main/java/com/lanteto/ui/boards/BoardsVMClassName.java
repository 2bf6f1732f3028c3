/*
 * Returns the fully qualified BoardsVM class name, used as a string key.
 */
package com.lanteto.ui.boards;

public final class BoardsVMClassName {
    public static String getClassName() {
        return "com.lanteto.ui.boards.BoardsVM";
    }
}
