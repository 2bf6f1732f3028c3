/*
 * Runtime exception for API failures whose message is pulled from a JSON error body when possible.
 */
package com.lanteto.api.rest;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class DataboxAPIException extends RuntimeException {

	public DataboxAPIException(String message) {
		this(message, null);
	}

	/**
	 * Message taken from the JSON error body, or the raw message if it is not JSON.
	 */
	private String message;

	public String getErrorMessage() {
		return message;
	}
	
	/**
	 * Returns the parsed text, while getMessage still returns the raw constructor message.
	 */
	@Override
	public String getLocalizedMessage() {
		return message;
	}

	public DataboxAPIException(String message, Throwable cause) {
		super(message, cause);
		// {"error":{"message":"Bad key"}} yields "Bad key". Parsed JSON without error.message
		// leaves the message null. Non-JSON text falls back to the raw message, and a null or
		// empty message falls back to "Unknown error."
		try {
			HashMap<String, Object> stylesMap = new HashMap<String, Object>();
			@SuppressWarnings("unchecked")
			Map<String, Object> map = new GsonBuilder().create().fromJson(message, stylesMap.getClass());
			if (map.get("error") != null && map.get("error") instanceof Map) {
				Object m = ((Map)map.get("error")).get("message");
				if (m != null) {
					this.message = m.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (message != null && !message.isEmpty()) {
				this.message = message;
			} else {
				this.message = "Unknown error.";
			}
		}
	}
}
