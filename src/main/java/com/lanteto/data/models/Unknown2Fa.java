/*
 * Shared fallback two-factor result; the private constructor makes INSTANCE its only instance.
 */
package com.lanteto.data.models;

import org.jetbrains.annotations.NotNull;

public final class Unknown2Fa extends TwoFactor {
    @NotNull
    public static final Unknown2Fa INSTANCE = new Unknown2Fa();

    private Unknown2Fa() {
        super("", "", null);
    }
}
