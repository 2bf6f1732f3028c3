/*
 * Returns ScorecardsVMName's name after Dagger's provides-method null check is applied.
 */
package com.lanteto.ui.account.notifications.scorecards;


public final class ScorecardsVMKey {
    public static String getKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ScorecardsVMName.getName());
    }
}
