/*
 * Shows the favorites page in the web view that WebViewFragment provides. It loads each metrics
 * URL emitted by the main view model, and when its loaded listener fires it sets the
 * favorites-loaded flag there. A retry also refreshes every widget. Its own view model is created
 * lazily in this fragment's ViewModelStore through FragmentProducer and ViewModelStoreProducer.
 */
package com.lanteto.ui.favorites;

import android.content.Context;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;
import com.lanteto.charts.WidgetUpdater;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class FavoritesFragment extends WebViewFragment<FavoritesViewModel> {
   @NotNull
   private final Lazy viewModel;

   public FavoritesFragment() {
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      // Nothing is built here. The view model is fetched from this fragment's store on first
      // getValue, using the default factory because the factory producer is null.
      this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(com.lanteto.ui.favorites.FavoritesViewModel.class), new ViewModelStoreProducer(fragmentProducer), (Function0)null);
   }

   private static final void showUrl(FavoritesFragment fragment, String url) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ((WebviewFragmentBinding)fragment.getBinding()).webView.loadUrl(url);
   }

   @Override
   public void initViews() {
      final FavoritesFragment fragment = this;
      // The observer is tied to the fragment's own lifecycle, and every new URL emission reloads
      // the web view.
      this.getMainViewModel().getMetricsUrl().observe(this, url -> {
         FavoritesFragment.showUrl(fragment, url);
      });
      class OnLoadedCallback extends Lambda implements Function0 {
         public OnLoadedCallback() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.markLoaded();
            return Unit.INSTANCE;
         }

         public final void markLoaded() {
            FavoritesFragment.this.getMainViewModel().setFavoritesLoaded(true);
         }
      }

      this.setOnLoadedListener((Function0)(new OnLoadedCallback()));
   }

   @Override
   public void onRetry() {
      super.onRetry();
      // Runs after the base retry; requireContext throws if the fragment is not attached.
      WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
      Context context = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      widgetUpdater.updateAllWidgets(context);
   }

   @Override
   @NotNull
   protected FavoritesViewModel getViewModel() {
      // The first call creates or fetches the view model, and later calls return that same
      // instance.
      return (FavoritesViewModel)this.viewModel.getValue();
   }
}
