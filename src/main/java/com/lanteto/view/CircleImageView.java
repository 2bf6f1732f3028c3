package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar image of the bindings and the base of CircleProgressBar, on the circleimageview
 * library's view.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
