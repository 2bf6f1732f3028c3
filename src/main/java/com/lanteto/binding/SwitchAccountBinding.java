/*
 * Binds the account-switching screen: a toolbar, a ListView, a progress bar and a text view, all
 * under a LinearLayout root. inflate builds the tree from its layout and passes it to bind, which
 * resolves the four children in order and creates the holder only if each is found.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textview.MaterialTextView;

public final class SwitchAccountBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and getRoot's return type narrows to match.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar dataItemsLoader;

  @NonNull
  public final MaterialTextView dataItemsNoItems;

  @NonNull
  public final ListView list;

  @NonNull
  public final MaterialToolbar toolbar;

  private SwitchAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar dataItemsLoader, @NonNull MaterialTextView dataItemsNoItems,
      @NonNull ListView list, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.dataItemsLoader = dataItemsLoader;
    this.dataItemsNoItems = dataItemsNoItems;
    this.list = list;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching; attachment happens below only on request,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_account_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchAccountBinding bind(@NonNull View rootView) {
    // dataItemsLoader is checked first and toolbar last; whichever lookup first returns null
    // leaves its id here for the exception message.
    int id;
    missingId: {
      id = R.id.dataItemsLoader;
      ProgressBar dataItemsLoader = rootView.findViewById(id);
      if (dataItemsLoader == null) {
        break missingId;
      }

      id = R.id.dataItemsNoItems;
      MaterialTextView dataItemsNoItems = rootView.findViewById(id);
      if (dataItemsNoItems == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a LinearLayout.
      return new SwitchAccountBinding((LinearLayout) rootView, dataItemsLoader, dataItemsNoItems,
          list, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
