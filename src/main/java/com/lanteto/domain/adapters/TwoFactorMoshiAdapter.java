/*
 * Moshi adapter that reads the same login JSON shape as AuthResponseMoshiAdapter but always yields
 * a TwoFactor. Responses with no methods or no two-factor id map to the shared Unknown2Fa rather
 * than to tokens. Otherwise the first listed method picks Sms2Fa, Authenticator2Fa, or Unknown2Fa
 * for any other method name.
 */
package com.lanteto.domain.adapters;

import com.lanteto.data.models.AuthResponseJson;
import com.lanteto.data.models.Authenticator2Fa;
import com.lanteto.data.models.Sms2Fa;
import com.lanteto.data.models.TwoFactor;
import com.lanteto.data.models.TwoFactorMethodJson;
import com.lanteto.data.models.Unknown2Fa;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TwoFactorMoshiAdapter {

    @FromJson
    @NotNull
    public final TwoFactor fromJson(@NotNull AuthResponseJson json) {
        Intrinsics.checkNotNullParameter(json, "json");

        if ((json.getMethods() == null || json.getMethods().isEmpty())
                || json.getTwoFactorId() == null) {
            return Unknown2Fa.INSTANCE;
        }

        List<TwoFactorMethodJson> lstMethodsJson = json.getMethods();
        Intrinsics.checkNotNull(lstMethodsJson);
        // Only the first method counts, and the check above ensures the list is never empty here.
        TwoFactorMethodJson twoFactorMethod = CollectionsKt.first(lstMethodsJson);
        String method = twoFactorMethod.getMethod();

        TwoFactor response;

        // Names are matched exactly, so a different letter case falls through to Unknown2Fa.
        if (Intrinsics.areEqual(method, "sms")) {
            String methodId = twoFactorMethod.getId();
            String twoFactorId = json.getTwoFactorId();
            String phone = twoFactorMethod.getMobilePhone();
            // An sms method without a phone number throws here instead of falling back to
            // Unknown2Fa.
            Intrinsics.checkNotNull(phone);
            response = new Sms2Fa(methodId, twoFactorId, phone);
        } else if (Intrinsics.areEqual(method, "authenticator")) {
            String methodId = twoFactorMethod.getId();
            String twoFactorId = json.getTwoFactorId();
            response = new Authenticator2Fa(methodId, twoFactorId);
        } else {
            response = Unknown2Fa.INSTANCE;
        }

        return response;
    }

    @ToJson
    @NotNull
    public final String toJson(@NotNull TwoFactor authResponse) {
        Intrinsics.checkNotNullParameter(authResponse, "authResponse");
        return "";
    }
}
