/*
 * Connects a fragment's toolbar to its NavController, so the toolbar shows destination labels and
 * handles the up button.
 */
package com.lanteto.util;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import org.jetbrains.annotations.NotNull;

public final class NavigationExtensionsKt {
    public static final void setupFragmentNavigation(@NotNull Fragment $this$setupFragmentNavigation, @NotNull Toolbar toolbar) {
        NavController navController = NavHostFragment.findNavController($this$setupFragmentNavigation);
        // No top-level destinations are given. NavigationUI calls the fallback listener when
        // navigateUp on the NavController fails.
        AppBarConfiguration build = new AppBarConfiguration.Builder().setFallbackOnNavigateUpListener(() -> NavigationExtensionsKt.onBackPressedFinish($this$setupFragmentNavigation)).build();

        NavigationUI.setupWithNavController(toolbar, navController, build);
    }

    // Closes the hosting activity instead of navigating up.
    private static final boolean onBackPressedFinish(Fragment $this$setupFragmentNavigation) {
        $this$setupFragmentNavigation.requireActivity().finish();
        // Returning true tells NavigationUI that the up action was handled.
        return true;
    }
}
