package com.lanteto.ui.account.profile;

import e.b.d_2;

import javax.inject.Provider;

public final class AccountProfileVMKeyProvider implements Provider<String> {
  @Override
  public String get() {
    return getViewModelKey();
  }

  /**
   * The key is derived from the class name, so it changes whenever AccountProfileVMClassName
   * changes.
   */
  public static String getViewModelKey() {
    return d_2.d(AccountProfileVMClassName.getViewModelClassName());
  }
}
