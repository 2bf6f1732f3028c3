package com.lanteto.http;

import com.lanteto.api.Credentials;
import com.lanteto.api.rest.HttpMethod;

import java.util.Map;

/**
 * One request as RestClient builds it (api.rest.ApiRequest) and HttpExecutor sends it.
 */
public interface HttpRequest {

    Object getPayload();

    HttpConfig getResponseParser();

    void addHeader(String key, String value);

    String getUrl();

    HttpMethod getCallback();

    Map<String, String> getHeaders();

    Credentials getCredentials();

    default String describe() {
        return getCallback() + " " + getUrl();
    }
}
