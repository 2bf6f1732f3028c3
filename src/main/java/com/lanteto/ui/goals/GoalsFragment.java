/*
 * Shows the goals page in the inherited web view. It reloads on every goals URL that the main view
 * model emits, and its loaded listener sets the goals-loaded flag on that shared model. The
 * screen's own view model is created lazily in this fragment's store, chained through
 * FragmentProducer and ViewModelStoreProducer.
 */
package com.lanteto.ui.goals;

import androidx.fragment.app.FragmentViewModelLazyKt;

import com.lanteto.binding.WebviewFragmentBinding;
import com.lanteto.ui.common.WebViewFragment;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;

public final class GoalsFragment extends WebViewFragment<GoalsViewModel> {
   @NotNull
   private final Lazy viewModel;

   public GoalsFragment() {
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      // A null factory producer selects the fragment's default factory. Creation waits until
      // getViewModel first reads the lazy value.
      this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(com.lanteto.ui.goals.GoalsViewModel.class), new ViewModelStoreProducer(fragmentProducer), (Function0)null);
   }

   private static final void showUrl(GoalsFragment fragment, String url) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      ((WebviewFragmentBinding)fragment.getBinding()).webView.loadUrl(url);
   }

   @Override
   public void initViews() {
      final GoalsFragment fragment = this;
      // Uses the fragment itself as lifecycle owner; each emitted URL is loaded again.
      this.getMainViewModel().getGoalsUrl().observe(this, url -> {
         GoalsFragment.showUrl(fragment, url);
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
            GoalsFragment.this.getMainViewModel().setGoalsLoaded(true);
         }
      }

      // The callback only sets the goals-loaded flag on the main view model.
      this.setOnLoadedListener((Function0)(new OnLoadedCallback()));
   }

   @Override
   @NotNull
   protected GoalsViewModel getViewModel() {
      return (GoalsViewModel)this.viewModel.getValue();
   }
}
