/*
 * Closes the lock screen's host activity; LockScreenFragment posts this 200 ms after a correct
 * passcode.
 */
package com.lanteto.ui.lockscreen;

public final class FinishActivityRunnable implements Runnable {
   final LockScreenFragment fragment;

   public FinishActivityRunnable(LockScreenFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.requireActivity().finish();
   }
}
