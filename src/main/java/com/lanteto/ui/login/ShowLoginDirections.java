/*
 * Builds argument-free navigation directions for the showLogin action; each call returns a new
 * object.
 */
package com.lanteto.ui.login;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.lanteto.R;

public class ShowLoginDirections {
    public static NavDirections showLoginAction() {
        return new ActionOnlyNavDirections(R.id.showLogin);
    }
}
