/*
 * Binds the fragment_no_account layout, a ConstraintLayout root holding three LinearLayouts and an
 * AppCompat Toolbar. inflate creates the tree and defers to bind. bind checks that every view
 * exists before constructing, so the public fields are never null. A missing view stops bind with
 * a NullPointerException naming that view's id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;

public final class NoAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout line1;

  @NonNull
  public final LinearLayout line2;

  @NonNull
  public final LinearLayout line3;

  @NonNull
  public final Toolbar toolbar;

  private NoAccountBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout line1,
      @NonNull LinearLayout line2, @NonNull LinearLayout line3, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is joined by addView below only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_no_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoAccountBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      // The lookups run line1, line2, line3, toolbar. With both line2 and toolbar absent, the loop
      // of checks stops at line2 and only that id is reported.
      id = R.id.line1;
      LinearLayout line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      LinearLayout line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      LinearLayout line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast; a non-ConstraintLayout root throws ClassCastException here.
      return new NoAccountBinding((ConstraintLayout) rootView, line1, line2, line3, toolbar);
    }
    // id names the failed lookup, e.g. "<package>:id/line3" when only line3 is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
