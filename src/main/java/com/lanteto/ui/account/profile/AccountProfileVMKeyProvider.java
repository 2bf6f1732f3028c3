/*
 * Provides the AccountProfileVM class name as a String key. Both the instance get and the static
 * method pass the name through a not-null check.
 */
package com.lanteto.ui.account.profile;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountProfileVMKeyProvider implements Provider<String> {
  @Override
  public String get() {
    return getViewModelKey();
  }

  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(AccountProfileVMClassName.getViewModelClassName());
  }
}
