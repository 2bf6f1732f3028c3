/*
 * Supplies AccountVM's class name as a key, throwing if the name were null.
 */
package com.lanteto.ui.account;

import dagger.internal.Preconditions;

public final class AccountVMKeyProvider {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(AccountVMClassName.getClassName());
  }
}
