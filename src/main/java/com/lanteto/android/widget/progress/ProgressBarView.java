/*
 * Draws a horizontal progress bar as round-capped lines: a faint track across the padded width,
 * then a gradient-filled segment whose length is the progress fraction times that width. start()
 * turns on a grow-in animation in which each onDraw reads the wall clock, scales the filled length
 * by the elapsed time, and posts another frame until one second has passed. setColor gives the
 * track color and the default gradient colors, and setRangesAndColors can swap in a color pair for
 * the range that contains the current progress. The range list must be set before any draw with
 * positive progress.
 */
package com.lanteto.android.widget.progress;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProgressBarView extends View {

    private static final Logger logger = LoggerFactory.getLogger(ProgressBarView.class);

    private LinearInterpolator interpolator;

    /**
     * Fraction of the padded width to fill, expected between 0 and 1; at 0 or below, only the
     * track is drawn.
     */
    private float progress = 0;
    private int color;
    private Paint paint;
    private Rect bounds;
    private boolean animating;
    /**
     * Zero means the animation clock has not started; onDraw sets it to the current time on the
     * next frame.
     */
    private long startTime;
    private List<Pair<float[], int[]>> rangesAndColors;
    /**
     * Counts the early frames during which onDraw keeps restarting the clock.
     */
    private int frameCount;

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interpolator = new LinearInterpolator();
        this.bounds = new Rect();
        this.paint = new Paint();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.interpolator = new LinearInterpolator();
        this.bounds = new Rect();
        this.paint = new Paint();
    }

    public ProgressBarView(Context context) {
        super(context);
        this.interpolator = new LinearInterpolator();
        this.bounds = new Rect();
        this.paint = new Paint();
    }

    /**
     * Resetting startTime to 0 makes the next onDraw restart the clock, so calling start again
     * replays the animation from zero length.
     */
    public void start() {
        setAnimate(true);
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(ProgressBarView.this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = canvas.getWidth() - getPaddingRight();
        bounds.bottom = canvas.getHeight() - getPaddingBottom();

        // Bar thickness equals the padded height, and every line end is inset by half of it so the
        // round caps stay inside the bounds.
        float strokeWidth = bounds.height();
        float availableWidth = bounds.width();
        float progress = availableWidth * this.progress;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        float animationProgress = 1.0f;

        if (animating) {
            long timeInMillis = System.currentTimeMillis();

            // the clock is restarted during the first frames
            if (startTime == 0) {
                startTime = timeInMillis;
                frameCount = 0;
            } else {
                // For the first 15 frames the start time moves to the current time on each frame,
                // so elapsed time stays 0 and the fill is not drawn; the one-second run only
                // counts from the last of these frames.
                if (frameCount < 15) {
                    startTime = timeInMillis;
                    frameCount++;
                }
            }

            float timeInSeconds = (float) (timeInMillis - startTime);

            timeInSeconds /= 1000;

            // For example, 500 ms after the clock settles, animationProgress is 0.5 and the fill
            // is drawn at half its length; after one second animating turns off, animationProgress
            // stays 1.0, and no further frames are posted.
            if (timeInSeconds <= 1.0) {
                ViewCompat.postInvalidateOnAnimation(ProgressBarView.this);
                animationProgress = interpolator.getInterpolation(timeInSeconds);
            } else {
                animating = false;
            }
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // Alpha is set after setColor because setColor also replaces the alpha; the track is drawn
        // at 50 of 255.
        paint.setAlpha(50);
        canvas.drawLine(bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2, bounds.right - strokeWidth / 2, bounds.top + strokeWidth / 2, paint);

        if (animationProgress <= 0 || this.progress <= 0) {
            return;
        }

        int startColor = color;
        int endColor = color;

        // Each range is (low, high], and a later match overrides an earlier one; for example,
        // progress 0.5 with a range {0.3, 0.6} uses that pair's two colors, and with no match the
        // fill is solid in the track color.
        for (Pair<float[], int[]> pair : rangesAndColors) {
            float[] ratios = pair.first;
            if (ratios[0] < this.progress && this.progress <= ratios[1]) {
                int[] colors = pair.second;
                startColor = colors[0];
                endColor = colors[1];
            }
        }

        // The gradient spans the full bounds rather than the filled length, so a half-filled bar
        // shows only the first half of the color blend.
        paint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.right, bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP));
        paint.setAlpha(255);
        canvas.drawLine(bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2, bounds.left + progress * animationProgress - strokeWidth / 2, bounds.top + strokeWidth / 2, paint);
        // Clearing the shader keeps the next frame's track plain, because the track is drawn
        // before setShader is called.
        paint.setShader(null);
    }

    public void setAnimate(boolean animate) {
        animating = animate;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setRangesAndColors(List<Pair<float[], int[]>> rangesAndColors) {
        this.rangesAndColors = rangesAndColors;
    }
}
