/*
 * Contract the activity component is cast to, so that injectIfNeeded can inject fields into an
 * AccountProfileActivity.
 */
package com.lanteto.ui.account.profile;

public interface AccountProfileActivityInjector {
    void injectActivity(AccountProfileActivity activity);
}
