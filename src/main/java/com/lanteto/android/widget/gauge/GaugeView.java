/*
 * Draws a half-circle gauge: a translucent track, an arc filled up to the smaller of progress and
 * limit, an optional second arc to full progress, a shadow along the inner edge, and an optional
 * tick cut at the limit. It also draws a needle rotated to the progress, plus start, end, center
 * and value labels. State arrives through the setters or updateGauge, and only updateGauge asks
 * for a redraw. The paints are built once in init and reconfigured on every draw. Before the first
 * draw, colorsMiddle, and colorsLow or colorsHigh, need at least two entries; rangesLow needs two
 * once the indicator is shown.
 */
package com.lanteto.android.widget.gauge;

import androidx.core.view.ViewCompat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.lanteto.util2.DensityUtils;

public class GaugeView extends View {

    /**
     * Colour of the track; onDraw replaces its alpha with 51 (20%).
     */
    int colorBackground;
    /**
     * Each palette gives the arc gradient: entry 1 at the top-left corner of the arc bounds and
     * entry 0 at the bottom-right.
     */
    int[] colorsLow;
    int[] colorsMiddle;
    int[] colorsHigh;
    /**
     * Only index 1 is read: a rangeValue at or below it picks the low or high palette while the
     * indicator is shown.
     */
    float[] rangesLow;
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint shadowPaint;
    private Paint needlePaint;
    private Paint tickPaint;
    private Paint labelPaint;
    private Paint valuePaint;

    private String startLabel = "0";
    private String endLabel = "100";
    private String valueLabel = "0";
    private String centerLabel = "";

    /**
     * Fraction of the half circle from 0 to 1. onDraw rounds it to two decimals and caps it at 1
     * in place, so getProgress returns the adjusted value after a draw.
     */
    private float progress = 0f;
    /**
     * Fraction where the main arc stops; the tick and the center label are placed there.
     */
    private float limit = 0.5f;
    private boolean showIndicator = false;
    private boolean inverted = false;
    /**
     * At 1 or more, onDraw adds an arc to the full progress before drawing the main arc.
     */
    private float rangeValue = -1;
    int color;

    /**
     * Arc thickness; onDraw applies it to the track and progress paints, replacing the 30dp set in
     * initPaints.
     */
    float strokeWidth;

    /**
     * Reused for every draw; onDraw shrinks it for the shadow, so it is set again at the start of
     * each draw.
     */
    private final RectF arcBounds = new RectF();
    private final Path needlePath = new Path();

