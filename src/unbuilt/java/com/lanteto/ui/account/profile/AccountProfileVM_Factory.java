package com.lanteto.ui.account.profile;

import android.app.Application;

import com.lanteto.avatar.AvatarSaver;

import javax.inject.Provider;

public final class AccountProfileVM_Factory implements Provider {
    /**
     * Builds a new view model on every call; nothing is cached here.
     */
    public static AccountProfileVM newInstance(AvatarSaver avatarManager, Application application) {
        return new AccountProfileVM(avatarManager, application);
    }
}
