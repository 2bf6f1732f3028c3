package com.lanteto.ui.main;

import e.b.d_2;

import javax.inject.Provider;

/**
 * The key is derived from the class-name string, so it changes whenever that string does.
 */
public final class NewMainActivityVMKeyProvider implements Provider {
    public static String getViewModelKey() {
        return d_2.d(NewMainActivityVMClassName.getViewModelClassName());
    }
}
