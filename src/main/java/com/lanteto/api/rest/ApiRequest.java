/*
 * Describes one HTTP call to the API: it holds the path, payload, credentials, response parser and
 * callback, and computes the URL and headers on demand. getUrl resolves the path against a base
 * URL read from the SDK environment, which is cached after its first use. getHeaders rebuilds the
 * map on each call from the user agent, the versioned Accept type, any extra headers and a default
 * JSON content type.
 */
package com.lanteto.api.rest;

import com.lanteto.api.SdkConfig;
import com.lanteto.api.UserAgentProvider;
import com.lanteto.http.HttpConfig;
import com.lanteto.http.HttpRequest;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApiRequest implements HttpRequest {
    final static Logger log = LoggerFactory.getLogger(ApiRequest.class);
    private com.lanteto.api.Credentials credentials;
    private HttpConfig responseParser;
    private HttpMethod callback;
    private URL url;
    private Object payload;
    /**
     * Filled by the constructor with the caller's options merged with the SDK defaults.
     */
    private Map<String, String> options = null;
    /**
     * addHeader writes straight into this map, so a headers map passed to the constructor must be
     * mutable; a null argument is replaced by a new HashMap.
     */
    private final Map<String, String> extraHeaders;
    private String path;
    /**
     * The constructor sets this to DefaultApiVersion; setting it to null drops both the Accept and
     * User-Agent headers.
     */
    private UserAgentProvider apiVersion;

    public ApiRequest() {
        this(Collections.<String, String>emptyMap());
    }

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public HttpConfig getResponseParser() {
        return responseParser;
    }

    @Override
    public void addHeader(String key, String value) {
        extraHeaders.put(key, value);
    }

    @Override
    public String getUrl() {
        return resolveUrl();
    }

    @Override
    public HttpMethod getCallback() {
        return callback;
    }

    @Override
    public Map<String, String> getHeaders() {
        return buildHeaders();
    }

    @Override
    public com.lanteto.api.Credentials getCredentials() {
        return credentials;
    }


    /**
     * With the default version, the value is the vendor JSON media type followed by
     * ";version=2.3", plus ";app=" and APP_VERSION when the SDK properties define it.
     */
    protected Map<? extends String, ? extends String> buildAcceptHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (apiVersion != null) {
            StringBuilder builder = new StringBuilder("application/vnd.databox+json");
            builder.append(";version=");
            builder.append(apiVersion != null ? apiVersion.getUserAgent() : "");

            Map<String, ?> map = SdkConfig.getInstance().getAllProperties();
            String appVersion = (String) map.get("APP_VERSION");
            if (appVersion != null) {
                builder.append(";app=");
                builder.append(appVersion);
            }
            headers.put("Accept", builder.toString());
        }
        return headers;
    }

    protected Map<String, String> buildUserAgentHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (apiVersion != null) {
            // By default the value is the fixed client name followed by ",v2.3"; like Accept, it
            // is left out when apiVersion is null.
            headers.put("User-Agent", new StringBuilder("Databox-Mobile-App").append(",")
                    .append("v")
                    .append(apiVersion != null ? apiVersion.getUserAgent() : "")
                    .toString());
        }
        return headers;
    }

    /**
     * Computed once and cached; throws MalformedURLException when the environment's API URL is
     * null or empty.
     */
    public URL getEndpointUrl() throws MalformedURLException {
        if (url == null) {

            String authBaseUrl = SdkConfig.getEnvironment().getApiUrl();
            if (authBaseUrl == null || !(authBaseUrl.length() > 0)) {
                throw new MalformedURLException("service.EndPoint not set (OR) mode not configured to sandbox/live ");
            }
            // The trailing slash matters to URI.resolve: against a base path /v1, "boards"
            // resolves to /boards, while against /v1/ it resolves to /v1/boards.
            if (!authBaseUrl.endsWith("/")) {
                authBaseUrl = authBaseUrl + "/";
            }
            url = new URL(authBaseUrl);
        }
        return url;
    }

    protected String resolveUrl() {
        String result = null;
        // URL and URI syntax errors are swallowed, so callers get null instead of an exception.
        try {
            URI baseUri = getEndpointUrl().toURI();
            result = baseUri.resolve(path).toString();
        } catch (MalformedURLException e) {
        } catch (URISyntaxException ex) {
        }
        return result;
    }


    /**
     * Later putAll calls overwrite earlier keys, so extra headers can replace User-Agent or
     * Accept, and Content-Type defaults to application/json only when none was supplied.
     */
    protected Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.putAll(buildUserAgentHeaders());
        headers.putAll(buildAcceptHeaders());
        if (extraHeaders != null && extraHeaders.size() > 0) {
            headers.putAll(extraHeaders);
        }
        if (!headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/json");
        }
        return headers;
    }

    public void setCredentials(com.lanteto.api.Credentials credentials) {
        this.credentials = credentials;
    }

    public void setResponseParser(HttpConfig responseParser) {
        this.responseParser = responseParser;
    }

    public void setCallback(HttpMethod callback) {
        this.callback = callback;
    }


    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setApiVersion(UserAgentProvider apiVersion) {
        this.apiVersion = apiVersion;
    }

    public ApiRequest(Map<String, String> options) {
        this(options, null);
    }

    public ApiRequest(Map<String, String> options, Map<String, String> headers) {
        this.options = SdkConfig.getInstance().mergeWithDefaults(options);
        this.extraHeaders = headers != null ? headers : new HashMap<String, String>();
        this.apiVersion = new DefaultApiVersion();
    }

    /**
     * Version used when none is set explicitly; it feeds both the Accept and User-Agent headers.
     */
    public static class DefaultApiVersion implements UserAgentProvider {
        @Override
        public String getUserAgent() {
            return "2.3";
        }
    }
}
