package com.lanteto.ui.goals;

import androidx.fragment.app.x;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;

import kotlin.f_2;
import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.c.i;
import kotlin.u.c.j;
import kotlin.u.c.m;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the goals page in the shared web view and marks goals as loaded on the main view model.
 */
public final class GoalsFragment extends WebViewFragment<GoalsViewModel> {
   @NotNull
   private final f_2 viewModel;

   public GoalsFragment() {
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      // The store comes from this fragment itself, so the view model is not shared with other
      // fragments.
      this.viewModel = x.a(this, m.b(com.lanteto.ui.goals.GoalsViewModel.class), new ViewModelStoreProducer(fragmentProducer), (a)null);
   }

   /**
    * Each URL received is loaded into the web view and replaces the current page.
    */
   private static final void showUrl(GoalsFragment fragment, String url) {
      i.e(fragment, "this$0");
      ((WebviewFragmentBinding)fragment.getBinding()).webView.loadUrl(url);
   }

   @Override
   public void initViews() {
      final GoalsFragment fragment = this;
      this.getMainViewModel().getGoalsUrl().i(this, url -> {
         GoalsFragment.showUrl(fragment, url);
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
            // Only ever sets the flag to true.
            GoalsFragment.this.getMainViewModel().setGoalsLoaded(true);
         }
      }

      this.setOnLoadedListener((a)(new OnLoadedCallback()));
   }

   @Override
   @NotNull
   protected GoalsViewModel getViewModel() {
      return (GoalsViewModel)this.viewModel.getValue();
   }
}
