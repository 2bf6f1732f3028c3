/*
 * Binds the fragment_remove_passcode layout, exposing a PasscodeView, a title text and a toolbar
 * under a ConstraintLayout root. inflate builds the tree unattached, optionally adds it to the
 * parent, and hands it to bind. bind resolves the three views by id, in order, and constructs the
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.PasscodeView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class RemovePasscodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasscodeView passcode;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  private RemovePasscodeBinding(@NonNull ConstraintLayout rootView,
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
  public static RemovePasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; adding to it happens below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remove_passcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RemovePasscodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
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

      // The root is cast, so a root of another type throws ClassCastException instead of the
      // missing-view exception.
      return new RemovePasscodeBinding((ConstraintLayout) rootView, passcode, title, toolbar);
    }
    // Example: with toolbar absent, id is R.id.toolbar and the message ends in "id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
