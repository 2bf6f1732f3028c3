/*
 * API-key credentials: the key is the Basic-auth username and the password is always empty.
 */
package com.lanteto.api.rest;

import com.lanteto.api.Credentials;
import com.lanteto.api.SdkConfig;

public final class ApiKeyCredentials implements Credentials {

	private final String apiKey;

	public ApiKeyCredentials(final String apiKey) {
		this.apiKey = apiKey;
	}

	@Override
	public String getUsername() {
		if (this.apiKey != null) {
			return this.apiKey;
		}
		// Without an explicit key, falls back to the configured API_KEY property.
		return (String) SdkConfig.getInstance().getAllProperties().get("API_KEY");
	}

	public boolean hasApiKey() {
		return this.apiKey != null && !"".equals(this.apiKey.trim());
	}

	@Override
	public String getPassword() {
		return "";
	}

}
