/*
 * Holds the change-passcode screen's PasscodeView, title text and toolbar under a ConstraintLayout
 * root. inflate builds R.layout.fragment_change_passcode and passes the root to bind. bind finds
 * the three views by id in order, or throws with the name of the first one missing.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanteto.R;
import com.lanteto.view.PasscodeView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;
import androidx.viewbinding.ViewBinding;

public final class ChangePasscodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasscodeView passcode;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private ChangePasscodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasscodeView passcode, @NonNull MaterialTextView title,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.passcode = passcode;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasscodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasscodeFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // Only the PasscodeView itself is bound. Its inner keys are not fields of this class.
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

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new ChangePasscodeFragmentBinding((ConstraintLayout) rootView, passcode, title,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
