/*
 * Turns REST calls on a DataboxApi client into typed results. Each public method issues one
 * request, passes the ApiResponse through checkResponse, and on success parses the body with
 * JsonUtil into models such as Login, Board or Alert. checkResponse turns known failures into
 * exceptions, so callers see a parsed value, an empty or null fallback, or a thrown error. The
 * constructor creates the client once, and every call shares it; saveAccessToken and clearSession
 * act on that same client.
 */
package com.lanteto.data;

import com.lanteto.api.SdkConfig;
import com.lanteto.api.rest.DataboxAPIServerException;
import com.lanteto.api.rest.DataboxApi;
import com.lanteto.data.exception.AccessDeniedException;
import com.lanteto.data.exception.BoardForHashDoesNotExist;
import com.lanteto.model.Alert;
import com.lanteto.model.AlertsResponse;
import com.lanteto.model.Board;
import com.lanteto.model.Login;
import com.lanteto.model.Scorecard;
import com.lanteto.model.ScorecardsResponse;
import com.lanteto.model.TwoFactorRequest;
import com.lanteto.model.TwoFactorResponse;
import com.lanteto.model.User;
import com.lanteto.model.WidgetMetric;
import com.lanteto.http.ApiResponse;
import com.lanteto.util2.JsonUtil;

import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.reflect.TypeToken;

public final class ApiService {

	@NotNull
	public static final Companion Companion = new Companion(null);
	
	public static final class Companion {
		private Companion() {
		}
		
		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
	
	private static final Logger logger;
	
	@NotNull
	private final DataboxApi client;
	
	public ApiService(@Nullable String apiKey) {
		// Stores the possibly null key in SdkConfig first, and only then builds the client.
		SdkConfig.setApiKey(apiKey);
		client = new DataboxApi();
	}
	
	/** The REST client, for the push calls that DataboxSession makes on it directly. */
	@NotNull
	public final DataboxApi getService() {
		return client;
	}

	// Returns true on success, false on an unrecognised failure; known error codes and messages are thrown as exceptions
	private boolean checkResponse(ApiResponse response) {
		try {
			if (response != null && response.isSuccessful()) {
				return true;
			}
			
			if (response != null) {
				// Status checks run in order: 410 first, then any 5xx, then 401 or 403, then 422.
				// For example, a 503 becomes a DataboxAPIServerException carrying only the
				// message, while a 410 keeps its code.
				if (response.getCode() == 410) {
					throw new DataboxAPIServerException(410, response.getMessage());
				}
				
				if (response.getCode() >= 500 && response.getCode() < 600) {
					throw new DataboxAPIServerException(response.getMessage());
				}
				
				if (response.getCode() == 403 || response.getCode() == 401) {
					throw new AccessDeniedException(response.getMessage());
				}
				
				// Any other status reaching here, such as 404, is classified by its message text.
				// A board preview phrase is checked first, then an unknown-host phrase, then any
				// non-null message counts as a server error. Only a null message yields false.
				if (response.getCode() != 422) {
					String message = response.getMessage();
					if (message != null && StringsKt.contains(message, "Board preview does not exists", false)) {
						throw new BoardForHashDoesNotExist(response.getMessage());
					}
					
					if (message != null && StringsKt.contains(message, "java.net.UnknownHostException", false)) {
						throw new UnknownHostException();
					}
					
					if (response.getMessage() != null) {
						throw new DataboxAPIServerException(response.getMessage());
					}
					
					return false;
				}
				
				// A 422 is always reported as a missing board, whatever its message says.
				throw new BoardForHashDoesNotExist(response.getMessage());
			}
			
			return false;
		} catch (Throwable thrown) {
			// UnknownHostException is checked and this method declares nothing, so every throwable
			// is rethrown through sneakyThrow. The outer throw only satisfies the compiler,
			// because sneakyThrow never returns.
			throw sneakyThrow(thrown);
		}
	}
	
	@NotNull
	public final List<Alert> fetchAlerts() {
		ApiResponse response = client.getAlerts();
		if (this.checkResponse(response)) {
			// Parses the body into the AlertsResponse wrapper and returns its alerts list; only a
			// false check gives the empty list.
			AlertsResponse alertsResponse = JsonUtil.fromJson2(response.getBody(), AlertsResponse.class);
			return alertsResponse.getAlerts();
		}
		
		return CollectionsKt.emptyList();
	}
	
	@NotNull
	public final List<Board> fetchBoards() {
		ApiResponse response = client.getBoards();
		if (this.checkResponse(response)) {
			// A TypeToken subclass carries the full List<Board> type to the parser, which a plain
			// class literal cannot express. A null parse result becomes an empty list.
			Type type = (new ApiService.BoardListType()).getType();
			List boards = (List) JsonUtil.fromJsonType(response.getBody(), type);
			return boards == null ? CollectionsKt.emptyList() : boards;
		} else {
			return CollectionsKt.emptyList();
		}
	}
	
