/*
 * Builds an AccountVM by passing both dependencies straight to its constructor.
 */
package com.lanteto.ui.account;

import android.app.Application;

import com.lanteto.avatar.AvatarSaver;

public final class AccountVM_Factory {
  public static AccountVM newInstance(AvatarSaver avatarManager, Application application) {
    return new AccountVM(avatarManager, application);
  }
}
