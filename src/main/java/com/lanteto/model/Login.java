/*
 * Result of a sign-in: an access token, the user, owner, branding, environment, scorecards, user
 * spaces, subscription status, schedule time, a two-factor response and a pusher endpoint, all
 * nullable. Most fields have a getter and a setter. The class is final and Serializable, so every
 * object it references must also be Serializable before a Login can be written to a stream.
 * isEnterprise derives a flag from the user without failing when the user is absent, and toString
 * prints every field by reflection.
 */
package com.lanteto.model;

import com.lanteto.api.Environment;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Login implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Companion holds no state or methods; its public constructor takes an ignored
     * DefaultConstructorMarker and delegates to the private no-argument one.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    private String accessToken;
    @Nullable
    private Branding branding;
    @Nullable
    private Environment environment;
    @Nullable
    private Owner owner;
    @Nullable
    private String pusherEndpoint;
    @Nullable
    private String scheduleTime;
    @Nullable
    private List<Scorecard> scorecard;
    @Nullable
    private String subscriptionStatus;
    /**
     * Gson maps the JSON key "2fa" onto this field; because Gson reads and writes fields directly,
     * the setter's different name, setTwoFactor, does not affect parsing.
     */
    @SerializedName("2fa")
    @Nullable
    private TwoFactorResponse twoFactorResponse;
    @Nullable
    private User user;
    /**
     * Declared with a wildcard so that a list of any UserSpace subtype can be assigned.
     */
    @Nullable
    private List<? extends UserSpace> userSpaces;

    @Nullable
    public final String getAccessToken() {
        return this.accessToken;
    }

    @Nullable
    public final Branding getBranding() {
        return this.branding;
    }

    @Nullable
    public final Environment getEnvironment() {
        return this.environment;
    }

    @Nullable
    public final Owner getOwner() {
        return this.owner;
    }

    @Nullable
    public final String getScheduleTime() {
        return this.scheduleTime;
    }

    @Nullable
    public final List<Scorecard> getScorecard() {
        return this.scorecard;
    }

    @Nullable
    public final String getSubscriptionStatus() {
        return this.subscriptionStatus;
    }

    @Nullable
    public final TwoFactorResponse getTwoFactorResponse() {
        return this.twoFactorResponse;
    }

    @Nullable
    public final User getUser() {
        return this.user;
    }

    /**
     * Unchecked cast through the raw List type lets the wildcard list come back as
     * List<UserSpace>; no copy is made, so the caller gets the stored list itself.
     */
    @Nullable
    public final List<UserSpace> getUserSpaces() {
        return (List) this.userSpaces;
    }

    /**
     * Copying the field into a local means the null check and the call act on the same reference;
     * a missing user yields false instead of an exception.
     */
    public final boolean isEnterprise() {
        User user = this.user;
        return user != null && user.isEnterprise();
    }

    public final void setAccessToken(@Nullable String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setBranding(@Nullable Branding branding) {
        this.branding = branding;
    }

    public final void setEnvironment(@Nullable Environment environment) {
        this.environment = environment;
    }

    public final void setOwner(@Nullable Owner owner) {
        this.owner = owner;
    }

    public final void setScheduleTime(@Nullable String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public final void setScorecard(@Nullable List<Scorecard> scorecard) {
        this.scorecard = scorecard;
    }

    public final void setSubscriptionStatus(@Nullable String subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public final void setTwoFactor(@Nullable TwoFactorResponse twoFactorResponse) {
        this.twoFactorResponse = twoFactorResponse;
    }

    public final void setUser(@Nullable User user) {
        this.user = user;
    }

    public final void setUserSpaces(@Nullable List<? extends UserSpace> userSpaces) {
        this.userSpaces = userSpaces;
    }

    @Override
    @NotNull
    public String toString() {
        String result = ToStringBuilder.reflectionToString(this);
        // Throws if reflectionToString returned null, which upholds this method's NotNull
        // annotation.
        Intrinsics.checkNotNullExpressionValue(result, "reflectionToString(this)");
        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
