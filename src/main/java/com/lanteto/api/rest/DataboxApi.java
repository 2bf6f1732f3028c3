/*
 * Client for the account, board, metric, alert, notification and authentication endpoints, each
 * returning the raw ApiResponse from RestClient. Most requests need a key set with setApiKey;
 * checkLoggedIn rejects a missing or blank key, and logout clears it. Login, two-factor and
 * forgot-password calls instead send ApiKeyCredentials with no key, which fall back to the
 * configured API_KEY property. GET requests share the userAgent field, while POST and PUT requests
 * build a fresh default version each time. The POST and auth helpers catch any exception and
 * rethrow it as DataboxAPIException, while GET and PUT calls pass RestClient's exceptions through.
 */
package com.lanteto.api.rest;

import com.lanteto.api.Credentials;
import com.lanteto.api.Resource;
import com.lanteto.api.SdkConfig;
import com.lanteto.api.UserAgentProvider;
import com.lanteto.api.rest.exception.NotLoggedInException;
import com.lanteto.core.codec.binary.Base64;
import com.lanteto.http.ApiResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataboxApi extends Resource<ApiResponse> {

	final static Logger log = LoggerFactory.getLogger(DataboxApi.class);

	private ApiKeyCredentials credentials;

	private UserAgentProvider userAgent = new ApiRequest.DefaultApiVersion();

	/**
	 * Throws NotLoggedInException before any request when no key was set or the key is blank, e.g.
	 * after setApiKey("  ") or logout.
	 */
	private void checkLoggedIn() {
		if (credentials == null || !credentials.hasApiKey()) {
			throw new NotLoggedInException();
		}
	}

	private ApiResponse get(final String path) {
		return getFormatted(path, (Object[]) null);
	}

	private ApiResponse getFormatted(final String path, final Object... args) {
		checkLoggedIn();
		final String formatted = MessageFormat.format(path, args);
		return RestClient.execute(HttpMethod.GET, formatted, "", null, userAgent, credentials);
	}

	/**
	 * Sends a form-encoded POST with the given credentials and no login check; the empty header
	 * map lets post fill in the form Content-Type.
	 */
	private ApiResponse postForm(final String path, final String body, final Credentials credentias) {
		final Map<String, String> headers = new HashMap<String, String>();
		return post(path, body, credentias, headers);
	}

	private ApiResponse post(final String path, final String body, final Credentials credentials, final Map<String, String> headers) {
		try {
			// Keeps a caller's Content-Type, such as JSON, and otherwise defaults to form
			// encoding; Accept is always set to JSON.
			if (!headers.containsKey("Content-Type")) {
				headers.put("Content-Type", "application/x-www-form-urlencoded");
			}
			headers.put("Accept", "application/json");
			return RestClient.execute(HttpMethod.POST, path, body.toString(), headers, new ApiRequest.DefaultApiVersion(), credentials);
		} catch (final Exception e) {
			// Every failure is rewrapped, including a DataboxAPIException already thrown by
			// RestClient, so the cause chain can hold two of them.
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

	private ApiResponse postJson(final String path, final String body) {
		// The login check sits outside post's try, so NotLoggedInException reaches the caller as
		// thrown, not rewrapped.
		checkLoggedIn();
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		return post(path, body, credentials, headers);
	}

	public ApiResponse confirmDelivery(final String deliveryId) {
		final String path = "/messages/delivery-confirmation/{0}";
		// deliveryId is inserted as text, and the PUT carries an empty body.
		return putJson(MessageFormat.format(path, deliveryId), "");
	}

	public ApiResponse getAlerts() {
		return get("/m/alerts");
	}

	public ApiResponse getBoards() {
		return get("/m/boards/all");
	}

	public ApiResponse getMe() {
		return get("/me");
	}

	public ApiResponse getScorecards() {
		return get("/m/scorecards");
	}

	public ApiResponse getFavoriteMetrics(final int previousDays, final boolean includeSeries) {
		final String path = "/metrics/favorites?count={0}&includeSeries={1}";
		// Arguments are passed as strings so MessageFormat applies no locale number formatting; 30
		// and true give /metrics/favorites?count=30&includeSeries=true.
		return get(MessageFormat.format(path, String.valueOf(previousDays), String.valueOf(includeSeries)));
	}

	public ApiResponse forgotPassword(String email) {
		if (email == null || "".equals(email.trim())) {
			throw new DataboxAPIException("Email is required.");
		}
		try {
			email = URLEncoder.encode(email, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e.getLocalizedMessage(), e);
		}
		final String body = "email=" + email;
		// With a key-less credential, RestClient authenticates with the configured API_KEY, if
		// any, instead of the logged-in key.
		final ApiKeyCredentials credentials = new ApiKeyCredentials(null);
		return postForm("/auth/forgot", body, credentials);
	}

	public ApiResponse switchSpace(final int spaceId) {
		return postJson("/spaces/switch/" + String.valueOf(spaceId), "");
	}

	// POST /auth/login
	public ApiResponse login(final String username,
			final String password) {

		try {
			// Login needs the SDK-level API_KEY, not the key from setApiKey, because the request's
			// key-less credentials fall back to it.
			final String apikey = (String) SdkConfig.getInstance().getAllProperties().get("API_KEY");
			if (apikey == null || "".equals(apikey.trim())) {
				throw new DataboxAPIException("API KEY not provided. Please provide API KEY to perform login.");
			}

			if (username == null || "".equals(username.trim()) || password == null || "".equals(password.trim())) {
				throw new DataboxAPIException("Username and password are mandatory. Please provide them to perform login.");
			}

			final StringBuilder body = new StringBuilder();
			// Both fields are URL-encoded for the form body, e.g. password "p&q" becomes "p%26q".
			body.append("email=").append(URLEncoder.encode(username, "UTF-8"));
			body.append("&password=").append(URLEncoder.encode(password, "UTF-8"));
			body.append("");

			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/x-www-form-urlencoded");

			// Calls RestClient directly rather than post, so only the form Content-Type is sent,
			// with no Accept header.
			return RestClient.execute(HttpMethod.POST, "/auth/login", body.toString(), headers, new ApiRequest.DefaultApiVersion(), new ApiKeyCredentials(null));

		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

	// POST /auth/login/2fa/verify with a JSON body
	public ApiResponse verifyTwoFactor(final String code, final String type) {

		try {
			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("Accept", "application/json");
			return post("/auth/login/2fa/verify", code, new ApiKeyCredentials(null), headers);
		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

	/**
	 * The caller supplies the whole JSON login body, and no API_KEY check is made first, unlike
	 * login.
	 */
	public ApiResponse loginWithBody(final String body) {

		try {
			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("Accept", "application/json");
			return post("/auth/login", body, new ApiKeyCredentials(null), headers);

		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}
	
	/**
	 * @param apiKey
	 */
	public void setApiKey(String apiKey) {
		this.credentials = new ApiKeyCredentials(apiKey);
	}

	/**
	 * Logout user by clearing in-memory Credentials.
	 */
	public void logout() {
		// Clearing the credentials makes every call guarded by checkLoggedIn throw until setApiKey
		// is called again.
		this.credentials = null;

		final Runnable task = new Runnable() {
			@Override
			public void run() {
			}
		};

	}

	// POST /auth/login/2fa/send with a JSON body
	public ApiResponse sendTwoFactor(final String body) {

		try {
			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json");
			headers.put("Accept", "application/json");
			return post("/auth/login/2fa/send", body, new ApiKeyCredentials(null), headers);

		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

	public ApiResponse reorderBoards(final String boards) {
		return postJson("/boards/order", boards);
	}

	public ApiResponse sendTracking(final String ids) {
		return postJson("/tracking", ids);
	}

	public ApiResponse uploadAvatar(final byte[] bytes) {
		// Base64 output can contain '+', '/' and '=', which must be URL-encoded to survive the
		// form body.
		String filedata = Base64.encodeBase64String(bytes);
		try {
			filedata = URLEncoder.encode(filedata, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error(e.getLocalizedMessage(), e);
		}
		final String body = "filedata=" + filedata;
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		// No login check is made: with null credentials RestClient sends the request without an
		// Authorization header.
		final ApiResponse result = RestClient.execute(HttpMethod.POST, "/me/avatar", body, headers, new ApiRequest.DefaultApiVersion(), this.credentials);
		// Unlike most methods, a non-success response throws, with the response message or
		// "Unknown error."
		if (result.isSuccess()) {
			log.info("payload: " + result.getPayload());
			return result;
		}
		if (result.getMessage() != null) {
			throw new DataboxAPIException(result.getMessage());
		} else {
			throw new DataboxAPIException("Unknown error.");
		}
	}

	public ApiResponse updateBoard(final long boardId, final String board) {
		// boardId is turned into a string so MessageFormat inserts 12345 as is rather than as a
		// grouped 12,345.
		return putJson(MessageFormat.format("/boards/{0}", String.valueOf(boardId)), board);
	}

	public ApiResponse putJson(final String path, final String body) {
		checkLoggedIn();
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("Accept", "application/json");
		return RestClient.execute(HttpMethod.PUT, path, body, headers, new ApiRequest.DefaultApiVersion(), this.credentials);
	}

	public ApiResponse updateNotifications(final String notifications) {
		return putJson("/m/notifications", notifications);
	}

	public void registerGcm(final String token, final int appType) {
		checkLoggedIn();
		try {
			if (token == null || "".equals(token.trim())) {
				throw new DataboxAPIException("Device ID is mandatory. Please provide Device ID to register GCM notifications.");
			}

			// Example: token "abc" and appType 1 give type=GCM&deviceId=abc&env=1.
			final String body = "type=GCM&deviceId=" + token + "&env=" + appType;

			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/x-www-form-urlencoded");

			final ApiResponse result = RestClient.execute(HttpMethod.POST, "/notifications/register", body, headers, new ApiRequest.DefaultApiVersion(), this.credentials);
			// Success returns nothing; any failure, including the exceptions thrown just below, is
			// rewrapped by the outer catch.
			if (result.isSuccess()) {
				log.info("payload: " + result.getPayload());
				return;
			}
			if (result.getMessage() != null) {
				throw new DataboxAPIException(result.getMessage());
			} else {
				throw new DataboxAPIException("Unknown error.");
			}
		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

	// POST /auth/reset
	public ApiResponse changePassword(final String passwordCurrent, final String passwordNew) {
		// Checked before the try, so a missing key is not rewrapped as DataboxAPIException.
		checkLoggedIn();

		try {
			if (passwordCurrent == null || "".equals(passwordCurrent
					.trim())) {
				throw new DataboxAPIException("Old password is mandatory.");
			}

			if (passwordNew == null || "".equals(passwordNew.trim())) {
				throw new DataboxAPIException("New password is mandatory.");
			}

			final StringBuilder body = new StringBuilder();
			body.append("oldPassword=").append(URLEncoder.encode(passwordCurrent, "UTF-8"));
			body.append("&newPassword=").append(URLEncoder.encode(passwordNew, "UTF-8"));
			body.append("");

			final Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/x-www-form-urlencoded");

			return RestClient.execute(HttpMethod.POST, "/auth/reset", body.toString(), headers, new ApiRequest.DefaultApiVersion(), this.credentials);

		} catch (final Exception e) {
			throw new DataboxAPIException(e.getMessage(), e);
		}
	}

}
