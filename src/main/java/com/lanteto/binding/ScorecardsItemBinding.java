/*
 * Binds one scorecards row: a switch, an icon, and a title and subtitle in a ConstraintLayout.
 * inflate creates a row from its layout and delegates to bind, while bind alone can bind a row
 * view that was inflated earlier.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ScorecardsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite the name, enabled is a SwitchMaterial view, not a boolean, so its checked state is
   * read from the view.
   */
  @NonNull
  public final SwitchMaterial enabled;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  private ScorecardsItemBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchMaterial enabled,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView subtitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.enabled = enabled;
    this.icon = icon;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScorecardsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the row parent's layout params while leaving
    // attachment to the caller; attachToParent true adds it immediately and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_scorecards_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScorecardsItemBinding bind(@NonNull View rootView) {
    // Lookups run in the order enabled, icon, subtitle, title; the id held at a break is resolved
    // to its resource name for the exception message.
    int id;
    missingId: {
      id = R.id.enabled;
      SwitchMaterial enabled = rootView.findViewById(id);
      if (enabled == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ScorecardsItemBinding((ConstraintLayout) rootView, enabled, icon, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
