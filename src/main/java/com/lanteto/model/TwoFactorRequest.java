/*
 * Mutable holder for an auth code, a recovery flag and a temporary token, with plain getters and
 * setters. Its fields are package-private.
 */
package com.lanteto.model;

public class TwoFactorRequest {
    String authCode;
    Boolean isRecovery;
    String tempToken;

    public String getAuthCode() {
        return this.authCode;
    }

    /**
     * The flag is a boxed Boolean, so this returns null until it is set, and unboxing that null
     * throws.
     */
    public Boolean getRecovery() {
        return this.isRecovery;
    }

    public String getTempToken() {
        return this.tempToken;
    }

    public void setAuthCode(String auth) {
        this.authCode = auth;
    }

    public void setRecovery(Boolean recovery) {
        this.isRecovery = recovery;
    }

    public void setTempToken(String temp) {
        this.tempToken = temp;
    }
}