    public GaugeView(Context context) {
        super(context);
        init();
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Results are not used.
        DensityUtils.dpToPx(127);
        DensityUtils.dpToPx(102);
        // Set before initPaints because the progress and label paints take their RGB from it.
        this.color = 0xFFFFFFFF;
        this.strokeWidth = DensityUtils.dpToPx(50);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(DensityUtils.dpToPx(30));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(DensityUtils.dpToPx(30));
        // Alpha 102 of 255 is 40%.
        progressPaint.setColor(Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setStrokeWidth(DensityUtils.dpToPx(5));
        // DARKEN keeps whichever pixel is darker, so the shadow can only darken what lies under
        // it.
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        shadowPaint.setColor(Color.argb(34, 0, 0, 0));


        needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        needlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        needlePaint.setColor(Color.WHITE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.argb(127, Color.red(color), Color.green(color), Color.blue(color)));
        labelPaint.setTextSize(DensityUtils.dpToPx(11));
        labelPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextSize(DensityUtils.dpToPx(16));
        valuePaint.setTextAlign(Paint.Align.CENTER);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(DensityUtils.dpToPx(3));
        // CLEAR erases pixels, so the tick cuts a transparent gap through the arcs drawn before
        // it.
        tickPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        if (Build.VERSION.SDK_INT >= 11) {
            // A software layer gives the view its own buffer, so the CLEAR and DARKEN modes act
            // only on this view's pixels.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Switches the gauge to the inverted color scheme
     */
    public void invert() {
        // There is no way to switch back, and no redraw is requested.
        this.inverted = true;
    }

    public CharSequence getEndLabel() {
        return endLabel;
    }

    public float getProgress() {
        return progress;
    }

    public String getStartLabel() {
        return startLabel;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: 0.456 gives 45.6, rounds to 46 and becomes 0.46.
        progress = Math.round(progress * 100) / 100f;

        needlePath.reset();
        if (progress > 1) {
            progress = 1;
        }
        Rect bounds = new Rect();

        valuePaint.getTextBounds(valueLabel, 0, valueLabel.length(), bounds);
        float size = canvas.getHeight();
        // Integer half-width shifted by left minus right padding: width 401 with paddings 20 and 0
        // gives 200 + 20 = 220.
        float cx = canvas.getWidth() / 2 + this.getPaddingLeft() - this.getPaddingRight();
        // The view height is the circle's diameter. The center sits above the bottom padding, the
        // value text height and an 8dp gap, leaving room for the value label.
        float cy = size - getPaddingBottom() - bounds.height() - DensityUtils.dpToPx(8);

        // A square of side equal to the view height around the center; only its upper half is
        // swept. The stroke straddles this edge.
        arcBounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        trackPaint.setColor(colorBackground);
        trackPaint.setAlpha((int) (0.2 * 255));
        trackPaint.setStrokeWidth(strokeWidth);

        // Start 180 with sweep 180 runs clockwise from the left end, over the top, to the right
        // end.
        canvas.drawArc(arcBounds, 180, 180, false, trackPaint);

        progressPaint.setStrokeWidth(strokeWidth);

        // Drawn first, so the main arc drawn next covers the part up to the limit and this arc
        // shows only beyond it.
        if (rangeValue >= 1) {
            int[] color = this.inverted ? colorsLow : colorsHigh;

            progressPaint.setShader(
                    new LinearGradient(arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.bottom,
                            color[1], color[0], Shader.TileMode.REPEAT)
            );

            progressPaint.setColor(color[1]);
            canvas.drawArc(arcBounds, 180, 180 * progress, false, progressPaint);
        }

        int[] color;
        // Inverted: low without the indicator, high at or below rangesLow[1], otherwise middle.
        // Normal: middle without the indicator, low at or below rangesLow[1], otherwise middle.
        if (inverted) {
            if (!showIndicator) {
                color = colorsLow;
            } else if (rangeValue <= rangesLow[1]) {
                color = colorsHigh;
            } else {
                color = colorsMiddle;
            }
        } else {

            if (!showIndicator) {
                color = colorsMiddle;
            } else if (rangeValue <= rangesLow[1]) {
                color = colorsLow;
            } else {
                color = colorsMiddle;
            }
        }
        progressPaint.setShader(
                new LinearGradient(arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.bottom,
                        color[1], color[0], Shader.TileMode.REPEAT)
        );
        progressPaint.setColor(color[1]);
        // Example: progress 0.8 and limit 0.5 sweep 90 degrees.
        canvas.drawArc(arcBounds, 180, 180 * (progress > limit ? limit : progress), false, progressPaint);


        //Shadow along the inner edge of the arc
        shadowPaint.setStrokeWidth(strokeWidth * 0.08f);
        // Each side moves in by half the arc stroke, reaching the arc's inner edge, then back out
        // by half the shadow stroke. With strokeWidth 100 and shadow 8, each side moves in by 46.
        arcBounds.set(cx - size / 2 + strokeWidth / 2 - shadowPaint.getStrokeWidth() / 2, cy - size / 2 + strokeWidth / 2 - shadowPaint.getStrokeWidth() / 2, cx + size / 2 - strokeWidth / 2 + shadowPaint.getStrokeWidth() / 2, cy + size / 2 - strokeWidth / 2 + shadowPaint.getStrokeWidth() / 2);
        canvas.drawArc(arcBounds, 180, 180, false, shadowPaint);

        if (showIndicator) {
            canvas.save();
            // Angle 180 * limit - 90: limit 0 turns the vertical line to point left, 0.5 leaves it
            // upright, 1 turns it right, all about the gauge center.
            canvas.rotate((180 * limit) + -90, cx, cy);
            canvas.drawLine(cx, size, cx, 0, tickPaint);
            canvas.restore();
        }


        double x = Math.cos(Math.toRadians(180 - 180 * limit)) * (size / 2 + strokeWidth - DensityUtils.dpToPx(3));
        double y = Math.sin(Math.toRadians(180 - 180 * limit)) * (size / 2 + strokeWidth - DensityUtils.dpToPx(3)) + getPaddingBottom();

        canvas.drawText(centerLabel, (float) (cx + x), (size - (float) y) - DensityUtils.dpToPx(4), labelPaint);

        canvas.save();
        // Same rotation rule as the tick. The path is drawn upright, from a 12dp-wide base at the
        // center to a 2dp tip at the top padding.
        canvas.rotate((180 * progress) + -90, cx, cy);
        needlePath.moveTo(cx - DensityUtils.dpToPx(6), cy);
        needlePath.lineTo(cx - DensityUtils.dpToPx(1), getPaddingTop());
        needlePath.lineTo(cx + DensityUtils.dpToPx(1), getPaddingTop());
        needlePath.lineTo(cx + DensityUtils.dpToPx(6), cy);
        needlePath.close();

        canvas.drawCircle(cx, cy, DensityUtils.dpToPx(6), needlePaint);
        canvas.drawPath(needlePath, needlePaint);

        canvas.restore();


        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.getTextBounds(startLabel, 0, startLabel.length(), bounds);
        // Both end labels are centered on the arc's left and right ends, with their baseline at
        // the bottom padding.
        canvas.drawText(startLabel, cx - size / 2, size - getPaddingBottom(), labelPaint);

        labelPaint.getTextBounds(endLabel, 0, endLabel.length(), bounds);
        canvas.drawText(endLabel, cx + size / 2, size - getPaddingBottom(), labelPaint);

        if (showIndicator) {
            // A round-capped line forms the backdrop behind the value. It is three times the value
            // text's height as measured with the label paint, and spans the text width plus 5dp on
            // each side. Its caps reach half a stroke further out.
            Paint line = new Paint();

            labelPaint.getTextBounds(valueLabel, 0, valueLabel.length(), bounds);
            line.setARGB((int) (0.2f * 255), 0, 0, 0);
            line.setStrokeCap(Paint.Cap.ROUND);
            line.setStrokeWidth(bounds.height() * 3);
            line.setStyle(Paint.Style.FILL);

            float padding = DensityUtils.dpToPx(5);
            canvas.drawLine(
                    (cx - bounds.width() / 2 - padding), size - getPaddingBottom() + DensityUtils.dpToPx(14) - (line.getStrokeWidth() / 4),
                    (cx + bounds.width() / 2 + padding), size - getPaddingBottom() + DensityUtils.dpToPx(14) - (line.getStrokeWidth() / 4),
                    line);
            canvas.drawText(valueLabel, cx, size - getPaddingBottom() + DensityUtils.dpToPx(14), valuePaint);
        }
    }


    public void setAnimate(boolean animate) {
    }

    public void setAnimationListener(AnimationListener animationListener) {
    }

    /**
     * This replaces colour and alpha on the needle, label and value paints, so the label's 50%
     * alpha from initPaints no longer applies. The progress arc keeps its colours because onDraw
     * gives it a shader, and no redraw is requested.
     */
    public void setColor(int color) {
        this.color = color;
        needlePaint.setColor(color);
        labelPaint.setColor(color);
        valuePaint.setColor(color);
    }

    public void setColorBackground(int colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setColorsHigh(int[] colorsHigh) {
        this.colorsHigh = colorsHigh;
    }

    public void setColorsLow(int[] colorsLow) {
        this.colorsLow = colorsLow;
    }

    public void setColorsMiddle(int[] colorsMiddle) {
        this.colorsMiddle = colorsMiddle;
    }

    public void setEndLabel(String endLabel) {
        this.endLabel = endLabel;
    }

    public void setFinished(Double finished) {
    }

    /**
     * The value is stored raw with no redraw; onDraw rounds and caps it.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setRangesHigh(float[] ranges) {
    }

    public void setRangesLow(float[] ranges) {
        this.rangesLow = ranges;
    }

    public void setRangesMiddle(float[] ranges) {
    }

    public void setStartLabel(String startLabel) {
        this.startLabel = startLabel;
    }

    /**
     * leftLabel, rightLabel and value must be non-null, because onDraw measures their length.
     * showPoint turns on the tick, the value backdrop and the range-based palette. The redraw is
     * posted for the next animation frame.
     */
    public void updateGauge(String leftLabel, String rightLabel, String centerLabel, String value, float rangeValue, float progress, float rangeLimit, boolean showPoint) {
        this.startLabel = leftLabel;
        this.endLabel = rightLabel;
        this.centerLabel = centerLabel;
        this.progress = progress;
        this.limit = rangeLimit;
        this.valueLabel = value;
        this.showIndicator = showPoint;
        this.rangeValue = rangeValue;
        ViewCompat.postInvalidateOnAnimation(this);

    }

    public interface AnimationListener {
    }
}
