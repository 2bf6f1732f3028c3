/*
 * Signs a user in with either email and password or a completed Google sign-in task, and publishes
 * the resulting Login once through loginResult. Creating the ViewModel clears the stored session
 * and logs the component out. On success with a user, both paths save the email and the
 * unopened-activity count to AppPreferences and start the tracker with an empty property map
 * before posting. Only the password path drives loading and reports failures as errors.
 */
package com.lanteto.ui.login;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.analytics.Tracker;
import com.lanteto.data.BasicCredentials;
import com.lanteto.data.DataboxSession;
import com.lanteto.model.Login;
import com.lanteto.model.User;
import com.lanteto.ui.activity.AppPreferences;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import com.lanteto.livedata.SingleLiveEvent;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LoginViewModel
        extends BaseViewModel {
    @NotNull
    private final SingleLiveEvent<Login> loginResult;
    @NotNull
    private final MutableLiveData<Boolean> loading;

    public LoginViewModel(@NotNull Application application) {
        super(application);
        this.loginResult = new SingleLiveEvent<>();
        this.loading = new MutableLiveData<>();

        // Runs on every construction, so opening the login flow discards whatever session was
        // saved before.
        AppPreferences prefs = new AppPreferences(getApplication());
        prefs.clearSession();
        getComponent().logout();
    }

    public static final DataboxSession getRepository(LoginViewModel receiver) {
        return receiver.getComponent();
    }

    public static final MutableLiveData getErrorLiveData(LoginViewModel receiver) {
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

    public final void login(@NotNull String email, @NotNull String password) {
        // setValue must run on the main thread, so login must be called from it; the later reset
        // uses postValue, which works from any thread.
        loading.setValue(true);
        launchTask(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    // A null result is turned into an exception below, so it reaches the same
                    // catch and becomes an Error on the errors channel.
                    Login login = getRepository(LoginViewModel.this).ensureSession(new BasicCredentials(email, password), true);
                    if (login == null) {
                        throw new IllegalStateException("There was a problem logging you in.".toString());
                    }

                    User user = login.getUser();
                    if (user != null) {
                        AppPreferences prefs = new AppPreferences(LoginViewModel.this.getApplication());
                        // Stores the address the caller passed in, not one read from the returned
                        // user.
                        prefs.setUserEmail(email);
                        prefs.setUnopenedActivities(user.getUnopened());
                        Tracker.getInstance().init(getApplication(), user, new HashMap<>());
                    }

                    LoginViewModel.this.getLoginResult().postValue(login);
                } catch (Exception e) {
                    getErrorLiveData(LoginViewModel.this).postValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
                } finally {
                    LoginViewModel.this.getLoading().postValue(false);
                }

                return Unit.INSTANCE;
            }
        });
    }

    public final void handleGoogleSignIn(@NotNull final Task<GoogleSignInAccount> completedTask) {
        launchTask(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GoogleSignInAccount account;
                try {
                    // getResult throws ApiException for a failed Google task; this method has no
                    // catch, so the exception leaves invoke.
                    account = completedTask.getResult(ApiException.class);
                } catch (ApiException e) {
                    // hand the ApiException on unchanged, without wrapping it
                    throw LoginViewModel.<RuntimeException>sneakyThrow(e);
                }
                String idToken = account == null ? null : account.getIdToken();
                String email = account == null ? null : account.getEmail();
                // Without both an ID token and an email, nothing is posted, so observers receive
                // neither a result nor an error.
                if (idToken != null && email != null) {
                    // The Google ID token is exchanged under a fixed provider name; the email
                    // saved below comes from the Google account.
                    Login login = getRepository(LoginViewModel.this).loginIfNeeded(idToken, "googlemobile");
                    User user = login.getUser();
                    if (user != null) {
                        AppPreferences prefs = new AppPreferences(LoginViewModel.this.getApplication());
                        prefs.setUserEmail(email);
                        prefs.setUnopenedActivities(user.getUnopened());
                        Tracker.getInstance().init(getApplication(), user, new HashMap<>());
                    }

                    LoginViewModel.this.getLoginResult().postValue(login);
                }

                return Unit.INSTANCE;
            }
        });
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler treats the throw as
     * unchecked, while the erased cast leaves the object unchanged at runtime. The return type
     * lets callers write throw, so the compiler sees account assigned on every path that
     * continues.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
