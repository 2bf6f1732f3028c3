package com.lanteto.ui.boards.filter;

import e.b.d_2;

import javax.inject.Provider;

public final class FilterLabelProvider implements Provider {
  /**
   * The label comes from BoardsFilterVMName.getClassName() passed through d_2.d; get() returns the
   * same value.
   */
  public static String getFilterLabel() {
    return d_2.d(BoardsFilterVMName.getClassName());
  }

  @Override
  public String get() {
    return getFilterLabel();
  }
}
