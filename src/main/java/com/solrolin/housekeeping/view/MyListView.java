package com.solrolin.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list inside a MyScrollView: once the scroll view has reached its end, the list scrolls by
 * itself instead of the scroll view.
 */
public class MyListView extends ListView {
	private boolean bottomFlag;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomFlag(boolean bottomFlag) {
		this.bottomFlag = bottomFlag;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The request asks the parents not to intercept for the current gesture only, so the flag
		// has to be set again for each new one.
		if (bottomFlag)
			getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}
}
