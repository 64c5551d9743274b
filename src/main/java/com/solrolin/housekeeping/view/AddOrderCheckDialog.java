/*
 * Confirmation dialog for a time-extension order: it shows the worker name and the extra hours
 * from a Bundle and hands the user's choice to a SubmitAddOrder callback. Build it with the
 * three-argument constructor and set the callback before the buttons can be pressed.
 */
package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.AddOrder;

/**
 * dialog：续时订单确认
 * 
 */
public class AddOrderCheckDialog extends Dialog implements View.OnClickListener {
	Context context;
	private TextView remark_tv,num_tv,address_tv,time_tv,originalPrice,vipPrice,money_tv;
	private TextView cancel,sure;
	private BaseActivity activity;
	private Bundle bundle;
	private SubmitAddOrder submitAddOrder;
	private double payMoney;
	
	public AddOrderCheckDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the constructor that stores the bundle onCreate reads from.
	 */
	public AddOrderCheckDialog(BaseActivity context, int theme,Bundle bundle) {
		super(context, theme);
		this.activity = context;
		this.bundle=bundle;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_confirm_addorder);
		cancel=(TextView) findViewById(R.id.cancel);
		sure=(TextView) findViewById(R.id.sure);
		num_tv=(TextView) findViewById(R.id.num_tv);
		time_tv=(TextView) findViewById(R.id.time_tv); 
		AddOrder addOrder=(AddOrder) bundle.getSerializable("addOrder");
		double time=bundle.getDouble("time");
		String name=bundle.getString("name");
		// A missing name falls back to the default worker label.
		if(name==null){
			name="清洁阿姨";
		}
				// append keeps the label text already in the layout and adds the value after it.
				num_tv.append(name+"            ");//名称		
				time_tv.append(time+"小时");//时长
				
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		// Cancel closes first and then notifies; confirm notifies first and then closes.
		case R.id.cancel:
			dismiss();
			submitAddOrder.cancel();
			break;
		case R.id.sure:
			submitAddOrder.submit();
			dismiss();
			break;

		default:
			break;
		}
		
	}
	public interface SubmitAddOrder{
		public void submit();
		public void cancel();
	}
	public SubmitAddOrder getSubmitAddOrder() {
		return submitAddOrder;
	}
	public void setSubmitAddOrder(SubmitAddOrder submitAddOrder) {
		this.submitAddOrder = submitAddOrder;
	}
	
}
