/*
 * RelativeLayout that takes a touch gesture away from its children once it turns into a vertical
 * drag. onInterceptTouchEvent records the down point. On each move it intercepts when the vertical
 * distance from the down point exceeds the horizontal one and the vertical step since lastY
 * exceeds touchSlop. Up or cancel clears dragging.
 */
package com.lanteto.ui.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

public class ScorecardView extends RelativeLayout
{

	private VelocityTracker velocityTracker = null;
	private PointF startPoint = new PointF();
	private PointF currentPoint = new PointF();
	private PointF scratchPoint = new PointF();
	private boolean swipeEnabled = true;
	private boolean pressed = false;
	float startX;
	float startY;
	float lastY;
	/**
	 * Fixed 40 pixel threshold, not scaled for screen density.
	 */
	float touchSlop = 40F;
	boolean dragging;

	public ScorecardView(Context context)
	{
		super(context);
	}

	public ScorecardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScorecardView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		switch(ev.getAction())
		{
		case 0: // '\0'
			startX = ev.getX();
			lastY = startY = ev.getY();
			break;

		case 2: // '\002'
			float f = ev.getX();
			float f1 = ev.getY();
			float f2 = Math.abs(f - startX);
			float f4 = Math.abs(f1 - startY);
			float f5 = f1 - lastY;
			// Example: down at (100, 200), then a move to (110, 250) gives dx 10, dy 50 and a step
			// of 50 > 40, so the gesture is taken. A move to (130, 230) instead gives dx 30, dy 30
			// and is not.
			if(f4 > f2 && Math.abs(f5) > touchSlop)
			{
				dragging = true;
				lastY = f1;
				boolean flag = true;
				return flag;
			}
			break;

		case 3: // '\003'
		case 1: // '\001'
			dragging = false;
			break;
		}
		return false;
	}
}
