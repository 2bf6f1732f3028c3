/*
 * Wraps a Throwable as the ApiResult variant for a call that ended in an exception rather than an
 * error code.
 */
package com.lanteto.domain.data;

import org.jetbrains.annotations.NotNull;

public final class ApiException<T> implements ApiResult<T>
{
    @NotNull
    private final Throwable e;

    public ApiException(@NotNull Throwable e)
    {
        this.e = e;
    }

    @NotNull
    public final Throwable getE()
    {
        return this.e;
    }
}
