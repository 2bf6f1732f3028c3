/*
 * Shows boards in a RecyclerView, one row per board with a tinted icon, the name, comma-joined
 * source titles and a visibility icon. submitList diffs the incoming list against the adapter's
 * own boards list, replaces that list's contents and dispatches the changes to RecyclerView. Each
 * bound row reports clicks through the two constructor callbacks: onBoardSelected receives the
 * board's id, and visibilityChanged receives the row position and the board's hidden flag.
 */
package com.lanteto.ui.boards.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import com.lanteto.R;
import com.lanteto.binding.BoardsFilterItemBinding;
import com.lanteto.model.Board;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BoardsFilterAdapter extends RecyclerView.Adapter<BoardsFilterAdapter.ViewHolder> {
   /**
    * May be null, in which case row clicks do nothing.
    */
   @Nullable
   private final Function1<Long, Unit> onBoardSelected;
   @NotNull
   private final Function2<Integer, Boolean, Unit> visibilityChanged;
   @NotNull
   private final List<Board> boards;

   public BoardsFilterAdapter(@Nullable Function1<? super Long, Unit> onBoardSelected, @NotNull Function2<? super Integer, ? super Boolean, Unit> visibilityChanged) {
      Intrinsics.checkNotNullParameter(visibilityChanged, "visibilityChanged");
      this.onBoardSelected = (Function1<Long, Unit>)onBoardSelected;
      this.visibilityChanged = (Function2<Integer, Boolean, Unit>)visibilityChanged;
      this.boards = new ArrayList<>();
   }

   @Nullable
   public final Function1<Long, Unit> getOnBoardSelected() {
      return this.onBoardSelected;
   }

   @NotNull
   public final Function2<Integer, Boolean, Unit> getVisibilityChanged() {
      return this.visibilityChanged;
   }

   @NotNull
   public final List<Board> getBoards() {
      return this.boards;
   }

   @Override
   public void onBindViewHolder(@NotNull BoardsFilterAdapter.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      holder.bind(this.boards.get(position));
   }

   @Override
   @NotNull
   public BoardsFilterAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      BoardsFilterItemBinding binding = BoardsFilterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               …rent, false\n            )");
      return new BoardsFilterAdapter.ViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.boards.size();
   }

   public final void submitList(@NotNull List<Board> newItems) {
      Intrinsics.checkNotNullParameter(newItems, "newItems");
      // Must be computed before the list is cleared, because DiffCallback holds this same list as
      // its old side. Clearing first would diff against an empty list, and every row would look
      // newly inserted.
      DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BoardsFilterAdapter.DiffCallback(this.boards, newItems));
      Intrinsics.checkNotNullExpressionValue(diffResult, "calculateDiff(BoardDiffC…ems, newItems)).apply { }");
      this.boards.clear();
      this.boards.addAll(newItems);
      // Dispatched after the contents are replaced, so the adapter already reports the new size
      // when RecyclerView applies the updates.
      diffResult.dispatchUpdatesTo(this);
   }

   public final class ViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      private final BoardsFilterItemBinding binding;

      private void onVisibilityToggled(View view) {
         // The position is read at click time rather than at bind time, so a row that has moved
         // reports where it is now. The flag passed is the board's current hidden value.
         BoardsFilterAdapter.this.getVisibilityChanged().invoke(this.getAbsoluteAdapterPosition(), BoardsFilterAdapter.this.boards.get(this.getAbsoluteAdapterPosition()).getHidden());
      }

      private void onItemClicked(Board board, View view) {
         Function1<Long, Unit> listener = BoardsFilterAdapter.this.getOnBoardSelected();
         if (listener != null) {
            listener.invoke(board.getId());
         }

      }

      public final void bind(@NotNull Board board) {
         Intrinsics.checkNotNullParameter(board, "board");
         // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
         // board color must be in a form it accepts.
         this.binding.icon.getDrawable().setTint(Color.parseColor(board.getColor()));
         this.binding.boardName.setText(board.getName());
         // A limit of -1 means no truncation, so every source title appears. For sources titled A
         // and B, the text is "A, B".
         this.binding.sources.setText(CollectionsKt.joinToString(board.getSources(), ", ", "", "", -1, "...", SourceTitle.INSTANCE));
         this.binding.visibility.setImageResource(board.getHidden()
                 ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
         ImageView visibility = this.binding.visibility;
         // Listeners are replaced on each bind, so a recycled row never keeps the previous board's
         // click target.
         visibility.setOnClickListener(view -> this.onVisibilityToggled(view));
         ViewGroup root = this.binding.getRoot();
         root.setOnClickListener(view -> this.onItemClicked(board, view));
      }

      public ViewHolder(@NotNull BoardsFilterItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }
   }

   /**
    * areContentsTheSame compares whole boards with equals, while areItemsTheSame compares only ids.
    */
   public static final class DiffCallback extends DiffUtil.Callback {
      @NotNull
      private final List<Board> oldList;
      @NotNull
      private final List<Board> newList;

      @Override
      public int getOldListSize() {
         return this.oldList.size();
      }

      @Override
      public int getNewListSize() {
         return this.newList.size();
      }

      @Override
      public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
         return Intrinsics.areEqual(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
      }

      @Override
      public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
         // Because matching ids mean the same item, DiffUtil treats a renamed board as one row
         // changed in place rather than a removal plus an insert.
         return this.oldList.get(oldItemPosition).getId() == this.newList.get(newItemPosition).getId();
      }

      public DiffCallback(@NotNull List<Board> oldList, @NotNull List<Board> newList) {
         Intrinsics.checkNotNullParameter(oldList, "oldList");
         Intrinsics.checkNotNullParameter(newList, "newList");
         this.oldList = oldList;
         this.newList = newList;
      }
   }
}
