package com.lanteto.ui.account.accountswitch;

/**
 * Hilt_SwitchAccountActivity casts the component from generatedComponent() to this type to inject the activity.
 */
public interface SwitchAccountInjector {
    void inject(SwitchAccountActivity activity);
}
