/*
 * Hosts the lock-screen navigation graph. Back handling also sends the task to the background.
 */
package com.lanteto.ui.lockscreen;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.lanteto.R;
import com.lanteto.ui.common.BaseActivity;

import org.jetbrains.annotations.Nullable;

public final class LockScreenActivity extends BaseActivity {
   @Override
   public void onBackPressed() {
      super.onBackPressed();
      // Runs after the default back handling and moves the whole task back even when this is not
      // the root activity.
      this.moveTaskToBack(true);
   }

   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_nav_host);
      // Must follow setContentView, because the nav host container is found in that layout.
      Navigation.findNavController(this, R.id.nav_host_container).setGraph(R.xml.lockscreen_navigation);
   }
}
