/*
 * Draws a horizontal funnel chart. Each item gets an equal-width column with a wrapped label and a
 * one-line detail at the top, and below them a band. The band's height is the item's value over
 * the largest value, and curved edges join it to the next item's band. onLayout records the padded
 * bounds, then builds the per-item text layouts and the diagonal gradient; setItems rebuilds the
 * layouts only once bounds exist. onDraw draws an overall-rate row along the bottom, then each
 * column's text, band and optional percentage tag, and while animating it re-posts itself until
 * animProgress reaches 1.
 */
package com.lanteto.android.widget.funnel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanteto.util2.DensityUtils;
import com.lanteto.util2.FontLoader;
import com.lanteto.model.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View to show a Funnel graph.
 */
public class FunnelItemView extends View {
    /**
     * Spans the view from top-left to bottom-right and is rebuilt by updateGradient whenever the
     * size or the gradient colors change.
     */
    private LinearGradient gradient;
    /**
     * Fraction of the width the bands show, with 1 meaning fully drawn; drawFill also uses it for
     * the fill's alpha.
     */
    private float animProgress = 1f;

    /**
     * Only sets the progress and does not redraw; startAnimation pairs it with postInvalidate.
     */
    public void setAnimate(boolean animate) {
        if (animate) {
            animProgress = 0f;
        } else {
            animProgress = 1f;
        }
    }

    /**
     * Pairs an item with text layouts measured for one column's width; buildLayouts creates these
     * and onDraw reads them.
     */
    private class FunnelItemLayout {
        StaticLayout labelLayout;
        StaticLayout valueLayout;
        FunnelItem item;

        public FunnelItemLayout(FunnelItem item, int width) {
            this.item = item;
            // A copy, so shrinking one item's label never changes labelPaint for the other items.
            TextPaint lp = new TextPaint(labelPaint);

            // Shrink the label text until it fits in at most 8 lines
            do {
                // The first pass keeps the starting size, and each later pass multiplies it by
                // 0.95, e.g. 33 px → 31.35 → 29.78.
                if (labelLayout != null) {
                    lp.setTextSize(lp.getTextSize() * 0.95f);
                }
                labelLayout = new StaticLayout(item.label.trim(), lp, width, Layout.Alignment.ALIGN_NORMAL,
                        1.0f, 0.f, false);
            } while (labelLayout.getLineCount() > 8);

            // Shrink the shared value paint until the detail fits on a single line
            do {
                if (valueLayout != null) {
                    valuePaint.setTextSize(valuePaint.getTextSize() * 0.95f);
                }
                // Because this shrinks the shared valuePaint, each later item starts from the size
                // the previous items left. A null detail is laid out as empty text, so its layout
                // still has a height for onDraw.
                valueLayout = new StaticLayout(item.detail != null ? item.detail : "", valuePaint, width,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.f, false);
            } while (valueLayout.getLineCount() > 1);
        }
    }

    /**
     * Holds one stage of the funnel. value sets the band height and is treated as 0 when null,
     * percentage is drawn as a tag inside the band, and label and detail are drawn above it.
     */
    public static class FunnelItem {
        public String percentage;
        public String label;
        public String detail;
        public Double value;
    }

    private Path path = new Path();
    private Paint linePaint;

    private TextPaint percentagePaint;
    private TextPaint labelPaint;
    private TextPaint valuePaint;
    static final Logger logger = LoggerFactory.getLogger(FunnelItemView.class);
    private List<FunnelItem> items;

    private List<FunnelItemLayout> layouts;

    private Rect labelBounds = new Rect();
    private Rect valueBounds = new Rect();
    private int mainColor = Color.WHITE;
    private int changeColor = Color.GREEN;
    private String percentage;
    private Rect percentageBounds = new Rect();
    /**
     * Gap on each side of a column's text and between its text rows.
     */
    private int spacing = (int) DensityUtils.dpToPx(8f);
    private TextPaint highlightPaint;
    private Rect bounds = new Rect();
    /**
     * Reused band corners, in order top-left, top-right, bottom-right, bottom-left.
     */
    private Point[] points = new Point[]{new Point(), new Point(), new Point(), new Point()};
    /**
     * Both colors stay 0 until setGradientColors is called.
     */
    private int startColor;
    private int endColor;

