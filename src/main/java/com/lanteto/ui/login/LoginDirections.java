/*
 * Builds argument-free navigation directions for the four exits from the login screen, each
 * identified only by its action id; every call returns a new object.
 */
package com.lanteto.ui.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanteto.R;

public class LoginDirections {

    public static NavDirections forgotPasswordAction() {
        return new ActionOnlyNavDirections(R.id.forgotPassword);
    }

    public static NavDirections loginWithSsoAction() {
        return new ActionOnlyNavDirections(R.id.loginWithSSO);
    }

    public static NavDirections noAccountAction() {
        return new ActionOnlyNavDirections(R.id.noAccount);
    }

    public static NavDirections twoFactorAction() {
        return new ActionOnlyNavDirections(R.id.twoFactor);
    }
}
