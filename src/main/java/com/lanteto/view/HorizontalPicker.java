/*
 * A three-segment picker showing "Daily", "Weekly" and "Monthly" in a rounded box with an accent
 * border, the selected segment filled with the accent color. onDraw paints the segments and
 * records each one's rectangle in itemBounds; touches go through a GestureDetector, and a single
 * tap finds its segment in those rectangles, notifies the listener and redraws. Hit testing
 * therefore relies on at least one earlier draw.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class HorizontalPicker extends View {
    private Paint textPaint;
    private int accentColor = Color.parseColor("#00a9e7");
    private int backgroundColor = Color.WHITE;
    private Paint fillPaint;
    /**
     * Fixed at three entries, one per label, filled by onDraw and read by indexAt.
     */
    private List<Rect> itemBounds = Arrays.asList(new Rect(), new Rect(), new Rect());
    private List<String> items = Arrays.asList("Daily", "Weekly", "Monthly");
    private ItemSelectedListener itemSelectedListener;

    RectF bounds = new RectF();
    Path clipPath = new Path();
    Rect textBounds = new Rect();

    private int selectedIndex = 0;

    public HorizontalPicker(Context context) {
        super(context);
        initPaints();
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public HorizontalPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        final float textSize = 14 * getContext().getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(textSize);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Claiming the down event keeps the rest of the gesture coming to this view; without
            // it onSingleTapUp would never fire.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            final int index = indexAt((int) e.getX(), (int) e.getY());
            // Tapping the already selected segment does nothing; the listener is told before
            // selectedIndex changes.
            if (selectedIndex != index) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(index);
                }
                selectedIndex = index;
                invalidate();
            }
            return true;
        }
    };
    GestureDetector gestureDetector = new GestureDetector(gestureListener);

    // returns the last index when no item contains the point
    private int indexAt(int x, int y) {
        // Starting at -1 makes an empty list yield -1. Before the first draw all rects are empty,
        // so every tap maps to index 2.
        int index = -1;
        Iterator<Rect> it = itemBounds.iterator();
        while (it.hasNext()) {
            ++index;
            Rect r = (Rect) it.next();
            if (r.contains(x, y)) {
                return index;
            }
        }
        return index;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        fillPaint.setColor(accentColor);

        // draw bg
        bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        // The clip keeps the square corners of the dividers and selected fill inside the rounded
        // outline; the white box inset by 4 px with radius 11 leaves a 4 px accent border.
        clipPath.addRoundRect(bounds, 15, 15, Path.Direction.CW);
        canvas.clipPath(clipPath);
        bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(bounds, 15, 15, fillPaint);
        fillPaint.setColor(backgroundColor);
        bounds.set(4, 4, canvas.getWidth() - 4, canvas.getHeight() - 4);
        canvas.drawRoundRect(bounds, 11, 11, fillPaint);

        // draw items
        final int itemWidth = canvas.getWidth() / items.size();
        for (int i = 0; i < items.size(); ++i) {
            if (i > 0) {
                // draw divider
                fillPaint.setColor(accentColor);
                // Dividers are 4 px wide and centred on each boundary, e.g. x = 98 to 102 for i =
                // 1 with 100 px segments.
                bounds.set(itemWidth * i - 2, 0, itemWidth * i + 2, canvas.getHeight());
                canvas.drawRect(bounds, fillPaint);
            }
            if (i == selectedIndex) {
                // draw bg of selected item
                fillPaint.setColor(accentColor);
                bounds.set(0 + itemWidth * i, 0, itemWidth + itemWidth * i, canvas.getHeight());
                canvas.drawRect(bounds, fillPaint);
            }

            final Rect bounds = itemBounds.get(i);
            bounds.set(itemWidth * i, 0, itemWidth * i + itemWidth, canvas.getHeight());
            String text = items.get(i);
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            if (i == selectedIndex) {
                textPaint.setColor(backgroundColor);
            } else {
                textPaint.setColor(accentColor);
            }
            // With 100 px segments and 40 px wide text, the second label starts at x = 100 + 50 -
            // 20 = 130; the baseline sits half the text height below the middle.
            canvas.drawText(text, itemWidth * i + itemWidth / 2 - textBounds.width() / 2, canvas.getHeight() / 2 + textBounds.height() / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setSelectedItem(int selectedIndex) {
        // Only stores the index: it neither redraws nor calls the listener, so the change shows at
        // the next draw.
        this.selectedIndex = selectedIndex;
    }

    public interface ItemSelectedListener {
        void onItemSelected(int position);
    }
}
