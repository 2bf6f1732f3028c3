/*
 * Lets the user search, reorder and hide boards, and pick one to return to the calling activity.
 * The view model's filteredBoards feed filterBoards, which narrows them by the search text and
 * hands the result to BoardsFilterAdapter; loading drives the progress bar. A row tap finishes the
 * activity with the chosen id. A visibility tap maps the row back to its index in the full list
 * before calling setBoardVisible. Drags go through DragCallback to moveBoard. Typing refreshes the
 * view model and turns dragging off while a query is present, since the adapter then holds only a
 * subset whose positions differ from the full list.
 */
package com.lanteto.ui.boards.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanteto.R;
import com.lanteto.binding.BoardsFilterFragmentBinding;
import com.lanteto.analytics.Tracker;
import com.lanteto.model.Board;
import com.lanteto.util.KeyboardUtilsKtKt;
import com.lanteto.util.NavigationExtensionsKt;
import com.lanteto.util.ViewExtensionsKt;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsFilterFragment extends BoardsFilterFragmentBase {
   /**
    * Resolves the view model on the first getValue call, from this fragment's own ViewModelStore.
    */
   @NotNull
   private final Lazy viewModelDelegate;
   @NotNull
   private final BoardsFilterAdapter adapter;
   /**
    * Starts true. The search field's TextWatcher keeps it true only while the query is empty, and
    * DragCallback reads it to allow or block drags.
    */
   private boolean dragEnabled;
   /**
    * Stays zero until onViewCreated reads the dimension resource. It is the raised elevation of a
    * row being dragged.
    */
   private float dragElevation;
   @NotNull
   private final ItemTouchHelper itemTouchHelper;

   public BoardsFilterFragment() {
      super(Inflater.INSTANCE);
      OwnerProducer ownerProducer = new OwnerProducer(this);
      // The null factory producer leaves creation to the fragment's default view model factory.
      this.viewModelDelegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BoardsFilterVM.class), new ViewModelStoreProducer(ownerProducer), null);
      this.dragEnabled = true;
      this.adapter = new BoardsFilterAdapter(boardId -> {
         Activity activity = this.requireActivity();
         // The keyboard is hidden only when some view has focus, because that view's window token
         // is needed.
         View currentFocus = activity.getCurrentFocus();
         if (currentFocus != null) {
            Object systemService = activity.getSystemService("input_method");
            InputMethodManager manager;
            if (systemService instanceof InputMethodManager) {
               manager = (InputMethodManager) systemService;
            } else {
               manager = null;
            }
            if (manager != null) {
               manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
         }
         Intent intent = new Intent().putExtra("selected_board_id_extra", boardId.longValue());
         // -1 is Activity.RESULT_OK. The caller reads the board id from the
         // selected_board_id_extra extra.
         activity.setResult(-1, intent);
         activity.finish();
         return Unit.INSTANCE;
      }, (position, hidden) -> {
         // The row's position is in the searched list; the view model's is in the whole list.
         Board board = ((BoardsFilterAdapter) ((BoardsFilterFragmentBinding) this.getBinding()).recyclerView.getAdapter()).getBoards().get(position);
         // indexOf matches by equals, so the board is found in the full list wherever the search
         // placed it. For example, row 0 of a search showing only the third board maps to index 2.
         this.getViewModel().setBoardVisible(this.getViewModel().getFilteredBoards().getValue().indexOf(board), hidden);
         return Unit.INSTANCE;
      });
      // Boards can be dragged up and down; swiping is disabled
      this.itemTouchHelper = new ItemTouchHelper(new DragCallback(3, 0));
   }

   /**
    * A null or empty query shows every board. Otherwise only boards whose name passes StringsKt.contains
    * against the current text, with the ignore-case flag set, are kept.
    */
   private static final void filterBoards(BoardsFilterFragment fragment, List boards) {
      Editable text = ((BoardsFilterFragmentBinding)fragment.getBinding()).searchEditText.getText();
      String query;
      if (text == null) {
         query = null;
      } else {
         query = text.toString();
      }
      // An empty query skips the loop and submits the observed list unchanged, so adapter
      // positions equal positions in filteredBoards.
      if (query != null && query.length() != 0) {
         Intrinsics.checkNotNullExpressionValue(boards, "it");
         ArrayList<Board> filtered = new ArrayList<>();
         Iterator iterator = boards.iterator();
         while (iterator.hasNext()) {
            Board board = (Board) iterator.next();
            // The text is read again for each board, with null treated as empty. For the query
            // "sal", the names "Sales" and "Wholesale" both pass, since case is ignored.
            Editable currentText = ((BoardsFilterFragmentBinding)fragment.getBinding()).searchEditText.getText();
            String search;
            if (currentText == null) {
               search = null;
            } else {
               search = currentText.toString();
            }
            if (search == null) {
               search = "";
            }
            if (StringsKt.contains(board.getName(), search, true)) {
               filtered.add(board);
            }
         }
         fragment.adapter.submitList(filtered);
      } else {
         Intrinsics.checkNotNullExpressionValue(boards, "it");
         fragment.adapter.submitList(boards);
      }
   }

   private static final void bindLoading(BoardsFilterFragment fragment, Boolean loading) {
      ContentLoadingProgressBar progress = ((BoardsFilterFragmentBinding)fragment.getBinding()).progress;
      Intrinsics.checkNotNullExpressionValue(progress, "binding.progress");
      // A null loading value throws here instead of reaching setVisible.
      Intrinsics.checkNotNullExpressionValue(loading, "it");
      ViewExtensionsKt.setVisible(progress, loading);
   }

   private static final void clearSearch(BoardsFilterFragment fragment, View view) {
      ((BoardsFilterFragmentBinding)fragment.getBinding()).searchEditText.setText("");
      Context context = fragment.requireContext();
      Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
      Intrinsics.checkNotNullExpressionValue(view, "it");
      KeyboardUtilsKtKt.hideSoftInput(context, view);
   }

   @Override
   public void initViews() {
      BoardsFilterFragment fragment = this;
      // Both observers use the view lifecycle, so they are removed when the view is destroyed and
      // added again for the next view.
      this.getViewModel().getFilteredBoards().observe(this.getViewLifecycleOwner(), boards -> filterBoards(fragment, boards));
      this.getViewModel().getLoading().observe(this.getViewLifecycleOwner(), loading -> bindLoading(fragment, loading));
   }

   @Override
   public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      MaterialToolbar toolbar = ((BoardsFilterFragmentBinding)this.getBinding()).toolbar;
      Intrinsics.checkNotNullExpressionValue(toolbar, "binding.toolbar");
      NavigationExtensionsKt.setupFragmentNavigation(this, toolbar);
      // Connects DragCallback to the list, so a long press on a row starts a drag when movement
      // flags allow it.
      this.itemTouchHelper.attachToRecyclerView(((BoardsFilterFragmentBinding)this.getBinding()).recyclerView);
      ((BoardsFilterFragmentBinding)this.getBinding()).recyclerView.setAdapter(this.adapter);
      RecyclerView recyclerView = ((BoardsFilterFragmentBinding)this.getBinding()).recyclerView;
      Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
      ViewExtensionsKt.addDividerDecoration(recyclerView);
      TextView searchEditText = ((BoardsFilterFragmentBinding)this.getBinding()).searchEditText;
      Intrinsics.checkNotNullExpressionValue(searchEditText, "binding.searchEditText");
      searchEditText.addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(@Nullable Editable s) {
         }

         @Override
         public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            // filterBoards reads the query from the field whenever filteredBoards emits, not from
            // this callback.
            BoardsFilterFragment.this.getViewModel().refresh();
            // Reordering is only allowed while no search query is entered
            BoardsFilterFragment.this.dragEnabled = s == null || s.length() == 0;
         }
      });
      BoardsFilterFragment fragment = this;
      ((BoardsFilterFragmentBinding)this.getBinding()).searchInputLayout.setEndIconOnClickListener(it -> clearSearch(fragment, it));
      Tracker.getInstance().trackScreen("All databoards");
      // getDimension returns the value already converted to pixels, ready for
      // ViewCompat.setElevation.
      this.dragElevation = this.requireContext().getResources().getDimension(R.dimen.boards_filter_drag_elevation);
   }

   @Override
   @NotNull
   protected BoardsFilterVM getViewModel() {
      return (BoardsFilterVM)this.viewModelDelegate.getValue();
   }

   public final class DragCallback extends ItemTouchHelper.SimpleCallback {
      public DragCallback(int dragDirs, int swipeDirs) {
         super(dragDirs, swipeDirs);
      }

      @Override
      public int getMovementFlags(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
         Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
         // Returning 0 blocks any drag while a query is entered. Otherwise the up and down flags
         // from the constructor apply.
         return BoardsFilterFragment.this.dragEnabled ? super.getMovementFlags(recyclerView, viewHolder) : 0;
      }

      @Override
      public boolean onMove(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, @NotNull RecyclerView.ViewHolder target) {
         Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
         Intrinsics.checkNotNullParameter(target, "target");
         Context context = BoardsFilterFragment.this.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
         KeyboardUtilsKtKt.hideSoftInput(context, recyclerView);
         // Both positions come from the adapter's list. That list matches filteredBoards, because
         // drags only run with an empty query.
         int fromPosition = viewHolder.getAbsoluteAdapterPosition();
         int toPosition = target.getAbsoluteAdapterPosition();
         BoardsFilterFragment.this.getViewModel().moveBoard(fromPosition, toPosition);
         // The adapter is not notified here. Returning true tells ItemTouchHelper the move was
         // accepted.
         return true;
      }

      @Override
      public void onChildDraw(@NotNull Canvas c, @NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
         Intrinsics.checkNotNullParameter(c, "c");
         Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
         super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
         View itemView = viewHolder.itemView;
         Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
         // Translation is set again after the default drawing, so the row follows the finger by dX
         // and dY.
         itemView.setTranslationX(dX);
         itemView.setTranslationY(dY);
         // Elevation rises only while the user still holds the row. clearView lowers it back to 0
         // when the drag ends.
         if (isCurrentlyActive) {
            ViewCompat.setElevation(itemView, BoardsFilterFragment.this.dragElevation);
         }

      }

      @Override
      public void clearView(@NotNull RecyclerView recyclerView, @NotNull RecyclerView.ViewHolder viewHolder) {
         Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
         super.clearView(recyclerView, viewHolder);
         ViewCompat.setElevation(viewHolder.itemView, 0.0F);
      }

      @Override
      public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
         // Nothing to do, since the callback is built with no swipe directions.
         Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
      }
   }
}
