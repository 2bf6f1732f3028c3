/*
 * Signals denied access as a DataboxAPIException that carries the given text and no cause.
 */
package com.lanteto.domain.data.exception;

import com.lanteto.data.sources.legacy.api.rest.DataboxAPIException;

public class AccessDeniedException extends DataboxAPIException
{
    private static final long serialVersionUID = 1L;


    public AccessDeniedException(String infos)
    {
        super(infos, null);
    }
}
