/*
 * Backs the lock screen's two unlock checks against a SessionStore built from the Application. One
 * compares a passcode with the stored one. The other decides whether biometrics may be offered,
 * which needs both strong-biometric support on the device and the stored enabled flag.
 */
package com.lanteto.ui.lockscreen;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import java.util.Objects;

import javax.inject.Inject;

import repository.DataRepository;
import session.SessionStore;

@HiltViewModel
public final class LockScreenVM extends BaseViewModel
{
    private final SessionStore passcodeStore;

    @Inject
    public LockScreenVM(
            @NonNull Application application,
            @NonNull DataRepository dataRepository
    )
    {
        super(application, dataRepository);

        passcodeStore = new SessionStore(application);
    }

    public boolean canUseBiometrics()
    {
        BiometricManager biometricManager = BiometricManager.from(getApplication());
        // Only BIOMETRIC_SUCCESS passes. Any other status, such as no hardware or nothing
        // enrolled, returns false whatever the stored flag says.
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS)
        {
            return passcodeStore.isBiometricsEnabled();
        }
        return false;
    }

    public boolean checkPassCode(@NonNull String passcode)
    {
        // If no passcode is stored, the stored value is null, so no non-null input ever matches.
        return Objects.equals(passcodeStore.getPassCode(), passcode);
    }
}
