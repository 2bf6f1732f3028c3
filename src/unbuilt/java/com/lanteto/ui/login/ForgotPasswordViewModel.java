package com.lanteto.ui.login;

import android.app.Application;

import androidx.lifecycle.u;

import com.lanteto.data.DataboxSession;
import com.lanteto.util.ExceptionExtensionsKt;
import com.lanteto.ui.common.BaseViewModel;

import d.a.a.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Checks whether an email is known before a password reset. It publishes the result, errors and a
 * loading flag.
 */
public final class ForgotPasswordViewModel
        extends BaseViewModel {
    @NotNull
    private final a<Boolean> resetEvent;
    @NotNull
    private final u<Boolean> loading;

    public ForgotPasswordViewModel(@NotNull Application application) {
        super(application);
        this.resetEvent = new a<>();
        this.loading = new u<>();
    }

    public static final DataboxSession getRepository(ForgotPasswordViewModel receiver) {
        return receiver.getComponent();
    }

    public static final u getErrorLiveData(ForgotPasswordViewModel receiver) {
        return receiver.getErrors();
    }

    @NotNull
    public final a<Boolean> getResetEvent() {
        return this.resetEvent;
    }

    @NotNull
    public final u<Boolean> getLoading() {
        return this.loading;
    }

    public final void resetPassword(@NotNull String email) {
        launch(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ForgotPasswordViewModel.this.getLoading().m(true);

                try {
                    // Both true and false are posted to resetEvent as results. Only a thrown
                    // failure goes to the error stream instead.
                    ForgotPasswordViewModel.this.getResetEvent().m(getRepository(ForgotPasswordViewModel.this).emailExists(email));
                } catch (Exception e) {
                    getErrorLiveData(ForgotPasswordViewModel.this).m(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
                } finally {
                    // Runs on success and on failure, so the loading flag always ends false.
                    ForgotPasswordViewModel.this.getLoading().m(false);
                }

                return Unit.INSTANCE;
            }
        });
    }
}
