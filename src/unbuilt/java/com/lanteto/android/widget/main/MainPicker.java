/*
 * Lays out a row of selectable items as three stacked strips taken from an inflated layout: a
 * chevron strip, a title strip and a change-value strip, with one equal-width cell per item in
 * each. bindItems builds all three cells for each BlockData and points every cell's click at
 * selectItem with that item's index. selectItem then shows only the selected chevron, fades the
 * other titles, recolors the change views and tells the listener. The three strips are matched by
 * child index, so each must hold exactly one child per item, in the same order.
 */
package com.lanteto.android.widget.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidplotLegacy.e.e_2;
import com.lanteto.R;
import com.lanteto.model.BlockData;
import com.lanteto.view.ChangeView;
import com.lanteto.view.FontView;

import java.util.List;

public class MainPicker extends LinearLayout {

    private LinearLayout chevronHolder, titleHolder, changeHolder;

    public interface ItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * color is only set by the color constructor; the two attribute-set constructors leave it at
     * 0, and the chevron tint and the text colors are then set to 0.
     */
    private int selectedIndex = 0, color;
    private ItemSelectedListener itemSelectedListener;

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Binds the list with the first item selected.
     */
    public void setItems(List<BlockData> items) {
        bindItems(items, 0);
    }

    public MainPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MainPicker(Context context, int color) {
        super(context);
        this.color = color;
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(0, e_2.a(15), 0, 0);
        // With attachToRoot set to true, the layout's views are added inside this view, and the
        // three holder ids must exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.main_picker, this, true);
        chevronHolder = findViewById(R.id.chevronHolder);
        titleHolder = findViewById(R.id.titleHolder);
        changeHolder = findViewById(R.id.changeHolder);
    }

    public void bindItems(List<BlockData> items, int initialValue) {
        int size = items.size();
        // A weight sum equal to the item count, with weight 1 per cell, gives each item 1/size of
        // the width; for example, 4 items get a quarter each.
        chevronHolder.setWeightSum(size);
        titleHolder.setWeightSum(size);
        changeHolder.setWeightSum(size);

        int index = 0;
        for (BlockData item : items) {
            // One params object is shared by the chevron and change cells; the title gets its own
            // params with MATCH_PARENT height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            final ImageView chevron = new ImageView(getContext());
            chevron.setImageResource(R.drawable.main_picker_chevron);
            chevron.setPadding(0, e_2.a(7), 0, 0);
            chevron.setColorFilter(color);
            final FontView title = new FontView(getContext());
            title.setText(item.getTitle());
            title.setTextColor(color);
            title.setAllCaps(true);
            title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            title.setTextSize(13);
            title.setPadding(e_2.a(5), e_2.a(5), e_2.a(5), e_2.a(5));
            final ChangeView changeView = new ChangeView(getContext());

            // A block with no data items still gets a ChangeView, left unconfigured, so the change
            // strip keeps one child per item.
            if (item.getItems() != null && item.getItems().size() > 0) {
                changeView.setDataItem(item.getItems().get(0));
                changeView.setDefaultColor(color);
                changeView.setTextColor(color);
                changeView.setGravity(Gravity.CENTER);
                changeView.setTextSize(11);
            }

            chevronHolder.addView(chevron, params);
            titleHolder.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            changeHolder.addView(changeView, params);
            // The listeners capture this copy, because index keeps changing as the loop runs.
            final int innerIndex = index;

            chevron.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(innerIndex, true);
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(innerIndex, true);
                }
            });

            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(innerIndex, true);
                }
            });
            index++;
        }
        // userClick false skips the pulse animation, but the listener is still notified of the
        // initial selection.
        selectItem(initialValue, false);
    }

    /**
     * No bounds check is made: an index outside the item range leaves every chevron hidden and
     * every title dimmed, and the listener is still called with it.
     */
    private void selectItem(int index, boolean userClick) {
        selectedIndex = index;
        for (int i = 0; i < chevronHolder.getChildCount(); i++) {
            if (i == selectedIndex) {
                chevronHolder.getChildAt(i).setVisibility(VISIBLE);
            } else {
                chevronHolder.getChildAt(i).setVisibility(INVISIBLE);
            }

            if (i == selectedIndex) {
                titleHolder.getChildAt(i).setAlpha(1.f);
                if (userClick) {
                    // short pulse of the selected title
                    ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(titleHolder.getChildAt(i), "scaleX", 1f, 1.05f);
                    ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(titleHolder.getChildAt(i), "scaleY", 1f, 1.05f);
                    // Each axis scales up to 1.05 over 120 ms, then plays back once in reverse,
                    // returning to 1.0 after 240 ms in all.
                    scaleDownX.setDuration(120).setRepeatMode(ValueAnimator.REVERSE);
                    scaleDownY.setDuration(120).setRepeatMode(ValueAnimator.REVERSE);
                    scaleDownX.setRepeatCount(1);
                    scaleDownY.setRepeatCount(1);
                    scaleDownX.setInterpolator(new DecelerateInterpolator());
                    scaleDownY.setInterpolator(new DecelerateInterpolator());
                    AnimatorSet scaleDown = new AnimatorSet();
                    scaleDown.play(scaleDownX).with(scaleDownY);
                    scaleDown.start();
                }
            } else {
                titleHolder.getChildAt(i).setAlpha(.25f);
            }

            // The cast requires every child of changeHolder to be a ChangeView, which bindItems
            // provides.
            if (i == selectedIndex) {
                ((ChangeView) changeHolder.getChildAt(i)).applyChangeColor();
            } else {
                ((ChangeView) changeHolder.getChildAt(i)).applyDimmedColor();
            }
        }

        // The listener fires for selections made in code as well as for clicks.
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(selectedIndex);
        }
    }
}
