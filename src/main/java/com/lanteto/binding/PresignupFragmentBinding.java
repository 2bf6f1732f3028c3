/*
 * Holds the presignup screen's icon, text view and a LinearLayout named text, under a
 * RelativeLayout root. inflate builds R.layout.presignup_fragment, optionally adds it to a parent,
 * and passes it to bind. bind looks the three views up by id and throws with the name of the first
 * one missing.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;

public final class PresignupFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView presignupIcon;

  @NonNull
  public final AppCompatTextView presignupText;

  /**
   * Despite its name, text is the LinearLayout container. The text view itself is presignupText.
   */
  @NonNull
  public final LinearLayout text;

  private PresignupFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView presignupIcon, @NonNull AppCompatTextView presignupText,
      @NonNull LinearLayout text) {
    this.rootView = rootView;
    this.presignupIcon = presignupIcon;
    this.presignupText = presignupText;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PresignupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. The view is added by hand when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.presignup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PresignupFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.presignupIcon;
      ImageView presignupIcon = rootView.findViewById(id);
      if (presignupIcon == null) {
        break missingId;
      }

      id = R.id.presignupText;
      AppCompatTextView presignupText = rootView.findViewById(id);
      if (presignupText == null) {
        break missingId;
      }

      id = R.id.text;
      LinearLayout text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, or bind throws ClassCastException.
      return new PresignupFragmentBinding((RelativeLayout) rootView, presignupIcon, presignupText,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
