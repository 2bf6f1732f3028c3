/*
 * Gives a login screen typed, non-null access to the fourteen views of the fragment_login layout:
 * the email and password fields with their input layouts, the sign-in button and progress bar, the
 * logo, the link texts and the enclosing form and scroll view. inflate creates the tree from the
 * layout and delegates to bind. bind resolves every view by id in a fixed order and builds the
 * binding only when all are present. Otherwise it throws a NullPointerException carrying the
 * resource name of the first missing id. getRoot hands back the same ConstraintLayout that bind
 * received.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView dontHaveAccount;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final LinearLayoutCompat form;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView loginWithSSO;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView or;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialButton signinButton;

  @NonNull
  public final ProgressBar signinProgress;

  @NonNull
  public final AppCompatImageView signinWithGoogleButton;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * succeeded; no field can hold null.
   */
  private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView dontHaveAccount, @NonNull TextInputEditText emailEditText,
      @NonNull TextInputLayout emailInputLayout, @NonNull LinearLayoutCompat form,
      @NonNull Guideline guideline, @NonNull AppCompatTextView loginWithSSO,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView or,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordInputLayout,
      @NonNull ScrollView scrollView, @NonNull MaterialButton signinButton,
      @NonNull ProgressBar signinProgress, @NonNull AppCompatImageView signinWithGoogleButton) {
    this.rootView = rootView;
    this.dontHaveAccount = dontHaveAccount;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.form = form;
    this.guideline = guideline;
    this.loginWithSSO = loginWithSSO;
    this.logo = logo;
    this.or = or;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.scrollView = scrollView;
    this.signinButton = signinButton;
    this.signinProgress = signinProgress;
    this.signinWithGoogleButton = signinWithGoogleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached so that bind sees the layout's own root, not the
    // parent. With attachToParent true the root is added afterwards, which fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fourteen views in the order written below, from dontHaveAccount to
   * signinWithGoogleButton, then casts the root and calls the constructor. When several views are
   * missing, the earliest lookup in that order decides which id the exception names.
   */
  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.dontHaveAccount;
      // findViewById searches rootView itself and all its descendants. The result is cast to the
      // declared type, so a view with this id but of another class fails with ClassCastException
      // instead of reaching the break.
      AppCompatTextView dontHaveAccount = rootView.findViewById(id);
      if (dontHaveAccount == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInputLayout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayoutCompat form = rootView.findViewById(id);
      if (form == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loginWithSSO;
      AppCompatTextView loginWithSSO = rootView.findViewById(id);
      if (loginWithSSO == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.or;
      AppCompatTextView or = rootView.findViewById(id);
      if (or == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = rootView.findViewById(id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.signinButton;
      MaterialButton signinButton = rootView.findViewById(id);
      if (signinButton == null) {
        break missingId;
      }

      // Example: if only signinProgress is absent, the twelve lookups before it succeed, id is set
      // to R.id.signinProgress, the null check breaks out, and the message ends in
      // "id/signinProgress"; signinWithGoogleButton is then never searched.
      id = R.id.signinProgress;
      ProgressBar signinProgress = rootView.findViewById(id);
      if (signinProgress == null) {
        break missingId;
      }

      id = R.id.signinWithGoogleButton;
      AppCompatImageView signinWithGoogleButton = rootView.findViewById(id);
      if (signinWithGoogleButton == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here, even after all lookups succeeded.
      return new LoginFragmentBinding((ConstraintLayout) rootView, dontHaveAccount, emailEditText,
          emailInputLayout, form, guideline, loginWithSSO, logo, or, passwordEditText,
          passwordInputLayout, scrollView, signinButton, signinProgress, signinWithGoogleButton);
    }
    // Only reached through a break, so id is the id of the lookup that returned null;
    // getResourceName turns it into "package:type/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
