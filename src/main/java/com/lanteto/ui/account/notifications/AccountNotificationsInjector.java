package com.lanteto.ui.account.notifications;

/**
 * Hilt_AccountNotificationsActivity casts the component from generatedComponent() to this type to inject the activity.
 */
public interface AccountNotificationsInjector {
    void injectActivity(AccountNotificationsActivity activity);
}
