/*
 * Creates NewMainActivityVM by calling its constructor with the given Application.
 */
package com.lanteto.ui.main;

import android.app.Application;

public final class NewMainActivityVMFactory {
    public static NewMainActivityVM newInstance(Application application) {
        return new NewMainActivityVM(application);
    }
}
