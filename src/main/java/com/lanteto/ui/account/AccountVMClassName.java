/*
 * Returns AccountVM's fully qualified name, which AccountVMKeyProvider uses as its key.
 */
package com.lanteto.ui.account;

public final class AccountVMClassName {
  public static String getClassName() {
    return "com.lanteto.ui.account.AccountVM";
  }
}
