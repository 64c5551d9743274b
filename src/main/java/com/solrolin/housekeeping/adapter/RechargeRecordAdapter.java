/*
 * Binds recharge records to list rows showing the date part of each add time and the amount, and
 * hides the divider under the last row. The two constructors differ only in the list view type
 * they accept, and neither keeps it.
 */
package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.RechargeCalendar;
import com.solrolin.housekeeping.view.MyListView;

import java.util.List;

public class RechargeRecordAdapter extends AdapterImpl<RechargeCalendar> {

	public RechargeRecordAdapter(List<RechargeCalendar> list, Context context,
			MyListView listView) {
		super(list, context);
	}
	
	public RechargeRecordAdapter(List<RechargeCalendar> list, Context context,
			ListView listView) {
		super(list, context);
	}

	@Override
	public int getViewId(int position) {
		return R.layout.item_money;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	@Override
	public void initView(View view, int position) {
		ViewHolder holder = (ViewHolder) view.getTag();
		final RechargeCalendar record = (RechargeCalendar) getItem(position);
		if(!TextUtils.isEmpty(record.getAddTime().getValue())){
			// Keeps the first ten characters, so a value starting with yyyy-MM-dd shows just that
			// part; a non-empty value shorter than ten characters throws
			// StringIndexOutOfBoundsException.
			String date = record.getAddTime().getValue().substring(0, 10);
			holder.date_tv.setText(date);
		}else{
			holder.date_tv.setText("");
		}
		// An empty amount leaves the field blank instead of showing the unit alone.
		holder.money_tv.setText(TextUtils.isEmpty(record.getMoney().getValue())? "" : record.getMoney().getValue() + "元");

		// Only the last row hides its divider, and other rows set it back to visible because rows
		// are recycled.
		if(position == list.size()-1){
			holder.line.setVisibility(View.GONE);
		}else{
			holder.line.setVisibility(View.VISIBLE);
		}
		
	}

	class ViewHolder {
		TextView date_tv, money_tv;
		TextView line;
	}

}
