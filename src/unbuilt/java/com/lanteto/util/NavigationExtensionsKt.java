package com.lanteto.util;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import org.jetbrains.annotations.NotNull;

public final class NavigationExtensionsKt {
    public static final void setupFragmentNavigation(@NotNull Fragment $this$setupFragmentNavigation, @NotNull Toolbar toolbar) {
        NavController navController = androidx.navigation.fragment.a.a($this$setupFragmentNavigation);
        // The lambda finishes the hosting activity and returns true to report the event as
        // handled.
        androidx.navigation.z.b_2 build = new androidx.navigation.z.b_2.b_3().b(() -> NavigationExtensionsKt.onBackPressedFinish($this$setupFragmentNavigation)).a();

        androidx.navigation.z.e_2.a(toolbar, navController, build);
    }

    // Closes the hosting activity instead of navigating up.
    private static final boolean onBackPressedFinish(Fragment $this$setupFragmentNavigation) {
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        $this$setupFragmentNavigation.requireActivity().finish();
        return true;
    }
}
