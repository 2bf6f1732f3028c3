/*
 * Wraps an already inflated account branding layout, whose root must be a ConstraintLayout, and
 * holds its seven child views as final fields. The static bind method is the only way to build an
 * instance. It looks each child up by resource id, stops at the first one not found, and otherwise
 * passes them all to the private constructor. There is no inflate method, so callers inflate the
 * layout themselves and hand its root to bind.
 */
package com.lanteto.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.CircleImageView;
import com.lanteto.view.FontView;
import com.google.android.material.textview.MaterialTextView;

public final class AccountBrandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout accountBrandingView;

  @NonNull
  public final ImageView accountBrandingViewLogo;

  @NonNull
  public final LinearLayout accountProfileView;

  @NonNull
  public final FontView accountProfileViewAddphoto;

  @NonNull
  public final CircleImageView accountProfileViewAvatar;

  @NonNull
  public final MaterialTextView accountProfileViewEmail;

  @NonNull
  public final MaterialTextView accountProfileViewName;

  /**
   * The constructor is private, so every instance comes from bind and each field already holds a
   * view that was found; nothing here checks for null again.
   */
  private AccountBrandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout accountBrandingView, @NonNull ImageView accountBrandingViewLogo,
      @NonNull LinearLayout accountProfileView, @NonNull FontView accountProfileViewAddphoto,
      @NonNull CircleImageView accountProfileViewAvatar,
      @NonNull MaterialTextView accountProfileViewEmail,
      @NonNull MaterialTextView accountProfileViewName) {
    this.rootView = rootView;
    this.accountBrandingView = accountBrandingView;
    this.accountBrandingViewLogo = accountBrandingViewLogo;
    this.accountProfileView = accountProfileView;
    this.accountProfileViewAddphoto = accountProfileViewAddphoto;
    this.accountProfileViewAvatar = accountProfileViewAvatar;
    this.accountProfileViewEmail = accountProfileViewEmail;
    this.accountProfileViewName = accountProfileViewName;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout because bind cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBrandingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // findViewById checks the root itself and then every descendant, so a child may sit at any
    // depth. The id variable is set before each lookup, so after a break it holds the id of the
    // view that was absent.
    missingId: {
      id = R.id.account_branding_view;
      RelativeLayout accountBrandingView = rootView.findViewById(id);
      if (accountBrandingView == null) {
        break missingId;
      }

      id = R.id.account_branding_view_logo;
      ImageView accountBrandingViewLogo = rootView.findViewById(id);
      if (accountBrandingViewLogo == null) {
        break missingId;
      }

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

      id = R.id.account_profile_view_email;
      MaterialTextView accountProfileViewEmail = rootView.findViewById(id);
      if (accountProfileViewEmail == null) {
        break missingId;
      }

      id = R.id.account_profile_view_name;
      MaterialTextView accountProfileViewName = rootView.findViewById(id);
      if (accountProfileViewName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type makes bind
      // throw ClassCastException even when all seven children are present.
      return new AccountBrandingBinding((ConstraintLayout) rootView, accountBrandingView,
          accountBrandingViewLogo, accountProfileView, accountProfileViewAddphoto,
          accountProfileViewAvatar, accountProfileViewEmail, accountProfileViewName);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a null email lookup yields a name ending in
    // id/account_profile_view_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
