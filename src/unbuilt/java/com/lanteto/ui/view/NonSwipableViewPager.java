/*
 * ViewPager whose touch paging can be switched off: while pagingEnabled is false both touch hooks
 * return false, so the pager neither intercepts nor consumes touches and its children receive
 * them.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipableViewPager extends ViewPager {

	/**
	 * Defaults to false, so swiping is off until setPagingEnabled(true) is called.
	 */
	private boolean pagingEnabled;

	public NonSwipableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(ev);
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pagingEnabled == true) {
			return super.onTouchEvent(ev);
		}
		return false;
	}

}
