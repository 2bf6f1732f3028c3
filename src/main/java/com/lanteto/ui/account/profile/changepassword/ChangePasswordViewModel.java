/*
 * Changes the account password in a task passed to launchTask and reports the outcome. A loading
 * flag stays true while the call runs. A one-shot event carries whether the repository returned a
 * new token. Any exception becomes an Error posted to the base class's error LiveData.
 */
package com.lanteto.ui.account.profile.changepassword;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.data.DataboxSession;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import com.lanteto.livedata.SingleLiveEvent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChangePasswordViewModel extends BaseViewModel {
    @NotNull
    private final SingleLiveEvent<Boolean> passwordChanged;

    @NotNull
    private final MutableLiveData<Boolean> loading;

    public ChangePasswordViewModel(@NotNull final Application application) {
        super(application);
        this.passwordChanged = new SingleLiveEvent<>();
        this.loading = new MutableLiveData<>();
    }

    public static final DataboxSession access$getRepository(ChangePasswordViewModel viewModel) {
        return viewModel.getComponent();
    }

    public static final MutableLiveData access$getErrorEvents(ChangePasswordViewModel viewModel) {
        return viewModel.getErrors();
    }

    public final void changePassword(@NotNull final String oldPassword, @NotNull final String newPassword) {
        Intrinsics.checkNotNullParameter(oldPassword, "oldPassword");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        launchTask(this, () -> {
            // Uses postValue rather than setValue, which LiveData allows only on the main thread,
            // so the body works on whatever thread launchTask uses.
            getLoading().postValue(true);
            try {
                Object newToken = access$getRepository(this).changePassword(oldPassword, newPassword);

                // A null token posts false, so observers see a failed change with no error; any
                // non-null token posts true.
                passwordChanged.postValue(newToken != null);
            } catch (Exception e) {
                access$getErrorEvents(this).postValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
            } finally {
                // Placed in finally, so the loading flag is cleared after both success and
                // failure.
                getLoading().postValue(false);
            }
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public final SingleLiveEvent<Boolean> getPasswordChanged() {
        return this.passwordChanged;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }
}
