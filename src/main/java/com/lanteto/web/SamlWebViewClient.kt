package com.lanteto.web

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Runs the SSO (SAML) sign-in pages. When the server redirects to its `login/sso/callback?token=…`
 * address, that page is not loaded: the one-use token is handed to the callback instead.
 */
class SamlWebViewClient(private val callback: Callback) : WebViewClient() {

    interface Callback {
        fun onPageFinished()
        fun onTokenReceived(token: String)
        fun onError(error: String)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handleUrl(request.url)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(Uri.parse(url))
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // The callback page itself is never shown; any other page is the sign-in form.
        if (url == null || callbackToken(Uri.parse(url)) == null) {
            callback.onPageFinished()
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failures of images or scripts inside the page leave the sign-in going.
        if (request.isForMainFrame) {
            callback.onError(error.description.toString())
        }
    }

    private fun handleUrl(uri: Uri): Boolean {
        val token = callbackToken(uri) ?: return false
        callback.onTokenReceived(token)
        return true
    }

    /** The token of a `…/login/sso/callback?token=…` address, or null for any other address. */
    private fun callbackToken(uri: Uri): String? {
        if (uri.path?.trimEnd('/')?.endsWith(CALLBACK_PATH) != true) {
            return null
        }
        return uri.getQueryParameter("token")?.takeUnless { it.isEmpty() }
    }

    companion object {
        private const val CALLBACK_PATH = "login/sso/callback"
    }
}
