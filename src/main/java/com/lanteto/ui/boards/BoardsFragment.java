/*
 * Screen that pages horizontally through the user's boards, one web view page each, with a dot
 * indicator and a filter button. The view model's board list is observed; hidden boards are
 * dropped before the list reaches the adapter, and an empty visible list shows the no-boards
 * panel. Scrolling recolors the filter icon and dots to contrast with the current board and
 * records a swipe event when the page changes. Picking a board in the filter screen jumps the
 * pager to it, and the first page finishing its load, or an empty visible list, marks the screen
 * initialized and tells the main view model that metrics are loaded.
 */
package com.lanteto.ui.boards;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.viewpager2.widget.ViewPager2;

import com.lanteto.R;
import com.lanteto.analytics.Tracker;
import com.lanteto.api.SdkConfig;
import com.lanteto.binding.BoardsFragmentBinding;
import com.lanteto.model.Board;
import com.lanteto.ui.activity.boardsfilter.BoardsFilterContract;
import com.lanteto.ui.main.NewMainActivityVM;
import com.lanteto.util.ViewExtensionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsFragment extends Hilt_BoardsFragment {

    @Inject
    public BoardsAdapter adapter;
    @NotNull
    private final Lazy viewModel;
    /**
     * Set to true once the first page has loaded or the visible list is empty.
     */
    private boolean initialized;
    @NotNull
    private final ViewPager2.OnPageChangeCallback pageChangeListener;
    @NotNull
    private final ActivityResultLauncher<Unit> filterLauncher;

    /**
     * Static bridges let the nested action class read the main view model and set the private
     * initialized flag.
     */
    public static final NewMainActivityVM access$getMainViewModel(BoardsFragment fragment) {
        return fragment.getMainViewModel();
    }

    public static final void access$setInitialized$p(BoardsFragment fragment, boolean value) {
        fragment.initialized = value;
    }

    public BoardsFragment() {
        super(BoardsFragment$BindingInflater.INSTANCE);

        BoardsFragment boardsFragment = this;

        BoardsFragment$FragmentProducer holderFactory = new BoardsFragment$FragmentProducer(boardsFragment);

        // Passing the fragment-producing function makes the view model's store this fragment's
        // own, so the view model lives as long as the fragment, not its activity.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(boardsFragment, Reflection.getOrCreateKotlinClass(BoardsVM.class),
                new BoardsFragment$StoreProducer(holderFactory), null);

        // Each result, including -1 for no pick, goes to onBoardSelected.
        ActivityResultLauncher<Unit> filterLauncher = registerForActivityResult(new BoardsFilterContract(), result -> onBoardSelected(boardsFragment, result));

        this.filterLauncher = filterLauncher;

        this.pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            // Position seen by the previous onPageScrolled call, starting at 0, so settling on
            // page 0 at startup logs no swipe.
            private int lastPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Pager positions count only the visible boards that the adapter holds.
                List<Board> list = BoardsFragment.this.getAdapter().getBoards();

                if (list != null) {
                    BoardsFragment fragment = BoardsFragment.this;

                    // With an empty list coloring and tracking are skipped, but lastPosition is
                    // still updated below.
                    if (!list.isEmpty()) {
                        // Position is the first page still on screen, so while moving to the next
                        // page the colors stay with the earlier board until the new one fills the
                        // view; light boards take the black color resources, others the white
                        // ones, and unselected dots use the opacity_50 variants.
                        Board currentBoard = list.get(position);
                        ((BoardsFragmentBinding) fragment.getBinding()).boardsFilter.setImageTintList(
                                ColorStateList.valueOf(fragment.getResources().getColor(currentBoard.isLight() ?
                                                R.color.black : R.color.white,
                                        fragment.requireContext().getTheme())));

                        ((BoardsFragmentBinding) fragment.getBinding()).indicator.setSelectedDotColor(
                                fragment.getResources().getColor(!currentBoard.isLight() ?
                                                R.color.white : R.color.black,
                                        fragment.requireContext().getTheme())
                        );

                        ((BoardsFragmentBinding) fragment.getBinding()).indicator.setDotColor(
                                fragment.getResources().getColor(currentBoard.isLight() ?
                                                R.color.black_opacity_50 : R.color.white_opacity_50,
                                        fragment.requireContext().getTheme())
                        );
                        // track only real page changes, not every scroll step
                        if (position != this.lastPosition) {
                            // Example: dragging from page 0 to 1 reports position 0 until page 1
                            // fills the screen, then 1, which differs from lastPosition and logs
                            // one Swipe with board 1's name.
                            Tracker.getInstance().trackEventWithProps("Swipe", MapsKt.mapOf(TuplesKt.to("boardname", currentBoard.getName())));
                        }
                    }

                }
                // Updated on every call, even with an empty list, so the next call compares
                // against the latest position.
                this.lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            public final int getLastPosition() {
                return this.lastPosition;
            }
        };

    }

    @NotNull
    public final BoardsAdapter getAdapter() {
        BoardsAdapter boardsAdapter = this.adapter;
        if (boardsAdapter != null) {
            return boardsAdapter;
        }
        // Throws while the adapter is not yet injected; the following return is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("adapter");
        return null;
    }

    @Override
    @NotNull
    protected BoardsVM getViewModel() {
        return (BoardsVM) this.viewModel.getValue();
    }

    /**
     * Handles the filter result; -1 or an id missing from the visible list matches nothing and
     * leaves the pager where it is. Example: visible boards with ids 7, 9 and 12 and a result of 9
     * move the pager to position 1 without animation.
     */
    private static final void onBoardSelected(BoardsFragment this$0, Long boardId) {
        // position of the chosen board in the adapter, -1 if it is not shown
        int position = -1;
        Iterator<Board> it = this$0.getAdapter().getBoards().iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            long id = it.next().getId();
            if (boardId != null && id == boardId.longValue()) {
                position = i;
                break;
            } else {
                i++;
            }
        }
        if (position >= 0 && position < this$0.getAdapter().getItemCount()) {
            ((BoardsFragmentBinding) this$0.getBinding()).pager.setCurrentItem(position, false);
        }
    }

    @Override
    public void initViews() {
        BoardsFragment boardsFragment = this;
        // Each emission from the view model replaces what the pager shows; observing with the view
        // lifecycle stops updates once the view is destroyed.
        getViewModel().getBoards().observe(getViewLifecycleOwner(), list -> onBoardsChanged(boardsFragment, list));
    }

    private static final void onBoardsChanged(BoardsFragment this$0, List<Board> boards) {
        FrameLayout frameLayout = ((BoardsFragmentBinding) this$0.getBinding()).noDataboards.getRoot();
        ViewExtensionsKt.setVisible(frameLayout, boards.isEmpty());
        ArrayList<Board> visible = new ArrayList<>();
        for (Board element : boards) {
            if (!element.getHidden()) {
                visible.add(element);
            }
        }

        FrameLayout frameLayout1 = ((BoardsFragmentBinding) this$0.getBinding()).noDataboards.getRoot();
        // This second call decides the final state: the panel shows when there are no boards or
        // every board is hidden.
        ViewExtensionsKt.setVisible(frameLayout1, visible.isEmpty());
        // The dot indicator reads the pager's current item when the adapter changes, so it must
        // already lie within the new list.
        ViewPager2 pager = ((BoardsFragmentBinding) this$0.getBinding()).pager;
        // Example: on page 4 with 3 visible boards the pager moves to 2; with none it moves to 0.
        if (pager.getCurrentItem() >= visible.size()) {
            pager.setCurrentItem(Math.max(visible.size() - 1, 0), false);
        }
        this$0.getAdapter().updateBoards(visible);
        // With no visible board no page loads, so such a list counts as loaded.
        if (visible.isEmpty()) {
            this$0.new SetInitializedAction().invokeAction();
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((BoardsFragmentBinding) getBinding()).pager.setAdapter(getAdapter());
        ((BoardsFragmentBinding) getBinding()).pager.setOffscreenPageLimit(1);
        ((BoardsFragmentBinding) getBinding()).pager.registerOnPageChangeCallback(
                this.pageChangeListener
        );


        // The adapter calls this once position 0 finishes loading, marking the screen initialized.
        getAdapter().setOnLoaded(new SetInitializedAction());

        BoardsFragment boardsFragment = this;

        ((BoardsFragmentBinding) getBinding()).boardsFilter.setOnClickListener(v -> onFilterClicked(boardsFragment, v));
        ((BoardsFragmentBinding) getBinding()).noDataboards.openInBrowser.setOnClickListener(v -> onOpenInBrowserClicked(boardsFragment, v));
        ((BoardsFragmentBinding) getBinding()).pager.setOnApplyWindowInsetsListener(
                (v, insets) -> onApplyInsets(boardsFragment, v, insets));
        ((BoardsFragmentBinding) getBinding()).indicator.attachToPager(((BoardsFragmentBinding) getBinding()).pager);
    }

    private static final void onFilterClicked(BoardsFragment this$0, View it) {
        // Starts the filter screen; the chosen id comes back through onBoardSelected.
        this$0.filterLauncher.launch(Unit.INSTANCE);
    }

    private static final void onOpenInBrowserClicked(BoardsFragment this$0, View it) {
        // Opens the web app, where boards are made, in the browser.
        this$0.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SdkConfig.getEnvironment().getWebUrl())));
    }

    private static final WindowInsets onApplyInsets(BoardsFragment this$0, View v, WindowInsets insets) {
        // Only stores the top inset; pages pick it up the next time they are bound.
        this$0.getAdapter().setTopOffset(insets.getSystemWindowInsetTop());
        return insets;
    }

    /**
     * Function the adapter holds as onLoaded and that also runs directly for an empty list; each
     * run sets initialized and reports metrics loaded to the main view model, so repeat runs set
     * the same values again.
     */
    private final class SetInitializedAction extends Lambda implements Function0 {
        SetInitializedAction() {
            super(0);
        }

        public final void invokeAction() {
            BoardsFragment.access$setInitialized$p(BoardsFragment.this, true);
            BoardsFragment.access$getMainViewModel(BoardsFragment.this).setMetricsLoaded(true);
        }

        @Override
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }
    }
}
