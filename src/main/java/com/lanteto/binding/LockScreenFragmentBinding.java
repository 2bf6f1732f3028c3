/*
 * Holds the lock screen's biometrics image, PasscodeView and title under a ConstraintLayout root.
 * inflate builds R.layout.fragment_lock_screen and passes the root to bind. bind looks the three
 * views up by id and throws with the name of the first one missing.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.PasscodeView;
import com.google.android.material.textview.MaterialTextView;

public final class LockScreenFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A plain image view, looked up and required like the other children, so a layout without it
   * cannot be bound.
   */
  @NonNull
  public final AppCompatImageView biometricsUi;

  @NonNull
  public final PasscodeView passcode;

  @NonNull
  public final MaterialTextView title;

  private LockScreenFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView biometricsUi, @NonNull PasscodeView passcode,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.biometricsUi = biometricsUi;
    this.passcode = passcode;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_lock_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.biometricsUi;
      AppCompatImageView biometricsUi = rootView.findViewById(id);
      if (biometricsUi == null) {
        break missingId;
      }

      id = R.id.passcode;
      PasscodeView passcode = rootView.findViewById(id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new LockScreenFragmentBinding((ConstraintLayout) rootView, biometricsUi, passcode,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
