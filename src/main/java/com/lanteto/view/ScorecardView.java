/*
 * Intercepts mostly vertical drags from its children once they move far enough, leaving taps and
 * horizontal gestures to the children.
 */
package com.lanteto.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public class ScorecardView extends RelativeLayout {
    float downX;
    float downY;
    float lastY;
    boolean swiping;
    private VelocityTracker velocityTracker = null;
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    private PointF lastPoint = new PointF();
    private boolean swipeEnabled = true;
    private boolean touchHandled = false;

    float touchSlop = 40;

    public ScorecardView(Context context) {
        super(context);
    }

    public ScorecardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ScorecardView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Actions are MotionEvent constants: 0 is DOWN, 1 is UP, 2 is MOVE and 3 is CANCEL.
        switch (motionEvent.getAction()) {
            case 0:
                this.downX = motionEvent.getX();
                this.downY = motionEvent.getY();
                this.lastY = this.downY;
                return false;
            case 1:
            case 3:
                this.swiping = false;
                return false;
            case 2:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                float abs = Math.abs(x - this.downX);
                float abs2 = Math.abs(y - this.downY);
                float f = y - this.lastY;
                // Example: down at (0, 0) and a move to (10, 50) gives vertical 50 over horizontal
                // 10, which is also beyond the 40-pixel slop, so the gesture is taken. A move to
                // (60, 50) is left to the child.
                if (abs2 <= abs || Math.abs(f) <= this.touchSlop) {
                    return false;
                }
                this.swiping = true;
                // lastY advances only when intercepting, so small moves accumulate against the
                // last anchor.
                this.lastY = y;
                return true;
            default:
                return false;
        }
    }
}
