/*
 * Builds an AlertsVM straight from the application, without going through injection.
 */
package com.lanteto.ui.account.notifications.alerts;

import android.app.Application;


public final class AlertsVMFactory {
    public static AlertsVM create(Application application) {
        return new AlertsVM(application);
    }
}
