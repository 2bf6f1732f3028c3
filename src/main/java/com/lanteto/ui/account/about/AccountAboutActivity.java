/*
 * Hosts the account About flow by inflating a nav-host layout and giving its controller the
 * account_about_navigation graph. setContentView must run first so that nav_host_container exists
 * when findNavController looks it up.
 */
package com.lanteto.ui.account.about;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.lanteto.R;

import org.jetbrains.annotations.Nullable;

public final class AccountAboutActivity extends Hilt_AccountAboutActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nav_host);

    Navigation.findNavController(this, R.id.nav_host_container)
        .setGraph(R.xml.account_about_navigation);
  }
}
