package com.lanteto.ui.boards.filter;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FilterLabelProvider implements Provider {
  /**
   * The label comes from BoardsFilterVMName.getClassName() passed through Preconditions.checkNotNullFromProvides; get() returns the
   * same value.
   */
  public static String getFilterLabel() {
    return Preconditions.checkNotNullFromProvides(BoardsFilterVMName.getClassName());
  }

  @Override
  public String get() {
    return getFilterLabel();
  }
}
