/*
 * Wraps a fragment as a no-argument Kotlin function that returns it, so this package's
 * ViewModelStoreProvider can fetch the owner on demand each time.
 */
package com.lanteto.ui.account.notifications.scorecards;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class FragmentOwner extends Lambda<Fragment> implements Function0<Fragment> {
   final Fragment fragment;

	@Override
	@NotNull
	public final Fragment invoke() {
	return fragment;
	}

    public FragmentOwner(Fragment fragment) {
		super(0);
		this.fragment = fragment;
	}
}
