/*
 * Subclass of the API exception type that only passes its message to the parent constructor.
 */
package com.lanteto.data.exception;

import com.lanteto.api.rest.DataboxAPIException;

public class BoardForHashDoesNotExist extends DataboxAPIException {
    public BoardForHashDoesNotExist(String message) {
        super(message);
    }
}
