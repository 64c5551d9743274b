/*
 * Binds each service slot into an item_time row and highlights the one whose position equals
 * chooseIndex; ViewHolder's field names stand for the row's view ids.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.ServeTime;

import java.util.List;

/**
 * Time slots "09:00-11:00"; the chosen one is highlighted, a full one says so.
 */
public class TimeAdapter extends AdapterImpl<ServeTime> {
	private int chooseIndex = -1;

	public TimeAdapter(List<ServeTime> list, Context context) {
		super(list, context);
	}

	/** -1 when no slot is chosen. */
	public void setChooseIndex(int chooseIndex) {
		// Rows only change once the adapter's notifyDataSetChanged redraws them.
		this.chooseIndex = chooseIndex;
	}

	@Override
	public int getViewId(int position) {
		return R.layout.item_time;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		RelativeLayout RelativeLayout;
		TextView start;
		TextView end;
	}

	@Override
	public void initView(View view, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		ServeTime time = list.get(position);
		holder.start.setText(cut(time.getStartHour()) + "-" + cut(time.getEndHour()));
		// Both branches set a value because rows are recycled: a free slot must clear the "约满"
		// text that a full one left behind.
		holder.end.setText(time.getIsldle() != 0 ? "约满" : "");
		// Resource 0 removes the background, so a recycled row loses an old highlight.
		holder.RelativeLayout.setBackgroundResource(position == chooseIndex ? R.drawable.recommend_ok : 0);
	}

	/** "09:00:00" without its seconds. */
	private String cut(String hour) {
		// Drops the last three characters; text shorter than that throws
		// StringIndexOutOfBoundsException.
		return hour.substring(0, hour.length() - 3);
	}
}
