/*
 * Binds the fragment_two_factor layout: a code input with its input layout, a sign-in button with
 * a progress bar, a message text, links to resend the code or use recovery, a form container, a
 * guideline and an AppCompat Toolbar, under a ConstraintLayout root. inflate builds the tree and
 * passes it to bind. bind resolves the ten views by id in a fixed order. It returns a binding with
 * all fields set, or throws a NullPointerException naming the first missing id.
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

public final class TwoFactorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final LinearLayoutCompat loginSSOFormLayout;

  @NonNull
  public final AppCompatTextView loginWithRecovery;

  @NonNull
  public final AppCompatTextView sendCodeAgain;

  @NonNull
  public final MaterialButton signinButton;

  @NonNull
  public final ProgressBar signinProgress;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView twoFactorMessage;

  @NonNull
  public final TextInputEditText twofactorEditText;

  @NonNull
  public final TextInputLayout twofactorInputLayout;

  /**
   * Private, so an instance only comes from bind, which calls this only after all ten lookups
   * returned non-null views.
   */
  private TwoFactorBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull LinearLayoutCompat loginSSOFormLayout,
      @NonNull AppCompatTextView loginWithRecovery, @NonNull AppCompatTextView sendCodeAgain,
      @NonNull MaterialButton signinButton, @NonNull ProgressBar signinProgress,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView twoFactorMessage,
      @NonNull TextInputEditText twofactorEditText,
      @NonNull TextInputLayout twofactorInputLayout) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.loginSSOFormLayout = loginSSOFormLayout;
    this.loginWithRecovery = loginWithRecovery;
    this.sendCodeAgain = sendCodeAgain;
    this.signinButton = signinButton;
    this.signinProgress = signinProgress;
    this.toolbar = toolbar;
    this.twoFactorMessage = twoFactorMessage;
    this.twofactorEditText = twofactorEditText;
    this.twofactorInputLayout = twofactorInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with parent used for layout params only; the addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_two_factor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views in the order guideline through twofactorInputLayout. A missing view stops
   * the search, so views after it are never checked.
   */
  @NonNull
  public static TwoFactorBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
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

      id = R.id.loginWithRecovery;
      AppCompatTextView loginWithRecovery = rootView.findViewById(id);
      if (loginWithRecovery == null) {
        break missingId;
      }

      id = R.id.sendCodeAgain;
      AppCompatTextView sendCodeAgain = rootView.findViewById(id);
      if (sendCodeAgain == null) {
        break missingId;
      }

      id = R.id.signinButton;
      MaterialButton signinButton = rootView.findViewById(id);
      if (signinButton == null) {
        break missingId;
      }

      id = R.id.signinProgress;
      ProgressBar signinProgress = rootView.findViewById(id);
      if (signinProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The field type is the AppCompat Toolbar. A MaterialToolbar in the layout also passes this
      // cast, since it extends that class.
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twoFactorMessage;
      AppCompatTextView twoFactorMessage = rootView.findViewById(id);
      if (twoFactorMessage == null) {
        break missingId;
      }

      // The id names differ in case, twoFactorMessage against twofactorEditText; each field
      // mirrors its id's spelling exactly, and the error message uses that spelling.
      id = R.id.twofactorEditText;
      TextInputEditText twofactorEditText = rootView.findViewById(id);
      if (twofactorEditText == null) {
        break missingId;
      }

      id = R.id.twofactorInputLayout;
      TextInputLayout twofactorInputLayout = rootView.findViewById(id);
      if (twofactorInputLayout == null) {
        break missingId;
      }

      // The root is cast, so a non-ConstraintLayout root throws ClassCastException even after
      // every lookup succeeded.
      return new TwoFactorBinding((ConstraintLayout) rootView, guideline, loginSSOFormLayout,
          loginWithRecovery, sendCodeAgain, signinButton, signinProgress, toolbar, twoFactorMessage,
          twofactorEditText, twofactorInputLayout);
    }
    // Example: if only twofactorInputLayout is absent, the nine earlier lookups pass, id ends as
    // R.id.twofactorInputLayout, and the message ends in "id/twofactorInputLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
