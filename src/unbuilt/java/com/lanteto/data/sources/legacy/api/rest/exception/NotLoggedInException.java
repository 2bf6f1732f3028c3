/*
 * Unchecked exception with a fixed message, built without arguments.
 */
package com.lanteto.data.sources.legacy.api.rest.exception;

public class NotLoggedInException extends RuntimeException {
    public NotLoggedInException() {
        super("Not logged in!");
    }
}
