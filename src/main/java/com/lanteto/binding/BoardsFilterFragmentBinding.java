/*
 * Holds the views of the board filter screen: a progress bar, a result list, a search field with
 * its TextInputLayout, and a toolbar, all under a ConstraintLayout. inflate builds
 * R.layout.fragment_boards_filter and passes the root to bind. bind resolves each view by id and
 * either returns a complete binding or throws with the first missing id's name.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class BoardsFilterFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * searchEditText and searchInputLayout are found separately from the root, not through each
   * other, because findViewById searches every descendant.
   */
  @NonNull
  public final TextInputEditText searchEditText;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private BoardsFilterFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar progress, @NonNull RecyclerView recyclerView,
      @NonNull TextInputEditText searchEditText, @NonNull TextInputLayout searchInputLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.searchInputLayout = searchInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardsFilterFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. The view is added by hand below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_boards_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardsFilterFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in a fixed order. If both recyclerView and toolbar are absent, only recyclerView
    // is reported, because it is checked first and its id is the one left in id.
    missingId: {
      id = R.id.progress;
      ContentLoadingProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      TextInputEditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchInputLayout;
      TextInputLayout searchInputLayout = rootView.findViewById(id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new BoardsFilterFragmentBinding((ConstraintLayout) rootView, progress, recyclerView,
          searchEditText, searchInputLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
