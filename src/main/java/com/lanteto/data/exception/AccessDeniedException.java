/*
 * Subclass of the API exception type that only passes its message to the parent constructor.
 */
package com.lanteto.data.exception;

import com.lanteto.api.rest.DataboxAPIException;

public class AccessDeniedException extends DataboxAPIException {
    public AccessDeniedException(String message) {
        super(message);
    }
}
