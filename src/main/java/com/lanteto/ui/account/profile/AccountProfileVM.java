/*
 * Backs the account profile screen. It exposes the stored avatar as LiveData and saves a new
 * avatar through a task passed to launchTask. It also reads and writes lock-screen settings
 * through an AppPreferences built from the injected Application.
 */
package com.lanteto.ui.account.profile;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.lanteto.avatar.AvatarSaver;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AccountProfileVM extends BaseViewModel {
    @NotNull
    private final AvatarSaver avatarManager;

    @NotNull
    private final AppPreferences passcodeStore;

    @Inject
    public AccountProfileVM(@NotNull AvatarSaver avatarManager, @NotNull Application application) {
        super(application);
        this.avatarManager = avatarManager;
        // Built here rather than injected, so each view model reads and writes preferences through
        // its own AppPreferences instance.
        this.passcodeStore = new AppPreferences(application);
    }

    public static final AvatarSaver access$getAvatarManager(AccountProfileVM vm) {
        return vm.avatarManager;
    }

    public final boolean isPasscodeEnabled() {
        // Reports the biometrics flag from preferences, and setPasscodeEnabled writes that same
        // flag.
        return passcodeStore.isBiometricsEnabled();
    }

    public final void setPasscodeEnabled(boolean isEnabled) {
        passcodeStore.setBiometricsEnabled(isEnabled);
    }

    @NotNull
    public final LiveData<Bitmap> getAvatar() {
        return avatarManager.getAvatarBitmap();
    }

    public final boolean hasPasscode() {
        // A passcode counts as set whenever the stored preference value is non-null.
        return passcodeStore.getPasscodePref() != null;
    }

    public final void uploadAvatar(@NotNull final Bitmap image) {
        Intrinsics.checkNotNullParameter(image, "image");
        // The save runs as a task passed to launchTask, and the lambda's Unit result only
        // satisfies the task's return type.
        launchTask(this, () -> {
            avatarManager.saveAvatar(image);
            return Unit.INSTANCE;
        });
    }
}
