/*
 * Holds the eight views of the forgot-password form under a ConstraintLayout root: a continue
 * button and its progress bar, an email field with its TextInputLayout, a Guideline, a
 * LinearLayoutCompat form, a toolbar and a message text. inflate builds
 * R.layout.fragment_forgot_password and optionally attaches it. bind then resolves every view by
 * id in declaration order, returning a full binding or naming the first missing id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ForgotPasswordFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final ProgressBar continueProgress;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * A Guideline only positions other views inside a ConstraintLayout, yet it is still a required
   * lookup. Removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat loginSSOFormLayout;

  /**
   * This is the androidx.appcompat Toolbar, not the MaterialToolbar used by the other screens. If
   * the view under R.id.toolbar has an incompatible type, the assignment in bind throws
   * ClassCastException instead of the missing-view message.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView twoFactorMessage;

  private ForgotPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull ProgressBar continueProgress,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull Guideline guideline, @NonNull LinearLayoutCompat loginSSOFormLayout,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView twoFactorMessage) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.continueProgress = continueProgress;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.guideline = guideline;
    this.loginSSOFormLayout = loginSSOFormLayout;
    this.toolbar = toolbar;
    this.twoFactorMessage = twoFactorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added by hand when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root that was already attached stays inside parent.
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Views are checked in field order. If emailEditText and toolbar are both absent, the message
    // names emailEditText, since the block exits at the first null.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.continueProgress;
      ProgressBar continueProgress = rootView.findViewById(id);
      if (continueProgress == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loginSSOFormLayout;
      LinearLayoutCompat loginSSOFormLayout = rootView.findViewById(id);
      if (loginSSOFormLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twoFactorMessage;
      AppCompatTextView twoFactorMessage = rootView.findViewById(id);
      if (twoFactorMessage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown after all eight
      // lookups succeed.
      return new ForgotPasswordFragmentBinding((ConstraintLayout) rootView, continueButton,
          continueProgress, emailEditText, emailInputLayout, guideline, loginSSOFormLayout, toolbar,
          twoFactorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
