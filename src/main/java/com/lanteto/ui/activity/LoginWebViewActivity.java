/*
 * Shows a provider's login page in a WebView and watches its navigation for a return to the web
 * app. onCreate reads a "requestCode" extra, maps it to a provider name and loads a URL built from
 * the environment's web URL, that name and a Base64 marker. LoginWebClient sees each navigation. A
 * URL that begins with the stored web URL turns on the progress view and is kept out of the
 * WebView. onDestroy disposes the subscription if one is held.
 */
package com.lanteto.ui.activity;

import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanteto.DataboxApplication;
import com.lanteto.R;
import com.lanteto.api.SdkConfig;
import com.lanteto.data.DataboxSession;
import com.lanteto.ui.common.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;

/**
 * This class shows web page for login
 */
public class LoginWebViewActivity extends BaseActivity {


    private View progressView;
    private WebView webView;
    private LoginWebClient webClient;
    /**
     * Set by loadLoginUrl just before the first page load. The web client's prefix test reads it
     * on every navigation.
     */
    private String webUrl;
    private DataboxSession appComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web_view);

        webView = findViewById(R.id.webview);

        progressView = findViewById(R.id.progress);

        appComponent =
                ((DataboxApplication) getApplication()).getSession();

        webClient = new LoginWebClient();
        webView.setWebViewClient(webClient);
        webView.getSettings().setJavaScriptEnabled(true);

        // Without a "requestCode" extra no URL is loaded and the WebView stays empty.
        Bundle params = getIntent().getExtras();
        if (params != null && params.containsKey("requestCode")) {
            requestCode = params.getInt("requestCode");
            loginProvider = providerForRequestCode(requestCode);
            loadLoginUrl(loginProvider);
        }
    }

    private void loadLoginUrl(String prov) {
        String params = null;

        try {
            byte[] bytes = "from=android".getBytes("UTF-8");
            // NO_WRAP keeps the encoded marker on one line, so no newline ends up in the URL path.
            params = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = "";
        }

        webUrl = SdkConfig.getEnvironment().getWebUrl();

        // Example: request code 9991 gives webUrl + "/login/google/" + the encoded marker.
        String url = webUrl + "/login/" + prov + "/" + params;
        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guard skips the call both when nothing was subscribed and when the subscription is
        // already disposed.
        if (subscription != null && !subscription.isDisposed())
            subscription.dispose();
    }

    /**
     * Any code other than 9991 or 9992 yields an empty provider, which leaves an empty path
     * segment after "/login/".
     */
    private String providerForRequestCode(int requestCode) {
        switch (requestCode) {
            case 9992:
                return "linkedin";
            case 9991:
                return "google";
        }
        return "";
    }


    private class LoginWebClient extends WebViewClient {

        // A redirect back to the web app ends the login flow inside the WebView.
        private boolean isLoginRedirect(String url) {
            // A URL under the web app's base marks the end of the login flow. Returning true here
            // stops the WebView from loading that page.
            if (url.startsWith(webUrl)) {
                progressView.setVisibility(View.VISIBLE);

                UrlQuerySanitizer usc = new UrlQuerySanitizer(url);
                String code = usc.getValue("code");
                String state = usc.getValue("state");

                return true;
            }

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Each navigation the page starts passes through here; true means the WebView does not
         * load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return isLoginRedirect(url);
        }
    }

    private int requestCode;
    private String loginProvider;
    private Disposable subscription;

}
