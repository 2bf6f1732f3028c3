package com.lanteto.ui.account.profile.lockscreen;

import androidx.lifecycle.g0;
import androidx.lifecycle.h0;

import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Looks up the store on every call rather than caching it.
 */
public final class ViewModelStoreProvider extends j<g0> implements a<g0> {
    final a fragmentProvider;

    public ViewModelStoreProvider(a fragmentProvider) {
        super(0);
        this.fragmentProvider = fragmentProvider;
    }

    @NotNull
    @Override
    public final g0 b() {
        // Whatever the provider returns must be castable to h0, otherwise a ClassCastException is
        // thrown.
        g0 viewModelStore = ((h0) this.fragmentProvider.b()).getViewModelStore();
        i.d(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }
}
