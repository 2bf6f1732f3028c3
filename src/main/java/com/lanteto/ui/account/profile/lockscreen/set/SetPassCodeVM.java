/*
 * Stores a passcode for the lock screen by writing the given string to the passcode preference
 * through AppPreferences. Unlike the change flow, it never compares against an existing value
 * first.
 */
package com.lanteto.ui.account.profile.lockscreen.set;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import com.lanteto.ui.activity.AppPreferences;

@HiltViewModel
public final class SetPassCodeVM extends BaseViewModel
{
    private final AppPreferences passcodeStore;

    @Inject
    public SetPassCodeVM(
            @NonNull Application application
    )
    {
        super(application);

        passcodeStore = new AppPreferences(application);
    }

    public void setPassCode(@NonNull String passcode)
    {
        passcodeStore.setPasscodePref(passcode);
    }
}
