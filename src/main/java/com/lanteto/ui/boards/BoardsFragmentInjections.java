/*
 * Static setter that injection code uses to fill the fragment's adapter field.
 */
package com.lanteto.ui.boards;

public final class BoardsFragmentInjections {
    public static void injectAdapter(BoardsFragment instance, BoardsAdapter adapter) {
        instance.adapter = adapter;
    }
}
