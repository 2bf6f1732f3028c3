package com.lanteto.ui.main;

import android.app.Application;

import javax.inject.Provider;

/**
 * Builds the view model from the application alone.
 */
public final class NewMainActivityVMFactory implements Provider {
    public static NewMainActivityVM newInstance(Application application) {
        return new NewMainActivityVM(application);
    }
}
