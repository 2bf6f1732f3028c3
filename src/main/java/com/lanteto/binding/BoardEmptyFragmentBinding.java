/*
 * Holds the views of the empty board screen: a board container, a loader image inside the frame
 * loaderWrapepr, a SwipeRefreshLayout and a DataboxBoardWebView. The root is the custom
 * BoardsConstraintLayout. inflate builds R.layout.fragment_board_empty and passes the root to
 * bind, which looks up the five children in order and stops at the first missing id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;
import com.lanteto.view.BoardsConstraintLayout;
import com.lanteto.view.DataboxBoardWebView;

public final class BoardEmptyFragmentBinding implements ViewBinding {
  /**
   * Typed as BoardsConstraintLayout, so getRoot returns the custom root without callers casting
   * it.
   */
  @NonNull
  private final BoardsConstraintLayout rootView;

  @NonNull
  public final FrameLayout boardContainer;

  @NonNull
  public final ImageView loader;

  @NonNull
  public final FrameLayout loaderWrapepr;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final DataboxBoardWebView webview;

  private BoardEmptyFragmentBinding(@NonNull BoardsConstraintLayout rootView,
      @NonNull FrameLayout boardContainer, @NonNull ImageView loader,
      @NonNull FrameLayout loaderWrapepr, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull DataboxBoardWebView webview) {
    this.rootView = rootView;
    this.boardContainer = boardContainer;
    this.loader = loader;
    this.loaderWrapepr = loaderWrapepr;
    this.refreshLayout = refreshLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public BoardsConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardEmptyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_board_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardEmptyFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.boardContainer;
      FrameLayout boardContainer = rootView.findViewById(id);
      if (boardContainer == null) {
        break missingId;
      }

      id = R.id.loader;
      ImageView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // The id and the field both keep the spelling loaderWrapepr, as generated from the layout
      // resource.
      id = R.id.loaderWrapepr;
      FrameLayout loaderWrapepr = rootView.findViewById(id);
      if (loaderWrapepr == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      DataboxBoardWebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a BoardsConstraintLayout. A plain
      // ConstraintLayout root would throw ClassCastException here.
      return new BoardEmptyFragmentBinding((BoardsConstraintLayout) rootView, boardContainer,
          loader, loaderWrapepr, refreshLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
