package com.solrolin.housekeeping.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.AdapterImpl;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.view.MyListView;

import java.util.List;

/**
 * Binds orders to rows of an expense history showing each order's date and total in yuan. It hides
 * the divider under the final row.
 */
public class ExpenseRecordAdapter extends AdapterImpl<Order> {
	/**
	 * Both constructors ignore the list view; they differ only in the accepted view type.
	 */
	public ExpenseRecordAdapter(List<Order> list, Context context,
			MyListView listView) {
		super(list, context);
	}
	
	public ExpenseRecordAdapter(List<Order> list, Context context,
			ListView listView) {
		super(list, context);
	}

	@Override
	public int getViewId(int index) {
		return R.layout.item_money;
	}

	@Override
	public Object getHold() {
		return new ViewHolder();
	}

	class ViewHolder {
		TextView date_tv;
		TextView money_tv;
		TextView line;
	}

	@Override
	public void initView(View view, int index) {
		final ViewHolder holder = (ViewHolder) view.getTag();
		final Order order = (Order) getItem(index);
		if(!TextUtils.isEmpty(order.getAddTime().getValue())){
			// The first ten characters of the add time give the date; an empty time clears the
			// field for recycled rows.
			String date = order.getAddTime().getValue().substring(0, 10);
			holder.date_tv.setText(date);
		}else{
			holder.date_tv.setText("");
		}
		holder.money_tv.setText(TextUtils.isEmpty(order.getTotalMoney()) ? ""
				: order.getTotalMoney() + "元");
		// no divider under the last row
		if(index == list.size() - 1){
			holder.line.setVisibility(View.GONE);
		}else{
			// The divider is shown again because a recycled row may have been the last one before.
			holder.line.setVisibility(View.VISIBLE);
		}
	}

}
