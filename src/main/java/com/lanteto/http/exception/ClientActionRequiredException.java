/*
 * Checked exception that carries only a message string.
 */
package com.lanteto.http.exception;

public class ClientActionRequiredException extends Exception {
    public ClientActionRequiredException(String msg) {
        super(msg);
    }
}
