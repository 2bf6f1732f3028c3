/*
 * Declares the entry point through which the dependency component injects a BoardsFilterActivity.
 */
package com.lanteto.ui.boards.filter;

public interface BoardsFilterActivityInjector {
   void inject(BoardsFilterActivity activity);
}
