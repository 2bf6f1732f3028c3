/*
 * Binds the profile screen: a LinearLayout with avatar and add-photo views, name and email, a
 * biometrics switch, label and value text pairs for passcode, theme and user role, a
 * change-password entry, a divider and a toolbar. inflate creates the tree from its layout and
 * hands the root to bind, which resolves all fifteen children before constructing the immutable
 * holder. A single absent child stops binding with a NullPointerException naming it.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.CircleImageView;
import com.lanteto.view.FontView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camel case while their ids use underscores; for example, accountProfileView is
   * looked up with R.id.account_profile_view.
   */
  @NonNull
  public final LinearLayout accountProfileView;

  /**
   * The lookup result is assigned to the declared type, so a view with this id of any other class
   * throws ClassCastException in bind.
   */
  @NonNull
  public final FontView accountProfileViewAddphoto;

  @NonNull
  public final CircleImageView accountProfileViewAvatar;

  @NonNull
  public final SwitchMaterial biometrics;

  @NonNull
  public final MaterialTextView changePassword;

  @NonNull
  public final MaterialTextView email;

  @NonNull
  public final MaterialTextView name;

  /**
   * The label and value for each setting are separate views with separate ids, such as passcode
   * and passcodeValue, and bind requires both.
   */
  @NonNull
  public final MaterialTextView passcode;

  @NonNull
  public final MaterialTextView passcodeValue;

  /**
   * Uses the same id name, switchAccountsDivider, as AccountBinding; each binding looks it up only
   * within its own root.
   */
  @NonNull
  public final View switchAccountsDivider;

  @NonNull
  public final MaterialTextView theme;

  @NonNull
  public final MaterialTextView themeValue;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final MaterialTextView userRole;

  @NonNull
  public final MaterialTextView userRoleValue;

  private ProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout accountProfileView,
      @NonNull FontView accountProfileViewAddphoto,
      @NonNull CircleImageView accountProfileViewAvatar, @NonNull SwitchMaterial biometrics,
      @NonNull MaterialTextView changePassword, @NonNull MaterialTextView email,
      @NonNull MaterialTextView name, @NonNull MaterialTextView passcode,
      @NonNull MaterialTextView passcodeValue, @NonNull View switchAccountsDivider,
      @NonNull MaterialTextView theme, @NonNull MaterialTextView themeValue,
      @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView userRole,
      @NonNull MaterialTextView userRoleValue) {
    this.rootView = rootView;
    this.accountProfileView = accountProfileView;
    this.accountProfileViewAddphoto = accountProfileViewAddphoto;
    this.accountProfileViewAvatar = accountProfileViewAvatar;
    this.biometrics = biometrics;
    this.changePassword = changePassword;
    this.email = email;
    this.name = name;
    this.passcode = passcode;
    this.passcodeValue = passcodeValue;
    this.switchAccountsDivider = switchAccountsDivider;
    this.theme = theme;
    this.themeValue = themeValue;
    this.toolbar = toolbar;
    this.userRole = userRole;
    this.userRoleValue = userRoleValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params at inflation, and addView runs only when attachToParent is
    // true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_account_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // id follows each of the fifteen lookups in order, and a break leaves it at the first
    // unresolved one. For example, a tree lacking biometrics and theme fails naming biometrics,
    // since theme is never reached.
    int id;
    missingId: {
      id = R.id.account_profile_view;
      LinearLayout accountProfileView = rootView.findViewById(id);
      if (accountProfileView == null) {
        break missingId;
      }

      id = R.id.account_profile_view_addphoto;
      FontView accountProfileViewAddphoto = rootView.findViewById(id);
      if (accountProfileViewAddphoto == null) {
        break missingId;
      }

      id = R.id.account_profile_view_avatar;
      CircleImageView accountProfileViewAvatar = rootView.findViewById(id);
      if (accountProfileViewAvatar == null) {
        break missingId;
      }

      id = R.id.biometrics;
      SwitchMaterial biometrics = rootView.findViewById(id);
      if (biometrics == null) {
        break missingId;
      }

      id = R.id.changePassword;
      MaterialTextView changePassword = rootView.findViewById(id);
      if (changePassword == null) {
        break missingId;
      }

      id = R.id.email;
      MaterialTextView email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.passcode;
      MaterialTextView passcode = rootView.findViewById(id);
      if (passcode == null) {
        break missingId;
      }

      id = R.id.passcodeValue;
      MaterialTextView passcodeValue = rootView.findViewById(id);
      if (passcodeValue == null) {
        break missingId;
      }

      id = R.id.switchAccountsDivider;
      View switchAccountsDivider = rootView.findViewById(id);
      if (switchAccountsDivider == null) {
        break missingId;
      }

      id = R.id.theme;
      MaterialTextView theme = rootView.findViewById(id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.themeValue;
      MaterialTextView themeValue = rootView.findViewById(id);
      if (themeValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userRole;
      MaterialTextView userRole = rootView.findViewById(id);
      if (userRole == null) {
        break missingId;
      }

      id = R.id.userRoleValue;
      MaterialTextView userRoleValue = rootView.findViewById(id);
      if (userRoleValue == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the root must be a ConstraintLayout or the
      // cast throws.
      return new ProfileBinding((ConstraintLayout) rootView, accountProfileView,
          accountProfileViewAddphoto, accountProfileViewAvatar, biometrics, changePassword, email,
          name, passcode, passcodeValue, switchAccountsDivider, theme, themeValue, toolbar,
          userRole, userRoleValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
