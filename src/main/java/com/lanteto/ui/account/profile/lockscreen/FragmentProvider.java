/*
 * Zero-argument function that always returns the fragment captured at construction. It serves as
 * the owner producer when locating a ViewModelStore.
 */
package com.lanteto.ui.account.profile.lockscreen;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FragmentProvider extends Lambda<Fragment> implements Function0<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public final Fragment invoke() {
        return fragment;
    }
}