	@Nullable
	public final Login fetchSession() {
		ApiResponse response = client.getMe();
		// Returns null when checkResponse returns false, meaning a null response or a non-success
		// with no message.
		return this.checkResponse(response) ? (Login) JsonUtil.fromJson2(response.getBody(), Login.class) : null;
	}
	
	@NotNull
	public final List<Scorecard> fetchScorecards() {
		ApiResponse response = client.getScorecards();
		if (this.checkResponse(response)) {
			ScorecardsResponse scorecardsResponse = JsonUtil.fromJson2(response.getBody(), ScorecardsResponse.class);
			return scorecardsResponse.getScorecards();
		} else {
			return CollectionsKt.emptyList();
		}
	}
	
	@NotNull
	public final List<WidgetMetric> fetchWidgetMetrics(int boardId, boolean all) {
		ApiResponse response = client.getFavoriteMetrics(boardId, all);
		if (this.checkResponse(response)) {
			Type type = (new ApiService.WidgetMetricListType()).getType();
			List metrics = (List) JsonUtil.fromJsonType(response.getBody(), type);
			return metrics == null ? CollectionsKt.emptyList() : metrics;
		} else {
			return CollectionsKt.emptyList();
		}
	}
	
	@NotNull
	public final String requestPasswordReset(@NotNull String email) {
		Intrinsics.checkNotNullParameter(email, "email");
		String result = null;
		// On success the result is an empty string. On a false check, result stays null and
		// checkNotNull throws NullPointerException, so this method never returns null.
		if (this.checkResponse(client.forgotPassword(email))) {
			result = "";
		} else {
			Intrinsics.checkNotNull(result);
		}
		
		return result;
	}
	
	@Nullable
	public final Login fetchLoginById(int login) {
		ApiResponse response = client.switchSpace(login);
		return this.checkResponse(response) ? (Login) JsonUtil.fromJson2(response.getBody(), Login.class) : null;
	}
	
	@NotNull
	public final DataboxApi getClient() {
		return this.client;
	}
	
	@NotNull
	public Login login(@NotNull String username, @NotNull String password) {
		Intrinsics.checkNotNullParameter(username, "username");
		Intrinsics.checkNotNullParameter(password, "password");
		// As in requestPasswordReset, a false check leaves result null and checkNotNull throws, so
		// callers get a Login or an exception, never null.
		ApiResponse response = client.login(username, password);
		Login result;
		if (this.checkResponse(response)) {
			result = (Login) JsonUtil.fromJson2(response.getBody(), Login.class);
		} else {
			result = null;
		}
		
		Intrinsics.checkNotNull(result);
		return result;
	}
	
	@Nullable
	public final Login loginWithTwoFactor(@Nullable String code, @Nullable String token) {
		TwoFactorRequest factorRequest = new TwoFactorRequest();
		factorRequest.setAuthCode(code);
		factorRequest.setTempToken(token);
		HashMap<String, TwoFactorRequest> factorPayload = new HashMap<>();
		// The request is wrapped under a 2fa key. The temporary token is sent both in that body
		// and as a separate argument to verifyTwoFactor.
		factorPayload.put("2fa", factorRequest);
		
		ApiResponse response = client.verifyTwoFactor(JsonUtil.toJson(factorPayload), token);
		return this.checkResponse(response) ? (Login) JsonUtil.fromJson2(response.getBody(), Login.class) : null;
	}
	
	@Nullable
	public final Login loginWithProvider(@NotNull String idToken, @NotNull String service) {
		Intrinsics.checkNotNullParameter(idToken, "idToken");
		Intrinsics.checkNotNullParameter(service, "service");
		// Builds a JSON object with the provider token under code, the provider name, a fixed from
		// value of android, and onlyLogin set to true.
		HashMap<String, Object> payload = new HashMap<>();
		payload.put("code", idToken);
		payload.put("provider", service);
		payload.put("from", "android");
		payload.put("onlyLogin", true);
		String json = JsonUtil.toJson(payload);
		Intrinsics.checkNotNullExpressionValue(json, "payload");
		// Strip line breaks from the serialized payload
		json = (new Regex("[\n\r]")).replace(json, "");
		ApiResponse response = client.loginWithBody(json);
		return this.checkResponse(response) ? (Login) JsonUtil.fromJson2(response.getBody(), Login.class) : null;
	}
	
	public void saveAccessToken(@NotNull Login login) {
		Intrinsics.checkNotNullParameter(login, "login");
		// Sets the key on this service's client from the login's access token, unlike the
		// constructor, which writes to SdkConfig.
		client.setApiKey(login.getAccessToken());
	}
	
	public void clearSession() {
		client.logout();
	}
	
