/*
 * Holds the non-null payload of a successful API result, set once in the constructor and never
 * replaced.
 */
package com.lanteto.domain.data;

import org.jetbrains.annotations.NotNull;

public final class ApiSuccess<T> implements ApiResult<T>
{
    @NotNull
    private final T data;

    public ApiSuccess(@NotNull T data)
    {
        this.data = data;
    }

    @NotNull
    public final T getData()
    {
        return this.data;
    }
}
