package com.lanteto.ui.account.profile;

import androidx.navigation.a;
import androidx.navigation.m;

import com.lanteto.R;

/**
 * Each action id must exist in the navigation graph the controller is using.
 */
public class ProfileNavActions {

    public static m getShowLockScreenSettingsAction() {
        return new a(R.id.showLockScreenSettings);
    }

    public static m getChangePasswordAction() {
        return new a(R.id.changePassword);
    }
}
