/*
 * Routes an incoming URI to a screen and then finishes. The target defaults to LoginActivity. When
 * a user is logged in and the URI has a host, four hosts, matched without regard to case, open
 * their own activities, and other hosts in an allowed list are forwarded to LoginActivity as
 * intent data. Any other URI opens LoginActivity without data.
 */
package com.lanteto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanteto.DataboxApplication;
import com.lanteto.service.DataService;

import java.util.Arrays;

import org.slf4j.LoggerFactory;

public class CustomURLActivity extends Activity {
    static {
        LoggerFactory.getLogger(CustomURLActivity.class);
    }

    /**
     * The activity finishes itself at the end of onCreate, so Back has nothing to leave.
     */
    @Override
    public void onBackPressed() {
        // disable going back
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent customIntent = new Intent(CustomURLActivity.this, LoginActivity.class);

        if (getIntent() != null) {

            Uri data = getIntent().getData();

            if (data != null) {
                String host = data.getHost();
                DataService dataService = ((DataboxApplication) this.getApplication()).getDataService();

                // When no user is logged in, the URI is dropped and the default LoginActivity
                // intent is used unchanged.
                if (host != null && dataService.isLoggedIn()) {

                    String[] validHosts = {

                            "datacard-setup-open",
                            "new-datacard-open",
                            "manage-users-open",
                            "invite-user-open",
                            "profile-settings-open",
                            "favorites-open",
                            "datacards-open",
                            "notifications-open",
                            "comment-open",
                            "scorecard-open",
                            "alert-open",
                            "scorecard-configuration-open",
                            "alert-configuration-open",
                            "settings-open",

                    };

                    if (host.equalsIgnoreCase("datacard-setup-open")) {
                        customIntent = new Intent(CustomURLActivity.this, DatacardsSetupActivity.class);
                    } else if (host.equalsIgnoreCase("new-datacard-open")) {
                        customIntent = new Intent(CustomURLActivity.this, ConnectActivity.class);
                    } else if (host.equalsIgnoreCase("manage-users-open")) {
                        customIntent = new Intent(CustomURLActivity.this, UsersActivity.class);
                    } else if (host.equalsIgnoreCase("invite-user-open")) {
                        customIntent = new Intent(CustomURLActivity.this, UserInviteActivity.class);
                    } else if (Arrays.asList(validHosts).contains(host.toLowerCase())) {
                        customIntent.setData(data);
                    }
                }

            }
        }




        // setFlags replaces any flags set earlier, so REORDER_TO_FRONT is the only flag on the
        // started intent.
        customIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(customIntent);

        finish();
    }
}
