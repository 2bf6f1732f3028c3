/*
 * Exchanges an externally obtained token for a Login and publishes it once through loginResult.
 * loginWithToken sets loading on the calling thread, then inside launchTask calls loginIfNeeded.
 * It saves the returned user's email and unopened-activity count, starts the tracker, and posts
 * the result. Any exception goes to the errors channel, and loading is cleared on every path.
 */
package com.lanteto.ui.login;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.analytics.Tracker;
import com.lanteto.data.DataboxSession;
import com.lanteto.model.Login;
import com.lanteto.model.User;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import com.lanteto.livedata.SingleLiveEvent;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class SsoLoginViewModel
        extends BaseViewModel {
    @NotNull
    private final SingleLiveEvent<Login> loginResult;
    @NotNull
    private final MutableLiveData<Boolean> loading;

    public SsoLoginViewModel(@NotNull Application application) {
        super(application);
        this.loginResult = new SingleLiveEvent<>();
        this.loading = new MutableLiveData<>();
    }

    public static final DataboxSession getRepository(SsoLoginViewModel receiver) {
        return receiver.getComponent();
    }

    public static final MutableLiveData getErrorLiveData(SsoLoginViewModel receiver) {
        return receiver.getErrors();
    }

    @NotNull
    public final SingleLiveEvent<Login> getLoginResult() {
        return this.loginResult;
    }

    @NotNull
    public final MutableLiveData<Boolean> getLoading() {
        return this.loading;
    }

    /**
     * Uses postValue, so it can be called from any thread, including the task body.
     */
    public final void setLoading(boolean loading) {
        this.loading.postValue(loading);
    }

    public final void loginWithToken(@NotNull String token, @NotNull String provider) {
        // setValue requires the main thread, so loginWithToken must be called from it.
        loading.setValue(true);
        launchTask(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    // A null login fails at getUser and is reported through the catch like any
                    // other exception.
                    Login login = getRepository(SsoLoginViewModel.this).loginIfNeeded(token, provider);
                    User user = login.getUser();
                    if (user != null) {
                        AppPreferences prefs = new AppPreferences(SsoLoginViewModel.this.getApplication());
                        // Unlike the password login, the saved email comes from the returned user,
                        // not from caller input.
                        prefs.setUserEmail(user.getEmail());
                        prefs.setUnopenedActivities(user.getUnopened());
                        Tracker.getInstance().init(getApplication(), user, new HashMap<>());
                    }

                    SsoLoginViewModel.this.getLoginResult().postValue(login);
                } catch (Exception e) {
                    // Only the message derived from the exception is kept in the posted Error.
                    getErrorLiveData(SsoLoginViewModel.this).postValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
                } finally {
                    SsoLoginViewModel.this.setLoading(false);
                }

                return Unit.INSTANCE;
            }
        });
    }
}
