/*
 * Answers whether a passcode is stored by checking the passcode preference for null. It reads
 * through an AppPreferences built from the Application passed to the constructor.
 */
package com.lanteto.ui.account.profile.lockscreen;

import android.app.Application;

import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public final class LockScreenSettingsViewModel extends BaseViewModel {
    @NotNull
    private final AppPreferences passcodeStore;

    public LockScreenSettingsViewModel(@NotNull final Application application) {
        super(application);
        this.passcodeStore = new AppPreferences(application);
    }

    public final boolean hasPasscode() {
        return passcodeStore.getPasscodePref() != null;
    }
}
