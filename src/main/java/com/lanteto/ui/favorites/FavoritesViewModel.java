/*
 * Fragment-scoped view model for the favorites screen that adds nothing to BaseViewModel and only
 * forwards the application.
 */
package com.lanteto.ui.favorites;

import android.app.Application;

import com.lanteto.ui.common.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class FavoritesViewModel extends BaseViewModel {

   public FavoritesViewModel(@NotNull Application application) {
      super(application);
      Intrinsics.checkNotNullParameter(application, "application");
   }

}
