/*
 * Declares a Hilt-created view model that passes the injected Application to BaseViewModel and
 * defines nothing else.
 */
package com.lanteto.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

@HiltViewModel
public final class HomeVM extends BaseViewModel
{
    @Inject
    public HomeVM(
            @NonNull Application application
    )
    {
        super(application);
    }
}
