/*
 * Abstract login storage whose clear does nothing unless overridden.
 */
package com.lanteto.data;

import com.lanteto.model.Login;

abstract public class SessionStore {

    abstract public Login login(String email, String password);

    public void clear() {
    }

    abstract public void saveLogin(Login login);
}
