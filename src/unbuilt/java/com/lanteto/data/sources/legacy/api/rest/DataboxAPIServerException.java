/*
 * API exception that adds an error code, which defaults to 999 when only a message or nothing is
 * given. Every constructor ends in the three-argument one.
 */
package com.lanteto.data.sources.legacy.api.rest;

public class DataboxAPIServerException extends DataboxAPIException {
    int errorCode;

    public DataboxAPIServerException() {
        this(999, "Server error");
    }

    public DataboxAPIServerException(String str) {
        this(999, str);
    }

    public DataboxAPIServerException(int i, String str) {
        this(i, str, null);
    }

    public DataboxAPIServerException(int i, String str, Throwable th) {
        super(str, th);
        this.errorCode = i;
    }
}
