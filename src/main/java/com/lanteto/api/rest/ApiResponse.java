/*
 * Mutable result of an API call: setters fill in the status code, success flag, message, payload
 * and detail, and the interface getters read them back.
 */
package com.lanteto.api.rest;

public class ApiResponse implements com.lanteto.http.ApiResponse {

    private String payload;
    /**
     * These stay 0 and false until set, so a response that was never filled in reads as
     * unsuccessful.
     */
    private int statusCode;
    private boolean succeeded;
    private String message;
    private String detail;

    @Override
    public String getPayload() {
        return payload;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public boolean isSucceeded() {
        return succeeded;
    }

    public void setDetail(String detail) {

        this.detail = detail;
    }

    public void setMessage(String message) { this.message = message; }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    @Override
    public String toString() {
        // Example output: "ApiResponse (succeeded: true, message: null, payload: {...})"; status
        // code and detail are not included.
        return ApiResponse.class.getSimpleName() + " (succeeded: " + succeeded + ", message: " + message + ", payload: " + payload + ")";
    }
}
