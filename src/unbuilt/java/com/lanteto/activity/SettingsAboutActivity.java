/*
 * Builds an About screen from reusable settings rows, filling each row's title and subtitle in
 * onCreate and routing row taps through the activity's single onClick. The rows open a social
 * profile, a feedback email, the website, a store review page or a three-choice share dialog whose
 * choices call the email, Twitter and Facebook helpers. The email helpers build mailto URIs and
 * open a chooser, and a missing handler becomes a toast. The social helpers look for an installed
 * native app among the activities that accept a text share and fall back to a web URL in the
 * browser. Tapping the version label shows the package name and the API endpoint.
 */
package com.lanteto.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.android.analytics.Analytics;
import com.lanteto.api.ApiClient;
import com.lanteto.dialog.AlertDialogBuilder;
import com.lanteto.model.User;
import com.lanteto.service.DataService;
import com.lanteto.util.ViewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Class-wide logger, used only to record encoding failures while building mailto URIs.
     */
    static final Logger logger = LoggerFactory.getLogger(SettingsAboutActivity.class);

    /**
     * Opens a mail chooser prefilled with a subject and an HTML-formatted invitation signed with
     * the current session user's name; no recipient is set, so the user picks one in the mail app.
     */
    private void shareByEmail() {
        try {

            DataService service = ((DataboxApplication) getApplication()).getDataService();
            User user = service.getSession().getUser();

            final Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SENDTO);
            // URLEncoder uses form encoding, which turns spaces into '+', and the next line
            // rewrites them to '%20' so the subject does not show literal plus signs. For a
            // subject 'a b', encoding gives 'a+b' and the replace gives 'a%20b'. A real plus sign
            // is already encoded as %2B, so only encoded spaces are touched.
            String uriText = "mailto:" + "?subject=" + URLEncoder.encode("Check out Chartwise", "utf-8");
            uriText = uriText.replace("+", "%20");
            Uri uri = Uri.parse(uriText);
            // Html.fromHtml turns the br tags into line breaks, so EXTRA_TEXT carries formatted
            // text rather than the raw markup.
            emailIntent2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hey, <br/>I just discovered an awesome business analytics dashboard app called Chartwise, that I'm using to stay on top of my business and make better decissions. Be sure to check them out at http://chartwise.example.<br/><br/>" + "-- " + user.getName()));
            emailIntent2.setData(uri);
            // ACTION_SENDTO with a mailto data URI limits the chooser to apps that handle email.
            startActivity(Intent.createChooser(emailIntent2, "Send mail"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Shares a plain-text promotion, preferring the installed Facebook app and otherwise opening
     * the web sharer in a browser.
     */
    private void shareOnFacebook() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just discovered a awesome business analytics #dashboard app called Chartwise. Be sure to check them out at http://chartwise.example " );
        boolean facebookAppFound = false;
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
        // ones startActivity could resolve.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches) {
            // The first match whose lowercased package name starts with the Facebook app's package
            // wins. setPackage then restricts the send intent to that app and lets the system pick
            // its activity.
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                shareIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }

        // With no native app, the same text is percent-encoded into the sharer's u parameter and
        // opened as a web page, replacing the send intent entirely.
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode("I just discovered a awesome business analytics #dashboard app called Chartwise. Be sure to check them out at http://chartwise.example ");
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }

        startActivity(shareIntent);
    }

    /**
     * Shows a list dialog whose item positions map to the share helpers: 0 is email, 1 is Twitter
     * and 2 is Facebook, so reordering the labels requires reordering the switch.
     */
    private void showShareDialog() {
        final String[] item = { "Email", "Twitter", "Facebook"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tell a Friend").setItems(item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        shareByEmail();
                        break;
                    case 1:
                        shareOnTwitter();
                        break;
                    case 2:
                        shareOnFacebook();
                        break;
                }
                // The dialog closes after the chosen helper has run.
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Follows the same pattern as the Facebook share, but the package match is case-sensitive and
     * setClassName pins the exact activity that matched rather than only its package.
     */
    private void shareOnTwitter() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "I just discovered an awesome #business #analytics #dashboard app called Chartwise. Check them out at https://chartwise.example @chartwiseApp");
        shareIntent.setType("text/plain");
        boolean twitterAppFound = false;
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches)
            if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
                shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                twitterAppFound = true;
                break;
            }
        // The fallback is a web URL with the message percent-encoded into the status query
        // parameter, so a browser opens instead of the app.
        if (!twitterAppFound) {
            shareIntent = new Intent(Intent.ACTION_VIEW);
            shareIntent.setData(Uri.parse("http://twitter.com/?status=" + Uri.encode("I just discovered an awesome #business #analytics #dashboard app called Chartwise. Check them out at https://chartwise.example @chartwiseApp")));
        }
        startActivity(shareIntent);
    }

    /**
     * Treats the toolbar up arrow like back; returning true reports the navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Dispatches taps by view id. The four rows and the Tell a Friend row registered in onCreate
     * each have a branch, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_about_twitter) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("https://twitter.com/chartwiseapp"));
            startActivity(browserIntent);
        } else if (v.getId() == R.id.settings_about_email) {
            try {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                // Feedback mail goes to a fixed address with an encoded subject and an empty body;
                // the '+' to '%20' rewrite follows for the same reason as in the share email.
                String uriText = "mailto:hi@chartwise.example?subject=" + URLEncoder.encode("Feedback on Chartwise", "utf-8") + "&body=" + URLEncoder.encode("", "utf-8");
                uriText = uriText.replace("+", "%20");
                Uri uri = Uri.parse(uriText);
                emailIntent.setData(uri);
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            } catch (UnsupportedEncodingException e) {
                logger.error(e.getLocalizedMessage(), e);
            }

        } else if (v.getId() == R.id.settings_about_website) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("http://chartwise.example/"));
            startActivity(browserIntent);
        } else if (v.getId() == R.id.settings_about_tellafriend) {
            showShareDialog();
        } else if (v.getId() == R.id.settings_about_writereview) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // The market scheme is handled by a store app; if there is none, startActivity throws
            // and a toast explains why.
            browserIntent.setData(Uri.parse("market://details?id=com.lanteto"));
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "There is no app store installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the screen once: pads for the status bar, logs the screen view, wires the back button
     * and fills every row's labels and listeners. Each row is an included item layout, so title
     * and subtitle are looked up inside the row view rather than the whole activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_about);

        // Top padding equal to the status bar height keeps the content from sitting under the
        // status bar.
        findViewById(R.id.rootView).setPadding(0, ViewUtils.getStatusBarHeight(this), 0, 0);

        Analytics.getInstance().trackScreen("About");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own back button performs the same back action as the up arrow.
        View button = toolbar.findViewById(R.id.btn_back);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The variable first holds the section header row, which gets a title but no listener, and
        // is then reused for the Twitter row.
        View settingsTwitter = findViewById(R.id.settings_about);
        TextView title = (TextView) settingsTwitter.findViewById(R.id.settings_item_title);
        title.setText("Get in touch");

        settingsTwitter = findViewById(R.id.settings_about_twitter);
        settingsTwitter.setOnClickListener(this);

        title = (TextView) settingsTwitter.findViewById(R.id.settings_item_title);
        title.setText("Twitter");
        TextView subTitle = (TextView) settingsTwitter.findViewById(R.id.settings_item_subTitle);
        subTitle.setText("ChartwiseApp");

        View settingsEmail = findViewById(R.id.settings_about_email);
        settingsEmail.setOnClickListener(this);

        title = (TextView) settingsEmail.findViewById(R.id.settings_item_title);
        title.setText("Email");
        subTitle = (TextView) settingsEmail.findViewById(R.id.settings_item_subTitle);
        subTitle.setText("hi@chartwise.example");

        View settingsWebsite = findViewById(R.id.settings_about_website);
        settingsWebsite.setOnClickListener(this);

        title = (TextView) settingsWebsite.findViewById(R.id.settings_item_title);
        title.setText("Website");
        subTitle = (TextView) settingsWebsite.findViewById(R.id.settings_item_subTitle);
        subTitle.setText("http://chartwise.example");


        // Only the title of this row is set; it gets no click listener here.
        TextView tv = (TextView) findViewById(R.id.settings_like_databox).findViewById(R.id.settings_item_title);
        tv.setText("Like Chartwise");

        View settingsTellafriend = findViewById(R.id.settings_about_tellafriend);
        settingsTellafriend.setOnClickListener(this);

        title = (TextView) settingsTellafriend.findViewById(R.id.settings_item_title);
        title.setText("Tell a Friend");
        // Rows without a subtitle hide it with GONE, so the title is not followed by blank space.
        settingsTellafriend.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);

        View settingsWriteAReview = findViewById(R.id.settings_about_writereview);
        settingsWriteAReview.setOnClickListener(this);

        title = (TextView) settingsWriteAReview.findViewById(R.id.settings_item_title);
        title.setText("Write us a Review");
        settingsWriteAReview.findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);

        // The name stays empty if the package lookup fails, and the label then shows nothing.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {}

        TextView textView = (TextView) findViewById(R.id.settings_about_version);
        textView.setText(versionName);

        // A tap on the version label opens an info dialog with the package name and the API
        // endpoint currently configured in ApiClient.
        findViewById(R.id.settings_about_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Package: " + getPackageName() +"\n";
                message += "Endpoint: " + ApiClient.getInstance().getApiUrl();
                new AlertDialogBuilder(SettingsAboutActivity.this)
                        .setMessage((CharSequence) message)
                        .setTitle("Application info")
                        .setPositiveButton("OK")
                        .show();
            }
        });

     }
}
