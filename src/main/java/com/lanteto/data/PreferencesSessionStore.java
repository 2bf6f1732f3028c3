/*
 * Persists one login as JSON in private shared preferences, so it survives app restarts. saveLogin
 * overwrites the single entry, login reads it back and clear deletes it. Writes use apply, so they
 * are queued to disk without blocking the caller.
 */
package com.lanteto.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanteto.model.Login;
import com.lanteto.util2.JsonUtil;

/**
 * Keeps the login as JSON under "LoginPref" in the app's "DataboxDefaultPrefs" preferences.
 */
public class PreferencesSessionStore extends SessionStore {
    private final SharedPreferences prefs;

    public PreferencesSessionStore(Context context) {
        prefs = context.getSharedPreferences("DataboxDefaultPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public Login login(String email, String password) {
        // Returns null when nothing has been saved or after clear.
        final String json = prefs.getString("LoginPref", null);
        return json == null ? null : JsonUtil.fromJson2(json, Login.class);
    }

    @Override
    public void saveLogin(Login login) {
        prefs.edit().putString("LoginPref", JsonUtil.toJson(login)).apply();
    }

    @Override
    public void clear() {
        prefs.edit().remove("LoginPref").apply();
    }
}
