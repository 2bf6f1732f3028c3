/*
 * Mutable holder for a phone number, resend interval, temporary token and type.
 * DataboxSession.ensureSession does not give a login's token to the client while the login carries
 * one of these.
 */
package com.lanteto.model;

public class TwoFactorResponse {
    String phoneNumber;
    int resendInterval;
    String tempToken;
    int type;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getResendInterval() {
        return resendInterval;
    }

    public String getTempToken() {
        return tempToken;
    }

    public int getType() {
        return type;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    public void setResendInterval(int time) {
        this.resendInterval = time;
    }

    public void setTempToken(String token) {
        this.tempToken = token;
    }

    public void setType(int type) {
        this.type = type;
    }
}
