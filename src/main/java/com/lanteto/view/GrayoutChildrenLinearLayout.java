package com.lanteto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that renders all of its children in grayscale; only drawing is changed. The paint
 * carries a color matrix with saturation 0 and is built in every constructor.
 */
public class GrayoutChildrenLinearLayout extends LinearLayout {
    
    private Paint grayPaint;

    private void initPaint() {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        grayPaint = new Paint();
        grayPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public GrayoutChildrenLinearLayout(Context context) {
        super(context);
        initPaint();
    }

    public GrayoutChildrenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GrayoutChildrenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // draw children into a desaturated layer
        canvas.saveLayer(null, grayPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Children are drawn into the offscreen layer opened above; restore() composites it
        // through grayPaint, which removes the color, so it must follow super.dispatchDraw or the
        // children would appear in color.
        canvas.restore();
    }
}
