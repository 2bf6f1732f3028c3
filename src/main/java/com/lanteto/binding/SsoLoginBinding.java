/*
 * Binds the fragment_s_s_o_login layout: an email field with its input layout, a sign-in button
 * built from a FrameLayout, a text button and a progress bar, the form container, a toolbar and a
 * WebView, all under a ConstraintLayout root. inflate creates the tree and hands it to bind. bind
 * resolves the nine views by id in a fixed order. It builds the binding only when every lookup
 * succeeds, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SsoLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout loginSSOButton;

  @NonNull
  public final AppCompatButton loginSSOButtonText;

  @NonNull
  public final LinearLayoutCompat loginSSOFormLayout;

  @NonNull
  public final ProgressBar loginSSOButtonLoader;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webView;

  private SsoLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
      @NonNull Guideline guideline, @NonNull FrameLayout loginSSOButton,
      @NonNull AppCompatButton loginSSOButtonText, @NonNull LinearLayoutCompat loginSSOFormLayout,
      @NonNull ProgressBar loginSSOButtonLoader, @NonNull MaterialToolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.guideline = guideline;
    this.loginSSOButton = loginSSOButton;
    this.loginSSOButtonText = loginSSOButtonText;
    this.loginSSOFormLayout = loginSSOFormLayout;
    this.loginSSOButtonLoader = loginSSOButtonLoader;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind sees the layout root. With attachToParent true the root is then
    // added to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_s_s_o_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine views from emailEditText to webView. The first missing one, in the order
   * written, is the one reported, and later views are not searched.
   */
  @NonNull
  public static SsoLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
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

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loginSSOButton;
      FrameLayout loginSSOButton = rootView.findViewById(id);
      if (loginSSOButton == null) {
        break missingId;
      }

      id = R.id.loginSSOButtonText;
      // A view with this id that is not an AppCompatButton fails the cast with ClassCastException
      // rather than the missing-view exception.
      AppCompatButton loginSSOButtonText = rootView.findViewById(id);
      if (loginSSOButtonText == null) {
        break missingId;
      }

      id = R.id.loginSSOFormLayout;
      LinearLayoutCompat loginSSOFormLayout = rootView.findViewById(id);
      if (loginSSOFormLayout == null) {
        break missingId;
      }

      // The field loginSSOButtonLoader is filled from R.id.loginSSoButtonLoader, whose spelling
      // differs from the field's name. A missing loader is therefore reported under the id's
      // spelling, "id/loginSSoButtonLoader".
      id = R.id.loginSSoButtonLoader;
      ProgressBar loginSSOButtonLoader = rootView.findViewById(id);
      if (loginSSOButtonLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      // webView is the last lookup, so its absence is reported only when all eight views before it
      // were found.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root of another type throws ClassCastException
      // here.
      return new SsoLoginBinding((ConstraintLayout) rootView, emailEditText, emailInputLayout,
          guideline, loginSSOButton, loginSSOButtonText, loginSSOFormLayout, loginSSOButtonLoader,
          toolbar, webView);
    }
    // id still names the lookup that returned null, e.g. "<package>:id/toolbar" when only the
    // toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
