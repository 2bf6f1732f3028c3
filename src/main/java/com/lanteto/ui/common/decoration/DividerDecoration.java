/*
 * Reserves and paints a horizontal divider below the rows of a RecyclerView. getItemOffsets adds
 * the divider's intrinsic height as bottom space under every item except the adapter's last.
 * onDraw then paints the same drawable into that space, using each child's bounds with margins and
 * its vertical translation.
 */
package com.lanteto.ui.common.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

import org.jetbrains.annotations.NotNull;

public final class DividerDecoration extends DividerItemDecoration {
   @NotNull
   private final Drawable divider;
   /**
    * Scratch rectangle that onDraw refills for each child, so drawing allocates no new Rect.
    */
   @NotNull
   private final Rect decoratedBounds;

   public DividerDecoration(@NotNull Context context, @NotNull Drawable dividerDrawable) {
      super(context, 1);
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(dividerDrawable, "dividerDrawable");
      this.divider = dividerDrawable;
      this.decoratedBounds = new Rect();
   }

   @Override
   public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(outRect, "outRect");
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      // The last item gets no space for a divider.
      if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
         outRect.setEmpty();
      } else {
         Drawable drawable = this.divider;
         // Only the bottom edge is offset. For example, a 2 px drawable leaves 2 px below every
         // row except the last.
         outRect.set(0, 0, 0, drawable == null ? 0 : drawable.getIntrinsicHeight());
      }

   }

   @Override
   public void onDraw(@NotNull Canvas canvas, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      Intrinsics.checkNotNullParameter(parent, "parent");
      Intrinsics.checkNotNullParameter(state, "state");
      canvas.save();
      boolean clipToPadding = parent.getClipToPadding();
      int left = 0;
      int right = 0;
      // With clipping on, dividers are inset by the horizontal padding and cannot spill into the
      // padded area. Otherwise they span the full width starting at 0.
      if (clipToPadding) {
         left = parent.getPaddingLeft();
         right = parent.getWidth() - parent.getPaddingRight();
         canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
      } else {
         right = parent.getWidth();
      }

      int i = 0;

      // No divider is drawn below the last child.
      for(int lastIndex = parent.getChildCount() - 1; i < lastIndex; ++i) {
         View child = parent.getChildAt(i);
         parent.getDecoratedBoundsWithMargins(child, this.decoratedBounds);
         // Adding the rounded translation keeps dividers attached to moving rows. For example, a
         // bottom of 200 with translationY 3.6 gives 204, and a 2 px divider then covers 202 to
         // 204.
         int bottom = this.decoratedBounds.bottom + MathKt.roundToInt(child.getTranslationY());
         int top = bottom - this.divider.getIntrinsicHeight();
         this.divider.setBounds(left, top, right, bottom);
         this.divider.draw(canvas);
      }

      // Undoes the clip so later drawing on this canvas is not limited by it.
      canvas.restore();
   }
}
