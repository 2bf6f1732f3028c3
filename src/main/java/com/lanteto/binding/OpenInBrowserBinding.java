/*
 * Holds a single MaterialButton inside a FrameLayout root, found by bind on a view tree supplied
 * by the caller; there is no inflate method.
 */
package com.lanteto.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;

public final class OpenInBrowserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton openInBrowser;

  private OpenInBrowserBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton openInBrowser) {
    this.rootView = rootView;
    this.openInBrowser = openInBrowser;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenInBrowserBinding bind(@NonNull View rootView) {
    // With only one lookup, the break path is taken exactly when openInBrowser is not found, and
    // its resource name goes into the NullPointerException message.
    int id;
    missingId: {
      id = R.id.openInBrowser;
      MaterialButton openInBrowser = rootView.findViewById(id);
      if (openInBrowser == null) {
        break missingId;
      }

      return new OpenInBrowserBinding((FrameLayout) rootView, openInBrowser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
