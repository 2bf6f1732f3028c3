/*
 * Supplies the view model's fully qualified class name as a fixed string.
 */
package com.lanteto.ui.main;

public final class NewMainActivityVMClassName {
    public static String getViewModelClassName() {
        return "com.lanteto.ui.main.NewMainActivityVM";
    }
}
