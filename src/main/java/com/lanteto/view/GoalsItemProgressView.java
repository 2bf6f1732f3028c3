/*
 * A horizontal progress bar in one color: a faint, half-height rounded track across the padded
 * width, and a full-height rounded bar from the left covering the progress fraction. setColor and
 * setProgress store the value and invalidate so onDraw repaints with it.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class GoalsItemProgressView extends View {

    private RectF rect;

    private float progress = 0.5f;

    private int color = Color.parseColor("#53bc62");

    private Paint paint;

    public GoalsItemProgressView(Context context) {
        super(context);
        initPaint();
    }

    public GoalsItemProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GoalsItemProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final float barHeight = canvas.getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division happens before the float conversion, so a 41 px tall canvas centers at
        // 20.
        final float verticalCenter = canvas.getHeight() / 2;
        final float left = getPaddingLeft();
        final float right = canvas.getWidth() - getPaddingRight();

        // draw background part
        paint.setColor(color);
        // 255 * 0.25 truncates to 63; this has to follow setColor, which resets alpha from the
        // color.
        paint.setAlpha((int)(255 * 0.25));
        // The track is half the bar height: on a 40 px canvas without padding it spans y = 10 to
        // 30, while the progress bar spans 0 to 40.
        rect.set(left, verticalCenter - barHeight * 0.5f / 2, right, verticalCenter + barHeight * 0.5f / 2);
        canvas.drawRoundRect(rect, 5, 5, paint);

        // draw progress part
        paint.setAlpha(255);
        // The bar ends at left + (right - left) * progress. At width 200, no padding and progress
        // 0.5, it ends at x = 100.
        rect.set(left, verticalCenter - barHeight / 2, left + (right - left) * progress, verticalCenter + barHeight / 2);
        canvas.drawRoundRect(rect, 5, 5, paint);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    /**
     * @param progress progress in range of [0..1]
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
