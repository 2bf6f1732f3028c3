/*
 * Holds typed references to the views of the fragment_lock_screen_settings layout: three text
 * views and a toolbar under a ConstraintLayout root. inflate builds the view tree and passes it to
 * bind. bind finds each view by id and either returns a binding whose fields never change
 * afterwards, or throws naming the first id it could not find. Callers that already have the
 * inflated view can call bind directly and skip inflate.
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
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class LockScreenSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView changePasscode;

  @NonNull
  public final MaterialTextView removePasscode;

  @NonNull
  public final MaterialTextView setPasscode;

  @NonNull
  public final MaterialToolbar toolbar;

  private LockScreenSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView changePasscode, @NonNull MaterialTextView removePasscode,
      @NonNull MaterialTextView setPasscode, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.changePasscode = changePasscode;
    this.removePasscode = removePasscode;
    this.setPasscode = setPasscode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockScreenSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still lets the inflater build layout params for the
    // root from the parent, without adding it. Attaching is done by hand below, so attachToParent
    // true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.fragment_lock_screen_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockScreenSettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.changePasscode;
      MaterialTextView changePasscode = rootView.findViewById(id);
      if (changePasscode == null) {
        break missingId;
      }

      id = R.id.removePasscode;
      MaterialTextView removePasscode = rootView.findViewById(id);
      if (removePasscode == null) {
        break missingId;
      }

      id = R.id.setPasscode;
      MaterialTextView setPasscode = rootView.findViewById(id);
      if (setPasscode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so bind throws ClassCastException when given a
      // view that is not a ConstraintLayout.
      return new LockScreenSettingsBinding((ConstraintLayout) rootView, changePasscode,
          removePasscode, setPasscode, toolbar);
    }
    // id still holds the last id tried. If setPasscode is the first view absent, getResourceName
    // yields "<package>:id/setPasscode" and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
