/*
 * Binds each points record into an item_record row; ViewHolder's field names stand for the row's
 * view ids, and AdapterImpl fills them by those names.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.IntegralRecord;

import java.util.List;

/**
 * Points records: what they were for, when, and how many.
 */
public class RecordAdapter extends AdapterImpl<IntegralRecord> {
	public RecordAdapter(List<IntegralRecord> list, Context context, ListView listView) {
		super(list, context);
	}

	@Override
	public int getViewId(int position) {
		return R.layout.item_record;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		TextView source_tv;
		TextView integral_num_tv;
	}

	@Override
	public void initView(View view, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		IntegralRecord record = list.get(position);
		// The record's text and its date share one line, two spaces apart.
		holder.source_tv.setText(record.getRecord() + "  " + record.getDate());
		// num is a String, so setText shows it as text rather than taking it as a resource id.
		holder.integral_num_tv.setText(record.getNum());
	}
}
