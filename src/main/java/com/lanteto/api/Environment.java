/*
 * Holds one deployment target: its mode, API base URL, web URL and pusher key, all set in the
 * constructor and read through getters. Mode names one live and five development targets.
 */
package com.lanteto.api;

import java.io.Serializable;

public class Environment implements Serializable {

	public static enum Mode {
		Live, Dev1, Dev2, Dev3, Dev4, Dev5
	}

	String apiUrl;
	String webUrl;
	String pusherApiKey;
	Mode mode;

	public Environment(final Mode mode, final String apiUrl, final String webUrl, final String pusherApiKey) {
		this.mode = mode;
		this.apiUrl = apiUrl;
		this.webUrl = webUrl;
		this.pusherApiKey = pusherApiKey;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public Mode getMode() {
		return mode;
	}

	public String getPusherApiKey() {
		return pusherApiKey;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
