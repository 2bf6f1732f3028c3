/*
 * Supplies the creation extras for building a view model: the producer's extras when a producer
 * exists and returns some, otherwise the activity's defaults. MainActivity passes a null producer,
 * so there the defaults always apply.
 */
package com.lanteto.ui.main;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ViewModelCreationExtrasProvider extends Lambda implements Function0 {
    /**
     * Optional; null means no custom extras.
     */
    final Function0 $extrasProducer;
    final ComponentActivity $this_viewModels;

    public ViewModelCreationExtrasProvider(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.$extrasProducer = function0;
        this.$this_viewModels = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.$extrasProducer;
        CreationExtras creationExtras = null;
        // A null producer, or one returning null, falls through to the activity defaults; only a
        // non-null result is used.
        if (function0 != null) {
            creationExtras = (CreationExtras) function0.invoke();
        }
        if (creationExtras != null) {
            return creationExtras;
        }
        CreationExtras defaultViewModelCreationExtras = this.$this_viewModels.getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
