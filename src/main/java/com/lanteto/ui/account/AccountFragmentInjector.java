/*
 * Callback the generated component uses to inject an AccountFragment's dependencies.
 */
package com.lanteto.ui.account;

public interface AccountFragmentInjector {
  void injectFragment(AccountFragment accountFragment);
}
