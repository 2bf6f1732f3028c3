package com.lanteto.ui.account.profile.lockscreen;

import androidx.fragment.app.Fragment;

import kotlin.u.b.a;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Always supplies the same fragment, whose ViewModelStore owns the view model.
 */
public final class FragmentProvider extends j<Fragment> implements a<Fragment> {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @NotNull
    @Override
    public final Fragment b() {
        return fragment;
    }
}
