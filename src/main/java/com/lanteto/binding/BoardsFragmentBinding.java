/*
 * Holds the boards screen: a ViewPager2 with a ScrollingPagerIndicator, a filter icon inside a
 * FrameLayout, and an included layout bound as a nested OpenInBrowserBinding. inflate builds
 * R.layout.fragment_boards and passes it to bind. bind finds each view in order, binds the
 * included layout as soon as its root is found, and reports the first missing id.
 */
package com.lanteto.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;

import com.lanteto.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class BoardsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView boardsFilter;

  @NonNull
  public final FrameLayout boardsFilterWrapper;

  @NonNull
  public final ScrollingPagerIndicator indicator;

  /**
   * Holds a nested binding rather than a view. Its root is the view found under R.id.noDataboards.
   */
  @NonNull
  public final OpenInBrowserBinding noDataboards;

  @NonNull
  public final ViewPager2 pager;

  private BoardsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView boardsFilter, @NonNull FrameLayout boardsFilterWrapper,
      @NonNull ScrollingPagerIndicator indicator, @NonNull OpenInBrowserBinding noDataboards,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.boardsFilter = boardsFilter;
    this.boardsFilterWrapper = boardsFilterWrapper;
    this.indicator = indicator;
    this.noDataboards = noDataboards;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only for layout parameters. A true attachToParent with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_boards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoardsFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.boardsFilter;
      AppCompatImageView boardsFilter = rootView.findViewById(id);
      if (boardsFilter == null) {
        break missingId;
      }

      // The field boardsFilterWrapper is looked up under R.id.boardsFilterWrapp, so the field name
      // and the id differ.
      id = R.id.boardsFilterWrapp;
      FrameLayout boardsFilterWrapper = rootView.findViewById(id);
      if (boardsFilterWrapper == null) {
        break missingId;
      }

      id = R.id.indicator;
      ScrollingPagerIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.noDataboards;
      // Fetched as a plain View because only OpenInBrowserBinding.bind needs its concrete type.
      // This null check covers only the include's root. Anything thrown inside the nested bind
      // leaves this method directly, without the message below.
      View noDataboards = rootView.findViewById(id);
      if (noDataboards == null) {
        break missingId;
      }
      OpenInBrowserBinding binding_noDataboards = OpenInBrowserBinding.bind(noDataboards);

      // The pager is checked after the nested bind, so a failure inside the included layout is
      // raised before a missing pager can be reported.
      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or ClassCastException is thrown.
      return new BoardsFragmentBinding((ConstraintLayout) rootView, boardsFilter,
          boardsFilterWrapper, indicator, binding_noDataboards, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
