/*
 * Lets a screen verify the current passcode and then store a new one. Both steps go through an
 * AppPreferences instance built from the Application. checkPassCode compares the given text with
 * the stored passcode preference, and setPassCode overwrites that preference.
 */
package com.lanteto.ui.account.profile.lockscreen.change;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.Objects;

import javax.inject.Inject;

import com.lanteto.ui.activity.AppPreferences;

@HiltViewModel
public final class ChangePassCodeVM extends BaseViewModel
{
    private final AppPreferences passcodeStore;

    @Inject
    public ChangePassCodeVM(
            @NonNull Application application
    )
    {
        super(application);

        passcodeStore = new AppPreferences(application);
    }

    public boolean checkPassCode(@NonNull String passcode)
    {
        // Objects.equals makes a null stored value fail to match any non-null input instead of
        // throwing.
        return Objects.equals(passcodeStore.getPasscodePref(), passcode);
    }

    public void setPassCode(@NonNull String passcode)
    {
        passcodeStore.setPasscodePref(passcode);
    }
}
