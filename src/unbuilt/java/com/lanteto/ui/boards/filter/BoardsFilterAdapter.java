package com.lanteto.ui.boards.filter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.f_2;

import com.lanteto.R;
import com.lanteto.binding.BoardsFilterItemBinding;
import com.lanteto.model.Board;

import java.util.ArrayList;
import java.util.List;

import kotlin.p;
import kotlin.q.g_2;
import kotlin.u.c.i;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds its own copy of the boards. submitList replaces the copy and dispatches only the computed
 * changes.
 */
public final class BoardsFilterAdapter extends RecyclerView.h_2<BoardsFilterAdapter.ViewHolder> {
   @Nullable
   private final kotlin.u.b.l<Long, p> onBoardSelected;
   @NotNull
   private final kotlin.u.b.p<Integer, Boolean, p> visibilityChanged;
   @NotNull
   private final List<Board> boards;

   public BoardsFilterAdapter(@Nullable kotlin.u.b.l<? super Long, p> onBoardSelected, @NotNull kotlin.u.b.p<? super Integer, ? super Boolean, p> visibilityChanged) {
      i.e(visibilityChanged, "visibilityChanged");
      this.onBoardSelected = (kotlin.u.b.l<Long, p>)onBoardSelected;
      this.visibilityChanged = (kotlin.u.b.p<Integer, Boolean, p>)visibilityChanged;
      this.boards = new ArrayList<>();
   }

   @Nullable
   public final kotlin.u.b.l<Long, p> getOnBoardSelected() {
      return this.onBoardSelected;
   }

   @NotNull
   public final kotlin.u.b.p<Integer, Boolean, p> getVisibilityChanged() {
      return this.visibilityChanged;
   }

   @Override
   public void onBindViewHolder(@NotNull BoardsFilterAdapter.ViewHolder holder, int position) {
      i.e(holder, "holder");
      holder.bind(this.boards.get(position));
   }

   @Override
   @NotNull
   public BoardsFilterAdapter.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      i.e(parent, "parent");
      BoardsFilterItemBinding binding = BoardsFilterItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      i.d(binding, "inflate(\n               …rent, false\n            )");
      return new BoardsFilterAdapter.ViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.boards.size();
   }

   public final void submitList(@NotNull List<Board> newItems) {
      i.e(newItems, "newItems");
      // The diff must be computed before clearing, because the callback's old side is this same
      // list object.
      f_2.e_2 diffResult = f_2.b(new BoardsFilterAdapter.DiffCallback(this.boards, newItems));
      i.d(diffResult, "calculateDiff(BoardDiffC…ems, newItems)).apply { }");
      this.boards.clear();
      this.boards.addAll(newItems);
      // Dispatched after the new items are in place, so rebinding reads the updated list.
      diffResult.c(this);
   }

   public final class ViewHolder extends RecyclerView.c0 {
      @NotNull
      private final BoardsFilterItemBinding binding;

      private void onVisibilityToggled(View view) {
         // Passes the board's current hidden flag; the receiver decides the new state.
         BoardsFilterAdapter.this.getVisibilityChanged().g(this.getAbsoluteAdapterPosition(), BoardsFilterAdapter.this.boards.get(this.getAbsoluteAdapterPosition()).getHidden());
      }

      private void onItemClicked(Board board, View view) {
         kotlin.u.b.l<Long, p> listener = BoardsFilterAdapter.this.getOnBoardSelected();
         if (listener != null) {
            listener.i(board.getId());
         }

      }

      public final void bind(@NotNull Board board) {
         i.e(board, "board");
         // The color string must be accepted by Color.parseColor, for example "#1A2B3C", or this
         // throws IllegalArgumentException.
         this.binding.icon.getDrawable().setTint(Color.parseColor(board.getColor()));
         this.binding.boardName.setText(board.getName());
         this.binding.sources.setText(g_2.p(board.getSources(), null, null, null, 0, null, SourceTitle.INSTANCE, 31, null));
         // The icon shows the board's hidden flag.
         this.binding.visibility.setImageResource(BoardsFilterAdapter.this.boards.get(this.getAbsoluteAdapterPosition()).getHidden()
                 ? R.drawable.ic_visibility_off : R.drawable.ic_visibility);
         ImageView visibility = this.binding.visibility;
         visibility.setOnClickListener(view -> this.onVisibilityToggled(view));
         ViewGroup root = this.binding.a();
         // Listeners are set again on each bind, replacing those left by the board this recycled
         // holder showed before.
         root.setOnClickListener(view -> this.onItemClicked(board, view));
      }

      public ViewHolder(@NotNull BoardsFilterItemBinding binding) {
         super(binding.a());
         this.binding = binding;
      }
   }

   /**
    * a compares whole boards with equals, while b compares only ids.
    */
   public static final class DiffCallback extends f_2.b_2 {
      @NotNull
      private final List<Board> oldList;
      @NotNull
      private final List<Board> newList;

      @Override
      public int e() {
         return this.oldList.size();
      }

      @Override
      public int d() {
         return this.newList.size();
      }

      @Override
      public boolean a(int oldItemPosition, int newItemPosition) {
         return i.a(this.oldList.get(oldItemPosition), this.newList.get(newItemPosition));
      }

      @Override
      public boolean b(int oldItemPosition, int newItemPosition) {
         return this.oldList.get(oldItemPosition).getId() == this.newList.get(newItemPosition).getId();
      }

      public DiffCallback(@NotNull List<Board> oldList, @NotNull List<Board> newList) {
         i.e(oldList, "oldList");
         i.e(newList, "newList");
         this.oldList = oldList;
         this.newList = newList;
      }
   }
}
