/*
 * API exception that also carries a status code; constructors without a code use 999.
 */
package com.lanteto.api.rest;

public class DataboxAPIServerException extends DataboxAPIException {

	/**
	 * Status code of the failure.
	 */
	int statusCode;

	public DataboxAPIServerException() {
		this(999, "Server error", null);
	}

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	public DataboxAPIServerException(String message) {
		this(999, message, null);
	}

	public DataboxAPIServerException(int statusCode, String message) {
		this(statusCode, message, null);
	}

	/**
	 * The message goes through DataboxAPIException's JSON parsing before the code is stored.
	 */
	public DataboxAPIServerException(int statusCode, String message, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;

	}
}
