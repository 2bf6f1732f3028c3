package com.lanteto.ui.account.helpandsupport;

/**
 * Hilt_AccountHelpAndSupportActivity casts the component from generatedComponent() to this type to inject the activity.
 */
public interface AccountHelpAndSupportInjector {
    void injectActivity(AccountHelpAndSupportActivity activity);
}
