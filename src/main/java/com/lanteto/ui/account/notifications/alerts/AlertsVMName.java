/*
 * Supplies AlertsVM's fully qualified class name as a fixed string.
 */
package com.lanteto.ui.account.notifications.alerts;

public final class AlertsVMName {
    public static String getName() {
        return "com.lanteto.ui.account.notifications.alerts.AlertsVM";
    }
}
