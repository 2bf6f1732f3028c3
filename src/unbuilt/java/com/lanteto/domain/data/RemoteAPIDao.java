/*
 * Sets the shared base URL in ApiConfig, then creates the ApiContext that getApiContext returns on
 * every later call. The order matters: ApiContext is built only after the URL is stored, so it can
 * read the new value during construction.
 */
package com.lanteto.domain.data;

import api.ApiContext;

import com.lanteto.data.sources.legacy.api.ApiConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteAPIDao
{
    @NotNull
    private final ApiContext apiContext;
    @NotNull
    public static final Companion Companion = new Companion();

    public RemoteAPIDao(@Nullable String baseUrl)
    {
        ApiConfig.setBaseUrl(baseUrl);
        this.apiContext = new ApiContext();
    }

    @NotNull
    public final ApiContext getApiContext()
    {
        return this.apiContext;
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}
