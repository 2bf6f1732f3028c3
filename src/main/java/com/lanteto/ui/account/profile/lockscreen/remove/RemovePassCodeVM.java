/*
 * Verifies the stored passcode and turns the lock off, using an AppPreferences instance built from
 * the Application. Callers are expected to call checkPassCode before removePassCode, since
 * removePassCode itself does no check.
 */
package com.lanteto.ui.account.profile.lockscreen.remove;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.Objects;

import javax.inject.Inject;

import com.lanteto.ui.activity.AppPreferences;

@HiltViewModel
public final class RemovePassCodeVM extends BaseViewModel
{
    private final AppPreferences passcodeStore;

    @Inject
    public RemovePassCodeVM(
            @NonNull Application application
    )
    {
        super(application);

        passcodeStore = new AppPreferences(application);
    }

    public boolean checkPassCode(@NonNull String passcode)
    {
        return Objects.equals(passcodeStore.getPasscodePref(), passcode);
    }

    public void removePassCode()
    {
        // The biometrics flag is cleared along with the passcode, so one call turns both settings
        // off.
        passcodeStore.setPasscodePref(null);
        passcodeStore.setBiometricsEnabled(false);
    }
}
