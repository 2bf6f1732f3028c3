/*
 * Returns the view model's class name as its key, passed through Dagger's non-null check, which
 * throws on null.
 */
package com.lanteto.ui.main;

import dagger.internal.Preconditions;

public final class NewMainActivityVMKeyProvider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(NewMainActivityVMClassName.getViewModelClassName());
    }
}
