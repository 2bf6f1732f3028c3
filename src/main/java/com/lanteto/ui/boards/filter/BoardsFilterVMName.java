/*
 * Returns the fully qualified class name of BoardsFilterVM as a fixed string.
 */
package com.lanteto.ui.boards.filter;

public final class BoardsFilterVMName {
   public static String getClassName() {
      return "com.lanteto.ui.boards.filter.BoardsFilterVM";
   }
}
