/*
 * Contract the fragment component is cast to, so that injectIfNeeded can inject fields into an
 * AccountProfileFragment.
 */
package com.lanteto.ui.account.profile;

public interface AccountProfileFragmentInjector {
    void injectFragment(AccountProfileFragment fragment);
}