    public FunnelItemView(Context context) {
        super(context);
        initPaints();
    }

    public FunnelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FunnelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Uses the current view size, so a call before layout yields a zero-sized gradient, which
     * onLayout then replaces.
     */
    private void updateGradient() {
        gradient = new LinearGradient(0, 0, getWidth(), getHeight(), startColor, endColor, Shader.TileMode.CLAMP);
    }

    /**
     * Each column gets an equal share of the padded width minus spacing on both sides, e.g. 720
     * px, 3 items, 24 px spacing → 240 − 48 = 192 px. This needs bounds, so it runs from onLayout,
     * and from setItems once the view has them.
     */
    private void buildLayouts() {
        if (items != null) {
            layouts = new ArrayList<>();
            for (FunnelItem item : items) {
                layouts.add(new FunnelItemLayout(item, bounds.width() / items.size() - spacing * 2));
            }
        }
    }

    /**
     * Labels use mainColor at half alpha, so they read dimmer than the percentage and value text.
     */
    private void applyColors() {
        percentagePaint.setColor(mainColor);
        labelPaint.setColor(Theme.adjustAlpha(mainColor, 0.5f));
        valuePaint.setColor(mainColor);
        highlightPaint.setColor(changeColor);
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        logger.info("onAnimationEnd");
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        logger.info("onAnimationStart");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (layouts == null) {
            return;
        }
        if (layouts.isEmpty()) {
            return;
        }
        // Text columns start at i * space + spacing, from an equal share of the canvas width.
        final int space = canvas.getWidth() / layouts.size();

        // Find largest
        StaticLayout maxLabel = layouts.get(0).labelLayout;
        StaticLayout maxValue = layouts.get(0).valueLayout;
        // This starting value keeps max above zero, so when no item has a value every band's ratio
        // is 0.
        double max = Double.MIN_VALUE;
        for (FunnelItemLayout l : layouts) {
            if (l.labelLayout.getHeight() > maxLabel.getHeight()) {
                maxLabel = l.labelLayout;
            }
            if (l.valueLayout.getHeight() > maxValue.getHeight()) {
                maxValue = l.valueLayout;
            }
            if (l.item != null && l.item.value != null) {
                max = Math.max(max, l.item.value);
            }
        }

        // Gap between the rate caption and the rate itself.
        final float middleSpace = (int) DensityUtils.dpToPx(15f);
        // The overall rate is the last stage over the first. A missing value counts as 0, as it
        // does for the bands, and a first stage of 0 gives a rate of 0.
        Double first = layouts.get(0).item.value;
        Double last = layouts.get(layouts.size() - 1).item.value;
        // Example: first 200 and last 50 give 25.00, shown as ▲25.00.
        double overallRate = first != null && first != 0 && last != null ? (last / first) * 100. : 0;
        String overall = String.format(Locale.getDefault(), "%.2f", overallRate);
        if (overallRate > 0) {
            overall = "▲" + overall;
        } else if (overallRate < 0) {
            overall = "▼" + overall;
        }
        labelPaint.getTextBounds("Overal conversion rate", 0, "Overal conversion rate".length() - 1, labelBounds);
        labelPaint.getTextBounds(overall, 0, overall.length() - 1, valueBounds);
        // Doubles the rate's bound height. That doubled height sets the thickness of the bar
        // behind the rate, and twice it is the strip kept free at the bottom.
        valueBounds.bottom += valueBounds.height();

        // Caption, gap and rate are centered together horizontally.
        final float fullSpace = labelBounds.width() + valueBounds.width() + middleSpace;
        canvas.drawText("Overal conversion rate", bounds.width() / 2f - fullSpace / 2f,
                bounds.height() - valueBounds.height() / 2f / 2f, labelPaint);
        // A thick, round-capped, translucent line serves as the rate's background bar.
        linePaint.setStrokeWidth(valueBounds.height());
        float x1 = bounds.width() / 2f - fullSpace / 2f + labelBounds.width() + middleSpace;
        // Shifts the start right by half the stroke, so the round cap begins where the text does.
        x1 += linePaint.getStrokeWidth() / 2f;
        canvas.drawLine(x1,
                bounds.height() - valueBounds.height() / 2f,
                x1 + valueBounds.width(),
                bounds.height() - valueBounds.height() / 2f, linePaint);
        canvas.drawText(overall, bounds.width() / 2f - fullSpace / 2f + labelBounds.width() + middleSpace,
                bounds.height() - valueBounds.height() / 2f / 2f,
                percentagePaint);

        for (int i = 0; i < layouts.size(); i++) {
            FunnelItemLayout layout = layouts.get(i);
            final int layoutX = i * space + spacing;
            int top = bounds.top;
            int topOffset = 0;
            // Aligns the last lines of shorter labels with the tallest label. Example: a 4-line
            // label 160 px high gives 40 px per line, so a 2-line label moves down by 80.
            if (layout.labelLayout.getLineCount() < maxLabel.getLineCount()) {
                topOffset = maxLabel.getHeight() / maxLabel.getLineCount() * (maxLabel.getLineCount() - layout.labelLayout.getLineCount());
            }
            canvas.save();
            canvas.translate(layoutX, top + topOffset);
            layout.labelLayout.draw(canvas);
            // Measured from the translated origin, this places every detail in the same row just
            // below the tallest label; subtracting topOffset undoes the label's shift.
            top = maxLabel.getHeight();
            top += spacing;
            canvas.translate(0, top - topOffset);
            layout.valueLayout.draw(canvas);
            canvas.restore();
            // After restore, top is the band area's start relative to the top padding: tallest
            // label, spacing, tallest detail, then half a spacing.
            top += maxValue.getHeight();
            top += spacing / 2;

            // The bands fill the space between the text rows and the strip reserved for the rate
            // row.
            int height = bounds.height() - top - valueBounds.height() * 2;
            int width = bounds.width() / items.size();

            double value = layout.item.value != null ? layout.item.value : 0;
            Double nextValue = layouts.size() > i + 1 ? layouts.get(i + 1).item.value : null;
            // Example: max 200, value 50 and height 400 give h = 100, centered so its top edge
            // sits 150 below top.
            double ratio = value / max;
            double h = ratio * height;
            double h2;
            // The last item has no next stage, so its band ends at its own height and stays flat.
            if (nextValue != null) {
                h2 = (nextValue / max) * height;
            } else {
                h2 = h;
            }

            path.reset();
            // Band columns split the padded width evenly and start at x = 0.
            points[0].x = width * i;
            points[0].y = (int) ((height - h) / 2) + top + getPaddingTop();
            points[1].x = points[0].x + width;
            points[1].y = (int) ((height - h2) / 2) + top + getPaddingTop();
            points[2].x = points[1].x;
            points[2].y = (int) (height - (height - h2) / 2) + top + getPaddingTop();
            points[3].x = width * i;
            points[3].y = top + (int) (height - (height - h) / 2) + getPaddingTop();

            // A 1 dp divider marks the left edge of each column after the first; the previous
            // stroke width is restored afterwards.
            if (i > 0) {
                float w = linePaint.getStrokeWidth();
                linePaint.setStrokeWidth((int) DensityUtils.dpToPx(1f));
                canvas.drawLine(points[0].x, bounds.top, points[0].x, bounds.bottom - valueBounds.height() * 2, linePaint);
                linePaint.setStrokeWidth(w);
            }

            path.moveTo(points[0].x, points[0].y);
            // Control points at the horizontal midpoint, each at its end's y, make an S-curve that
            // is flat where bands meet, so neighbouring bands join smoothly.
            path.cubicTo(points[0].x + (points[1].x - points[0].x) / 2f, points[0].y,
                    points[1].x - (points[1].x - points[0].x) / 2f, points[1].y,
                    points[1].x, points[1].y);
            path.lineTo(points[2].x, points[2].y);
            path.cubicTo(points[2].x + (points[3].x - points[2].x) / 2f, points[2].y,
                    points[3].x - (points[3].x - points[2].x) / 2f, points[3].y,
                    points[3].x, points[3].y);
            path.close();

            canvas.save();
            // Reveals the bands left to right as animProgress rises.
            canvas.clipRect(0, 0, getWidth() * animProgress, getHeight());

            drawFill(canvas, path);
            canvas.restore();

            percentage = layout.item.percentage;
            // Items without a percentage get no tag.
            if (percentage == null || percentage.isEmpty()) {
                continue;
            }

            percentagePaint.getTextBounds(percentage, 0, percentage.length(), percentageBounds);

            // The tag's background bar is twice the text height thick and sits at the vertical
            // middle of the band's left edge.
            linePaint.setStrokeWidth(percentageBounds.height() * 2);
            // The baseline is half a text height below the edge's midpoint, which centers the text
            // on the bar.
            int y = points[0].y + Math.abs(points[3].y - points[0].y) / 2 + percentageBounds.height() / 2;
            int x2 = (int) (points[0].x + linePaint.getStrokeWidth() / 2);
            canvas.drawLine(x2, y - percentageBounds.height() / 2f, x2 + percentageBounds.width(), y - percentageBounds.height() / 2f, linePaint);
            canvas.drawText(percentage, x2, y, percentagePaint);
        }

        // Each frame adds 0.2 and schedules another in 40 ms. Starting from 0, the animation
        // finishes after about five steps.
        if (animProgress < 1f) {
            animProgress = animProgress + 0.2f;
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds, layouts and gradient are refreshed only when the size or position changed.
        if (changed) {
            bounds.set(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom()
            );
            buildLayouts();
            updateGradient();
        }
    }

    public void setAuxColor(int auxColor) {
        applyColors();
    }

    public void setChangeColor(int changeColor) {
        this.changeColor = changeColor;
        applyColors();
    }

    /**
     * Before the first layout the bounds are empty, so building the layouts waits for onLayout.
     */
    public void setItems(List<FunnelItem> items) {
        this.items = items;
        if (!bounds.isEmpty()) {
            buildLayouts();
            invalidate();
        }
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
        applyColors();
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Only the percentage paint gets the loaded typeface. Sizes are in dp converted to pixels, and
     * applyColors runs last because it needs all four text paints.
     */
    private void initPaints() {
        Typeface typefaceNormal = FontLoader.loadTypeface(getContext(), "roboto-medium.ttf");

        percentagePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        percentagePaint.setTypeface(typefaceNormal);
        percentagePaint.setTextSize((int) DensityUtils.dpToPx(11));

        linePaint = new Paint();
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.FILL);
        // 20% black, shared by the rate and percentage background bars and the column dividers.
        linePaint.setColor(Theme.adjustAlpha(Color.BLACK, 0.2f));

        labelPaint = new TextPaint();
        labelPaint.setTextSize((int) DensityUtils.dpToPx(11f));

        valuePaint = new TextPaint();
        valuePaint.setTextSize((int) DensityUtils.dpToPx(18f));

        highlightPaint = new TextPaint();
        highlightPaint.setTextSize((int) DensityUtils.dpToPx(11f));

        applyColors();
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        updateGradient();
    }

    /**
     * The gradient shader supplies the colors. The alpha derived from animProgress fades the bands
     * in while the clip widens.
     */
    private void drawFill(Canvas canvas, Path path) {
        Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        layerPaint.setShader(gradient);
        layerPaint.setColor(Theme.adjustAlpha(mainColor, animProgress));
        layerPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, layerPaint);
    }

    /**
     * Uses postInvalidate so it can be called from any thread.
     */
    public void startAnimation() {
        setAnimate(true);
        postInvalidate();
    }
}
