/*
 * Callback the generated component uses to inject an AccountAboutActivity.
 */
package com.lanteto.ui.account.about;

public interface AccountAboutActivityInjector {
  void injectActivity(AccountAboutActivity accountAboutActivity);
}
