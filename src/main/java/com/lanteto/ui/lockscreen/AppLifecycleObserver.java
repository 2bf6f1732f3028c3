/*
 * Keeps one static unlocked flag for the whole process. The flag is cleared on ON_STOP and set on
 * ON_START of whatever lifecycle this observer is added to. Other code can read or set it through
 * the static accessors or the Companion, which only forwards to them.
 */
package com.lanteto.ui.lockscreen;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class AppLifecycleObserver implements LifecycleObserver {
   @NotNull
   public static final AppLifecycleCompanion Companion = new AppLifecycleCompanion((DefaultConstructorMarker)null);
   /**
    * Static, so every instance and the Companion share the same value.
    */
   private static boolean unlocked;

   public AppLifecycleObserver() {
   }

   public static final boolean isUnlocked() {
      return unlocked;
   }

   public static final void setUnlocked(boolean value) {
      unlocked = value;
   }

   /**
    * Clears the flag each time the observed lifecycle stops.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
   public final void onMoveToBackground() {
      unlocked = false;
   }

   /**
    * Sets the flag each time the observed lifecycle starts.
    */
   @OnLifecycleEvent(Lifecycle.Event.ON_START)
   public final void onMoveToForeground() {
      unlocked = true;
   }

   public static final class AppLifecycleCompanion {
      private AppLifecycleCompanion() {
      }

      public final boolean isUnlocked() {
         return AppLifecycleObserver.isUnlocked();
      }

      public final void setUnlocked(boolean value) {
         AppLifecycleObserver.setUnlocked(value);
      }

      /**
       * The marker argument is ignored; this only delegates to the private constructor.
       */
      public AppLifecycleCompanion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
