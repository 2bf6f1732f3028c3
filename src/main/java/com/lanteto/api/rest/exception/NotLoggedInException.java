/*
 * Unchecked exception with the fixed message "Not logged in!", created without arguments.
 */
package com.lanteto.api.rest.exception;

public class NotLoggedInException extends RuntimeException {
    public NotLoggedInException() {
        super("Not logged in!");
    }

}
