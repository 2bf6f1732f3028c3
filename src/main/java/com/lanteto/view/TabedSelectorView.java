/*
 * A row of FontView tabs backed by a list of Granularity items, with one tab selected by index.
 * updateTabStyles gives the selected tab black regular Roboto and every other tab half-transparent
 * black light Roboto; initialize runs it once during construction. getSelectedItem maps
 * selectedIndex onto granularities. Each layout pass then gives all tabs a shared text size.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.core.widget.TextViewCompat;

import com.lanteto.model.Granularity;
import com.lanteto.util2.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class TabedSelectorView extends LinearLayout {

    public interface OnSelectionChangedListener {

    }

    private Context context;
    private List<Granularity> granularities = new ArrayList<Granularity>();

    private List<FontView> tabViews = new ArrayList<FontView>();
    private int selectedIndex = 0;

    public TabedSelectorView(final Context context) {
        super(context);
        initialize(context);
    }

    public TabedSelectorView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public TabedSelectorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(final Context context) {
        this.context = context;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        updateTabStyles();
    }

    public Granularity getSelectedItem() {
        // The size check is the only bounds guard: with 3 items, indexes 0 to 2 return an item,
        // while an empty list or a larger index returns null.
        if (granularities.size() > selectedIndex) {
            return granularities.get(selectedIndex);
        }

        return null;
    }

    /**
     * The listener is ignored.
     * 
     * @param listener
     */
    public void setOnSelectionChangedListener(final OnSelectionChangedListener listener) {

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);

        // all tabs take the smallest text size among the auto-sized tabs
        FontView smallestTextView = null;
        for (final FontView fontView : tabViews) {
            // Null entries and tabs without auto-sizing are skipped when choosing the size, but
            // the chosen size is later applied to every tab, auto-sized or not.
            if (fontView == null || TextViewCompat.getAutoSizeTextType(fontView) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE) {
                continue;
            }

            // The strict comparison keeps the first tab among equal sizes; sizes 42 and 36 px pick
            // the 36 px tab.
            if (smallestTextView == null || smallestTextView.getTextSize() > fontView.getTextSize()) {
                smallestTextView = fontView;
            }
        }

        if (smallestTextView != null) {
            for (final FontView fontView : tabViews) {
                // COMPLEX_UNIT_PX matters because getTextSize returns pixels; passing that value
                // in the default sp unit would scale it a second time.
                fontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestTextView.getTextSize());
                fontView.invalidate();
            }
        }
    }

    /**
     * Update the tab styles according to the selected index
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == selectedIndex) {
                // A typeface is loaded for each tab on every style update rather than reused
                // across tabs.
                tabViews.get(i).setTypeface(FontLoader.loadTypeface(context, "roboto-regular.ttf"));
                tabViews.get(i).setTextColor(Color.BLACK);
            }
            else {
                tabViews.get(i).setTypeface(FontLoader.loadTypeface(context, "roboto-light.ttf"));
                // An alpha of 127 out of 255 draws unselected tabs at roughly half opacity.
                tabViews.get(i).setTextColor(Color.argb(127, 0, 0, 0));
            }
        }
    }

}
