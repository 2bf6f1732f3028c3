/*
 * Supplies the user-agent value passed into each request RestClient builds.
 */
package com.lanteto.api;

public interface UserAgentProvider {

	String getUserAgent();

}
