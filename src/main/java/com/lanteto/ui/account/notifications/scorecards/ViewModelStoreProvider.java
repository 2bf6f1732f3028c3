/*
 * Supplies a ViewModelStore on demand, asking ownerProducer for the owner every time invoke runs.
 * createViewModelLazy calls it when the scorecards view model is first read.
 */
package com.lanteto.ui.account.notifications.scorecards;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final Function0 ownerProducer;

    @Override
    @NotNull
    public final ViewModelStore invoke() {
        // The produced object must be a ViewModelStoreOwner, or the cast throws
        // ClassCastException. A fragment reached before it is attached throws from
        // getViewModelStore.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerProducer.invoke()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "ownerProducer().viewModelStore");
        return viewModelStore;
    }

    public ViewModelStoreProvider(Function0 ownerProducer) {
        super(0);
        this.ownerProducer = ownerProducer;
    }
}
