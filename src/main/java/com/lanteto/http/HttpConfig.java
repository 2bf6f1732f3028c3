/*
 * Holds one request's connection settings as plain mutable fields with getters and setters.
 * HttpExecutor applies the connection and read timeouts to its HttpURLConnection. Every field
 * starts at 0 or false until it is set, and a timeout of 0 means HttpURLConnection waits without
 * limit.
 */
package com.lanteto.http;

/**
 * Connection settings of one request, read from the SDK properties (http.*) by RestClient.
 */
public class HttpConfig {
    /**
     * Milliseconds, passed to HttpURLConnection.setConnectTimeout.
     */
    private int connectionTimeout;
    private int retry;
    /**
     * Milliseconds, passed to HttpURLConnection.setReadTimeout.
     */
    private int readTimeout;
    private int maxConnection;
    private boolean doOutput;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getMaxConnection() {
        return maxConnection;
    }

    public void setMaxConnection(int maxConnection) {
        this.maxConnection = maxConnection;
    }

    public boolean isDoOutput() {
        return doOutput;
    }

    public void setDoOutput(boolean doOutput) {
        this.doOutput = doOutput;
    }
}
