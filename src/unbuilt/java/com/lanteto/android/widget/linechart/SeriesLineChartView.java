/*
 * Draws the first series in seriesList as a line or as bars, depending on chartType, then draws
 * any second series over it with another formatter. A one-second decelerating animator writes
 * animationFraction, and each draw passes that fraction on. The threshold rectangle passed to
 * every drawing call is computed from the series on first use and dropped whenever the series
 * change. The bar formatter list, the shared bar formatter and the list of formatters per resource
 * are static, so every view in the process shares them.
 */
package com.lanteto.android.widget.linechart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.androidplotLegacy.e.e_2;
import com.androidplotLegacy.xy.d_2;
import com.androidplotLegacy.xy.f_2;
import com.androidplotLegacy.xy.g_2;
import com.androidplotLegacy.xy.h_2;
import com.androidplotLegacy.xy.r;
import com.lanteto.R;
import com.lanteto.android.widget.chart.BarFormatterFactory;
import com.lanteto.model.Block;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SeriesLineChartView extends View {

    private ValueAnimator animator;
    private boolean animate;
    /**
     * Cached value from r.a_2.a; null means it must be computed again.
     */
    private RectF threshold;
    private Rect bounds;
    private Block.Type chartType;
    private RectF plotArea;

    /**
     * Starts at 1, so a view that is never animated draws with the full fraction.
     */
    protected float animationFraction = 1.F;
    /**
     * Static, so shared by every instance in the process.
     */
    private static LinkedList<Float> vData = new LinkedList<>();
    private List<r<?>> seriesList = new ArrayList<>();
    private static List<com.androidplotLegacy.xy.b_2> barFormatterList = new ArrayList<>();
    private static com.androidplotLegacy.xy.b_2 sharedBarFormatter;
    private g_2 primaryFormatter, secondaryFormatter;
    private boolean showLastPoint;

    public SeriesLineChartView(Context context) {
        super(context);
        initialize();
    }

    /**
     * start() runs the animator again from 0. end() jumps to its final value, so the last update
     * sets the fraction to 1 and redraws.
     */
    public void setAnimate(boolean animate) {
        this.animate = animate;
        if (this.animate) {
            animator.start();
        } else {
            animator.end();
        }
    }

    /**
     * Holds one formatter per XML resource id, cached in a static SparseArray and shared by all
     * views. init must be called before asking for any key not yet cached, or getInstance throws.
     */
    public static class LineFormatterMultiton {

        private static Context context;
        private static final SparseArray<LineFormatterMultiton> instances = new SparseArray<>();
        private final g_2 formatter;

        public static void init(Context appContext) {
            context = appContext;
        }

        /**
         * Synchronized on the class, so two threads asking for the same key get one instance. The
         * Integer key is unboxed, so null fails.
         */
        public static synchronized LineFormatterMultiton getInstance(Integer key) {
            LineFormatterMultiton obj = instances.get(key);

            if (obj == null) {
                if (context == null) {
                    throw new RuntimeException("Call LineFormattersMultiton.init() first.");
                }

                obj = new LineFormatterMultiton(key);
                instances.put(key, obj);
            }

            return obj;

        }

        public g_2 getFormatter() {
            return formatter;
        }

        private LineFormatterMultiton(int xmlResourceId) {
            formatter = new g_2();
            formatter.a(context, xmlResourceId);
        }
    }

    private void initialize() {
        bounds = new Rect();
        plotArea = new RectF();
        animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator has the decelerate interpolator, so the value rises quickly and
                // then slows toward 1.
                animationFraction = animator.getAnimatedFraction();
                invalidate();
            }
        });
    }

    /**
     * Built once and shared by every view.
     */
    private com.androidplotLegacy.xy.b_2 getBarFormatter() {
        if (sharedBarFormatter == null) {
            sharedBarFormatter = new com.androidplotLegacy.xy.b_2();
            sharedBarFormatter.o().setColor(Color.TRANSPARENT);
            sharedBarFormatter.a(f_2.NONE);
            sharedBarFormatter.h().setColor(Color.WHITE);
        }
        return sharedBarFormatter;
    }

    public void setChartType(Block.Type chartType) {
        this.chartType = chartType;
    }

    /**
     * Computed from seriesList on the first draw and kept until the series are set, added or
     * cleared.
     */
    private RectF getThreshold() {
        if (threshold == null) {
            threshold = r.a_2.a(seriesList);
        }
        return threshold;
    }

    /**
     * isBudget turns on the dot at the last point. Formatters left null are later loaded from the
     * resource cache.
     */
    public SeriesLineChartView(Context context, g_2 primaryFormatter, g_2 secondaryFormatter, boolean isBudget) {
        super(context);
        this.primaryFormatter = primaryFormatter;
        this.secondaryFormatter = secondaryFormatter;
        this.showLastPoint = isBudget;
        initialize();
    }

    /**
     * The static list is filled once, using the context of the first view that asks, and every
     * later view gets that same list.
     */
    public List<com.androidplotLegacy.xy.b_2> getBarFormatters() {
        if (barFormatterList.isEmpty()) {
            barFormatterList.add(BarFormatterFactory.create(getContext(), 0));
        }
        return barFormatterList;
    }

    public RectF getPlotArea() {
        return plotArea;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Only the width and height of this rectangle are used later, so the parent offsets from
        // getLeft and getTop cancel out. Its width is getWidth() minus the horizontal padding.
        bounds.set(getLeft() + getPaddingLeft(),
                getTop() + getPaddingTop(),
                getRight() - getPaddingRight(),
                getBottom() - getPaddingBottom());
        // With no series, nothing is drawn and the threshold is never computed.
        if (seriesList == null || seriesList.isEmpty())   // no data yet
            return;
        RectF threshold = getThreshold();
        // A zero height skips all drawing, including the second series.
        if (bounds.height() > 0) {
            if (Block.Type.LineChart.equals(chartType)) {
                // Insets are measured from the canvas origin: a 300×200 padded size gives (10, 10,
                // 290, 190).
                plotArea.set(10, 10, bounds.width() - 10, bounds.height() - 10);
                if (primaryFormatter == null) {
                    LineFormatterMultiton instance = LineFormatterMultiton.getInstance(R.xml.lpf_plain);
                    primaryFormatter = instance.getFormatter();
                }
                primaryFormatter.a(Integer.valueOf(0));
                h_2.a(canvas, plotArea, threshold, seriesList.get(0), primaryFormatter, animationFraction);

                // The dot appears only once the animation has finished.
                if (animationFraction >= 1 && showLastPoint) {


                    if (threshold != null && threshold.right != 0) {
                        Number x = seriesList.get(0).a(seriesList.get(0).c().size() - 1);
                        Number y = seriesList.get(0).b(seriesList.get(0).c().size() - 1);
                        if (y != null) {
                            PointF point = com.androidplotLegacy.e.f_2.a(x, y, plotArea, threshold.left, threshold.right, threshold.bottom, threshold.top);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStrokeWidth(e_2.a(0.8f));
                            paint.setColor(primaryFormatter.m().getColor());
                            paint.setStyle(Paint.Style.FILL);
                            // The y is subtracted from the canvas height, so the returned point
                            // counts y upward from the bottom. A filled circle in the formatter's
                            // m() colour is then outlined in white at the same radius.
                            canvas.drawCircle(point.x, canvas.getHeight() - point.y, e_2.a(1.5f), paint);

                            paint.setColor(Color.WHITE);
                            paint.setStyle(Paint.Style.STROKE);
                            canvas.drawCircle(point.x, canvas.getHeight() - point.y, e_2.a(1.5f), paint);
                        }
                    }
                }
            } else if (Block.Type.BarChart.equals(chartType) || Block.Type.StackedBarChart.equals(chartType) || Block.Type.ComboChart.equals(chartType)) {
                // Integer division before e_2.a: width 410 with 10 points gives 410 / 40 = 10, and
                // the max keeps an empty series from dividing by zero.
                float margin = e_2.a((bounds.width() / Math.max(1, seriesList.get(0).size() * 4)));
                plotArea.set(margin, 0, bounds.width() - margin, bounds.height());
                if (plotArea.width() > 0) {

                    List<com.androidplotLegacy.xy.b_2> barFormatters = getBarFormatters();
                    // Only the first series goes to the bar drawing.
                    d_2.a(canvas, plotArea, threshold, seriesList.subList(0, 1), barFormatters, 0,
                            0.f,
                            animationFraction, null);
                }
            }

            // This reuses whatever plotArea the chart type set, or the last one set if the type
            // matched neither branch.
            if (seriesList.size() > 1 && seriesList.get(1) != null) {
                if (secondaryFormatter == null) {
                    LineFormatterMultiton instance = LineFormatterMultiton.getInstance(R.xml.lpf_plain_dashed_black);
                    secondaryFormatter = instance.getFormatter();
                }
                h_2.a(canvas, plotArea, threshold, seriesList.get(1), secondaryFormatter, animationFraction);
            }
        }

    }

    /**
     * The given list is kept as is, so addSeries and clearSeries later change the caller's list.
     * No redraw is requested.
     */
    public void setSeriesList(List<r<?>> seriesList) {
        this.seriesList = seriesList;
        threshold = null;
    }

    /**
     * A null series is ignored and leaves the cached threshold in place.
     */
    public void addSeries(r<?> series) {
        if (series != null)
        {
            seriesList.add(series);
            threshold = null;
        }
    }

    public void clearSeries() {
        seriesList.clear();
        threshold = null;
    }


    public SeriesLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SeriesLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
}
