package com.lanteto.ui.account.notifications;

import android.os.Bundle;

import androidx.navigation.Navigation;

import com.lanteto.R;

/**
 * Hosts the notification settings: a menu leading to the alerts and scorecards lists.
 */
public final class AccountNotificationsActivity extends Hilt_AccountNotificationsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_host);

        // The navigation graph is set on the host container only after setContentView has created
        // that container.
        Navigation.findNavController(this, R.id.nav_host_container)
            .setGraph(R.xml.account_notifications_navigation);
    }
}
