/*
 * Returns AlertsVMName's name after Dagger's provides-method null check.
 */
package com.lanteto.ui.account.notifications.alerts;


public final class AlertsVMKey {
    public static String getKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AlertsVMName.getName());
    }
}
