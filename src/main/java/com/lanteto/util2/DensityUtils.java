package com.lanteto.util2;

import android.content.res.Resources;

/**
 * Density-independent pixels to screen pixels, with the system display metrics (no context needed).
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toPixels(float dp) {
        return dpToPx(dp);
    }
}
