/*
 * Represents a failed API result as an integer code and an optional message, both fixed at
 * construction.
 */
package com.lanteto.domain.data;

import org.jetbrains.annotations.Nullable;

public final class ApiError<T> implements ApiResult<T>
{
    private final int code;
    /**
     * May be null, so callers must check it before use.
     */
    @Nullable private final String message;

    public ApiError(int code, @Nullable String message)
    {
        this.code = code;
        this.message = message;
    }

    public final int getCode()
    {
        return this.code;
    }

    @Nullable
    public final String getMessage()
    {
        return this.message;
    }
}
