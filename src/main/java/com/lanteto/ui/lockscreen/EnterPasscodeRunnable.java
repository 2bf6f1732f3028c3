/*
 * Resets the lock-screen title to the passcode prompt; LockScreenFragment posts this 500 ms after
 * a wrong passcode.
 */
package com.lanteto.ui.lockscreen;

public final class EnterPasscodeRunnable implements Runnable {
   final LockScreenFragment fragment;

   public EnterPasscodeRunnable(LockScreenFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.getBinding().title.setText((CharSequence)"Enter passcode");
   }
}
