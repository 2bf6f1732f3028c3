/*
 * Static factory that builds an AccountProfileVM from an avatar saver and an Application, in the
 * same order as the injected constructor.
 */
package com.lanteto.ui.account.profile;

import android.app.Application;

import com.lanteto.avatar.AvatarSaver;


public final class AccountProfileVM_Factory {
    public static AccountProfileVM newInstance(AvatarSaver avatarManager, Application application) {
        return new AccountProfileVM(avatarManager, application);
    }
}
