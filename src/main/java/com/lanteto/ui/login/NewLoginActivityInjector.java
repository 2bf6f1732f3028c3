/*
 * The entry point Hilt_NewLoginActivity casts its generated component to, to inject
 * NewLoginActivity.
 */
package com.lanteto.ui.login;

public interface NewLoginActivityInjector {
    void inject(NewLoginActivity activity);
}
