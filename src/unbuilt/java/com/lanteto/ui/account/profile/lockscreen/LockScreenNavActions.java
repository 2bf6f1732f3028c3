package com.lanteto.ui.account.profile.lockscreen;

import androidx.navigation.a;
import androidx.navigation.m;

import com.lanteto.R;

/**
 * Each action id must exist in the navigation graph the controller is using.
 */
public class LockScreenNavActions {

    public static m getSetPasscodeAction() {
        return new a(R.id.setPasscode);
    }

    public static m getRemovePasscodeAction() {
        return new a(R.id.removePasscode);
    }

    public static m getChangePasscodeAction() {
        return new a(R.id.changePasscode);
    }

}
