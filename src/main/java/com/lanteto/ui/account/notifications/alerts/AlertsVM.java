/*
 * Holds the alerts list and an enabled flag as LiveData and moves all data work into tasks started
 * with launchTask or launchWithTryCatch. Construction immediately starts loading the alerts, whose
 * result is posted to alerts for the fragment to observe. updateAlert sends one alert's id and
 * enabled state to the component. setAllEnabled posts to enabled and, when a user is logged in,
 * passes the flag to setStatusFlag.
 */
package com.lanteto.ui.account.notifications.alerts;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.lanteto.model.Alert;
import com.lanteto.model.Login;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class AlertsVM extends BaseViewModel {
    @NotNull
    private final MutableLiveData<List<Alert>> alerts = new MutableLiveData<>();
    @NotNull
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<List<Alert>> getAlerts() {
        return alerts;
    }

    @Inject
    public AlertsVM(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        try {
            // Only an exception thrown while starting the task is caught here, and its message is
            // set on errors right away.
            launchTask(this, new LoadAlerts());
        }catch (Exception e)
        {
            getErrors().setValue(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
        }
    }

    @NotNull
    public final MutableLiveData<Boolean> getEnabled() {
        return this.enabled;
    }

    final class LoadAlerts extends Lambda implements Function0 {
        public final void run() {
            List<Alert> alerts = AlertsVM.this.getComponent().getAlerts();
            // A null result posts nothing, so observers keep their last list; an empty list is
            // still posted. postValue hands the value over to the main thread, so it may be called
            // from the task's thread.
            if (alerts != null) {
                AlertsVM.this.getAlerts().postValue(alerts);
            }
        }
        public Object invoke() {
            run();
            return Unit.INSTANCE;
        }
        LoadAlerts() {
            super(0);
        }
    }

    public final void updateAlert(@NotNull Alert alert) {
        Intrinsics.checkNotNullParameter(alert, "alert");
        class UpdateAlert extends Lambda implements  Function0 {
            @Override
            public Object invoke() {
                run();
              return   Unit.INSTANCE;
            }
            public void run(
            ){
                // Reads the alert when the task runs, not when it was queued. The id is narrowed
                // to int for the call.
                AlertsVM.this.getComponent().updateBoardOption((int) alert.getId(), alert.isEnabled());
            }

            UpdateAlert() {
                super(0);
            }
        }
        launchTask(this, new UpdateAlert());
    }

    /**
     * Builds two tasks and passes both to launchWithTryCatch. EnableAll carries the switch value;
     * DisableAll only posts false to enabled.
     */
    public final void setAllEnabled(boolean z) {
            final boolean b = z;
            class EnableAll extends Lambda implements  Function0 {
                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
                public void run(
                ){
                    // Posted before the login check, so enabled becomes true even when no user is
                    // logged in.
                    enabled.postValue(Boolean.valueOf(true));
                    Login login = AlertsVM.this.getComponent().getLogin();
                    // No login, or a login without a user, skips the component call.
                    if ((login != null ? login.getUser() : null) != null) {
                        AlertsVM.this.getComponent().setStatusFlag(b);
                    }
                }

                EnableAll() {
                    super(0);
                }
            }

            class DisableAll extends Lambda implements  Function0 {
                @Override
                public Object invoke() {
                    run();
                    return Unit.INSTANCE;
                }
                public  void run(
                ) {
                    enabled.postValue(Boolean.valueOf(false));
                }

                DisableAll(){
                    super(0);
                }
            }
            launchWithTryCatch(this, new EnableAll(),new DisableAll());
        }

}
