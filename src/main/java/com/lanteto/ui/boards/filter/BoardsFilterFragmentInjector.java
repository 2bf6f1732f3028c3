/*
 * Declares the entry point through which the dependency component injects a BoardsFilterFragment.
 */
package com.lanteto.ui.boards.filter;

public interface BoardsFilterFragmentInjector {
   void inject(BoardsFilterFragment fragment);
}
