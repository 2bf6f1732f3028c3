/*
 * A NestedScrollView whose flings start at two thirds of the requested velocity, so they start
 * slower.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class SlowNestedScrollView extends NestedScrollView {
    public SlowNestedScrollView(Context context) {
        super(context);
    }

    public SlowNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlowNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void fling(int velocityY) {
        // The integer cast truncates: a velocity of 3000 becomes 2000, and 1000 becomes 666.
        super.fling((int)(velocityY / 1.5));
    }
}
