/*
 * Builds navigation directions without arguments for the profile graph's actions that open
 * lock-screen settings and the change-password screen.
 */
package com.lanteto.ui.account.profile;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanteto.R;

public class ProfileNavActions {

    public static NavDirections getShowLockScreenSettingsAction() {
        return new ActionOnlyNavDirections(R.id.showLockScreenSettings);
    }

    public static NavDirections getChangePasswordAction() {
        return new ActionOnlyNavDirections(R.id.changePassword);
    }
}
