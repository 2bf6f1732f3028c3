/*
 * Supplies the username and password used for request authentication.
 */
package com.lanteto.api;

public interface Credentials {

	String getPassword();

	String getUsername();

}
