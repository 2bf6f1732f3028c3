/*
 * Feeds a RecyclerView of goal rows in which each position holds a group of GoalItems. Tapping a
 * row steps through its group and shows the next item; the bar and icon colours follow the shown
 * item's progress band. ItemTouchAdapter drag support moves whole groups in groups and records
 * where the last step went. When the dragged holder is cleared, it turns that step into a pair of
 * goal ids for OrderListener. GoalsViewHolder is a non-static inner class because it reads groups,
 * the colours and the move state from the adapter. DividerDecoration draws a light grey line under
 * each child.
 */
package com.lanteto.fragment.goals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.lanteto.R;
import com.lanteto.view.FontView;
import com.lanteto.view.GoalsItemProgressView;
import com.lanteto.util2.DensityUtils;
import com.lanteto.view.touch.ItemTouchAdapter;
import com.lanteto.view.touch.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.GoalsViewHolder> implements ItemTouchAdapter {

    @Override
    public int getItemCount() {
        // Counts groups, not GoalItems, since each group fills one row.
        return groups.size();
    }

    @Override
    public GoalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing false for attachToRoot leaves adding the view to RecyclerView; the parent is
        // used only for its layout params.
        return new GoalsViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.goals_item, parent, false));
    }

    @Override
    public void onBindViewHolder(GoalsViewHolder holder, final int position) {
        // A recycled holder keeps cycleIndex from its previous position, so it is reset when the
        // new group is shorter. For example, index 2 left over from a group of three drops to 0
        // for a group of one. A group must hold at least one item, or get(0) throws.
        if (holder.cycleIndex >= groups.get(position).size()) {
            holder.cycleIndex = 0;
        }
        holder.bind(groups.get(position).get(holder.cycleIndex));
        // Each bind installs a fresh listener, replacing the one from the holder's earlier
        // position.
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time rather than captured, because dragging can move
            // the row after it was bound. NO_POSITION means the holder has no adapter position, so
            // the click is ignored.
            int current = holder.getAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            // Wraps around: in a group of three, index 2 becomes 3, which is reset to 0.
            holder.cycleIndex++;
            if (holder.cycleIndex >= groups.get(current).size()) {
                holder.cycleIndex = 0;
            }
            holder.bind(groups.get(current).get(holder.cycleIndex));
        });
    }

    /**
     * The outer list holds one entry per row; the inner lists are shown in turn on tap.
     */
    List<List<GoalItem>> groups = new ArrayList<>();
    /**
     * Red, amber and green mark the three progress bands applied in GoalsViewHolder.bind.
     */
    private int greenColor = Color.parseColor("#53bc62");
    private int redColor = Color.parseColor("#f1675c");
    private int amberColor = Color.parseColor("#fdac46");

    public void setGroups(List<List<GoalItem>> groups) {
        // Only the outer list is copied; addAll keeps the caller's inner lists, so changes to them
        // later show up in the rows.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        List<GoalItem> item = groups.remove(fromPosition);
        // Removing first and then inserting at toPosition leaves the row where notifyItemMoved
        // shows it. In [A,B,C,D], moving 1 to 2 gives [A,C,B,D].
        groups.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        // Every call overwrites these three fields, so after a multi-step drag they describe only
        // the last step.
        moved = true;
        movedFrom = fromPosition;
        movedTo = toPosition;
    }

    @Override
    public void onItemSelected() {

    }

    /**
     * -1 means no step has been recorded; onItemClear needs both values above -1 before it reports
     * anything.
     */
    private int movedFrom = -1;
    private int movedTo = -1;
    private boolean moved = false;

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public boolean isItemDismissable(int position) {
        // No row can be swiped away, which is why onItemDismiss is left empty.
        return false;
    }

    /**
     * May stay null; every call in the holder checks for null first.
     */
    private OrderListener orderListener;

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * The from and to arguments are goal ids taken from the first item of two groups, not list
     * positions.
     */
    public interface OrderListener {
        void onOrderChanged(Integer from, Integer to);

        void onDragStarted();

        void onDragFinished();

    }

    public class GoalsViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

        ImageView icon;

        FontView title;

        FontView percentage;

        FontView value;

        FontView goal;

        FontView left;

        GoalsItemProgressView progressBar;

        /**
         * Points at the item of this row's group that is currently shown; it survives rebinding
         * and is only reset in onBindViewHolder.
         */
        int cycleIndex = 0;

        public GoalsViewHolder(View itemView) {
            super(itemView);
            // Fills the view fields above through the generated ViewBinding class.
            ButterKnife.bind(this, itemView);
        }

        public void bind(GoalItem goalItem) {
            title.setText(goalItem.getTitle());
            percentage.setText(goalItem.getPercentage());
            value.setText(goalItem.getValue());
            goal.setText(goalItem.getGoal());
            left.setText(goalItem.getLeft());
            progressBar.setProgress(goalItem.getProgress());

            // For a normal goal, a progress of 0.5 is red, 0.75 is amber and 1.0 or more is green.
            // A reversed goal swaps red and green, and amber stays in the middle.
            if (!goalItem.isReversed()) {
                if (goalItem.getProgress() <= 0.5f) {
                    icon.setColorFilter(redColor);
                    progressBar.setColor(redColor);
                } else if (goalItem.getProgress() < 1f) {
                    icon.setColorFilter(amberColor);
                    progressBar.setColor(amberColor);
                } else {
                    icon.setColorFilter(greenColor);
                    progressBar.setColor(greenColor);
                }
            } else {
                // for reversed goals a low progress is the good outcome
                if (goalItem.getProgress() <= 0.5f) {
                    icon.setColorFilter(greenColor);
                    progressBar.setColor(greenColor);
                } else if (goalItem.getProgress() < 1f) {
                    icon.setColorFilter(amberColor);
                    progressBar.setColor(amberColor);
                } else {
                    icon.setColorFilter(redColor);
                    progressBar.setColor(redColor);
                }
            }

        }

        @Override
        public void onItemSelected() {
            // Grey marks the row being dragged; onItemClear sets it back.
            itemView.setBackgroundColor(Color.parseColor("#dadada"));
            if (orderListener != null) {
                orderListener.onDragStarted();
            }

        }

        @Override
        public void onItemClear() {
            // Colour 0 is fully transparent, which removes the drag highlight.
            itemView.setBackgroundColor(0);
            // onDragFinished and onOrderChanged fire only when a move happened since the last
            // report. A drag without movement reports nothing, and clearing moved stops a repeat
            // on the next clear.
            if (orderListener != null
                    && moved
                    && movedFrom > -1
                    && movedTo > -1) {
                orderListener.onDragFinished();
                moved = false;
                // The comparison uses the last step only. After a downward step such as 2 to 3, it
                // reports the goal now at 3 and the one just above it. After an upward step, it
                // reports the moved goal and the one just below it.
                if (movedTo > movedFrom) {
                    orderListener.onOrderChanged(
                            groups.get(movedTo).get(0).goalId,
                            groups.get(movedTo - 1).get(0).goalId);
                } else {
                    orderListener.onOrderChanged(
                            groups.get(movedTo).get(0).goalId,
                            groups.get(movedTo + 1).get(0).goalId);
                }
            }
        }
    }


    /**
     * Holds the already formatted texts of one row, plus its progress as a fraction where 1 means
     * the goal is met. goalId is the only field the holder reads directly.
     */
    public static class GoalItem {
        Integer goalId;
        String title;
        String percentage;
        String value;
        String goal;
        String left;
        float progress;
        boolean reversed;
        int order;

        public GoalItem withGoalId(Integer goalId) {
            this.goalId = goalId;
            return this;
        }

        public String getGoal() {
            return goal;
        }

        public GoalItem withLeft(String left) {
            this.left = left;
            return this;
        }

        public String getTitle() {
            return title;
        }

        public GoalItem withPercentage(String percentage) {
            this.percentage = percentage;
            return this;
        }

        public GoalItem withTitle(String title) {
            this.title = title;
            return this;
        }

        public GoalItem withValue(String value) {
            this.value = value;
            return this;
        }

        public String getValue() {
            return value;
        }

        public String getLeft() {
            return left;
        }

        public String getPercentage() {
            return percentage;
        }

        public float getProgress() {
            return progress;
        }

        public GoalItem withProgress(float progress) {
            this.progress = progress;
            return this;
        }

        public int getOrder() {
            return order;
        }

        /**
         * Unlike the other fields, reversed is set with a plain setter rather than a chaining
         * with-method.
         */
        public void setReversed(boolean reversed) {
            this.reversed = reversed;
        }

        public boolean isReversed() {
            return reversed;
        }

        public GoalItem withGoal(String goal) {
            this.goal = goal;
            return this;
        }
    }

    /**
     * Draws a light grey line beneath every attached child. The rectangle spans the list's inner
     * width, between its left and right padding.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {

        Rect bounds = new Rect();
        Paint paint;

        public DividerDecoration() {
            paint = new Paint();
            paint.setColor(Color.LTGRAY);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                // The cast assumes RecyclerView item params; bottomMargin moves the line below the
                // child's margin.
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                int top = child.getBottom() + params.bottomMargin;
                // The line is DensityUtils.dpToPx(1.0f) tall, truncated to whole pixels by the int
                // cast.
                int bottom = top + (int) DensityUtils.dpToPx(1.0f);
                bounds.set(left, top, right, bottom);
                c.drawRect(bounds, paint);
            }

        }
    }
}
