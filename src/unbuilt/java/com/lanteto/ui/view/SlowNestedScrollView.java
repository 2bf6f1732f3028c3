package com.lanteto.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class SlowNestedScrollView extends NestedScrollView {

	public SlowNestedScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlowNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlowNestedScrollView(Context context) {
		super(context);
	}

	// Scales the value down by 1.5 before handing it to the base class, to slow scrolling.
	@Override
	public void o(int paramInt) {
		// Integer division after scaling; for example, 300 becomes 200 and 1 becomes 0.
		super.o((int) (paramInt / 1.500000));
	}
}
