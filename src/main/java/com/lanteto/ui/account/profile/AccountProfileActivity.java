/*
 * Hosts the account profile screens: after base setup it inflates a layout holding a navigation
 * host and gives that host the account profile navigation graph, whose destinations then drive the
 * flow.
 */
package com.lanteto.ui.account.profile;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.lanteto.R;

import org.jetbrains.annotations.Nullable;

public final class AccountProfileActivity extends Hilt_AccountProfileActivity {
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nav_host);

        Navigation.findNavController(
                this,
                R.id.nav_host_container
        ).setGraph(R.xml.account_profile_navigation);
    }
}
