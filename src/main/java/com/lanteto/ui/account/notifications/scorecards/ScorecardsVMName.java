/*
 * Supplies ScorecardsVM's fully qualified class name as a fixed string.
 */
package com.lanteto.ui.account.notifications.scorecards;

public final class ScorecardsVMName {
    public static String getName() {
        return "com.lanteto.ui.account.notifications.scorecards.ScorecardsVM";
    }
}
