/*
 * Turns a method, path, body, headers, user agent and credentials into an HTTP request and runs
 * it. Each call loads SdkConfig's merged properties, reloading them first while the SDK reports
 * itself uninitialized. It then builds an ApiRequest whose timeouts come from those properties and
 * adds a Basic Authorization header from the credentials. Finally it hands the request to the
 * executor obtained from HttpClientFactory, and any failure while sending surfaces as a
 * DataboxAPIException.
 */
package com.lanteto.api.rest;

import com.lanteto.api.Credentials;
import com.lanteto.api.SdkConfig;
import com.lanteto.api.UserAgentProvider;
import com.lanteto.core.codec.binary.Base64;
import com.lanteto.http.ApiResponse;
import com.lanteto.http.HttpClientFactory;
import com.lanteto.http.HttpConfig;
import com.lanteto.http.HttpExecutor;
import com.lanteto.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RestClient {
	final static Logger log = LoggerFactory.getLogger(RestClient.class);

	public static ApiResponse execute(final HttpMethod callback, final String path, final Object body, final Map<String, String> headers, final UserAgentProvider userAgent,
			final Credentials credentials) {

		return executeWithHeaders(callback, path, body, headers, userAgent, credentials, null);

	}

	public static ApiResponse executeWithHeaders(final HttpMethod callback, final String path, final Object body, final Map<String, String> headers, final UserAgentProvider userAgent,
			final Credentials credentials, final Map<String, String> customHeaders) {
		/**
		 * Reload the configuration while the SDK is not initialized. This method
		 * is called for every request.
		 */
		if (!SdkConfig.isInitialized()) {
			// Reload replaces SdkConfig's overrides with the defaults merged over all current
			// properties.
			SdkConfig.reload();
		}
		// getAllProperties returns a copy, so adding custom headers here leaves SdkConfig's cache
		// unchanged.
		final Map<String, String> sdkProperties = SdkConfig.getInstance().getAllProperties();
		if (customHeaders != null) {
			sdkProperties.putAll(customHeaders);
		}
		return send(buildRequest(callback, sdkProperties, body, path, headers, credentials, userAgent));
	}

	/**
	 * Builds HttpRequest object with provided values.
	 * 
	 * @param callback
	 * @param sdkProperties
	 * @param body
	 * @param path
	 * @param headers
	 * @param credentials
	 * @param userAgent
	 * @return
	 */
	public static HttpRequest buildRequest(final HttpMethod callback, final Map<String, String> sdkProperties, final Object body, final String path, final Map<String, String> headers,
			final Credentials credentials, final UserAgentProvider userAgent) {
		final ApiRequest result = new ApiRequest(sdkProperties, headers);
		result.setCallback(callback);
		result.setPath(path);
		result.setCredentials(credentials);
		result.setPayload(body);
		result.setApiVersion(userAgent);
		result.addHeader("Accept-Encoding", "gzip");
		// Sends the JVM default time-zone ID, such as Europe/Paris, with every request.
		result.addHeader("X-Time-Zone", TimeZone.getDefault().getID());
		result.setResponseParser(buildConfig(sdkProperties));
		return result;
	}

	private static HttpConfig buildConfig(final Map<String, String> sdkProperties) {
		final HttpConfig config = new HttpConfig();
		// Each http.* value goes through Integer.parseInt, so a missing or non-numeric value
		// throws NumberFormatException; SdkConfig's defaults are 15000, 2, 30000 and 100.
		config.setConnectionTimeout(Integer.parseInt(sdkProperties.get("http.ConnectionTimeOut")));
		config.setRetry(Integer.parseInt(sdkProperties.get("http.Retry")));
		config.setReadTimeout(Integer.parseInt(sdkProperties.get("http.ReadTimeOut")));
		config.setMaxConnection(Integer.parseInt(sdkProperties.get("http.MaxConnection")));
		// http.doOutput has no default, and an absent key parses as false.
		config.setDoOutput(Boolean.parseBoolean(sdkProperties.get("http.doOutput")));
		return config;
	}

	private static ApiResponse send(final HttpRequest request) {

		try {
			final Credentials credentials = request.getCredentials();
			// Example: username "abc" with an empty password encodes "abc:" to "YWJjOg==". With no
			// username, no Authorization header is added.
			if (credentials != null && credentials.getUsername() != null) {
				final String userpassword = credentials.getUsername() + ':' + (credentials.getPassword() != null ? credentials.getPassword() : "");
				final String encodedAuthorization = base64Encode(userpassword);
				request.addHeader("Authorization", "Basic " + encodedAuthorization);
			}

			final HttpExecutor client = HttpClientFactory.getInstance().getClient();
			client.configure(request);

			ApiResponse result;
			log.debug(request.describe());
			result = client.execute(request);
			return result;

		} catch (final Exception e) {

			// Wraps every failure here, including one from Base64 encoding, so callers see a
			// single exception type.
			throw new DataboxAPIException(e.getLocalizedMessage(), e);
		}

	}

	private static String base64Encode(final String userpassword) {
		try {
			final byte[] encodeBase642 = Base64.encodeBase64(userpassword.getBytes("UTF-8"));
			return new String(encodeBase642, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

}
