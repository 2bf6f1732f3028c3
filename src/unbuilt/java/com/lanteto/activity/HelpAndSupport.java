/*
 * Shows a help screen with three tappable rows. One row opens a help page in a browser, and two
 * start an email draft to a support address, one of them with a preset subject. onCreate labels
 * each row, hides its subtitle and registers the activity as its click listener, and onClick
 * dispatches on the clicked view's id.
 */
package com.lanteto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.util.ViewUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpAndSupport extends BaseActivity implements View.OnClickListener {
    private static final Logger logger = LoggerFactory.getLogger(HelpAndSupport.class);

    /**
     * Builds a mailto URI with the subject percent-encoded by Uri.encode, so spaces and symbols
     * survive in the query. The mail app starts only when some activity can handle ACTION_SENDTO;
     * otherwise the tap does nothing.
     */
    public void sendEmail(String targetEmail, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + targetEmail +
                "?subject=" + Uri.encode(subject)));

        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_using_databox:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://help.example/getting-started/#content"));
                startActivity(intent);
                break;
            case R.id.settings_send_feedback:
                // An IllegalStateException from building or starting the email intent is logged at
                // info level, and the tap is otherwise ignored.
                try {
                    sendEmail("help@support.example", "");
                } catch (IllegalStateException e) {
                    logger.info(e.getLocalizedMessage(), e);
                }
                break;
            case R.id.settings_suggest_integration:
                try {
                    sendEmail("help@support.example", "Datasoure request");
                } catch (IllegalStateException e) {
                    logger.info(e.getLocalizedMessage(), e);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_and_support);
        // Pads the root by the top inset from ViewUtils so content starts below it.
        this.findViewById(R.id.rootView).setPadding(0, ViewUtils.getTopInset(this), 0, 0);
        // Records a screen view on each onCreate, so a recreated activity counts again.
        Analytics.getInstance().trackScreen("Help And Support");

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.f(true);
        ab.d(true);
        ab.e(true);
        ab.g(false);

        // Each row is an included settings item: its title is set, its subtitle hidden and its
        // clicks routed to onClick, whose switch needs a case for this row's id.
        View sendFeedback = this.findViewById(R.id.settings_send_feedback);
        ((TextView) sendFeedback.findViewById(R.id.settings_item_title)).setText("Talk to Us");
        sendFeedback.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);
        sendFeedback.setClickable(true);
        sendFeedback.setOnClickListener(this);

        View usingDatabox = this.findViewById(R.id.settings_using_databox);
        ((TextView) usingDatabox.findViewById(R.id.settings_item_title)).setText("Using Acme");
        usingDatabox.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);
        usingDatabox.setClickable(true);
        usingDatabox.setOnClickListener(this);

        View suggestIntegration = this.findViewById(R.id.settings_suggest_integration);
        ((TextView) suggestIntegration.findViewById(R.id.settings_item_title)).setText("Request a new integration");
        suggestIntegration.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);
        suggestIntegration.setClickable(true);
        suggestIntegration.setOnClickListener(this);
    }
}
