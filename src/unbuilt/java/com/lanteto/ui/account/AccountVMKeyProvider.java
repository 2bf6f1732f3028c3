package com.lanteto.ui.account;

import e.b.d_2;

public final class AccountVMKeyProvider {
  public static String get() {
    // The key is derived from AccountVM's class name, so renaming the class changes the key.
    return d_2.d(AccountVMClassName.getClassName());
  }
}
