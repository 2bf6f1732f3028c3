/*
 * Shows the help-and-support screen and hands both of its actions to other apps. onCreate inflates
 * the layout, sets up the toolbar with an up arrow and reports the screen to the tracker. One row
 * opens the help page in a browser, and the other composes an email to support through sendEmail.
 * Up navigation behaves like Back.
 */
package com.lanteto.ui.account.helpandsupport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanteto.R;
import com.lanteto.analytics.Tracker;
import com.lanteto.binding.HelpAndSupportBinding;

/**
 * Help screen with two rows: the help page and an email to support.
 */
public final class AccountHelpAndSupportActivity extends Hilt_AccountHelpAndSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpAndSupportBinding binding = HelpAndSupportBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.title_help_and_support);
        Tracker.getInstance().trackScreen("Help And Support");

        binding.usingDatabox.setOnClickListener(v -> {
            // ACTION_VIEW on an https URI lets the system choose a browser to open the page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://help.example/getting-started/#content"));
            startActivity(intent);
        });
        // The empty subject encodes to an empty string, so the mailto URI ends with an empty
        // subject parameter.
        binding.talkToUs.setOnClickListener(v -> sendEmail("help@support.example", ""));
    }

    /**
     * The subject is URI-encoded so spaces and symbols stay intact. When no app can send email,
     * nothing happens.
     */
    private void sendEmail(String targetEmail, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto URI limits the matching apps to email clients.
        intent.setData(Uri.parse("mailto:" + targetEmail + "?subject=" + Uri.encode(subject)));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
