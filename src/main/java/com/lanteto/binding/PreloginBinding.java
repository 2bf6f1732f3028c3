/*
 * Binds the fragment_prelogin layout: a logo group, a RecyclerView named presignupPager and a
 * sign-in button under a ConstraintLayout root. inflate creates the tree and calls bind. bind
 * looks up each child by id and throws with the missing id's name if one is absent. Unlike the
 * other fields, container is not a child at all; bind fills it with the root view.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;

public final class PreloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat logo;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView presignupPager;

  @NonNull
  public final MaterialButton signinButton;

  private PreloginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat logo,
      @NonNull ConstraintLayout container, @NonNull RecyclerView presignupPager,
      @NonNull MaterialButton signinButton) {
    this.rootView = rootView;
    this.logo = logo;
    this.container = container;
    this.presignupPager = presignupPager;
    this.signinButton = signinButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreloginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root can be bound on its own; attachToParent true then
    // adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_prelogin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreloginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.logo;
      LinearLayoutCompat logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      // container is not looked up: it is the root itself, so container and getRoot() return the
      // same object. The cast also runs before presignupPager is searched, so a
      // non-ConstraintLayout root throws ClassCastException at this point.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.presignupPager;
      RecyclerView presignupPager = rootView.findViewById(id);
      if (presignupPager == null) {
        break missingId;
      }

      id = R.id.signinButton;
      MaterialButton signinButton = rootView.findViewById(id);
      if (signinButton == null) {
        break missingId;
      }

      return new PreloginBinding((ConstraintLayout) rootView, logo, container, presignupPager,
          signinButton);
    }
    // id holds the last id assigned, logo, presignupPager or signinButton. The cast above sets no
    // id, so it is never the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
