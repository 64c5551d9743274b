// Stand-in for the kankan android-wheel widget, which no registry serves: a column showing the
// current item between its neighbours; a tap on an item reports it to the clicking listeners.
// A new adapter keeps the current item, clamped to its count.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends LinearLayout {
	private static final int VISIBLE_AROUND = 2;
	private WheelViewAdapter adapter;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		// The kankan wheel draws this only over its centre selection band; here it covers the
		// whole view.
		setForeground(getResources().getDrawable(resource));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		this.adapter = adapter;
		// Unlike the kankan wheel, which keeps the current item as it is, this stub clamps it to
		// the new count.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public WheelViewAdapter getViewAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void addClickingListener(OnWheelClickedListener l) {
		clickingListeners.add(l);
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		// The kankan wheel ignores an out-of-range index on a non-cyclic wheel; this stub clamps
		// it instead.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		rebuild();
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners))
			l.onChanged(this, old, index);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null)
			return;
		int last = Math.min(adapter.getItemsCount() - 1, currentItem + VISIBLE_AROUND);
		for (int i = Math.max(0, currentItem - VISIBLE_AROUND); i <= last; i++) {
			final int index = i;
			View item = adapter.getItem(i, null, this);
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					for (OnWheelClickedListener l : clickingListeners)
						l.onItemClicked(WheelView.this, index);
				}
			});
			addView(item);
		}
	}
}
