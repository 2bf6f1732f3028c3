/*
 * View model that decides whether the lock screen may offer biometrics and checks an entered
 * passcode. Both answers come from BiometricManager and the AppPreferences instance created once
 * in the constructor.
 */
package com.lanteto.ui.lockscreen;

import android.app.Application;

import androidx.biometric.BiometricManager;

import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LockScreenViewModel extends BaseViewModel {
   @NotNull
   private final AppPreferences biometricHelper;

   public LockScreenViewModel(@NotNull Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
      this.biometricHelper = new AppPreferences(application);
   }

   public final boolean canUseBiometrics() {
      BiometricManager biometricManager = BiometricManager.from(this.getApplication());
      Intrinsics.checkNotNullExpressionValue(biometricManager, "from(getApplication())");
      // Returns true only when the manager's check returns 0 and the stored preference has
      // biometrics enabled. Any other result gives false without reading the preference.
      return biometricManager.canAuthenticate(15) == 0 ? this.biometricHelper.isBiometricsEnabled() : false;
   }

   public final boolean checkPasscode(@NotNull String passcode) {
      Intrinsics.checkNotNullParameter(passcode, "passcode");
      // Intrinsics.areEqual tolerates null, so when no passcode is stored the result is false for
      // any input.
      return Intrinsics.areEqual(this.biometricHelper.getPasscodePref(), passcode);
   }
}
