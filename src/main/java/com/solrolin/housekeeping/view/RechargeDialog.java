/*
 * Lets the user enter a recharge amount, pick WeChat or Alipay in a PayTypeDialog, and start the
 * payment. The WeChat path requests prepay data, builds a PayReq from the response and sends it
 * through the api taken from MainActivity. The Alipay path calls recharge() and uses the order
 * number the server returns to start AlipayUtil. A "9000" Alipay result adds the amount to the
 * number shown in tv. getResult tells the two server responses apart by msg.what.
 */
package com.solrolin.housekeeping.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solrolin.framework.BaseDialogFragment;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.alipay.AlipayUtil;
import com.solrolin.housekeeping.entity.AliOrder;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.WCPayMsg;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.HttpUrl;
import com.solrolin.housekeeping.util.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends BaseDialogFragment implements android.view.View.OnClickListener{
	private TextView cancel ,sure ;
	private EditText rechargeEt ;
	public IWXAPI api;
	/**
	 * Loading dialog shown only on the WeChat path. getResult dismisses it and clears the field
	 * after any response.
	 */
	private LoadingDialog ldf;
	private AliOrder aliOrder;
	/**充值金额*/
	private float money ; 
	private int payType;
	/**
	 * Its text must hold a number that Float.parseFloat accepts, because the Alipay success branch
	 * adds the recharge to it. Set it with setTv before paying.
	 */
	private TextView tv;
	private String serial_number;
	/**输入的数字*/
	private String num;
	private Context context;
	@Override
	protected void initView() {
		rechargeEt = (EditText) view.findViewById(R.id.recharge_et);
		cancel = (TextView) view.findViewById(R.id.recharge_cancel);
		sure = (TextView) view.findViewById(R.id.recharge_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		// The hosting activity must be a MainActivity for this cast to succeed.
		api = ((MainActivity) getActivity()).api;
	} 

	@Override
	protected int getViewLayoutId() {
		return R.layout.dialog_recharge;
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case HttpUrl.recharge:
			// Response to recharge(). The order number from the server becomes the Alipay order
			// number.
			Result<Order> resule = (Result<Order>) msg.obj ;
			Order order = resule.getResult();
			Log.i("num", order.getNum());
			addOrder(order.getNum());
			break;
			
			case HttpUrl.rechargeByWc: // 微信支付下单回调
			
			// The PayReq is filled from the prepay fields with a fixed package value, and the
			// dialog closes only when a payload came back.
			Result<WCPayMsg> result = (Result<WCPayMsg>) msg.obj;
			WCPayMsg mpm = (WCPayMsg) result.getResult();
			if (mpm != null) {
				PayReq request = new PayReq();
				request.appId = mpm.getToPayStr().getAppId();
				request.partnerId = mpm.getPartnerid();
				request.prepayId = mpm.getPrePayId();
				request.packageValue = "Sign=WXPay";
				request.nonceStr = mpm.getToPayStr().getNonceStr();
				request.timeStamp = mpm.getToPayStr().getTimeStamp();
				request.sign = mpm.getToPayStr().getPaySign();
				Log.i("api", "" + api);
				api.sendReq(request);
				dismiss();
			}
			break;

		default:
			break;
		}
		// The loading dialog is cleared whichever response arrived.
		if (ldf != null) {
			ldf.dismiss();
			ldf = null;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recharge_cancel:
				dismiss();
				break;
			case R.id.recharge_sure:
				
				// 支付类型选择
						final PayTypeDialog ptd = new PayTypeDialog(baseactivity,-1,true);
						Window window = ptd.getWindow();
						window.setBackgroundDrawable(new ColorDrawable(0));
						ptd.setPt(new PayTypeDialog.PayTypeInterface() {

							/*
							 * @PayType paytype 1->wechat,2->alipay
							 */
							@Override
							public void setPayType(int payType) {
									// The amount is read when a method is chosen, not when sure is
									// tapped. Empty input only shows a toast and leaves this
									// dialog open.
									num = rechargeEt.getText().toString().trim();
									if(TextUtils.isEmpty(num)){
										baseactivity.showToast("请输入充值金额");
									}else{
										
									List<Object> list = new ArrayList<Object>();
									switch (payType) {
									case 1:
										showDialog();
										// The text must parse as a float. For example, "50"
										// becomes 50.0, so the signature below hashes KEY followed
										// by "50.0".
										money  = Float.parseFloat(num);
										list.add(Constants.account.getUserName());
										list.add(Constants.account.getSessionId());
										list.add(12611);
										list.add(MD5.GetMD5Code(Constants.KEY+money));
										list.add(money) ;
										// Parameters go in this order: user name, session id, a
										// fixed code, the signature and the amount. The response
										// arrives in the rechargeByWc branch.
										getData(HttpUrl.rechargeByWc, list, true);
										break;
									case 2:
										 money  = Float.parseFloat(num);
										recharge();
										 RechargeDialog.this.payType = payType;
										break;
									// Any other code just closes this dialog.
									default:
										dismiss();
										break;
									}

								}
							}

					});

					ptd.show();

				break;
			default:
				break;
		}
	}
	public TextView getTv() {
		return tv;
	}
	public void setTv(TextView tv) {
		this.tv = tv;
	}

	 /**
	  * The loading dialog cannot be dismissed by back or by an outside tap. Only a server response
	  * or dismissDialog closes it.
	  */
	 public void showDialog() {
		ldf = new LoadingDialog(baseactivity);
		ldf.show();
		ldf.setCancelable(false);
		ldf.setCanceledOnTouchOutside(false);
	}  
 
	public void dismissDialog() {
		if (ldf != null) {
			ldf.dismiss();
			ldf = null;
		}
	}


	/**添加支付宝订单 */
	private void addOrder(String hao) {
		aliOrder = new AliOrder();

		aliOrder.setTotal(money);
		aliOrder.setSubject("充值");
		aliOrder.setBody("充值");

		Intent intent = new Intent();
		intent.putExtra("subject", aliOrder.getSubject());
		intent.putExtra("body", aliOrder.getBody());
		intent.putExtra("total", aliOrder.getTotal());
		intent.putExtra("orderNum", hao);       
		// The result listener is set on the shared AlipayUtil instance before pay is called, so
		// the result of this payment reaches it.
		AlipayUtil.getInstance(baseactivity).setSinter(new AlipayUtil.sureInterface() {

			@Override
			public void suerString(String st, String orderNum) {
				// On "9000" the shown balance grows by the recharge, so text "100.0" plus 50.0
				// becomes "150.0". Both branches close the dialog.
				if (st.equals("9000")) {
					// 支付成功,
					baseactivity.showToast("充值成功");
					float m = Float.parseFloat(tv.getText().toString().trim())+
							money;
					tv.setText(m+"");
					dismiss();
				} else {
					// 支付失败
					dismiss();
				}
			}

		});
		AlipayUtil.getInstance(baseactivity).pay(intent);
	}
	 
	
	/**
	 * Builds the same parameter shape as the WeChat path. The server's answer is handled in the
	 * recharge branch of getResult.
	 */
	public void recharge() {
		// 向服务器发送充值请求
		List<Object>list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1368");
		list.add(MD5.GetMD5Code(Constants.KEY+money));
		list.add(money) ;
		getData(HttpUrl.recharge, list, true);
	}
}
