/*
 * Extends SwipeRefreshLayout in three ways. The refresh pull is blocked while a chosen child can
 * still scroll up. Nested-scroll callbacks are passed to a listener after the base class handles
 * them. A child's request to stop interception is remembered until the next ACTION_DOWN.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe Refresh Layout that forwards nested scroll events to a listener and
 * can take the scroll position of a given child into account.
 */
public class DataboxSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Set through requestDisallowInterceptTouchEvent and cleared on each ACTION_DOWN, so it lasts
     * for one gesture only.
     */
    private boolean disallowIntercept = false;
    private DataboxSwipeRefreshLayout.NestedScrollListener nestedScrollListener;
    private ViewGroup scrollableChild;

    public DataboxSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataboxSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Also reports true when scrollableChild can still scroll up, even if super.canChildScrollUp() returns false.
     */
    @Override
    public boolean canChildScrollUp() {
        if (scrollableChild != null) {
            // canScrollVertically(-1) is true while the child is not at its top. For example, a
            // list scrolled down by one row keeps the refresh pull from starting.
            return super.canChildScrollUp() || scrollableChild.canScrollVertically(-1);
        } else {
            return super.canChildScrollUp();
        }
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent ev)
    {
        // Cleared on the down event first, so a flag left over from the last gesture never blocks
        // the new one.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowIntercept = false;
        } else if (disallowIntercept) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Base handling runs first, so the refresh indicator reacts before the listener sees the
        // same deltas.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        if (nestedScrollListener != null) {
            nestedScrollListener.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void onStopNestedScroll(View target) {
        // Base handling runs first, then the listener learns the nested scroll has stopped.
        super.onStopNestedScroll(target);

        if (nestedScrollListener != null) {
            nestedScrollListener.onStopNestedScroll(target);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        ViewParent parent = getParent();
        if (parent != null) {
            // Instead of calling super, this forwards the request to the parent and records it
            // locally for onInterceptTouchEvent to honor.
            parent.requestDisallowInterceptTouchEvent(b);
        }
        // Stored even when there is no parent, so interception is still skipped for the rest of
        // the gesture.
        disallowIntercept = b;
    }

    /**
     * Child whose upward scrollability also counts as the layout's child being scrollable.
     */
    public void setScrollableChild(ViewGroup child) {
        scrollableChild = child;
    }

    public void setNestedScrollListener(DataboxSwipeRefreshLayout.NestedScrollListener listener) {
        nestedScrollListener = listener;
    }

    public interface NestedScrollListener {
        void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);
        void onStopNestedScroll(View target);
    }
}
