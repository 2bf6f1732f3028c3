/*
 * Injection entry point that fills a BoardsFragment's injected members.
 */
package com.lanteto.ui.boards;

public interface BoardsFragmentInjector {
    void inject(BoardsFragment boardsFragment);
}
