/*
 * A View that holds rows of integer data and prepares a scaled copy of them at layout time.
 * onLayout calls computeLayout only when the bounds changed. computeLayout scans every value in
 * dataRows for the minimum and maximum, derives a horizontal step from the first row's length, and
 * allocates one scaledRows entry per row. onDraw only delegates to View, so this class itself
 * draws nothing.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Chart extends View {

    public Chart(final Context context) {
        super(context);
    }

    public Chart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    List<Integer[]> dataRows;

    List<Integer[]> scaledRows;

    /**
     * Skips a zero-sized view or unset dataRows. Otherwise dataRows must be non-empty, or the
     * first-row lookup throws.
     */
    private void computeLayout() {
        final int width = getWidth();
        final int height = getHeight();

        if ((width == 0) || (height == 0) || (dataRows == null)) {
            return;
        }

        // Seeding min with the largest int and max with the smallest makes the first value replace
        // both; rows holding 3 and 9 end with minY 3 and maxY 9. A null element throws when
        // unboxed.
        float minY = Integer.MAX_VALUE;
        float maxY = Integer.MIN_VALUE;

        final int yCount = dataRows.get(0).length;

        for (final Integer[] row : dataRows) {
            for (int y = 0; y < row.length; ++y) {
                maxY = Math.max(maxY, row[y]);
                minY = Math.min(minY, row[y]);
            }
        }

        // Integer division: a width of 300 with 4 values per row gives 75 px. More values than
        // pixels gives 0, and an empty first row divides by zero.
        final int xStep = width / yCount;

        scaledRows = new ArrayList<Integer[]>();
        for (final Integer[] row : dataRows) {

            scaledRows.add(new Integer[yCount]);

            for (int y = 0; y < row.length; ++y) {

            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // changed is true only when size or position moved, so repeated layouts with the same
        // bounds keep the existing scaledRows.
        if (changed) {
            computeLayout();
        }
    }
}
