/*
 * A ViewPager whose swiping can be switched off: while swipeEnabled is false, both touch hooks
 * report the event as unhandled without passing it to the pager, so no drag ever starts.
 */
package com.lanteto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DataboxViewPager extends ViewPager {
	/**
	 * Defaults to false, so swiping stays off until setSwipeEnabled(true) is called.
	 */
	private boolean swipeEnabled;

	public DataboxViewPager(Context context) {
		super(context);
	}
	
	public DataboxViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) return false;
		return super.onInterceptTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) return false;
		return super.onTouchEvent(ev);
	}


	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}
}
