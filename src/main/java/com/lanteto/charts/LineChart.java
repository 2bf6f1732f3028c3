/*
 * Renders a list of data points as a polyline on a new width-by-height ARGB_8888 bitmap.
 * createBitmap computes the vertical value range and the horizontal step into fields, and then
 * drawLines reads those fields, so drawLines gives a stale or zero scale if it is called alone
 * first. Each point's x is multiplied by the step, so x acts as an index: x from 0 to n-1 spans
 * the full width. A point with a null y draws nothing and makes the next segment dashed. A point
 * flagged dashed also makes the segment that ends at it dashed.
 */
package com.lanteto.charts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.lanteto.util.DimensionExtensionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Draws a line chart from a list of data points onto a bitmap.
 */
public final class LineChart {

    @NotNull
    public static final Companion Companion = new Companion();
    private final int width;
    private final int height;
    @NotNull
    private final List<DataPoint> points;
    private final int color;
    @NotNull
    private Paint paint;
    @NotNull
    private Paint dashedPaint;
    /**
     * These three fields are written only by computeStep and computeRange, and drawLines only
     * reads them.
     */
    private float xStep;
    private float minValue;
    private float maxValue;

    /**
     * The range starts from the first point's y, or from 0 when the list is empty or the first y
     * is null, and then widens to every non-null y. So a list whose first y is null and whose
     * values are all positive still keeps 0 as its minimum.
     */
    private final void computeRange() {
        LineChart.DataPoint first = (LineChart.DataPoint) CollectionsKt.firstOrNull(points);
        Float firstY;
        if (first != null && (firstY = first.getY()) != null) {
            minValue = firstY;
        } else {
            minValue = 0.0F;
        }

        LineChart.DataPoint firstPoint = (LineChart.DataPoint) CollectionsKt.firstOrNull(points);
        maxValue = firstPoint != null && firstPoint.getY() != null ? firstPoint.getY() : 0.0F;
        Iterator<LineChart.DataPoint> iterator = points.iterator();

        while (iterator.hasNext()) {
            LineChart.DataPoint xPoint = iterator.next();
            if (xPoint.getY() != null && minValue > xPoint.getY()) {
                minValue = xPoint.getY();
            }

            if (xPoint.getY() != null && maxValue < xPoint.getY()) {
                maxValue = xPoint.getY();
            }
        }

        // pad the range by a tenth of the difference of the magnitudes
        maxValue += Math.abs(Math.abs(maxValue) - Math.abs(minValue)) * 0.1F;
        // maxValue is padded first, so the minimum's padding uses the padded maximum: for min 2
        // and max 10, max becomes 10 + 0.8 = 10.8 and min becomes 2 - 0.88 = 1.12. When the
        // magnitudes match, as with -5 and 5, neither end is padded.
        minValue -= Math.abs(Math.abs(maxValue) - Math.abs(minValue)) * 0.1F;
    }


    /**
     * This is the pixel distance between consecutive x indices; for example, width 300 with 4
     * points gives 100. drawLines returns before using it when there are fewer than two points.
     */
    private final void computeStep() {
        xStep = (float) width / (float) (points.size() - 1);
    }

    @NotNull
    public final Bitmap createBitmap() {
        // Range and step must be set before drawing, because drawLines reads them from fields and
        // not from parameters.
        computeRange();
        computeStep();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawLines(canvas);
        return bitmap;
    }


    public final int getColor() {
        return color;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Builds two anti-aliased round-capped paints in the chart color with a stroke width of
     * getDp(1.5F). The second paint differs only by a dash pattern of 8 on and 16 off.
     */
    public LineChart(int width, int height, @NotNull List<DataPoint> points, int color) {
        this.width = width;
        this.height = height;
        this.points = points;
        this.color = color;
        Paint paint = new Paint(1);
        paint.setColor(getColor());
        paint.setStrokeWidth(DimensionExtensionsKt.getDp(1.5F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint = paint;
        paint = new Paint(1);
        paint.setColor(getColor());
        paint.setStrokeWidth(DimensionExtensionsKt.getDp(1.5F));
        paint.setStrokeCap(Paint.Cap.ROUND);
        DashPathEffect dashEffect = (new DashPathEffect(ArraysKt.toFloatArray(new Float[]{8.0F, 16.0F}), 0.0F));
        paint.setPathEffect(dashEffect);
        dashedPaint = paint;
    }

    public final void drawLines(@NotNull Canvas canvas) {
        // At least two points are needed to form a segment.
        if (points.size() < 2) {
            return;
        }

        // index of the first point that has a value
        int firstIndex = 0;
        Iterator<LineChart.DataPoint> iterator = points.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                // This branch is reached only when every y is null, and then nothing is drawn.
                firstIndex = -1;
                break;
            }
            if (iterator.next().getY() != null) {
                break;
            }
            firstIndex++;
        }

        // p holds the paint for the next segment and starts solid; a dashed point or a null gap
        // switches it to the dashed paint.
        Paint p = paint;
        if (firstIndex == -1) {
            return;
        }

        float lastX = 0.0F;
        float lastY = 0.0F;
        int index = 0;
        for (LineChart.DataPoint point : points) {
            if (index >= firstIndex) {
                if (point.getY() != null) {
                    // The segment that ends at a dashed point is drawn dashed.
                    if (point.isDashed()) {
                        p = dashedPaint;
                    }
                    float x = point.getX();
                    float sx = xStep * x;
                    float range = maxValue - minValue;
                    // This gives pixels per value unit, with canvas y flipped so larger values sit
                    // higher. For example, height 200, min 0 and max 10 give a scale of 20, so y 5
                    // maps to sy 100. A flat range has y equal to min, which puts sy at the bottom
                    // edge.
                    float scale = range == 0 ? getHeight() : getHeight() / range;
                    float sy = getHeight() - scale * (point.getY() - minValue);
                    // The first valued point only sets the starting position and draws nothing.
                    if (index != firstIndex) {
                        canvas.drawLine(lastX, lastY, sx, sy, p);
                        p = paint; // draw the next line from this point with the solid paint.
                    }
                    lastY = sy;
                    lastX = sx;
                } else {
                    // a gap before the next value is drawn dashed
                    p = dashedPaint;
                }
            }
            index++;
        }
    }

    /**
     * A point's index-like x, its value y (null marks a gap) and a dashed flag. equals and
     * hashCode use all three fields, and x is compared with Float.compare, so NaN equals NaN and
     * 0.0 differs from -0.0.
     */
    public static final class DataPoint {
        @Nullable
        private final Float y;
        private final boolean dashed;
        private final float x;

        public DataPoint(float x, @Nullable Float y, boolean dashed) {
            this.x = x;
            this.y = y;
            this.dashed = dashed;
        }

        public final boolean isDashed() {
            return this.dashed;
        }

        public final float getX() {
            return this.x;
        }

        @Nullable
        public final Float getY() {
            return this.y;
        }

        @NotNull
        public String toString() {
            return "DataPoint(x=" + this.x + ", y=" + this.y + ", dashed=" + this.dashed + ")";
        }

        public int hashCode() {
            int result = Float.floatToIntBits(this.x) * 31;
            Float yValue = this.y;
            result = (result + (yValue != null ? yValue.hashCode() : 0)) * 31;
            return result + (this.dashed ? 1 : 0);
        }

        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof LineChart.DataPoint) {
                    LineChart.DataPoint point = (LineChart.DataPoint) other;
                    if (Float.compare(this.x, point.x) == 0 && Intrinsics.areEqual(this.y, point.y) && this.dashed == point.dashed) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