	public final boolean syncBoards(@NotNull List<Long> boards) {
		Intrinsics.checkNotNullParameter(boards, "boards");
		// Sends the ids as a JSON array in the given order and reports whether the call passed
		// checkResponse; known failures throw instead of returning false.
		return this.checkResponse(client.reorderBoards(JsonUtil.toJson(boards)));
	}
	
	public final boolean sendEvent(@NotNull String type, @NotNull Map<String, ? extends Object> data) {
		Intrinsics.checkNotNullParameter(type, "type");
		Intrinsics.checkNotNullParameter(data, "data");
		HashMap<String, Object> payload = new HashMap<>();
		payload.put("type", type);
		payload.put("data", data);
		
		String json = JsonUtil.toJson(payload);
		
		ApiResponse response = this.client.sendTracking(json);
		return this.checkResponse(response);
	}
	
	@Nullable
	public final User uploadAvatar(@Nullable byte[] image) {
		ApiResponse response = client.uploadAvatar(image);
		if (this.checkResponse(response)) {
			Login login = JsonUtil.fromJson2(response.getBody(), Login.class);
			return login.getUser();
		} else {
			return null;
		}
	}
	
	@Nullable
	public final Board updateBoard(@NotNull Board board) {
		Intrinsics.checkNotNullParameter(board, "board");
		// Sends only the hidden flag, as a one-entry JSON object, for the board's id. Returns the
		// parsed Board from the reply, or null on a false check.
		ApiResponse response = client.updateBoard(board.getId(), JsonUtil.toJson(MapsKt.mapOf(TuplesKt.to("hidden", board.getHidden()))));
		return this.checkResponse(response) ? (Board) JsonUtil.fromJson2(response.getBody(), Board.class) : null;
	}
	
	public final boolean setTypedNotificationEnabled(int typeId, int notificationType, boolean enabled) {
		// The payload holds notificationType, isEnabled and typeId; setNotificationTypeEnabled
		// below sends the same shape without typeId.
		Map payload = MapsKt.mapOf(TuplesKt.to("notificationType", notificationType), TuplesKt.to("isEnabled", enabled), TuplesKt.to("typeId", typeId));
		return this.checkResponse(client.updateNotifications(JsonUtil.toJson(payload)));
	}
	
	public final boolean setNotificationTypeEnabled(int notificationType, boolean enabled) {
		Map payload = MapsKt.mapOf(TuplesKt.to("notificationType", notificationType), TuplesKt.to("isEnabled", enabled));
		return this.checkResponse(client.updateNotifications(JsonUtil.toJson(payload)));
	}
	
	@Nullable
	public final TwoFactorResponse verifyTwoFactor(@Nullable String token) {
		TwoFactorRequest factorRequest = new TwoFactorRequest();
		factorRequest.setTempToken(token);
		HashMap<String, TwoFactorRequest> factorPayload = new HashMap<>();
		factorPayload.put("2fa", factorRequest);
		// Only the temporary token goes in the 2fa wrapper. A successful reply is parsed as a
		// Login and its two-factor part returned, or null when the parse gives null.
		ApiResponse response = client.sendTwoFactor(JsonUtil.toJson(factorPayload));
		TwoFactorResponse twoFactorResponse;
		if (this.checkResponse(response)) {
			Login login = JsonUtil.fromJson2(response.getBody(), Login.class);
			
			twoFactorResponse = login == null ? null : login.getTwoFactorResponse();
			return twoFactorResponse;
		} else {
			twoFactorResponse = null;
			return twoFactorResponse;
		}
	}
	
	@NotNull
	public Login changePassword(@NotNull String oldPassword, @NotNull String newPassword) {
		Intrinsics.checkNotNullParameter(oldPassword, "oldPassword");
		Intrinsics.checkNotNullParameter(newPassword, "newPassword");
		ApiResponse response = client.changePassword(oldPassword, newPassword);
		
		Login result;
		if (this.checkResponse(response)) {
			result = (Login) JsonUtil.fromJson2(response.getBody(), Login.class);
		} else {
			result = null;
		}
		
		Intrinsics.checkNotNull(result);
		return result;
	}
	
	// Rethrows any throwable, including checked ones, without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so the compiler treats this cast and
		// throw as unchecked. At run time the original throwable, checked or not, propagates
		// unchanged.
		throw (T) thrown;
	}
	
	/**
	 * Captures the generic List<Board> type at compile time so that fetchBoards can pass a full
	 * parameterized type to JsonUtil.fromJsonType.
	 */
	public static final class BoardListType extends TypeToken<List<? extends Board>> {
		BoardListType() {
		}
	}
	
	public static final class WidgetMetricListType extends TypeToken<List<? extends WidgetMetric>> {
		WidgetMetricListType() {
		}
	}
	
	static {
		logger = LoggerFactory.getLogger(ApiService.class);
	}
}
