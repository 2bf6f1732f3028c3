/*
 * View model for the goals screen with no behaviour beyond BaseViewModel; the constructor just
 * passes the application up.
 */
package com.lanteto.ui.goals;

import android.app.Application;

import com.lanteto.ui.common.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class GoalsViewModel extends BaseViewModel {

   public GoalsViewModel(@NotNull Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
   }

}
