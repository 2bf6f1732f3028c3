package com.lanteto.ui.account.notifications.scorecards;

import androidx.fragment.app.Fragment;

import kotlin.u.b.a;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Returns the fragment it was built with and keeps a reference to it for its own lifetime.
 */
public final class FragmentOwner extends j<Fragment> implements a<Fragment> {
   final Fragment fragment;

	@Override
	@NotNull
	public final Fragment b() {
	return fragment;
	}

    public FragmentOwner(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
