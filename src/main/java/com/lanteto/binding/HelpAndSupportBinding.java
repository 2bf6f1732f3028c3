/*
 * Binds the help and support screen, exposing a toolbar and two text views. inflate builds the
 * tree from its layout resource and passes the root to bind, which requires all three children and
 * a ConstraintLayout root before returning.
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

public final class HelpAndSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView talkToUs;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView usingDatabox;

  private HelpAndSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView talkToUs, @NonNull MaterialToolbar toolbar,
      @NonNull MaterialTextView usingDatabox) {
    this.rootView = rootView;
    this.talkToUs = talkToUs;
    this.toolbar = toolbar;
    this.usingDatabox = usingDatabox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpAndSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent's layout params apply; addView then
    // attaches only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_account_help_and_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpAndSupportBinding bind(@NonNull View rootView) {
    // Records the id being resolved; the first null result breaks out with id still pointing at
    // it, and the message is built from that id's resource name.
    int id;
    missingId: {
      id = R.id.talkToUs;
      MaterialTextView talkToUs = rootView.findViewById(id);
      if (talkToUs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.usingDatabox;
      MaterialTextView usingDatabox = rootView.findViewById(id);
      if (usingDatabox == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so any root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new HelpAndSupportBinding((ConstraintLayout) rootView, talkToUs, toolbar,
          usingDatabox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
