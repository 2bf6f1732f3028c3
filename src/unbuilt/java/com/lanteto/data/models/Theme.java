/*
 * Two display themes, each mapped to the lowercase string that getStr returns.
 */
package com.lanteto.data.models;

import org.jetbrains.annotations.NotNull;

public enum Theme {
    Light("light"),
    Dark("dark");

    @NotNull
    private final String str;
    Theme(String t) {
        str = t;
    }

    @NotNull
    public final String getStr() {
        return str;
    }
}
