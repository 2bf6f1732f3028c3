/*
 * Shows a DataboxWebView inside a swipe-refresh layout, with error and no-connection screens
 * swapped in by callbacks set on a DataboxWebViewClient. onViewCreated resets the web view and
 * both overlay screens. It then installs the client's retry, error and no-connection handlers,
 * wires the retry, refresh and contact-support buttons, and enables JavaScript and multiple
 * windows. Every handler ends by calling handleLoadFinished, which fires the onLoaded listener at
 * most once per fragment instance. New-window requests go to ExternalLinkChromeClient, which hands
 * the link to another app.
 */
package com.lanteto.ui.common;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.DataboxWebView;
import com.lanteto.web.DataboxWebViewClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Web View Fragment - common logic for web view fragments
 *
 * @param <VM> View model type
 */
public class WebViewFragment<VM extends BaseViewModel>
  extends BaseBindingFragment<VM, WebviewFragmentBinding> {
  @Nullable
  private Function0<Unit> onLoadedListener;
  /**
   * Set on the first notifyLoaded call and never cleared, so later loads, errors and retries do
   * not call the listener again.
   */
  private boolean pageLoadNotified;
  /**
   * The handlers set on this client read the binding, so they must only fire while the fragment's
   * view exists, or getBinding throws.
   */
  @NotNull
  private final DataboxWebViewClient webViewClient = new DataboxWebViewClient();
  @NotNull
  private final ExternalLinkChromeClient chromeClient =
    new ExternalLinkChromeClient();

  /**
   * Every instance inflates through the shared BindingInflaterRef, so the binding is always
   * WebviewFragmentBinding.
   */
  public WebViewFragment() {
    super(BindingInflaterRef.instance);
  }

  /**
   * Public static entry points that forward to the private notifyLoaded and showErrorMessage, and
   * the client handlers below call through them.
   */
  public static final void handleLoadFinished(WebViewFragment fragment) {
    fragment.notifyLoaded();
  }

  public static final void showErrorMessageFromClient(WebViewFragment fragment, String message) {
    fragment.showErrorMessage(message);
  }

  /**
   * Opens an e-mail app to write to the given address.
   *
   * @param mail Email address
   * @param subject Message subject
   */
  private final void sendEmail(String mail, String subject) {
    Intent intent = new Intent("android.intent.action.SENDTO");
    // Only the subject is percent-encoded, for example "Board help" becomes "Board%20help". An
    // empty subject leaves the URI ending in "?subject=".
    intent.setData(Uri.parse("mailto:" + mail + "?subject=" + Uri.encode(subject)));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ignore) {
      Log.i("boardapp", "Activity not found.");
    }
  }

  private final void notifyLoaded() {
    // The listener may be null and the flag is still set, so a listener registered after the first
    // notification never fires.
    if (!pageLoadNotified) {
      pageLoadNotified = true;
      Function0<Unit> listener = onLoadedListener;
      if (listener != null) {
        listener.invoke();
      }
    }
  }

  /**
   * Reloads and turns on the spinner. The client handlers below turn the spinner off again when
   * the page is retried or fails.
   */
  private static final void retryOnErrorClick(WebViewFragment<?> this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getBinding().webView.reload();
    this$0.getBinding().swipeRefresh.setRefreshing(true);
  }

  private static final void retryOnNoConnectionClick(WebViewFragment<?> this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getBinding().webView.reload();
    this$0.getBinding().swipeRefresh.setRefreshing(true);
  }

  private static final void contactSupport(WebViewFragment<?> this$0, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.sendEmail("help@helpdesk.example", "");
  }

  /**
   * The swipe gesture already shows the spinner, so this only reloads and then calls the
   * subclass's onRetry hook, which the retry buttons do not call.
   */
  private static final void onRefreshRequested(WebViewFragment<?> this$0) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.getBinding().webView.reload();
    this$0.onRetry();
  }

  /**
   * Set callback on page load
   *
   * @param listener Listener
   */
  public final void setOnLoadedListener(@Nullable Function0<Unit> listener) {
    onLoadedListener = listener;
  }

  @Override
  public void initViews() {
  }

  /**
   * Callback for retry actions
   */
  public void onRetry() {
  }

  private final void showErrorMessage(String message) {

  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @SuppressLint({"SetJavaScriptEnabled"})
  @Override
  public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
    FrameLayout root;
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, savedInstanceState);

    DataboxWebView databoxWebView = getBinding().webView;
    Intrinsics.checkNotNullExpressionValue(databoxWebView, "binding.webView");
    ViewExtensionsKt.setVisible(databoxWebView, false, 1, null);

    root = getBinding().noConnectionScreen.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.noConnectionScreen.root");
    ViewExtensionsKt.gone(root);

    root = getBinding().errorScreen.getRoot();
    Intrinsics.checkNotNullExpressionValue(root, "binding.errorScreen.root");
    ViewExtensionsKt.gone(root);

    DataboxWebViewClient databoxWebViewClient = webViewClient;
    databoxWebViewClient.setLoadTimeout(0);
    // Retry handler: restores the web view with setVisible, stops the spinner and removes both
    // overlay screens. It then reports the load as finished.
    databoxWebViewClient.setRetryAction((Function0<Unit>) (new Function0<Unit>() {
      public final void retry() {
        DataboxWebView databoxWebView = getBinding().webView;
        Intrinsics.checkNotNullExpressionValue(databoxWebView, "binding.webView");
        ViewExtensionsKt.setVisible(databoxWebView, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        FrameLayout root = getBinding().noConnectionScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.noConnectionScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().errorScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root2, "binding.errorScreen.root");
        ViewExtensionsKt.gone(root2);

        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit invoke() {
        retry();
        return Unit.INSTANCE;
      }
    }));
    // Error handler: removes the web view and the no-connection screen and calls setVisible on the
    // error screen. It passes the error description to showErrorMessage and still reports the load
    // as finished, so the onLoaded listener also fires on failure.
    databoxWebViewClient.setErrorHandler((Function1<? super WebResourceError, Unit>) (new Function1<WebResourceError, Unit>() {
      public final void handleError(@NotNull WebResourceError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        DataboxWebView databoxWebView = getBinding().webView;
        Intrinsics.checkNotNullExpressionValue(databoxWebView, "binding.webView");
        ViewExtensionsKt.gone(databoxWebView);

        FrameLayout root = getBinding().noConnectionScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.noConnectionScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().errorScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root2, "binding.errorScreen.root");
        ViewExtensionsKt.setVisible(root2, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        showErrorMessageFromClient(WebViewFragment.this, it.getDescription().toString());

        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit invoke(WebResourceError value) {
        handleError(value);
        return Unit.INSTANCE;
      }
    }));
    // Mirrors the error handler, with the no-connection screen getting setVisible and the error
    // screen removed.
    databoxWebViewClient.setNoConnectionHandler((Function1<? super WebResourceError, Unit>) (new Function1<WebResourceError, Unit>() {
      public final void handleError(@NotNull WebResourceError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        DataboxWebView databoxWebView = getBinding().webView;
        Intrinsics.checkNotNullExpressionValue(databoxWebView, "binding.webView");
        ViewExtensionsKt.gone(databoxWebView);

        FrameLayout root = getBinding().errorScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.errorScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().noConnectionScreen.getRoot();
        Intrinsics.checkNotNullExpressionValue(root2, "binding.noConnectionScreen.root");
        ViewExtensionsKt.setVisible(root2, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        showErrorMessageFromClient(WebViewFragment.this, it.getDescription().toString());
        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit invoke(WebResourceError value) {
        handleError(value);
        return Unit.INSTANCE;
      }
    }));

    WebviewFragmentBinding binding = getBinding();
    WebViewFragment this_ = this;
    binding.errorScreen.retryButton.setOnClickListener((v) -> retryOnErrorClick(this_, v));
    getBinding().noConnectionScreen.retryButton.setOnClickListener((v) -> retryOnNoConnectionClick(this_, v));
    getBinding().errorScreen.contactSupportButton.setOnClickListener((v) -> contactSupport(this_, v));
    getBinding().swipeRefresh.setOnRefreshListener(() -> onRefreshRequested(this_));
    // The same client instance carries the three handlers installed above.
    getBinding().webView.setWebViewClient(webViewClient);
    getBinding().webView.setWebChromeClient(chromeClient);
    // With multiple windows supported, links that ask for a new window reach
    // ExternalLinkChromeClient.onCreateWindow instead of loading in place.
    getBinding().webView.getSettings().setJavaScriptEnabled(true);
    getBinding().webView.getSettings().setSupportMultipleWindows(true);
  }

  /**
   * Chrome client for new windows - opens the URL in an external app.
   */
  public static final class ExternalLinkChromeClient
    extends WebChromeClient {
    @Override
    public boolean onCreateWindow(@NotNull WebView view, boolean isDialog, boolean isUserGesture,
                                  @NotNull Message resultMsg) {
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(resultMsg, "resultMsg");
      // The URL comes from the web view's latest hit test rather than from resultMsg. When the hit
      // test has no extra string, no window is created.
      WebView.HitTestResult url = view.getHitTestResult();
      Intrinsics.checkNotNullExpressionValue(url, "view.hitTestResult");
      String newUrl = url.getExtra();
      if (newUrl == null) {
        return false;
      }
      Context context = view.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "view.context");
      try {
        context.startActivity(new Intent("android.intent.action.VIEW",
          Uri.parse(newUrl)));
      } catch (ActivityNotFoundException ignore) {
        // When no app can open the link, the failure is only logged.
        Log.i("boardapp", "Activity not found.");
      }
      // Both paths return false, so the web view never opens a new window, and the link can only
      // open in an external app.
      return false;
    }
  }
}
