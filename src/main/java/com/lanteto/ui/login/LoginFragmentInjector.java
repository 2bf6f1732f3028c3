/*
 * The entry point Hilt_LoginFragment casts its generated component to, to inject LoginFragment.
 */
package com.lanteto.ui.login;

public interface LoginFragmentInjector {
    void inject(LoginFragment fragment);
}
