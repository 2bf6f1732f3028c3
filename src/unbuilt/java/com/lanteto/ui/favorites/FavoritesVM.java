/*
 * Declares a Hilt-created view model that forwards the Application and the injected DataRepository
 * to BaseViewModel and adds no members of its own.
 */
package com.lanteto.ui.favorites;

import android.app.Application;

import androidx.annotation.NonNull;

import com.lanteto.ui.common.BaseViewModel;

import dagger.hilt.android.lifecycle.HiltViewModel;

import javax.inject.Inject;

import repository.DataRepository;

@HiltViewModel
public final class FavoritesVM extends BaseViewModel
{
    @Inject
    public FavoritesVM(
            @NonNull Application application,
            @NonNull DataRepository dataRepository
    )
    {
        super(application, dataRepository);
    }
}
