/*
 * Tells the lock-screen settings screen whether a passcode is set. It does this by checking a
 * SessionStore built from the Application for a non-null passcode. The DataRepository is only
 * passed on to BaseViewModel.
 */
package com.lanteto.ui.account.profile.lockscreen;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import repository.DataRepository;
import session.SessionStore;

@HiltViewModel
public final class LockScreenSettingsVM extends BaseViewModel
{
    private final SessionStore passcodeStore;

    @Inject
    public LockScreenSettingsVM(
            @NonNull Application application,
            @NonNull DataRepository dataRepository
    )
    {
        super(application, dataRepository);

        passcodeStore = new SessionStore(application);
    }

    public boolean hasPassCode()
    {
        // An empty string still counts as a set passcode; only null means none.
        return passcodeStore.getPassCode() != null;
    }
}
