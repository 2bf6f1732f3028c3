/*
 * Formats device details from Build: the OS as "sdk (release)", for example "30 (11)", and a
 * device name that doesn't repeat the maker when the model already begins with it.
 */
package com.lanteto.util2;

import android.os.Build;

public class DeviceInfo {

    /**
     * Upper-cases only the first character, and turns null or empty input into an empty string.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getOsVersion() {
        String os_version = Build.VERSION.RELEASE;
        int sdk_version = Build.VERSION.SDK_INT;
        return "" + sdk_version + " (" + os_version + ")";
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check ignores case, and in that case the model alone, capitalized, is
        // returned.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }
}
