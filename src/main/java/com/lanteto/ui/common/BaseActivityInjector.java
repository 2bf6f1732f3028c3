/*
 * One-method interface: inject takes a BaseActivity.
 */
package com.lanteto.ui.common;

public interface BaseActivityInjector {
    void inject(BaseActivity baseActivity);
}
