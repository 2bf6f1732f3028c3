/*
 * A DataboxAPIException built from a message, with or without a cause. The one-argument form
 * passes a null cause.
 */
package com.lanteto.domain.data.exception;

import com.lanteto.data.sources.legacy.api.rest.DataboxAPIException;

public class BoardForHashDoesNotExist extends DataboxAPIException
{

    public BoardForHashDoesNotExist(String message)
    {
        // The cast selects the superclass constructor that takes a Throwable.
        super(message, (Throwable) null);
    }

    public BoardForHashDoesNotExist(String message, Throwable cause)
    {
        super(message, cause);
    }

}
