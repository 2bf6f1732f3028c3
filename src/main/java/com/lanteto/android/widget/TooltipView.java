package com.lanteto.android.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanteto.util2.DensityUtils;
import com.lanteto.R;

public class TooltipView extends LinearLayout {

    float savedLineX;
    float savedTriangleX;
    float savedX;

    private PointF anchorPoint;

    private float verticalLineHeight = -1.0f;

    boolean needsLayout = false;

    private View verticalLine;
    private View triangleView;

    public TooltipView(Context context) {
        super(context);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TooltipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void updatePosition() {
        positionTooltip(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (needsLayout) {
            updatePosition();
        }
    }

    public int getAnimationSpeed() {
        return 150;
    }

    public void setPointF(final PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setVerticalLineHeight(final float verticalLineHeightDp) {
        this.verticalLineHeight = verticalLineHeightDp;
        if (this.verticalLine != null && this.verticalLine.getLayoutParams() != null) {
            this.verticalLine.getLayoutParams().height = (int) DensityUtils.dpToPx(verticalLineHeight);
        }
    }

    /**
     * Centers the tooltip horizontally on the anchor point while keeping it inside
     * the screen bounds; the vertical line and triangle keep pointing at the anchor.
     *
     * @param animate whether the movement is animated
     */
    public void positionTooltip(boolean animate) {
        final int tooltipWidth = getMeasuredWidth();

        // the tooltip has not been measured yet, position it again after the next layout
        if (tooltipWidth == 0) {
            // A zero width means the view is not measured yet; onLayout calls updatePosition again
            // while this is set.
            needsLayout = true;
        } else {
            needsLayout = false;
        }

        if (this.anchorPoint != null) {
            // The line and triangle are looked up once, the first time an anchor is positioned. A
            // height set earlier through setVerticalLineHeight is applied here, with -1 meaning
            // none was set.
            if (verticalLine == null) {
                verticalLine = findViewById(R.id.tooltipVerticalLine);
                if (this.verticalLineHeight > -1) {
                    verticalLine.getLayoutParams().height = (int) DensityUtils.dpToPx(this.verticalLineHeight);
                }
                triangleView = findViewById(R.id.tooltipTriangleDown);
            }

            final int tooltipPadding = 10;

            // position of the vertical line inside the tooltip
            float triangleShift = tooltipWidth / 2;
            // The integer division rounds down, so a width of 201 gives a shift of 100. With a
            // width of 200 and an anchor at 50, x = -50, so x becomes 10 and the shift 40, landing
            // the line on 10 + 40 = 50. With a right bound of 1000 and an anchor at 950, x = 850
            // overflows by 50, so x becomes 790 and the shift 160, landing on 950.
            float x = anchorPoint.x - triangleShift;

            // tooltip is not fully visible anymore -> align to left side of the screen
            if (x < tooltipPadding) {
                triangleShift -= tooltipPadding - x;
                x = tooltipPadding;
            }
            // tooltip is not fully visible anymore -> align to right side of the screen
            else if (x + tooltipWidth > android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels) {
                triangleShift = triangleShift + Math.abs(android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels - (x + tooltipWidth)) + tooltipPadding;
                x = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels - tooltipWidth - tooltipPadding;
            }

            if (!animate) {
                verticalLine.setX(triangleShift);
                // Centers the triangle on the line by shifting it left by half of 10 dp.
                triangleView.setX(triangleShift - (int) DensityUtils.dpToPx(10.0f) / 2);
                setX(x);
            } else {
                savedLineX = verticalLine.getX();
                savedTriangleX = triangleView.getX();
                savedX = this.getX();
                // Moves by the distance from the current position, over 150 ms to match
                // getAnimationSpeed().
                verticalLine.animate().setDuration(150L).translationXBy(triangleShift - savedLineX);
                triangleView.animate().setDuration(150L).translationXBy(triangleShift - (int) DensityUtils.dpToPx(10.0f) / 2 - savedTriangleX);
                this.animate().setDuration(150L).translationXBy(x - savedX);
            }
        }
    }

}
