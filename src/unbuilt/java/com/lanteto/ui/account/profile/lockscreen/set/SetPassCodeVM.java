package com.lanteto.ui.account.profile.lockscreen.set;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import repository.DataRepository;
import session.SessionStore;

@HiltViewModel
public final class SetPassCodeVM extends BaseViewModel
{
    private final SessionStore passcodeStore;

    @Inject
    public SetPassCodeVM(
            @NonNull Application application,
            @NonNull DataRepository dataRepository
    )
    {
        super(application, dataRepository);

        passcodeStore = new SessionStore(application);
    }

    /**
     * Stores the passcode as given, replacing any existing one. The previous value is not checked
     * here.
     */
    public void setPassCode(@NonNull String passcode)
    {
        passcodeStore.setPassCode(passcode);
    }
}
