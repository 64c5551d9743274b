/*
 * Turns vertical drags on the wrapped child into refresh or load-more requests, using a hidden
 * header added above the child and a hidden footer added below it. onInterceptTouchEvent chooses
 * the direction in pulling when the child is already at its top or end. onTouchEvent then updates
 * that bar through show and, when released more than 60 dp from the touch-down point, calls the
 * matching listener. The refreshing flag stops new pulls until onHeaderRefreshComplete or
 * onFooterRefreshComplete clears it.
 */
package com.solrolin.housekeeping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrolin.housekeeping.R;

/**
 * Wraps one list or scroll view: pulling it down past its top refreshes it through the header
 * listener, pulling it up past its end loads more through the footer listener.
 */
public class PullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * These values index show's label arrays, so their order must match the order of the strings
	 * there.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;
	private View header, footer, content;
	private TextView headerText, footerText;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private float downY;
	/** 1 while pulling the header, -1 while pulling the footer, 0 otherwise. */
	private int pulling;
	/**
	 * Set whenever a refresh starts and cleared only by the two complete methods; while it is set,
	 * no touch is intercepted.
	 */
	private boolean refreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first XML child is the content; it must be read before the header is inserted at
		// index 0, which moves it to index 1.
		content = getChildAt(0);
		header = inflate(getContext(), R.layout.refresh_header, null);
		footer = inflate(getContext(), R.layout.refresh_footer, null);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		headerListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		footerListener = l;
	}

	private boolean atTop() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// An empty list counts as at its top; otherwise the first item must be shown and its
			// top must not lie above the list's top.
			return list.getChildCount() == 0
					|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
		}
		// Any other view counts as at its top when it is not scrolled.
		return content.getScrollY() == 0;
	}

	private boolean atBottom() {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int n = list.getChildCount();
			// The last item must be shown with its bottom inside the list's height; an empty list
			// counts as at its end.
			return n == 0 || list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight();
		}
		if (content instanceof ScrollView) {
			View child = ((ScrollView) content).getChildAt(0);
			return child == null || content.getScrollY() + content.getHeight() >= child.getHeight();
		}
		// Content that is neither a list nor a ScrollView always counts as at its end.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (refreshing)
			return false;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			// Each new touch forgets the direction of the last one.
			pulling = 0;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			float dy = e.getY() - downY;
			// A direction is taken only if its listener exists. Once pulling is nonzero, returning
			// true hands the rest of the gesture to onTouchEvent.
			if (dy > 0 && headerListener != null && atTop())
				pulling = 1;
			else if (dy < 0 && footerListener != null && atBottom())
				pulling = -1;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (pulling == 0 || refreshing)
			return super.onTouchEvent(e);
		// The threshold is 60 dp: at density 2, a finger more than 120 pixels from the touch-down
		// point counts as far.
		boolean far = Math.abs(e.getY() - downY) > getResources().getDisplayMetrics().density * 60;
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			show(pulling == 1 ? header : footer, far ? RELEASE : PULL);
		} else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancel, or a release that is not far, only hides both bars.
			if (far && e.getAction() == MotionEvent.ACTION_UP) {
				if (pulling == 1)
					headerRefreshing();
				else
					footerRefreshing();
			} else {
				header.setVisibility(GONE);
				footer.setVisibility(GONE);
			}
			// Cleared here so that the next events go to default handling until a new pull starts.
			pulling = 0;
		}
		return true;
	}

	private void show(View bar, int state) {
		boolean head = bar == header;
		bar.setVisibility(VISIBLE);
		bar.findViewById(head ? R.id.pull_to_refresh_progress : R.id.pull_to_load_progress)
				.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		bar.findViewById(head ? R.id.pull_to_refresh_image : R.id.pull_to_load_image)
				.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		// labels[state] chooses by PULL 0, RELEASE 1 and REFRESHING 2.
		int[] labels = head ? new int[] { R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label }
				: new int[] { R.string.pull_to_refresh_footer_pull_label,
						R.string.pull_to_refresh_footer_release_label,
						R.string.pull_to_refresh_footer_refreshing_label };
		(head ? headerText : footerText).setText(labels[state]);
	}

	private void headerRefreshing() {
		refreshing = true;
		show(header, REFRESHING);
		// No null check is needed here, because pulling becomes 1 only when headerListener is set.
		headerListener.onHeaderRefresh(this);
	}

	/** Shows the footer as loading and asks its listener for more. */
	public void footerRefreshing() {
		refreshing = true;
		show(footer, REFRESHING);
		// Unlike the header path, this method is public, so its listener may be unset.
		if (footerListener != null)
			footerListener.onFooterRefresh(this);
	}

	/**
	 * Must be called once the requested refresh is done, or every later pull is ignored.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	/**
	 * Must be called once the load is done, or every later pull is ignored.
	 */
	public void onFooterRefreshComplete() {
		refreshing = false;
		footer.setVisibility(GONE);
	}
}
