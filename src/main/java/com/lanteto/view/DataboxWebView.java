/*
 * A WebView meant to sit inside a ViewPager2 with id R.id.pager, deciding per gesture whether the
 * pager may still take the touch for a page swipe. Down records the start point and time, moves
 * lock the pager out once the gesture turns vertical or lasts over 300 ms, and up or cancel give
 * control back. Scroll changes report whether the page is at its very top through atTop and the
 * optional onTopListener.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lanteto.R;
import com.lanteto.util.ViewExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DataboxWebView extends WebView {
    private boolean atTop = true;
    private int downX, downY;

    public DataboxWebView(@NotNull Context context) {
        this(context, null, 0);
    }

    public DataboxWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataboxWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusableInTouchMode(true);
    }

    public static final class Companion {
        private Companion() {
        }
    }
    private float lastX, lastY;
    private long lastDownTime;
    @Override
    public boolean onTouchEvent(@NotNull MotionEvent event) {
        // super runs first for every action, so the WebView still scrolls and handles taps; the
        // switch below only changes what is returned.
        boolean handled = super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                lastX = event.getX();
                lastY = event.getY();
                lastDownTime = System.currentTimeMillis();
                // also, to see if you're at the top:
                int currentY = getScrollY();
                // The scroll to y = 1 reaches onScrollChanged, so atTop becomes false and the
                // listener receives false.
                if (currentY <= 0) {
                    // you're at the top
                    scrollTo(0, 1); // force at least 1 pixel of scrolling
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowPagerIntercept(false);
                return true;

            case MotionEvent.ACTION_MOVE:
                // These diffs are measured from the previous down or move event of this gesture.
                float xdiff = Math.abs(lastX - event.getX());
                float ydiff = Math.abs(lastY - event.getY());

                // Example: a press held 350 ms before this move passes the check even if the
                // finger only moved sideways.
                if (System.currentTimeMillis() > (lastDownTime + 300)) {
                    requestDisallowPagerIntercept(true);
                }
                // Example: a step of 3 px across and 10 px down locks the pager; 10 across and 3
                // down leaves it free to swipe.
                if (ydiff > xdiff) {
                    requestDisallowPagerIntercept(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                // but you do want the event, so return true
                return true;
        }

        return handled;
    }

    private void requestDisallowPagerIntercept(boolean disallow) {
        // The ancestor with id R.id.pager has to be a ViewPager2 for this cast; the request goes
        // to its child at index 0, and the instanceof check skips it unless that child is a
        // RecyclerView. With no such ancestor nothing is sent.
        ViewPager2 pager2 = (ViewPager2) ViewExtensionsKt.findParentById(this, R.id.pager);
        if (pager2 != null) {
            View recyclerView = pager2.getChildAt(0);
            if (recyclerView instanceof RecyclerView) {
                ((RecyclerView) recyclerView).requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    public final boolean isAtTop() {
        return this.atTop;
    }

    @Nullable
    public final Function1<Boolean, Unit> getOnTopListener() {
        return (Function1<Boolean, Unit>) this.onTopListener;
    }

    public final void setOnTopListener(@Nullable Function1<? super Boolean, Unit> onTopListener) {
        this.onTopListener = onTopListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        // Only an offset of exactly 0 counts as top; the listener runs before atTop is updated, so
        // isAtTop() inside it still returns the previous value.
        boolean top = y == 0;
        Function1<Boolean, Unit> listener = getOnTopListener();
        if (listener != null) {
            listener.invoke(top);
        }

        this.atTop = top;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true lets the input method connect to this view as a text editor.
        return true;
    }

    @Nullable
    private Function1<? super Boolean, Unit> onTopListener;

    @NotNull
    public static final Companion companion = new Companion();
}
