package com.lanteto.data.sources.legacy.api.rest;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class DataboxAPIException extends RuntimeException {

    // Default-argument form: bit 2 of the mask means no cause was given
    public DataboxAPIException(String str, Throwable throwable, int mask, DefaultConstructorMarker marker) {
        this(str, (mask & 2) != 0 ? null : throwable);
    }

    /**
     * This exception is unchecked, so callers are not forced to catch it. The throwable may be
     * null.
     */
    public DataboxAPIException(String str, Throwable throwable) {
        super(str, throwable);
    }

}
