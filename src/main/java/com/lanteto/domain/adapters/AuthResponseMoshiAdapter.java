/*
 * Moshi adapter that turns parsed login JSON into either a token result or a two-factor challenge.
 * A response with no listed methods or no two-factor id counts as a finished login and becomes
 * AccessTokens built from the token fields. Otherwise only the first listed method picks the
 * subclass: sms and authenticator are mapped, and any other name gives the shared Unknown2Fa.
 */
package com.lanteto.domain.adapters;

import com.lanteto.data.models.AccessTokens;
import com.lanteto.data.models.AuthResponse;
import com.lanteto.data.models.AuthResponseJson;
import com.lanteto.data.models.Authenticator2Fa;
import com.lanteto.data.models.Sms2Fa;
import com.lanteto.data.models.TwoFactorMethodJson;
import com.lanteto.data.models.Unknown2Fa;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AuthResponseMoshiAdapter {

	@FromJson
	@NotNull
	public final AuthResponse fromJson(@NotNull AuthResponseJson json) {
		Intrinsics.checkNotNullParameter(json, "json");

		// Either condition alone is enough, so a methods list that arrives without a two-factor id
		// still yields tokens.
		if ((json.getMethods() == null || json.getMethods().isEmpty())
				|| json.getTwoFactorId() == null) {
			String accessToken = json.getAccess_token();
			String refreshToken = json.getRefresh_token();
			String expires = json.getExpires_in();
			String trustToken = json.getTrust_token();
			return new AccessTokens(accessToken, refreshToken, expires, trustToken);
		}

		List<TwoFactorMethodJson> methods = json.getMethods();
		Intrinsics.checkNotNull(methods);
		// Any methods after the first are ignored.
		TwoFactorMethodJson twoFactorMethod = CollectionsKt.first(methods);
		String method = twoFactorMethod.getMethod();

		AuthResponse authResponse;

		if (Intrinsics.areEqual(method, "sms")) {
			String methodId = twoFactorMethod.getId();
			String twoFactorId = json.getTwoFactorId();
			String phone = twoFactorMethod.getMobilePhone();
			// Throws if an sms method arrives without a phone number.
			Intrinsics.checkNotNull(phone);
			authResponse = new Sms2Fa(methodId, twoFactorId, phone);
		} else if (Intrinsics.areEqual(method, "authenticator")) {
			String methodId = twoFactorMethod.getId();
			String twoFactorId = json.getTwoFactorId();
			authResponse = new Authenticator2Fa(methodId, twoFactorId);
		} else {
			authResponse = Unknown2Fa.INSTANCE;
		}

		return authResponse;
	}

	@ToJson
	@NotNull
	public final String toJson(@NotNull AuthResponse authResponse) {
		Intrinsics.checkNotNullParameter(authResponse, "authResponse");
		return "";
	}
}
