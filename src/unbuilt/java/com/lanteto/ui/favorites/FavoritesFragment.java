package com.lanteto.ui.favorites;

import android.content.Context;

import androidx.fragment.app.x;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;
import com.lanteto.charts.WidgetUpdater;

import kotlin.f_2;
import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;
import kotlin.u.c.m;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the favorites page in the shared web view and reports to the main view model once it has
 * loaded.
 */
public final class FavoritesFragment extends WebViewFragment<FavoritesViewModel> {
   @NotNull
   private final f_2 viewModel;

   public FavoritesFragment() {
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      // The store comes from this fragment itself, so the view model is not shared with other
      // fragments.
      this.viewModel = x.a(this, m.b(com.lanteto.ui.favorites.FavoritesViewModel.class), new ViewModelStoreProducer(fragmentProducer), (a)null);
   }

   /**
    * Each URL received is loaded into the web view and replaces the current page.
    */
   private static final void showUrl(FavoritesFragment fragment, String url) {
      i.e(fragment, "this$0");
      ((WebviewFragmentBinding)fragment.getBinding()).webView.loadUrl(url);
   }

   @Override
   public void initViews() {
      final FavoritesFragment fragment = this;
      this.getMainViewModel().getMetricsUrl().i(this, url -> {
         FavoritesFragment.showUrl(fragment, url);
      });
      class OnLoadedCallback extends j implements a {
         public OnLoadedCallback() {
            super(0);
         }

         @Override
         public Object b() {
            this.markLoaded();
            return p.a;
         }

         public final void markLoaded() {
            // Only ever sets the flag to true. Nothing here clears it.
            FavoritesFragment.this.getMainViewModel().setFavoritesLoaded(true);
         }
      }

      this.setOnLoadedListener((a)(new OnLoadedCallback()));
   }

   @Override
   public void onRetry() {
      super.onRetry();
      // Retrying also refreshes every widget through WidgetUpdater, not only this page.
      WidgetUpdater widgetUpdater = WidgetUpdater.INSTANCE;
      Context context = this.requireContext();
      i.d(context, "requireContext()");
      widgetUpdater.updateAllWidgets(context);
   }

   @Override
   @NotNull
   protected FavoritesViewModel getViewModel() {
      return (FavoritesViewModel)this.viewModel.getValue();
   }
}
