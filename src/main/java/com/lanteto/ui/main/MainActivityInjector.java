/*
 * Interface that the activity's component is cast to, so it can inject NewMainActivity.
 */
package com.lanteto.ui.main;

public interface MainActivityInjector {
    void inject(NewMainActivity newMainActivity);
}
