/*
 * Declares a Hilt-created view model that only forwards the injected Application to BaseViewModel
 * and adds no state or behavior of its own.
 */
package com.lanteto.ui.account.notifications;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public final class AccountNotificationsVM extends BaseViewModel
{
    @Inject
    public AccountNotificationsVM(
            @NonNull Application application
    )
    {
        super(application);
    }
}
