/*
 * Mutable request body holding an auth code, a temp token and a recovery flag. The flag is a
 * Boolean, so it stays null until setRecovery is called.
 */
package com.lanteto.data.models;

public class TwoFactorRequest {

    String authCode;
    Boolean isRecovery;
    String tempToken;

    public String getAuthCode() {
        return authCode;
    }

    public Boolean getRecovery() {
        return isRecovery;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setRecovery(Boolean recovery) {
        isRecovery = recovery;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }
}
