/*
 * Binds the password-change form: three text inputs, each with its edit text and wrapping input
 * layout, plus a confirm button, a progress bar and a toolbar. inflate creates the tree from the
 * layout and delegates to bind, which requires all nine children before creating the immutable
 * holder.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangePasswordBinding implements ViewBinding {
  /**
   * Root of the inflated form, exposed only through getRoot; it is the same object bind received,
   * cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ProgressBar continueProgress;

  /**
   * Each edit text and its input layout carry separate ids, so each pair is looked up and checked
   * independently, and binding fails if either half is absent.
   */
  @NonNull
  public final TextInputEditText newPasswordConfirmEditText;

  @NonNull
  public final TextInputLayout newPasswordConfirmInputLayout;

  @NonNull
  public final TextInputEditText newPasswordEditText;

  @NonNull
  public final TextInputLayout newPasswordInputLayout;

  @NonNull
  public final TextInputEditText oldPasswordEditText;

  @NonNull
  public final TextInputLayout oldPasswordInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ChangePasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull ProgressBar continueProgress,
      @NonNull TextInputEditText newPasswordConfirmEditText,
      @NonNull TextInputLayout newPasswordConfirmInputLayout,
      @NonNull TextInputEditText newPasswordEditText,
      @NonNull TextInputLayout newPasswordInputLayout,
      @NonNull TextInputEditText oldPasswordEditText,
      @NonNull TextInputLayout oldPasswordInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.continueProgress = continueProgress;
    this.newPasswordConfirmEditText = newPasswordConfirmEditText;
    this.newPasswordConfirmInputLayout = newPasswordConfirmInputLayout;
    this.newPasswordEditText = newPasswordEditText;
    this.newPasswordInputLayout = newPasswordInputLayout;
    this.oldPasswordEditText = oldPasswordEditText;
    this.oldPasswordInputLayout = oldPasswordInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added afterwards when attachToParent is
    // true, so a null parent in that case throws on addView.
    View root = inflater.inflate(R.layout.fragment_account_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Lookups run in field order, confirmButton first and toolbar last, and id keeps the one being
    // checked so the exception message names it. For example, a tree lacking both
    // newPasswordEditText and toolbar reports only newPasswordEditText.
    int id;
    missingId: {
      id = R.id.confirmButton;
      MaterialButton confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.continueProgress;
      ProgressBar continueProgress = rootView.findViewById(id);
      if (continueProgress == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirmEditText;
      TextInputEditText newPasswordConfirmEditText = rootView.findViewById(id);
      if (newPasswordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirmInputLayout;
      TextInputLayout newPasswordConfirmInputLayout = rootView.findViewById(id);
      if (newPasswordConfirmInputLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordEditText;
      TextInputEditText newPasswordEditText = rootView.findViewById(id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordInputLayout;
      TextInputLayout newPasswordInputLayout = rootView.findViewById(id);
      if (newPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPasswordEditText;
      TextInputEditText oldPasswordEditText = rootView.findViewById(id);
      if (oldPasswordEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordInputLayout;
      TextInputLayout oldPasswordInputLayout = rootView.findViewById(id);
      if (oldPasswordInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ChangePasswordBinding((ConstraintLayout) rootView, confirmButton, continueProgress,
          newPasswordConfirmEditText, newPasswordConfirmInputLayout, newPasswordEditText,
          newPasswordInputLayout, oldPasswordEditText, oldPasswordInputLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
