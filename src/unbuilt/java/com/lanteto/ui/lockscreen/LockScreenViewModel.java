package com.lanteto.ui.lockscreen;

import android.app.Application;

import androidx.biometric.e_2;

import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;

import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

public final class LockScreenViewModel extends BaseViewModel {
   @NotNull
   private final AppPreferences biometricHelper;

   public LockScreenViewModel(@NotNull Application application) {
      super(application);
      i.e(application, "application");
      // AppPreferences supplies both the biometrics setting and the stored passcode read below.
      this.biometricHelper = new AppPreferences(application);
   }

   public final boolean canUseBiometrics() {
      e_2 biometricManager = e_2.g(this.g());
      i.d(biometricManager, "from(getApplication())");
      // The stored preference is read only when the manager call returns 0. Any other result gives
      // false.
      return biometricManager.a(15) == 0 ? this.biometricHelper.isBiometricsEnabled() : false;
   }

   public final boolean checkPasscode(@NotNull String passcode) {
      i.e(passcode, "passcode");
      return i.a(this.biometricHelper.getPasscode(), passcode);
   }
}
