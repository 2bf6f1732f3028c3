/*
 * FrameLayout that draws its own content and keeps a Scroller-driven vertical offset plus an LRU
 * cache of bitmaps keyed by Integer. The cache is sized in kilobytes at one eighth of the maximum
 * heap. After each child pass, dispatchDraw advances the scroller, clamps the offset into scrollY
 * and posts another draw while the scroll is still moving, so a fling animates frame by frame.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class RecentList extends FrameLayout
{

    boolean scrollable;
    /**
     * Raw LruCache whose sizeOf casts keys to Integer and values to Bitmap, so any other types put
     * in it fail with ClassCastException when measured.
     */
    private LruCache bitmapCache;

    public RecentList(Context paramContext)
    {
        super(paramContext);
        scrollY = 0;
        scrollable = true;
        initView();
    }

    private int getMaxScroll()
    {
        throw new NullPointerException();
    }

    private void initView()
    {
        scroller = new Scroller(getContext());
        // Budget in kilobytes; for example, a 256 MB heap limit gives 262144 KB and a 32768 KB
        // cache.
        int maxMem = (int)(Runtime.getRuntime().maxMemory() / 1024L);
        int maxCache = maxMem / 8;
        bitmapCache = new LruCache(maxCache) {

            protected int bitmapSize(Integer integer, Bitmap bitmap)
            {
                // Counts in kilobytes to match the unit of maxCache; a 100x100 ARGB_8888 bitmap is
                // 40000 bytes, counted as 39.
                return bitmap.getByteCount() / 1024;
            }

            protected int sizeOf(Object obj, Object obj1)
            {
                return bitmapSize((Integer)obj, (Bitmap)obj1);
            }

        };
        // FrameLayout skips onDraw by default; clearing this flag makes the view's own onDraw run.
        setWillNotDraw(false);
    }

    private void updateScrollPosition()
    {
        // Nothing to do once the scroller has finished, which also ends the redraw loop.
        if(scroller.isFinished())
            return;
        boolean scrolled = scroller.computeScrollOffset();
        // Keeps scrollY within 0..getMaxScroll() even when the scroller overshoots.
        scrollY = Math.max(0, Math.min(scroller.getCurrY(), getMaxScroll()));
        if(scrolled)
            postInvalidate();
    }

    public Adapter getAdapter()
    {
        return null;
    }

    /**
     * Children are drawn first, then the scroll state is stepped for the next frame.
     */
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        updateScrollPosition();
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        getWidth();
        getPaddingLeft();
        getPaddingRight();
        getHeight();
        getPaddingTop();
        getPaddingBottom();
        throw new NullPointerException();
    }

    protected void onLayout(boolean flag, int i, int j, int k, int l)
    {
        super.onLayout(flag, i, j, k, l);
    }

    public void setAdapter(Adapter adapter)
    {

    }

    public void setOnItemClickListener(ItemClickListener clickListener)
    {

    }

    public RecentList(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        scrollY = 0;
        scrollable = true;
        initView();
    }

    public RecentList(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        scrollY = 0;
        scrollable = true;
        initView();
    }

    Scroller scroller;
    /**
     * Current vertical offset, set to 0 by every constructor and updated only by
     * updateScrollPosition.
     */
    int scrollY;

    public static interface ItemClickListener {
    }

    public static interface Adapter
    {
    }
}
