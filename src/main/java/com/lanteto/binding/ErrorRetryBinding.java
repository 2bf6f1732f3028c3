/*
 * Exposes a retry button and a title held in a FrameLayout; bind finds both by id in a tree the
 * caller has already inflated and throws if either is absent.
 */
package com.lanteto.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ErrorRetryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final MaterialTextView title;

  private ErrorRetryBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton retryButton,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorRetryBinding bind(@NonNull View rootView) {
    // If retryButton is absent, the break leaves id at its value, so getResourceName turns it into
    // the name shown in the NullPointerException; title is checked only once retryButton is found.
    int id;
    missingId: {
      id = R.id.retryButton;
      MaterialButton retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ErrorRetryBinding((FrameLayout) rootView, retryButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
