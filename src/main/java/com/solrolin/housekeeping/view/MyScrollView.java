/*
 * Calls a listener each time a scroll leaves the view's lower edge at or past the end of its first
 * child.
 */
package com.solrolin.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A scroll view that tells its listener when it has been scrolled to its end.
 */
public class MyScrollView extends ScrollView {
	public interface OnGetBottomListener {
		void onBottom();
	}

	private OnGetBottomListener bottomListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBottomListener(OnGetBottomListener bottomListener) {
		this.bottomListener = bottomListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		View child = getChildAt(0);
		// t is the new top offset: a 500-pixel view over a 1200-pixel child fires onBottom for t
		// of 700 or more, again on every scroll change there.
		if (bottomListener != null && child != null && t + getHeight() >= child.getHeight())
			bottomListener.onBottom();
	}
}
