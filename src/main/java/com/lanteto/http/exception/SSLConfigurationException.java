/*
 * Checked exception that keeps both a message and the underlying cause.
 */
package com.lanteto.http.exception;

public class SSLConfigurationException extends Exception {

    public SSLConfigurationException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
