/*
 * Wraps a FrameLayout whose children are a button and a title, found by id in bind; with no
 * inflate method, callers pass a tree they have already inflated.
 */
package com.lanteto.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ButtonTitleAltBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView title;

  private ButtonTitleAltBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton button,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTitleAltBinding bind(@NonNull View rootView) {
    // On the first null lookup, the break skips construction, and the id left here is resolved to
    // a resource name for the NullPointerException message; the button is checked before the
    // title.
    int id;
    missingId: {
      id = R.id.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ButtonTitleAltBinding((FrameLayout) rootView, button, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
