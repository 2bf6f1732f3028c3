/*
 * A WebView subclass that stores a Board and, in setup, configures script, DOM storage and caching
 * settings. Its client reports when the main page has finished or failed. Both outcomes set
 * pageLoaded and, only while the view is attached to a window, run the onLoaded callback.
 * Constructors with fewer arguments go through a mask-based one that substitutes null attributes
 * and a zero style.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanteto.model.Board;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataboxBoardWebView extends DataboxWebView {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private Board board;
    private boolean loadOnAttach = true;
    private boolean pageLoaded;
    /**
     * Run on each main-page finish or main-frame error while attached; null means nothing is
     * called.
     */
    private Function0<Unit> onLoaded;

    @Nullable
    public final Function0<Unit> getOnLoaded() {
        return this.onLoaded;
    }

    public final void setOnLoaded(@Nullable Function0<Unit> onLoaded) {
        this.onLoaded = onLoaded;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true marks this view as a text editor for the input method framework.
        return true;
    }

    public final void setup(@NotNull Board board) {
        this.board = board;
        // Settings are applied here, not in the constructors, so they take effect only after setup
        // has been called.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setOffscreenPreRaster(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAppCacheEnabled(true);
        // 15728640 bytes is 15 × 1024 × 1024, that is, 15 MiB.
        getSettings().setAppCacheMaxSize(15728640L);
        getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        // -1 is WebSettings.LOAD_DEFAULT, the normal cache policy.
        getSettings().setCacheMode(-1);
    }

    public DataboxBoardWebView(@NotNull Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public DataboxBoardWebView(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public DataboxBoardWebView(@NotNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(@Nullable WebView webView, @Nullable String str) {
                super.onPageFinished(webView, str);
                // Recorded even when detached, so the loaded state is kept although the callback
                // is skipped.
                DataboxBoardWebView.this.pageLoaded = true;
                if (DataboxBoardWebView.this.isAttachedToWindow()) {
                    Function0<Unit> onLoaded = DataboxBoardWebView.this.getOnLoaded();
                    if (onLoaded != null) {
                        onLoaded.invoke();
                    }
                }
            }

            @Override
            public void onReceivedError(@Nullable WebView webView, @Nullable WebResourceRequest webResourceRequest, @Nullable WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Failures of subresources are ignored. A null request counts as main frame, so it
                // still ends loading.
                if (webResourceRequest != null && !webResourceRequest.isForMainFrame()) {
                    return;
                }
                DataboxBoardWebView.this.pageLoaded = true;
                if (DataboxBoardWebView.this.isAttachedToWindow()) {
                    Function0<Unit> onLoaded = DataboxBoardWebView.this.getOnLoaded();
                    if (onLoaded != null) {
                        onLoaded.invoke();
                    }
                }
            }
        });
    }

    public DataboxBoardWebView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask replaces the attributes with null and bit 4 replaces the style with 0. For
        // example, the one-argument constructor passes 6, so both are replaced.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
