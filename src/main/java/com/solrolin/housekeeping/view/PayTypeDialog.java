/*
 * Shows a chooser of payment methods in which each row has a code: 1 for WeChat, 2 for Alipay and
 * 3 for balance. Tapping a row moves the checkmark to it, reports its code through
 * PayTypeInterface and closes the dialog. The balance row is hidden when there is no logged-in
 * account or when the dialog is opened for a recharge.
 */
package com.solrolin.housekeeping.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;

/***
 * 显示支付方式的dialog
 * */
public class PayTypeDialog extends Dialog {

	private View alipay_ll, weChat_ll, balance_ll;

	private ImageView alipay_iv, weChat_iv, balance_iv;

	private PayTypeInterface pt;

	private Context context;

	/**
	 * Sets which row is checked when the dialog first shows. Values outside 1 to 3, such as the -1
	 * passed by the recharge dialog, leave every row unchecked.
	 */
	private int type;// 支付方式的类型

	private boolean isRecharge;
	
	public PayTypeDialog(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
	}

	public PayTypeDialog(Context context, int type, boolean isRecharge) {
		super(context);
		this.context = context;
		this.type = type;
		this.isRecharge = isRecharge;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_pay);

		alipay_ll = findViewById(R.id.alipay_ll);
		weChat_ll = findViewById(R.id.WeChat_ll);
		balance_ll = findViewById(R.id.balance_ll);

		alipay_iv = (ImageView) findViewById(R.id.alipay_iv);
		 
		weChat_iv = (ImageView) findViewById(R.id.WeChat_iv);

		balance_iv = (ImageView) findViewById(R.id.balance_iv);

		setType();// 设置选择

		alipay_ll.setOnClickListener(new ChoosePay(2));// 支付宝点击事件
		weChat_ll.setOnClickListener(new ChoosePay(1));
		balance_ll.setOnClickListener(new ChoosePay(3));// 余额支付点击事件
		// The second block below can override this one. For example, with an account present and
		// isRecharge true, the balance row ends up hidden.
		if (Constants.account == null) {
			balance_ll.setVisibility(View.GONE);
		} else {
			balance_ll.setVisibility(View.VISIBLE);
		}

		if (isRecharge) {
			balance_ll.setVisibility(View.GONE);
		} else if (Constants.account != null) {
			balance_ll.setVisibility(View.VISIBLE);
		}

	}

	// 设置选择的方式
	private void setType() {
		// Only the chosen image is set to the checked drawable and the others are left as they
		// are. Because of that, restore must run before this when the choice changes.
		switch (type) {
		case 1:
			weChat_iv.setImageResource(R.drawable.choose2);
			break;
		case 2:
			alipay_iv.setImageResource(R.drawable.choose2);
			break;
		case 3:
			balance_iv.setImageResource(R.drawable.choose2);
			break;
		default:
			break;
		}
	}

	/** 点击事件 */
	class ChoosePay implements android.view.View.OnClickListener {

		/**
		 * Each listener holds the fixed code of the row it is attached to.
		 */
		private int paytype;

		public ChoosePay(int paytype) {
			this.paytype = paytype;
		}

		@Override
		public void onClick(View v) {
			// Writes the outer type so that setType marks the newly tapped row.
			type = paytype;
			// 先把之前选中的恢复
			restore();
			// 再把现在选中的付款方式设置打钩
			setType();

			// pt must be set through setPt before any row is clicked.
			pt.setPayType(type);

			PayTypeDialog.this.dismiss();
		}

		private void restore() {
			alipay_iv.setImageResource(R.drawable.choose1);
			weChat_iv.setImageResource(R.drawable.choose1);
			balance_iv.setImageResource(R.drawable.choose1);
		}
	}

	/** 支付方式回调结口 */
	public interface PayTypeInterface {
		void setPayType(int type);
	}

	public PayTypeInterface getPt() {
		return pt;
	}

	public void setPt(PayTypeInterface pt) {
		this.pt = pt;
	}
}
