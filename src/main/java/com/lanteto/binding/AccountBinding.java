/*
 * Holds typed references to the views of the account screen layout so callers avoid repeated
 * lookups. inflate builds the view tree from the layout and hands it to bind, which looks up each
 * required child by id and binds the nested image section through AccountBrandingBinding before
 * constructing the instance. bind can also be called directly on a tree inflated elsewhere. Every
 * field is final and set once in the private constructor, so an instance always holds all nine
 * child views.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class AccountBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to ConstraintLayout; getRoot returns it, and being private it is
   * reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView about;

  @NonNull
  public final AppCompatTextView helpAndSupport;

  /**
   * A nested binding rather than a view; it is built from the child with id image, so its own
   * lookups run against that subtree.
   */
  @NonNull
  public final AccountBrandingBinding image;

  @NonNull
  public final AppCompatTextView notifications;

  @NonNull
  public final AppCompatTextView profileSettings;

  @NonNull
  public final AppCompatTextView switchAccounts;

  @NonNull
  public final View switchAccountsDivider;

  @NonNull
  public final MaterialTextView switchAccountsValue;

  @NonNull
  public final MaterialToolbar toolbar;

  private AccountBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView about,
      @NonNull AppCompatTextView helpAndSupport, @NonNull AccountBrandingBinding image,
      @NonNull AppCompatTextView notifications, @NonNull AppCompatTextView profileSettings,
      @NonNull AppCompatTextView switchAccounts, @NonNull View switchAccountsDivider,
      @NonNull MaterialTextView switchAccountsValue, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.about = about;
    this.helpAndSupport = helpAndSupport;
    this.image = image;
    this.notifications = notifications;
    this.profileSettings = profileSettings;
    this.switchAccounts = switchAccounts;
    this.switchAccountsDivider = switchAccountsDivider;
    this.switchAccountsValue = switchAccountsValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Attachment is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup returns null, the break leaves id at
    // that value, so the error names the first absent view; for example, a layout without
    // notifications or toolbar fails naming notifications, because toolbar is never checked.
    int id;
    missingId: {
      id = R.id.about;
      AppCompatTextView about = rootView.findViewById(id);
      if (about == null) {
        break missingId;
      }

      id = R.id.helpAndSupport;
      AppCompatTextView helpAndSupport = rootView.findViewById(id);
      if (helpAndSupport == null) {
        break missingId;
      }

      id = R.id.image;
      View image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so an exception from the nested bind surfaces ahead of
      // any later absent id.
      AccountBrandingBinding imageBinding = AccountBrandingBinding.bind(image);

      id = R.id.notifications;
      AppCompatTextView notifications = rootView.findViewById(id);
      if (notifications == null) {
        break missingId;
      }

      id = R.id.profileSettings;
      AppCompatTextView profileSettings = rootView.findViewById(id);
      if (profileSettings == null) {
        break missingId;
      }

      id = R.id.switchAccounts;
      AppCompatTextView switchAccounts = rootView.findViewById(id);
      if (switchAccounts == null) {
        break missingId;
      }

      id = R.id.switchAccountsDivider;
      View switchAccountsDivider = rootView.findViewById(id);
      if (switchAccountsDivider == null) {
        break missingId;
      }

      id = R.id.switchAccountsValue;
      MaterialTextView switchAccountsValue = rootView.findViewById(id);
      if (switchAccountsValue == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new AccountBinding((ConstraintLayout) rootView, about, helpAndSupport, imageBinding,
          notifications, profileSettings, switchAccounts, switchAccountsDivider,
          switchAccountsValue, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
