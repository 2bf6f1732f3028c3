package com.lanteto.ui.account.about;

import android.os.Bundle;

import androidx.navigation.b_2;

import com.lanteto.R;

import org.jetbrains.annotations.Nullable;

public final class AccountAboutActivity extends Hilt_AccountAboutActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nav_host);

    // The navigation graph is set on the host container only after setContentView has created that
    // container.
    b_2.a(this, R.id.nav_host_container)
        .B(R.navigation.account_about_navigation);
  }
}
