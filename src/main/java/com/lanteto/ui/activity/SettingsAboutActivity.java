/*
 * Shows the About settings screen: contact rows, share and review actions, and the app version.
 * onCreate fills rows that share a layout with a title and a subtitle, and registers this activity
 * as their click listener. onClick dispatches on the view id to intents that open a profile, mail,
 * the website, the app store or a share dialog. The share dialog forwards to one of three share
 * methods. The email, Twitter and Facebook flows each fall back when no matching app exists.
 * Tapping the version shows a dialog with the package name and the API endpoint.
 */
package com.lanteto.ui.activity;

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
import com.lanteto.analytics.Tracker;
import com.lanteto.api.SdkConfig;
import com.lanteto.dialog.DialogBuilder;
import com.lanteto.model.User;
import com.lanteto.util2.StatusBarUtils;
import com.lanteto.ui.common.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener {


    static final Logger LOG = LoggerFactory.getLogger(SettingsAboutActivity.class);


    /**
     * Builds a mailto intent with no recipient. URLEncoder encodes spaces as "+" in form style, so
     * they are swapped for "%20", which mail apps decode as spaces: "Check out" becomes
     * "Check%20out".
     */
    private void shareViaEmail() {

        try {

            // The sender's name from the current session login becomes the signature at the end of
            // the body.
            User user = ((DataboxApplication) getApplication()).getSession().getLogin().getUser();

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            Uri data = Uri.parse("mailto:?subject=" + URLEncoder.encode("Check out Chartwise", "utf-8").replace("+", "%20"));

            // Html.fromHtml turns the <br/> tags into line breaks, so the body arrives as styled
            // text rather than raw markup.
            emailIntent.putExtra(Intent.EXTRA_TEXT,
                    Html.fromHtml("Hey, <br/>" +
                            "I just discovered an awesome business analytics dashboard app called Chartwise, that I'm using to stay on top of my business and make better decissions. Be sure to check them out at http://chartwise.example.<br/><br/>"
                            + "-- " +
                            user.getName()));
            emailIntent.setData(data);

            startActivity(Intent.createChooser(emailIntent, "Send mail"));

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            LOG.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Prefers the installed Facebook app with plain text through ACTION_SEND. Otherwise it opens
     * the web sharer in a browser.
     */
    private void shareOnFacebook() {

        final String Facebook = "https://www.facebook.com/sharer/sharer.php?u=";
        boolean facebookAppFound = false;
        Intent facebookIntent = new Intent(Intent.ACTION_SEND);
        facebookIntent.setType("text/plain");

        String tweet = "I just discovered a awesome business analytics #dashboard app called Chartwise. Be sure to check them out at http://chartwise.example ";

        facebookIntent.putExtra(Intent.EXTRA_TEXT, tweet);
        // Of the activities able to take text/plain, the first whose lowercased package name
        // starts with the Facebook app's package prefix wins, and the intent is pinned to that
        // package.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(facebookIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
                facebookIntent.setPackage(info.activityInfo.packageName);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            // The fallback replaces the send intent with a VIEW intent, so the text travels in the
            // sharer URL instead of EXTRA_TEXT.
            String sharerUrl = new StringBuilder().append(Facebook).append(tweet).toString();
            facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        startActivity(facebookIntent);
    }


    /**
     * The index of each item in tellAFriendActions is the "which" value in the switch below.
     * Reordering the array needs the cases changed to match.
     */
    private void showShareDialog() {
        CharSequence tellAFriendActions[] = {"Email", "Twitter", "Facebook"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tell a Friend").setItems(tellAFriendActions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        shareViaEmail();
                        break;
                    case 1:
                        shareOnTwitter();
                        break;
                    case 2:
                        shareOnFacebook();
                        break;

                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Works like shareOnFacebook, but setClassName pins the exact matching activity, not just the
     * package.
     */
    private void shareOnTwitter() {
        boolean found = false;
        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
        String tweet = "I just discovered an awesome #business #analytics #dashboard app called Chartwise. Check them out at https://chartwise.example @chartwiseTeam";
        tweetIntent.putExtra(Intent.EXTRA_TEXT, tweet);
        tweetIntent.setType("text/plain");

        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resolvedInfoList) {
            if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                found = true;
                break;
            }
        }
        if (!found) {
            tweetIntent = new Intent(Intent.ACTION_VIEW);
            // Uri.encode escapes the text so that spaces, '#' and '@' reach the web page as part
            // of the status parameter.
            tweetIntent.setData(Uri.parse("http://twitter.com/?status=" + Uri.encode(tweet)));
        }

        startActivity(tweetIntent);
    }

    /**
     * The toolbar's up arrow behaves exactly like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * One listener serves every row registered in onCreate and tells them apart by view id. Rows
     * without this listener, such as the "Like" row, never reach here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_about_twitter) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://twitter.com/chartwiseteam"));
            startActivity(intent);
        } else if (v.getId() == R.id.settings_about_email) {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                // The subject uses the same "+" to "%20" swap as shareViaEmail. Encoding the empty
                // body yields an empty string.
                intent.setData(Uri.parse("mailto:contact@chartwise.example?subject="
                        + URLEncoder.encode("Feedback on Chartwise", "utf-8").replace("+", "%20")

                        + "&body=" + URLEncoder.encode("", "utf-8").replace("+", "%20")

                ));

                startActivity(Intent.createChooser(intent, "Send mail"));

            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            } catch (UnsupportedEncodingException e) {
                LOG.error(e.getLocalizedMessage(), e);
            }
        } else if (v.getId() == R.id.settings_about_website) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://chartwise.example/"));
            startActivity(intent);
        } else if (v.getId() == R.id.settings_about_tellafriend) {
            showShareDialog();
        } else if (v.getId() == R.id.settings_about_writereview) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=com.lanteto"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(), "There is no app store installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_about);

        // Top padding equal to the status bar height makes the content start below the status bar.
        findViewById(R.id.rootView).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        Tracker.getInstance().trackScreen("About");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View backButton = toolbar.findViewById(R.id.btn_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Each row includes the same item layout, so its texts are set by finding the title and
        // subtitle views inside that row.
        View item = findViewById(R.id.settings_about);
        TextView txtItemTitle = (TextView) item.findViewById(R.id.settings_item_title);
        txtItemTitle.setText("Get in touch");

        findViewById(R.id.settings_about_twitter).setOnClickListener(this);
        txtItemTitle = (TextView) (findViewById(R.id.settings_about_twitter).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Twitter");
        TextView txtItemSubTitle = (TextView) (findViewById(R.id.settings_about_twitter).findViewById(R.id.settings_item_subTitle));
        txtItemSubTitle.setText("ChartwiseTeam");


        findViewById(R.id.settings_about_email).setOnClickListener(this);
        txtItemTitle = (TextView) (findViewById(R.id.settings_about_email).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Email");
        txtItemSubTitle = (TextView) (findViewById(R.id.settings_about_email).findViewById(R.id.settings_item_subTitle));
        txtItemSubTitle.setText("contact@chartwise.example");

        findViewById(R.id.settings_about_website).setOnClickListener(this);
        txtItemTitle = (TextView) (findViewById(R.id.settings_about_website).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Website");
        txtItemSubTitle = (TextView) (findViewById(R.id.settings_about_website).findViewById(R.id.settings_item_subTitle));
        txtItemSubTitle.setText("http://chartwise.example");


        // The "Like" row gets only a title and no click listener.
        txtItemTitle = (TextView) (findViewById(R.id.settings_like_databox).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Like Chartwise");

        findViewById(R.id.settings_about_tellafriend).setOnClickListener(this);
        txtItemTitle = (TextView) (findViewById(R.id.settings_about_tellafriend).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Tell a Friend");
        // These two rows have no subtitle, so that view is hidden instead of left empty.
        findViewById(R.id.settings_about_tellafriend).findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);


        findViewById(R.id.settings_about_writereview).setOnClickListener(this);
        txtItemTitle = (TextView) (findViewById(R.id.settings_about_writereview).findViewById(R.id.settings_item_title));
        txtItemTitle.setText("Write us a Review");
        findViewById(R.id.settings_about_writereview).findViewById(R.id.settings_item_subTitle).setVisibility(View.GONE);


        // If the package lookup fails, the version stays empty and the version text is blank.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        TextView txtAppVersion = (TextView) findViewById(R.id.settings_about_version);
        txtAppVersion.setText(versionName);

        // Shows the API URL of the current environment, which tells which backend this build talks
        // to.
        findViewById(R.id.settings_about_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = "Package: " + getPackageName() + "\n";
                content += "Endpoint: " + SdkConfig.getEnvironment().getApiUrl();
                new DialogBuilder(SettingsAboutActivity.this)
                        .setMessage(content)
                        .setTitle("Application info")
                        .setPositiveButton("OK")
                        .show();
            }
        });
    }
}
