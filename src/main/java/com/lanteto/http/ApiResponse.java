package com.lanteto.http;

/**
 * The answer of one HTTP call, as DataboxApi returns it (api.rest.ApiResponse fills it). The
 * default methods are the names that ApiService and DataboxApi read it under.
 */
public interface ApiResponse {

    String getPayload();

    int getStatusCode();

    boolean isSucceeded();

    String getMessage();

    default boolean isSuccess() {
        return isSucceeded();
    }

    default boolean isSuccessful() {
        return isSucceeded();
    }

    default int getCode() {
        return getStatusCode();
    }

    default String getBody() {
        return getPayload();
    }
}
