/*
 * A plain subclass of the AppCompat Toolbar whose three constructors pass their arguments straight
 * to the matching Toolbar constructors and add no behavior.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class DataboxToolbar extends Toolbar {
    public DataboxToolbar(Context context) {
        super(context);
    }

    public DataboxToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataboxToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
