/*
 * Draws a vertically scrolling stack of solid-colour cards, one per adapter item. setAdapter marks
 * bitmaps as pending and requests layout. onLayout then builds one random-colour bitmap per item
 * at the view's size and stores them in a memory-bounded LruCache. onDraw places each cached
 * bitmap at a vertical offset that grows exponentially with its position relative to scrollOffset,
 * and dispatchDraw advances the Scroller after each frame and clamps scrollOffset.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.Random;

public class RecentList extends FrameLayout {
    OnItemClickListener onItemClickListener;

    Adapter adapter;
    private LruCache<Integer, Bitmap> bitmapCache;
    /**
     * True from initialize and setAdapter until createBitmaps finishes.
     */
    boolean bitmapsPending;
    Scroller scroller;
    /**
     * Kept within 0..getMaxScroll by updateScroll.
     */
    int scrollOffset;

    public interface Adapter {
        public int getCount();
    }

    public interface OnItemClickListener {

    }

    private void updateScroll() {
        if (scroller.isFinished()) {
            return;
        }
        boolean computeScrollOffset = this.scroller.computeScrollOffset();
        // With 3 items and a content width of 100 the range is 0..200. With no items the maximum
        // is negative, and the clamp collapses it to 0.
        this.scrollOffset = Math.max(0, Math.min(this.scroller.getCurrY(), getMaxScroll()));
        if (computeScrollOffset) {
            // Keeps requesting frames while the scroller reports that it is still moving.
            postInvalidate();
        }
    }

    /**
     * Bitmaps use the current width and height, so they are sized by the first layout after each
     * setAdapter. Later size changes do not recreate them.
     */
    private void createBitmaps() {
        Random random = new Random();
        for (int i = 0; i < this.adapter.getCount(); i++) {
            Bitmap createBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawPaint(paint);
            this.bitmapCache.put(i, createBitmap);
        }
        this.bitmapsPending = false;
    }

    private void initialize() {
        this.bitmapsPending = true;
        this.scrollOffset = 0;
        this.scroller = new Scroller(getContext());
        // The budget is one eighth of the maximum heap in kilobytes, and sizeOf reports kilobytes
        // to match. A 256 MB heap allows 32768 KB, so large views fit only a few bitmaps.
        this.bitmapCache = new LruCache<Integer, Bitmap>(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
        // FrameLayout skips onDraw by default, and this makes onDraw run.
        setWillNotDraw(false);
    }

    private int getMaxScroll() {
        // Allows one content width of scroll for each item after the first.
        return (this.adapter.getCount() - 1) * ((getWidth() - getPaddingLeft()) - getPaddingRight());
    }

    public RecentList(Context context) {
        super(context);
        initialize();
    }

    public RecentList(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public RecentList(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        updateScroll();
    }

    public Adapter getAdapter() {
        return this.adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.adapter == null) {
            return;
        }
        int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        // The space left after reserving a square as tall as the content width.
        int height = ((getHeight() - getPaddingTop()) - getPaddingBottom()) - width;
        for (int i = 0; i < this.adapter.getCount(); i++) {
            // The offset is height * 2^((width*i - scrollOffset)/width). With width 100, height
            // 200 and scrollOffset 0, item 0 sits at 200 and item 1 at 400. Scrolling to 100 moves
            // them to 100 and 200.
            int pow = (int) (((float) height) * Math.pow(2.0d, (double) (((float) (width * i - this.scrollOffset)) / ((float) width))));
            Math.pow(2.0d, -pow / ((float) height) / 10.0f);
            Paint paint = new Paint();
            // The cache may have evicted this item's bitmap, or not built it yet; it is skipped.
            Bitmap bitmap = this.bitmapCache.get(i);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, (float) getPaddingLeft(), (float) (getPaddingTop() + pow), paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        if (this.adapter == null) {
            return;
        }
        // bitmapsPending is cleared after each build, so later layouts reuse the cached bitmaps
        // until setAdapter sets it again.
        if (this.bitmapsPending) {
            createBitmaps();
        }
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        this.bitmapsPending = true;
        // The layout request triggers onLayout, which builds the bitmaps at the current size.
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
