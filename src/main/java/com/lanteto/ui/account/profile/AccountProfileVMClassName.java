/*
 * Supplies the fully qualified AccountProfileVM class name, which serves as its view model key.
 */
package com.lanteto.ui.account.profile;

public final class AccountProfileVMClassName {
    public static String getViewModelClassName() {
        return "com.lanteto.ui.account.profile.AccountProfileVM";
    }
}
