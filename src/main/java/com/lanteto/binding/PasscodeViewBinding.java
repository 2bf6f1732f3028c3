/*
 * Holds a passcode keypad: ten digit buttons, delete and biometrics buttons, and an indicators
 * row. Unlike the fragment bindings, inflate has no attach flag. It inflates the layout straight
 * into a required parent and then binds the parent itself, so the binding's root is the caller's
 * ViewGroup. bind accepts any View as root, looks up all thirteen children, and throws with the
 * first missing id's name.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.button.MaterialButton;

import java.util.Objects;

public final class PasscodeViewBinding implements ViewBinding {
  /**
   * Typed as View because bind stores whatever root it was given without casting. After inflate,
   * this is the parent passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton biometrics;

  @NonNull
  public final MaterialButton delete;

  @NonNull
  public final MaterialButton eight;

  @NonNull
  public final MaterialButton five;

  @NonNull
  public final MaterialButton four;

  @NonNull
  public final LinearLayoutCompat indicators;

  @NonNull
  public final MaterialButton nine;

  @NonNull
  public final MaterialButton one;

  @NonNull
  public final MaterialButton seven;

  @NonNull
  public final MaterialButton six;

  @NonNull
  public final MaterialButton three;

  @NonNull
  public final MaterialButton two;

  @NonNull
  public final MaterialButton zero;

  private PasscodeViewBinding(@NonNull View rootView, @NonNull MaterialButton biometrics,
      @NonNull MaterialButton delete, @NonNull MaterialButton eight, @NonNull MaterialButton five,
      @NonNull MaterialButton four, @NonNull LinearLayoutCompat indicators,
      @NonNull MaterialButton nine, @NonNull MaterialButton one, @NonNull MaterialButton seven,
      @NonNull MaterialButton six, @NonNull MaterialButton three, @NonNull MaterialButton two,
      @NonNull MaterialButton zero) {
    this.rootView = rootView;
    this.biometrics = biometrics;
    this.delete = delete;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.indicators = indicators;
    this.nine = nine;
    this.one = one;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.two = two;
    this.zero = zero;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument inflate attaches the inflated views to parent because parent is non-null, so
   * there is no attachToParent flag.
   */
  @NonNull
  public static PasscodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent" before any inflation happens.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_passcode, parent);
    // Binds parent, not a new child root, so lookups search everything under parent. Ids must be
    // unique there for these lookups to reach the keypad's own views.
    return bind(parent);
  }

  @NonNull
  public static PasscodeViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups follow the alphabetical order of the field names, not digit order. For example, if
    // nine and zero are both absent, nine is reported, because it is checked before zero.
    missingId: {
      id = R.id.biometrics;
      MaterialButton biometrics = rootView.findViewById(id);
      if (biometrics == null) {
        break missingId;
      }

      id = R.id.delete;
      MaterialButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.eight;
      MaterialButton eight = rootView.findViewById(id);
      if (eight == null) {
        break missingId;
      }

      id = R.id.five;
      MaterialButton five = rootView.findViewById(id);
      if (five == null) {
        break missingId;
      }

      id = R.id.four;
      MaterialButton four = rootView.findViewById(id);
      if (four == null) {
        break missingId;
      }

      id = R.id.indicators;
      LinearLayoutCompat indicators = rootView.findViewById(id);
      if (indicators == null) {
        break missingId;
      }

      id = R.id.nine;
      MaterialButton nine = rootView.findViewById(id);
      if (nine == null) {
        break missingId;
      }

      id = R.id.one;
      MaterialButton one = rootView.findViewById(id);
      if (one == null) {
        break missingId;
      }

      id = R.id.seven;
      MaterialButton seven = rootView.findViewById(id);
      if (seven == null) {
        break missingId;
      }

      id = R.id.six;
      MaterialButton six = rootView.findViewById(id);
      if (six == null) {
        break missingId;
      }

      id = R.id.three;
      MaterialButton three = rootView.findViewById(id);
      if (three == null) {
        break missingId;
      }

      id = R.id.two;
      MaterialButton two = rootView.findViewById(id);
      if (two == null) {
        break missingId;
      }

      id = R.id.zero;
      MaterialButton zero = rootView.findViewById(id);
      if (zero == null) {
        break missingId;
      }

      // No cast is made, so any View that contains all thirteen ids can be bound.
      return new PasscodeViewBinding(rootView, biometrics, delete, eight, five, four, indicators,
          nine, one, seven, six, three, two, zero);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
