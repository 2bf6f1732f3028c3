/*
 * Wraps one private SharedPreferences file, "DataboxDefaultPrefs", with typed getters and setters
 * for session, theme, passcode, biometric and onboarding values. No method keeps the preferences
 * object; each reopens the file through the stored context. Every instance therefore reads and
 * writes the same store. Most setters use apply(), which queues the write and returns at once.
 * markFirstRunDone, setLoginPref and setUserEmail use commit(), which writes before returning.
 * clearSession removes the login-related keys in one edit.
 */
package com.lanteto.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;

import javax.annotation.Nullable;

public class AppPreferences {
    /**
     * Used only to open the preferences file, by name and in private mode, on each call.
     */
    private final Context context;


    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Removes six keys in one editor so a single apply() writes them together. The theme,
     * first-run, main-screen and unopened-activity values are left in place.
     */
    public void clearSession() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.remove("AccessTokenPref");
        prefs.remove("LoginPref");
        prefs.remove("prefUserEmail");
        prefs.remove("registration_id");
        prefs.remove("PasscodePref");
        prefs.remove("BiometricsPref");
        prefs.apply();
    }

    /**
     * Returns -1 when no theme was ever stored, so callers can tell "unset" apart from a saved
     * value. The key's spelling must match the one in setAppTheme.
     */
    public int getAppTheme() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE);
        return prefs.getInt("AppTHemePref", -1);
    }

    /**
     * Defaults to false when never set or after clearSession has removed the key.
     */
    public boolean isBiometricsEnabled() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE);
        return prefs.getBoolean("BiometricsPref", false);
    }

    public String getLoginPref() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE);
        // Null when absent, including after clearSession.
        return prefs.getString("LoginPref", null);

    }

    public String getUserEmail() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE);
        return prefs.getString("prefUserEmail", null);
    }

    /**
     * Null when no passcode is stored, for example after clearSession.
     */
    @Nullable
    public String getPasscodePref() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE);
        return prefs.getString("PasscodePref", null);
    }

    public void setAppTheme(int theme) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putInt("AppTHemePref", theme);
        prefs.apply();
    }

    public void markFirstRunDone() {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("firstRunPref", false);
        // commit() blocks until the value is on disk, so the flag is persisted before the caller
        // goes on.
        prefs.commit();
    }


    public void setLoginPref(String s) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putString("LoginPref", s);
        prefs.commit();
    }

    public void setUserEmail(String s) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putString("prefUserEmail", s);
        prefs.commit();
    }

    /**
     * Passing null to putString is treated by the editor as removing the key, so a null passcode
     * clears it.
     */
    public void setPasscodePref(@Nullable String passcode) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putString("PasscodePref", passcode);
        prefs.apply();
    }

    public void setMainScreenShow(boolean show) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("MainScreenShowPref", show);
        prefs.apply();
    }

    /**
     * Negative counts are clamped before storing: -3 is saved as 0, while 5 is saved as 5.
     */
    public void setUnopenedActivities(int unseenActivities) {
        if (unseenActivities < 0)
            unseenActivities = 0;

        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putInt("UnopenedActivitiesPref1", unseenActivities);
        prefs.apply();
    }

    /**
     * Written with apply(), so a read right after this call in the same process already sees the
     * new value.
     */
    public void setBiometricsEnabled(boolean enabled) {
        final String dbxSharedPrefs = "DataboxDefaultPrefs";
        SharedPreferences.Editor prefs = context.getSharedPreferences(dbxSharedPrefs, Context.MODE_PRIVATE).edit();
        prefs.putBoolean("BiometricsPref", enabled);
        prefs.apply();
    }
}
