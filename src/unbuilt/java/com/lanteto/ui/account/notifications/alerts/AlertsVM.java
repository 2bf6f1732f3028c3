package com.lanteto.ui.account.notifications.alerts;

import android.app.Application;

import androidx.lifecycle.u;

import com.lanteto.model.Alert;
import com.lanteto.model.Login;
import com.lanteto.ui.common.BaseViewModel;
import com.lanteto.util.ExceptionExtensionsKt;

import java.util.List;

import javax.inject.Inject;

import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the alert list and the enabled flag. Loading starts as soon as an instance is constructed.
 */
public final class AlertsVM extends BaseViewModel {
    @NotNull
    private final u<List<Alert>> alerts = new u<>();
    @NotNull
    private final u<Boolean> enabled = new u<>();
    @NotNull
    public final u<List<Alert>> getAlerts() {
        return alerts;
    }

    @Inject
    public AlertsVM(@NotNull Application application) {
        super(application);
        i.e(application, "application");
        // Only exceptions thrown while launching are caught here. They are reported through
        // getErrors with the extracted message.
        try {
            launch(this, new LoadAlerts());
        }catch (Exception e)
        {
            getErrors().o(new Error(ExceptionExtensionsKt.getErrorMessage(e)));
        }
    }

    @NotNull
    public final u<Boolean> getEnabled() {
        return this.enabled;
    }

    final class LoadAlerts extends j implements a {
        public final void run() {
            // A null repository result is dropped and alerts is not updated.
            List<Alert> alerts = AlertsVM.this.getRepository().getAlerts();
            if (alerts != null) {
                AlertsVM.this.getAlerts().m(alerts);
            }
        }
        public Object b() {
            run();
            return p.a;
        }
        LoadAlerts() {
            super(0);
        }
    }

    public final void updateAlert(@NotNull Alert alert) {
        i.e(alert, "alert");
        class UpdateAlert extends j implements  a {
            @Override
            public Object b() {
                run();
              return   p.a;
            }
            public void run(
            ){
                // An id outside the int range does not survive this cast. For a long, 4294967297
                // becomes 1.
                AlertsVM.this.getRepository().updateBoardOption((int) alert.getId(), alert.isEnabled());
            }

            UpdateAlert() {
                super(0);
            }
        }
        launch(this, new UpdateAlert());
    }

    /**
     * Both actions are handed to launchWithTryCatch together, and that call decides which one
     * runs.
     */
    public final void setAllEnabled(boolean z) {
            final boolean b = z;
            class EnableAll extends j implements  a {
                @Override
                public Object b() {
                    run();
                    return p.a;
                }
                public void run(
                ){
                    enabled.m(Boolean.valueOf(true));
                    Login login = AlertsVM.this.getRepository().getLogin();
                    // The setting is sent only when a login with a user exists. Without one, only
                    // the enabled flag is posted.
                    if ((login != null ? login.getUser() : null) != null) {
                        AlertsVM.this.getRepository().setStatusFlag(b);
                    }
                }

                EnableAll() {
                    super(0);
                }
            }

            class DisableAll extends j implements  a {
                @Override
                public Object b(){
                    run();
                    return p.a;
                }
                public  void run(
                ) {
                    enabled.m(Boolean.valueOf(false));
                }

                DisableAll(){
                    super(0);
                }
            }
            launchWithTryCatch(this, new EnableAll(),new DisableAll());
        }

}
