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

import com.lanteto.databinding.FragmentWebviewBinding;
import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.DataboxWebView;
import com.lanteto.web.DataboxWebViewClient;

import kotlin.Unit;
import kotlin.u.b.a;
import kotlin.u.b.l;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Web View Fragment - common logic for web view fragments
 *
 * @param <VM> View model type
 */
public class WebViewFragment<VM extends BaseViewModel>
  extends BaseBindingFragment<VM, FragmentWebviewBinding> {
  /**
   * Runs at most once per fragment instance, on the first load finish, error or no-connection
   * event.
   */
  @Nullable
  private a<Unit> onLoadedListener;
  /**
   * Never reset, so later reloads do not call the listener again.
   */
  private boolean pageLoadNotified;
  @NotNull
  private final DataboxWebViewClient webViewClient = new DataboxWebViewClient();
  @NotNull
  private final ExternalLinkChromeClient chromeClient =
    new ExternalLinkChromeClient();

  public WebViewFragment() {
    super(BindingInflaterRef.instance);
  }

  /**
   * Static bridges that the anonymous client handlers call into.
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
    // The subject is URL-encoded so spaces or & do not break the mailto query; the address is
    // inserted as is.
    intent.setData(Uri.parse("mailto:" + mail + "?subject=" + Uri.encode(subject)));
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException ignore) {
      Log.i("boardapp", "Activity not found.");
    }
  }

  private final void notifyLoaded() {
    if (!pageLoadNotified) {
      pageLoadNotified = true;
      a<Unit> listener = onLoadedListener;
      if (listener != null) {
        listener.b();
      }
    }
  }

  private static final void retryOnErrorClick(WebViewFragment this$0, View it) {
    i.e(this$0, "this$0");
    this$0.getBinding().webView.reload();
    // The spinner is turned on by hand because this reload did not come from a swipe.
    this$0.getBinding().swipeRefresh.setRefreshing(true);
  }

  private static final void retryOnNoConnectionClick(WebViewFragment this$0, View it) {
    i.e(this$0, "this$0");
    this$0.getBinding().webView.reload();
    this$0.getBinding().swipeRefresh.setRefreshing(true);
  }

  private static final void contactSupport(WebViewFragment this$0, View it) {
    i.e(this$0, "this$0");
    this$0.sendEmail("help@helpdesk.example", "");
  }

  private static final void onRefreshRequested(WebViewFragment this$0) {
    i.e(this$0, "this$0");
    this$0.getBinding().webView.reload();
    // A swipe also calls onRetry so subclasses can refresh their own data.
    this$0.onRetry();
  }

  /**
   * Set callback on page load
   *
   * @param listener Listener
   */
  public final void setOnLoadedListener(@Nullable a<Unit> listener) {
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
    i.e(view, "view");
    super.onViewCreated(view, savedInstanceState);

    DataboxWebView databoxWebView = getBinding().webView;
    i.d(databoxWebView, "binding.webView");
    ViewExtensionsKt.setVisible(databoxWebView, false, 1, null);

    root = getBinding().noConnectionScreen.a();
    i.d(root, "binding.noConnectionScreen.root");
    // Both overlay screens start gone until the client reports an outcome.
    ViewExtensionsKt.gone(root);

    root = getBinding().errorScreen.a();
    i.d(root, "binding.errorScreen.root");
    ViewExtensionsKt.gone(root);

    // Each handler sets the WebView, both overlays and the spinner, then reports load finished, so
    // whichever event comes first fires the listener.
    DataboxWebViewClient databoxWebViewClient = webViewClient;
    databoxWebViewClient.setLoadTimeout(0);
    // Retry path: stops the spinner, removes both overlays and reports the load as finished.
    databoxWebViewClient.setRetryAction((a<Unit>) (new a<Unit>() {
      public final void retry() {
        DataboxWebView databoxWebView = getBinding().webView;
        i.d(databoxWebView, "binding.webView");
        ViewExtensionsKt.setVisible(databoxWebView, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        FrameLayout root = getBinding().noConnectionScreen.a();
        i.d(root, "binding.noConnectionScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().errorScreen.a();
        i.d(root2, "binding.errorScreen.root");
        ViewExtensionsKt.gone(root2);

        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit b() {
        retry();
        return Unit.INSTANCE;
      }
    }));
    // Error path: removes the WebView and the no-connection screen, calls setVisible on the error
    // screen and stops the spinner.
    databoxWebViewClient.setErrorHandler((l<? super WebResourceError, Unit>) (new l<WebResourceError, Unit>() {
      public final void handleError(@NotNull WebResourceError it) {
        i.e(it, "it");
        DataboxWebView databoxWebView = getBinding().webView;
        i.d(databoxWebView, "binding.webView");
        ViewExtensionsKt.gone(databoxWebView);

        FrameLayout root = getBinding().noConnectionScreen.a();
        i.d(root, "binding.noConnectionScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().errorScreen.a();
        i.d(root2, "binding.errorScreen.root");
        ViewExtensionsKt.setVisible(root2, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        showErrorMessageFromClient(WebViewFragment.this, it.getDescription().toString());

        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit i(WebResourceError value) {
        handleError(value);
        return Unit.INSTANCE;
      }
    }));
    // No-connection path: the same as the error path with the two screens swapped.
    databoxWebViewClient.setNoConnectionHandler((l<? super WebResourceError, Unit>) (new l<WebResourceError, Unit>() {
      public final void handleError(@NotNull WebResourceError it) {
        i.e(it, "it");
        DataboxWebView databoxWebView = getBinding().webView;
        i.d(databoxWebView, "binding.webView");
        ViewExtensionsKt.gone(databoxWebView);

        FrameLayout root = getBinding().errorScreen.a();
        i.d(root, "binding.errorScreen.root");
        ViewExtensionsKt.gone(root);

        FrameLayout root2 = getBinding().noConnectionScreen.a();
        i.d(root2, "binding.noConnectionScreen.root");
        ViewExtensionsKt.setVisible(root2, false, 1, null);

        getBinding().swipeRefresh.setRefreshing(false);

        showErrorMessageFromClient(WebViewFragment.this, it.getDescription().toString());
        handleLoadFinished(WebViewFragment.this);
      }

      @Override
      public Unit i(WebResourceError value) {
        handleError(value);
        return Unit.INSTANCE;
      }
    }));

    FragmentWebviewBinding binding = getBinding();
    WebViewFragment this_ = this;
    // Both retry buttons reload and turn the spinner on.
    binding.errorScreen.retryButton.setOnClickListener((v) -> retryOnErrorClick(this_, v));
    getBinding().noConnectionScreen.reconnectButton.setOnClickListener((v) -> retryOnNoConnectionClick(this_, v));
    getBinding().errorScreen.contactSupportButton.setOnClickListener((v) -> contactSupport(this_, v));
    getBinding().swipeRefresh.setOnRefreshListener(() -> onRefreshRequested(this_));
    getBinding().webView.setWebViewClient(webViewClient);
    getBinding().webView.setWebChromeClient(chromeClient);
    getBinding().webView.getSettings().setJavaScriptEnabled(true);
    // Multiple windows must be supported for window-opening links to reach
    // ExternalLinkChromeClient.onCreateWindow.
    getBinding().webView.getSettings().setSupportMultipleWindows(true);
  }

  /**
   * Chrome client for new windows - opens the URL in an external app.
   */
  public static final class ExternalLinkChromeClient
    extends WebChromeClient {
    /**
     * Sends the link to an external app with ACTION_VIEW. Returning false means no new WebView
     * window is created.
     */
    @Override
    public boolean onCreateWindow(@NotNull WebView view, boolean isDialog, boolean isUserGesture,
                                  @NotNull Message resultMsg) {
      i.e(view, "view");
      i.e(resultMsg, "resultMsg");
      // The URL is read from the hit test of the tapped element, because onCreateWindow receives
      // no URL.
      WebView.HitTestResult url = view.getHitTestResult();
      i.d(url, "view.hitTestResult");
      String newUrl = url.getExtra();
      Context context = view.getContext();
      i.d(context, "view.context");
      context.startActivity(new Intent("android.intent.action.VIEW",
        Uri.parse(newUrl)));
      return false;
    }
  }
}
