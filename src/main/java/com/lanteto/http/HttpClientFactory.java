package com.lanteto.http;

/**
 * Hands RestClient an executor for each request.
 */
public class HttpClientFactory {
    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public HttpExecutor getClient() {
        return new HttpExecutor();
    }
}
