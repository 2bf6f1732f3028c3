package com.lanteto.ui.account.notifications.scorecards;

import androidx.lifecycle.g0;
import androidx.lifecycle.h0;

import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreProvider extends j<g0> implements a<g0> {
    final a ownerProducer;

    @Override
    @NotNull
    public final g0 b() {
        // The produced owner must be an h0 or the cast throws. The store is read again on each
        // call rather than kept.
        g0 viewModelStore = ((h0) ownerProducer.b()).getViewModelStore();
        i.d(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(a ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
