/*
 * Immutable username and password pair implementing Credentials; DataboxSession.ensureSession
 * reads both only when it must log in over the network.
 */
package com.lanteto.data;

import com.lanteto.api.Credentials;

public class BasicCredentials implements Credentials {

    private final String username;
    private final String password;

    public BasicCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getUsername() {
        return username;
    }
}
