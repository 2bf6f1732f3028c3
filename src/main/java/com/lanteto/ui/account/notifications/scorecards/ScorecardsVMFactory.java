/*
 * Builds a ScorecardsVM straight from the application, without going through injection.
 */
package com.lanteto.ui.account.notifications.scorecards;

import android.app.Application;


public final class ScorecardsVMFactory {
    public static ScorecardsVM create(Application application) {
        return new ScorecardsVM(application);
    }
}
