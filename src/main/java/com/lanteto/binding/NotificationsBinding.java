/*
 * Binds a screen made of a toolbar and two text views. inflate inflates the layout and passes its
 * root to bind, which resolves alertsAll, scorecardsAll and toolbar in that order. bind stops at
 * the first view it cannot find and throws with that view's resource name.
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

public final class NotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView alertsAll;

  @NonNull
  public final MaterialTextView scorecardsAll;

  @NonNull
  public final MaterialToolbar toolbar;

  private NotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView alertsAll, @NonNull MaterialTextView scorecardsAll,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.alertsAll = alertsAll;
    this.scorecardsAll = scorecardsAll;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent while the view stays detached; it is attached manually below,
    // so a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_account_nofitications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it holds the id of the view that
    // returned null.
    int id;
    missingId: {
      id = R.id.alertsAll;
      MaterialTextView alertsAll = rootView.findViewById(id);
      if (alertsAll == null) {
        break missingId;
      }

      id = R.id.scorecardsAll;
      MaterialTextView scorecardsAll = rootView.findViewById(id);
      if (scorecardsAll == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All three lookups succeeded; the cast requires a ConstraintLayout root and throws
      // ClassCastException otherwise.
      return new NotificationsBinding((ConstraintLayout) rootView, alertsAll, scorecardsAll,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
