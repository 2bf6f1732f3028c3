/*
 * Light and dark themes, each carrying a lowercase string, plus a helper that scales the alpha of
 * a packed ARGB color.
 */
package com.lanteto.model;

import org.jetbrains.annotations.NotNull;

public enum Theme {
    Light("light"),
    Dark("dark");

    @NotNull
    private final String str;

    private Theme(String str) {
        this.str = str;
    }

    @NotNull
    public final String getStr() {
        return this.str;
    }

    /**
     * For example, alpha 200 with factor 0.5 gives Math.round(100.0) = 100, and red, green and
     * blue pass through unchanged; alpha stays within 0 to 255 only for factors from 0 to 1.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(android.graphics.Color.alpha(color) * factor);
        return android.graphics.Color.argb(alpha, android.graphics.Color.red(color), android.graphics.Color.green(color), android.graphics.Color.blue(color));
    }
}
