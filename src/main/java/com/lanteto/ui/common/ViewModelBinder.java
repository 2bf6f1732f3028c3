/*
 * Writes the given BoardRegistry into the view model's bm field.
 */
package com.lanteto.ui.common;

import com.lanteto.boards.BoardRegistry;

public final class ViewModelBinder {
  public static void bindViewModel(BaseViewModel vm, BoardRegistry registry) {
    vm.bm = registry;
  }
}
