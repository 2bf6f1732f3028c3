/*
 * getDp and getSp pass the value to the same DensityUtils.toPixels call, so they return identical
 * results.
 */
package com.lanteto.util;

import com.lanteto.util2.DensityUtils;

public final class DimensionExtensionsKt {
    public static final float getDp(float $this$dp) {
        return DensityUtils.toPixels($this$dp);
    }

    public static final float getSp(float $this$sp) {
        return DensityUtils.toPixels($this$sp);
    }
}
