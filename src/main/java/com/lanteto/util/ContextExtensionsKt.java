/*
 * Reports whether the configuration's uiMode, masked with 48, equals exactly 32.
 */
package com.lanteto.util;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public final class ContextExtensionsKt {
    public static final boolean isNightMode(@NotNull Context $this$isNightMode) {
        if (($this$isNightMode.getResources().getConfiguration().uiMode & 48) == 32) {
            return true;
        }
        return false;
    }
}
