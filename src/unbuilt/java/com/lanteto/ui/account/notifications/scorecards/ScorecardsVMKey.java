package com.lanteto.ui.account.notifications.scorecards;

import javax.inject.Provider;

public final class ScorecardsVMKey implements Provider {
    public static String getKey() {
        // Computed from the ScorecardsVM class name, so moving or renaming that class changes the
        // key.
        return e.b.d_2.d(ScorecardsVMName.getName());
    }
}
