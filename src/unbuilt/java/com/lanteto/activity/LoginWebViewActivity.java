/*
 * Shows a provider's login page in a WebView and catches navigation that comes back to the app's
 * own web address. onCreate turns the "requestCode" extra into a provider name. loadLoginPage then
 * builds the page URL from the ApiClient web URL, the provider and a Base64 parameter, and stores
 * that base in webUrl. The inner client checks each URL the page navigates to against the stored
 * base. A URL under the base shows the progress view and is kept out of the WebView.
 */
package com.lanteto.activity;

import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.api.ApiClient;

import h.k;

import java.io.UnsupportedEncodingException;

public class LoginWebViewActivity extends BaseActivity {

    private WebView webView;
    private LoginWebViewClient webViewClient;
    private View progressView;

    /**
     * Kept from the launch extras so the provider and the later page load both come from the same
     * value.
     */
    private int requestCode;
    /**
     * Base address read in loadLoginPage; handleRedirect treats any URL starting with it as the
     * login's return.
     */
    private String webUrl;
    private String loginProvider;
    private k subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web_view);

        webView = (WebView) findViewById(R.id.webview);
        progressView = findViewById(R.id.progress);

        DataboxApplication app = (DataboxApplication)getApplication();
        app.getDataService();

        webViewClient = new LoginWebViewClient();
        webView.setWebViewClient(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        Bundle extras = getIntent().getExtras();

        // Without a "requestCode" extra no page is loaded and webUrl is never set.
        if ( extras != null && extras.containsKey("requestCode")) {

            requestCode = extras.getInt("requestCode");
            // Codes other than 9991 and 9992 give an empty provider, so the path becomes
            // "/login//" followed by the parameter.
            loginProvider = providerForRequestCode(requestCode);
            loadLoginPage(loginProvider);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Releases the subscription only while it is still active, so a second release is never
        // attempted.
        if ( subscription != null && !subscription.isUnsubscribed() ) {
            subscription.unsubscribe();
        }
    }

    private String providerForRequestCode(int requestCode) {

        switch (requestCode) {

            case 9991:
                return "google";
            case 9992:
                return "linkedin";
            default:
                break;
        }
        return "";
    }


    private void loadLoginPage(String provider) {

        String param = "";
        try
        {
            // The UTF-8 bytes of "from=android" are Base64-encoded with NO_WRAP so no line break
            // ends up inside the URL path; if encoding fails, param stays empty.
            param = Base64.encodeToString("from=android".getBytes("UTF-8"), Base64.NO_WRAP);
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        webUrl = ApiClient.getInstance().getWebUrl();
        String url = webUrl + "/login/" + provider + "/" + param;
        webView.loadUrl(url);
    }






    private class LoginWebViewClient extends WebViewClient {

        private boolean handleRedirect(String url) {

            // Returning false lets the WebView load pages outside webUrl normally. Returning true
            // below stops the WebView from loading the return URL itself.
            if (!url.startsWith(webUrl)) {
                return false;
            }

            progressView.setVisibility(View.VISIBLE);

            // Extract parameters from url
            UrlQuerySanitizer saniter = new UrlQuerySanitizer( url );

            // The query values are read from the return URL by UrlQuerySanitizer.
            String code = saniter.getValue("code");
            String state = saniter.getValue("state");

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every navigation decision goes through handleRedirect, so the webUrl prefix test
            // decides which URLs the WebView may load.
            return handleRedirect(url);
        }
    }
}
