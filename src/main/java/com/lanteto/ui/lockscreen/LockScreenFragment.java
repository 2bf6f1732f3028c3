/*
 * Lock screen that unlocks with biometrics or a passcode, and finishes the host activity on
 * success. onCreate builds the executor, the BiometricPrompt with its callbacks, and the prompt
 * info. onViewCreated asks the view model whether biometrics are usable and, if so, starts the
 * prompt at once. It then wires the passcode view's entry and show-biometrics callbacks. Biometric
 * errors and failures swap the UI back to the passcode. Each outcome is reported to Tracker.
 */
package com.lanteto.ui.lockscreen;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentViewModelLazyKt;

import com.lanteto.analytics.Tracker;
import com.lanteto.binding.LockScreenFragmentBinding;
import com.lanteto.ui.common.BaseBindingFragment;
import com.lanteto.util.ViewExtensionsKt;
import com.lanteto.view.PasscodeView;
import com.google.android.material.textview.MaterialTextView;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LockScreenFragment extends BaseBindingFragment<LockScreenViewModel, LockScreenFragmentBinding> {
   @NotNull
   private final Lazy viewModel;
   /**
    * These three fields stay null until onCreate. Reading them earlier throws
    * UninitializedPropertyAccessException.
    */
   private Executor executor;
   private BiometricPrompt biometricPrompt;
   private BiometricPrompt.PromptInfo promptInfo;

   public LockScreenFragment() {
      // Tells the base class how to inflate the lock-screen binding.
      super(BindingInflater.INSTANCE);
      FragmentProducer fragmentProducer = new FragmentProducer(this);
      // The view model lives in this fragment's own store and is created on first getViewModel.
      this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(LockScreenViewModel.class), new ViewModelStoreProducer(fragmentProducer), (Function0)null);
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
    * The passcode keypad and title always have the opposite visibility to the biometrics image.
    * true shows only the image; false shows the keypad and title.
    */
   public final void setBiometricsVisible(boolean visible) {
      PasscodeView passcodeView = this.getBinding().passcode;
      Intrinsics.checkNotNullExpressionValue(passcodeView, "binding.passcode");
      ViewExtensionsKt.setVisible((View)passcodeView, !visible);
      MaterialTextView titleView = this.getBinding().title;
      Intrinsics.checkNotNullExpressionValue(titleView, "binding.title");
      ViewExtensionsKt.setVisible((View)titleView, !visible);
      AppCompatImageView biometricsView = this.getBinding().biometricsUi;
      Intrinsics.checkNotNullExpressionValue(biometricsView, "binding.biometricsUi");
      ViewExtensionsKt.setVisible((View)biometricsView, visible);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Callbacks run on the main thread, so they can touch views directly.
      Executor mainExecutor = androidx.core.content.ContextCompat.getMainExecutor(this.requireContext());
      Intrinsics.checkNotNullExpressionValue(mainExecutor, "getMainExecutor(requireContext())");
      this.executor = mainExecutor;
      Executor callbackExecutor = this.executor;
      if (callbackExecutor == null) {
         Intrinsics.throwUninitializedPropertyAccessException("executor");
         callbackExecutor = null;
      }

      BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
         // Any prompt error, including the user choosing the passcode button, switches back to the
         // passcode UI before the event is tracked.
         @Override
         public void onAuthenticationError(int errorCode, @NotNull CharSequence errString) {
            Intrinsics.checkNotNullParameter(errString, "errString");
            super.onAuthenticationError(errorCode, errString);
            LockScreenFragment.this.setBiometricsVisible(false);
            // 10 means the user cancelled the prompt.
            if (errorCode == 10) {
               Tracker.getInstance().trackEvent("Touch id Canceled");
            } else {
               Tracker.getInstance().trackEvent("Touch id Unsuccessful");
            }

         }

         // Each rejected biometric is tracked, and the passcode UI is shown again.
         @Override
         public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            Tracker.getInstance().trackEvent("Touch id Unsuccessful");
            LockScreenFragment.this.setBiometricsVisible(false);
         }

         @Override
         public void onAuthenticationSucceeded(@NotNull BiometricPrompt.AuthenticationResult result) {
            Intrinsics.checkNotNullParameter(result, "result");
            super.onAuthenticationSucceeded(result);
            Tracker.getInstance().trackEvent("Touch id Successful");
            // Unlike the passcode path, the activity closes right away with no delay.
            LockScreenFragment.this.requireActivity().finish();
         }
      };
      // Created in onCreate, before the view exists, so onViewCreated can call authenticate
      // immediately.
      this.biometricPrompt = new BiometricPrompt(this, callbackExecutor, callback);
      // No extra confirmation tap is asked after a match. The negative button offers passcode
      // entry instead.
      BiometricPrompt.PromptInfo info = (new BiometricPrompt.PromptInfo.Builder()).setConfirmationRequired(false).setTitle("Metricly").setSubtitle("Unlock with your biometrics").setNegativeButtonText("Use passcode").build();
      Intrinsics.checkNotNullExpressionValue(info, "Builder()\n            .s\u2026de\")\n            .build()");
      this.promptInfo = info;
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // True only if the device can authenticate and the user has enabled biometrics.
      final boolean biometricsAvailable = this.getViewModel().canUseBiometrics();
      // The passcode view shows its own biometrics button only when biometrics are available.
      this.getBinding().passcode.setBiometricsVisible(biometricsAvailable);
      // When available, the prompt opens as soon as the view is created, with no user action.
      if (biometricsAvailable) {
         BiometricPrompt prompt = this.biometricPrompt;
         if (prompt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
            prompt = null;
         }

         BiometricPrompt.PromptInfo info = this.promptInfo;
         if (info == null) {
            Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
            info = null;
         }

         prompt.authenticate(info);
      }

      this.setBiometricsVisible(biometricsAvailable);
      class PasscodeEntered extends Lambda implements Function1 {
         public PasscodeEntered() {
            super(1);
         }

         /**
          * Called by the passcode view with the full entered code.
          */
         public final void onPasscodeEntered(@NotNull String passcode) {
            Intrinsics.checkNotNullParameter(passcode, "passcode");
            if (LockScreenFragment.this.getViewModel().checkPasscode(passcode)) {
               Tracker.getInstance().trackEvent("Touch id Passcode Successful");
               LockScreenFragment.this.getBinding().title.setText((CharSequence)"Success");
               MaterialTextView titleView = LockScreenFragment.this.getBinding().title;
               Intrinsics.checkNotNullExpressionValue(titleView, "binding.title");
               // The Success text stays visible for 200 ms, then FinishActivityRunnable closes the
               // activity.
               titleView.postDelayed((Runnable)(new FinishActivityRunnable(LockScreenFragment.this)), 200L);
            } else {
               LockScreenFragment.this.getBinding().passcode.showWrongPasscode();
               LockScreenFragment.this.getBinding().title.setText((CharSequence)"Wrong passcode");
               MaterialTextView titleView = LockScreenFragment.this.getBinding().title;
               Intrinsics.checkNotNullExpressionValue(titleView, "binding.title");
               // After 500 ms the title returns to Enter passcode. Each wrong entry posts its own
               // reset.
               titleView.postDelayed((Runnable)(new EnterPasscodeRunnable(LockScreenFragment.this)), 500L);
            }

         }

         @Override
         public Object invoke(Object passcode) {
            this.onPasscodeEntered((String)passcode);
            return Unit.INSTANCE;
         }
      }

      this.getBinding().passcode.setOnPasscodeEntered((Function1)(new PasscodeEntered()));
      class ShowBiometricsAction extends Lambda implements Function0 {
         public ShowBiometricsAction() {
            super(0);
         }

         @Override
         public Object invoke() {
            this.showBiometrics();
            return Unit.INSTANCE;
         }

         /**
          * Switches to the biometrics image first, then reopens the same prompt with the same info
          * built in onCreate.
          */
         public final void showBiometrics() {
            LockScreenFragment.this.setBiometricsVisible(true);
            BiometricPrompt prompt = LockScreenFragment.this.biometricPrompt;
            if (prompt == null) {
               Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
               prompt = null;
            }

            BiometricPrompt.PromptInfo info = LockScreenFragment.this.promptInfo;
            if (info == null) {
               Intrinsics.throwUninitializedPropertyAccessException("promptInfo");
               info = null;
            }

            prompt.authenticate(info);
         }
      }

      this.getBinding().passcode.setOnShowBiometrics((Function0)(new ShowBiometricsAction()));
   }
}
