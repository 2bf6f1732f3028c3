/*
 * Checks whether an email address is known to the session component and exposes the answer through
 * two observable values. resetPassword hands its work to launchTask. Inside the task, loading is
 * posted true and the emailExists result is posted once to resetEvent. Any exception is posted to
 * the shared errors channel instead, and loading is posted false on every path.
 */
package com.lanteto.ui.login;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.data.DataboxSession;
import com.lanteto.util.ExceptionExtensionsKt;
import com.lanteto.ui.common.BaseViewModel;

import com.lanteto.livedata.SingleLiveEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ForgotPasswordViewModel
        extends BaseViewModel {
    @NotNull
    private final SingleLiveEvent<Boolean> resetEvent;
    @NotNull
    private final MutableLiveData<Boolean> loading;

    public ForgotPasswordViewModel(@NotNull Application application) {
        super(application);
        this.resetEvent = new SingleLiveEvent<>();
        this.loading = new MutableLiveData<>();
    }

    /**
     * These static accessors let the anonymous task reach the inherited component and errors
     * holder through the outer instance.
     */
    public static final DataboxSession getRepository(ForgotPasswordViewModel receiver) {
        return receiver.getComponent();
    }

    public static final MutableLiveData getErrorLiveData(ForgotPasswordViewModel receiver) {
        return receiver.getErrors();
    }

    @NotNull
    public final SingleLiveEvent<Boolean> getResetEvent() {
        return this.resetEvent;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    public final void resetPassword(@NotNull String email) {
        launchTask(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ForgotPasswordViewModel.this.getLoading().postValue(true);

                try {
                    // Only a successful lookup reaches resetEvent; a thrown exception skips it and
                    // goes to the catch.
                    ForgotPasswordViewModel.this.getResetEvent().postValue(getRepository(ForgotPasswordViewModel.this).emailExists(email));
                } catch (Exception e) {
                    getErrorLiveData(ForgotPasswordViewModel.this).postValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
                } finally {
                    ForgotPasswordViewModel.this.getLoading().postValue(false);
                }

                return Unit.INSTANCE;
            }
        });
    }
}
