package com.lanteto.web

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Reports how a page load of the tab web views ended: [retryAction] when the page finished without
 * a main-frame error, [noConnectionHandler] when the server could not be reached (or the load ran
 * past [loadTimeout] milliseconds; 0 means no limit), [errorHandler] for any other main-frame
 * error.
 */
class DataboxWebViewClient : WebViewClient() {

    var loadTimeout: Int = 0
    var retryAction: (() -> Unit)? = null
    var errorHandler: ((WebResourceError) -> Unit)? = null
    var noConnectionHandler: ((WebResourceError) -> Unit)? = null

    private var failed = false
    private var timeoutTask: Runnable? = null

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        failed = false
        cancelTimeout(view)
        if (loadTimeout > 0) {
            val task = Runnable {
                timeoutTask = null
                view.stopLoading()
                fail(noConnectionHandler, TimeoutError)
            }
            timeoutTask = task
            view.postDelayed(task, loadTimeout.toLong())
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        cancelTimeout(view)
        if (!failed) {
            retryAction?.invoke()
        }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Failures of images or scripts inside the page leave the page shown.
        if (!request.isForMainFrame) {
            return
        }
        cancelTimeout(view)
        when (error.errorCode) {
            ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT -> fail(noConnectionHandler, error)
            else -> fail(errorHandler, error)
        }
    }

    private fun fail(handler: ((WebResourceError) -> Unit)?, error: WebResourceError) {
        failed = true
        handler?.invoke(error)
    }

    private fun cancelTimeout(view: WebView) {
        timeoutTask?.let { view.removeCallbacks(it) }
        timeoutTask = null
    }

    private object TimeoutError : WebResourceError() {
        override fun getErrorCode(): Int = ERROR_TIMEOUT
        override fun getDescription(): CharSequence = "The page took too long to load."
    }
}
