/*
 * Shows a confirmation dialog that summarizes an order passed in a Bundle under "order", and
 * passes the user's choice to a SubmitOrder callback. Use the three-argument constructor, because
 * onCreate reads the bundle. Call setSubmitOrder before either button can be clicked, because both
 * buttons call into that callback.
 */
package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Order;

import java.text.DecimalFormat;

/**
 * 下单时显示的信息
 * */
public class OrderCheckDialog extends Dialog implements
		android.view.View.OnClickListener {

	private TextView num_tv, time_tv, address_tv, money_tv, remark_tv;

	private TextView sure, cancel, originalPrice;

	/**
	 * The callback for the two buttons. The field shares its name with the nested interface type,
	 * and it stays null until setSubmitOrder is called.
	 */
	private SubmitOrder SubmitOrder;

	private TextView vipPrice;

	private Bundle bundle;

	private BaseActivity activity;

	private double payMoney;

	Context context;

	public OrderCheckDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the constructor that supplies the bundle onCreate needs. With the one-argument
	 * constructor the bundle stays null.
	 */
	public OrderCheckDialog(BaseActivity context, int theme, Bundle bundle) {
		super(context, theme);
		this.activity = context;
		this.bundle = bundle;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm_order);

		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		num_tv = (TextView) findViewById(R.id.num_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		money_tv = (TextView) findViewById(R.id.money_tv);
		remark_tv = (TextView) findViewById(R.id.remark_tv);
		
		// The order number, time and address are appended after the label text already in the
		// layout, so they do not replace it.
		Order order = (Order) bundle.getSerializable("order");
		num_tv.append(order.getOrder_number());
		time_tv.append(order.getTime());
		address_tv.append(order.getAddress());
		// The "0.00" pattern always gives two decimals. For example, a total of 88.5 becomes
		// "88.50" and shows as "¥88.50元".
		DecimalFormat df = new DecimalFormat("0.00");//这个是保留小数两位
		String money = df.format(order.getTotal());
		money_tv.append("\u00a5" + money + "元");
		// The remark line keeps its layout text unless the order has a claim. In that case the
		// line shows the claim's value after the 备注: prefix.
		if (null != order.getClaim() && !order.getClaim().equals("")) {
			remark_tv.setText("备注:" + order.getClaim().getValue());
		}
		

		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel closes the dialog before notifying the callback, while sure notifies the callback
		// first and then closes.
		case R.id.cancel:
			dismiss();
			SubmitOrder.cancel();
			break;
		case R.id.sure:
			// 确定提交订单
			SubmitOrder.submit();
			dismiss();
			break;
		default:
			break;
		}

	}

	/** 对话确后进行提交订单,若取消则取消支付 */
	public interface SubmitOrder {
		void submit();

		void cancel();
	}

	public SubmitOrder getSubmitOrder() {
		return SubmitOrder;
	}

	public void setSubmitOrder(SubmitOrder submitOrder) {
		SubmitOrder = submitOrder;
	}

}
