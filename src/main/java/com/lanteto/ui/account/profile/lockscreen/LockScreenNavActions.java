/*
 * Builds navigation directions without arguments for the lock-screen graph actions that set,
 * remove or change the passcode. Each call returns a new object.
 */
package com.lanteto.ui.account.profile.lockscreen;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanteto.R;

public class LockScreenNavActions {

    public static NavDirections getSetPasscodeAction() {
        return new ActionOnlyNavDirections(R.id.setPasscode);
    }

    public static NavDirections getRemovePasscodeAction() {
        return new ActionOnlyNavDirections(R.id.removePasscode);
    }

    public static NavDirections getChangePasscodeAction() {
        return new ActionOnlyNavDirections(R.id.changePasscode);
    }

}
