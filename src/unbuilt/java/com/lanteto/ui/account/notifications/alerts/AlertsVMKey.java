package com.lanteto.ui.account.notifications.alerts;

import javax.inject.Provider;

public final class AlertsVMKey implements Provider {
    public static String getKey() {
        // Computed from the AlertsVM class name, so moving or renaming that class changes the key.
        return e.b.d_2.d(AlertsVMName.getName());
    }
}
