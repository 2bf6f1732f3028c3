package com.lanteto.ui.account.profile.changepassword;

import android.app.Application;

import androidx.lifecycle.u;

import com.lanteto.data.DataboxSession;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import d.a.a.a;

import kotlin.p;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;

/**
 * Changes the account password and reports loading, success and errors to the screen.
 */
public final class ChangePasswordViewModel extends BaseViewModel {
    @NotNull
    private final a<Boolean> passwordChanged;

    @NotNull
    private final u<Boolean> loading;

    public ChangePasswordViewModel(@NotNull final Application application) {
        super(application);
        this.passwordChanged = new a<>();
        this.loading = new u<>();
    }

    public static final DataboxSession access$getRepository(ChangePasswordViewModel viewModel) {
        return viewModel.getRepository();
    }

    public static final u access$getErrorEvents(ChangePasswordViewModel viewModel) {
        return viewModel.getErrorEvents();
    }

    public final void changePassword(@NotNull final String oldPassword, @NotNull final String newPassword) {
        i.e(oldPassword, "oldPassword");
        i.e(newPassword, "newPassword");
        launch(this, () -> {
            // Loading is set at the start and cleared in finally, so it returns to false after
            // success and after any exception.
            getLoading().m(true);
            try {
                Object newToken = access$getRepository(this).login(oldPassword, newPassword);

                // A null result counts as failure: passwordChanged gets false and no error event
                // is posted.
                passwordChanged.m(newToken != null);
            } catch (Exception e) {
                // An exception goes to the shared error events instead, and passwordChanged is
                // left unset for that attempt.
                access$getErrorEvents(this).m(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
            } finally {
                getLoading().m(false);
            }
            return p.a;
        });
    }

    @NotNull
    public final a<Boolean> getPasswordChanged() {
        return this.passwordChanged;
    }

    @NotNull
    public final u<Boolean> getLoading() {
        return this.loading;
    }
}
