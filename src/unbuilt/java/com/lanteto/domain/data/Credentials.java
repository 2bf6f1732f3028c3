/*
 * Holds a username and password pair set once at construction. The getters return the stored
 * strings, and nothing checks them for null or emptiness.
 */
package com.lanteto.domain.data;

public class Credentials
{
    private final String _username;
    private final String _password;

    public Credentials(String username, String password)
    {
        this._username = username;
        this._password = password;
    }

    public String getPassword()
    {
        return this._password;
    }

    public String getUsername()
    {
        return this._username;
    }
}
