package com.lanteto.ui.lockscreen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.x;

import com.lanteto.analytics.Tracker;
import com.lanteto.binding.LockScreenFragmentBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.PasscodeView;
import com.google.android.material.textview.MaterialTextView;

import java.util.concurrent.Executor;

import kotlin.f_2;
import kotlin.p;
import kotlin.u.b.a;
import kotlin.u.b.l;
import kotlin.u.c.i;
import kotlin.u.c.j;
import kotlin.u.c.m;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Unlocks by biometric prompt when allowed, with a passcode as fallback. Either success finishes
 * the host activity.
 */
public final class LockScreenFragment extends BaseBindingFragment<LockScreenViewModel, LockScreenFragmentBinding> {
   @NotNull
   private final f_2 viewModel;
   /**
    * These three are set in onCreate, which runs before onViewCreated reads them.
    */
   private Executor executor;
   private BiometricPrompt biometricPrompt;
   private BiometricPrompt.d_2 promptInfo;

   public LockScreenFragment() {
      super(BindingInflater.INSTANCE);
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      this.viewModel = x.a(this, m.b(LockScreenViewModel.class), new ViewModelStoreProducer(fragmentProducer), (a)null);
   }

   @Override
   public void initViews() {
   }

   @Override
   @NotNull
   protected LockScreenViewModel getViewModel() {
      return (LockScreenViewModel)this.viewModel.getValue();
   }

   /**
    * The passcode and title are shown exactly when the biometrics image is hidden, never together.
    */
   public final void setBiometricsVisible(boolean visible) {
      PasscodeView passcodeView = this.getBinding().passcode;
      i.d(passcodeView, "binding.passcode");
      ViewExtensionsKt.setVisible((View)passcodeView, !visible);
      MaterialTextView titleView = this.getBinding().title;
      i.d(titleView, "binding.title");
      ViewExtensionsKt.setVisible((View)titleView, !visible);
      AppCompatImageView biometricsView = this.getBinding().biometricsUi;
      i.d(biometricsView, "binding.biometricsUi");
      ViewExtensionsKt.setVisible((View)biometricsView, visible);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The prompt callbacks below change views, so this executor has to run them on the main
      // thread.
      Executor mainExecutor = androidx.core.content.a.i(this.requireContext());
      i.d(mainExecutor, "getMainExecutor(requireContext())");
      this.executor = mainExecutor;
      Executor callbackExecutor = this.executor;
      if (callbackExecutor == null) {
         i.q("executor");
         callbackExecutor = null;
      }

      BiometricPrompt.a callback = new BiometricPrompt.a() {
         @Override
         public void a(int errorCode, @NotNull CharSequence errString) {
            i.e(errString, "errString");
            super.a(errorCode, errString);
            // Any error returns the user to passcode entry. Every code other than the cancel is
            // logged as unsuccessful.
            LockScreenFragment.this.setBiometricsVisible(false);
            // 10 means the user cancelled the prompt.
            if (errorCode == 10) {
               Tracker.getInstance().trackEvent("Touch id Canceled");
            } else {
               Tracker.getInstance().trackEvent("Touch id Unsuccessful");
            }

         }

         @Override
         public void b() {
            super.b();
            // Logged the same as a non-cancel error, and also falls back to the passcode.
            Tracker.getInstance().trackEvent("Touch id Unsuccessful");
            LockScreenFragment.this.setBiometricsVisible(false);
         }

         @Override
         public void c(@NotNull BiometricPrompt.b_2 result) {
            i.e(result, "result");
            super.c(result);
            Tracker.getInstance().trackEvent("Touch id Successful");
            // Finishing the activity is the whole unlock step here. No passcode is checked on this
            // path.
            LockScreenFragment.this.requireActivity().finish();
         }
      };
      this.biometricPrompt = new BiometricPrompt(this, callbackExecutor, callback);
      // Built once per fragment instance and reused every time the prompt is shown.
      BiometricPrompt.d_2 info = (new BiometricPrompt.d_2.a()).b(false).e("Metricly").d("Unlock with your biometrics").c("Use passcode").a();
      i.d(info, "Builder()\n            .s\u2026de\")\n            .build()");
      this.promptInfo = info;
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      i.e(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Checked once per view creation. When true, the prompt opens immediately.
      final boolean biometricsAvailable = this.getViewModel().canUseBiometrics();
      this.getBinding().passcode.setBiometricsVisible(biometricsAvailable);
      if (biometricsAvailable) {
         BiometricPrompt prompt = this.biometricPrompt;
         if (prompt == null) {
            i.q("biometricPrompt");
            prompt = null;
         }

         BiometricPrompt.d_2 info = this.promptInfo;
         if (info == null) {
            i.q("promptInfo");
            info = null;
         }

         prompt.b(info);
      }

      this.setBiometricsVisible(biometricsAvailable);
      class PasscodeEntered extends j implements l {
         public PasscodeEntered() {
            super(1);
         }

         public final void onPasscodeEntered(@NotNull String passcode) {
            i.e(passcode, "passcode");
            if (LockScreenFragment.this.getViewModel().checkPasscode(passcode)) {
               Tracker.getInstance().trackEvent("Touch id Passcode Successful");
               LockScreenFragment.this.getBinding().title.setText((CharSequence)"Success");
               MaterialTextView titleView = LockScreenFragment.this.getBinding().title;
               i.d(titleView, "binding.title");
               // The title shows "Success" for 200 ms before the activity finishes.
               titleView.postDelayed((Runnable)(new FinishActivityRunnable(LockScreenFragment.this)), 200L);
            } else {
               LockScreenFragment.this.getBinding().passcode.showWrongPasscode();
               LockScreenFragment.this.getBinding().title.setText((CharSequence)"Wrong passcode");
               MaterialTextView titleView = LockScreenFragment.this.getBinding().title;
               i.d(titleView, "binding.title");
               // The wrong-passcode text is replaced after 500 ms. Each wrong entry posts its own
               // reset.
               titleView.postDelayed((Runnable)(new EnterPasscodeRunnable(LockScreenFragment.this)), 500L);
            }

         }

         @Override
         public Object i(Object passcode) {
            // A non-String argument fails here with ClassCastException.
            this.onPasscodeEntered((String)passcode);
            return p.a;
         }
      }

      this.getBinding().passcode.setOnPasscodeEntered((l)(new PasscodeEntered()));
      class ShowBiometricsAction extends j implements a {
         public ShowBiometricsAction() {
            super(0);
         }

         @Override
         public Object b() {
            this.showBiometrics();
            return p.a;
         }

         /**
          * Reopens the same prompt whenever the passcode view asks, hiding the passcode until a
          * callback shows it again.
          */
         public final void showBiometrics() {
            LockScreenFragment.this.setBiometricsVisible(true);
            BiometricPrompt prompt = LockScreenFragment.this.biometricPrompt;
            if (prompt == null) {
               i.q("biometricPrompt");
               prompt = null;
            }

            BiometricPrompt.d_2 info = LockScreenFragment.this.promptInfo;
            if (info == null) {
               i.q("promptInfo");
               info = null;
            }

            prompt.b(info);
         }
      }

      this.getBinding().passcode.setOnShowBiometrics((a)(new ShowBiometricsAction()));
   }
}
