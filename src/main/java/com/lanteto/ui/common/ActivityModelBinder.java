/*
 * Writes the given BoardRegistry into the activity's biometricManager field.
 */
package com.lanteto.ui.common;

import com.lanteto.boards.BoardRegistry;

public final class ActivityModelBinder {
  public static void bindActivityModel(BaseActivity activity, BoardRegistry registry) {
    activity.biometricManager = registry;
  }
}
