/*
 * Runs the payment screen for a regular order or a renewal order. onShow loads the amounts and any
 * chosen coupon from the fragment bundle, the pay-type dialog reports the chosen method to the
 * server, and the pay button starts a WeChat, Alipay or balance payment. Server requests go
 * through getData with a request code and an ordered parameter list holding user name, session id,
 * a request number, the encrypted order id and an MD5 signature built on Constants.KEY; replies
 * come back to getResult keyed by that code. WeChat outcomes arrive through the MainActivity.WCPay
 * callback and Alipay outcomes through the AlipayUtil callback; each success path pops two screens
 * and opens OrderFragment.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.alipay.AlipayUtil;
import com.solrolin.housekeeping.entity.AddOrder;
import com.solrolin.housekeeping.entity.AliOrder;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.WCPayMsg;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.MD5;
import com.solrolin.housekeeping.view.PayTypeDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayFragment extends HousekeepingFragment implements View.OnClickListener {
	private Order order;
	/**
	 * onShow sets this to 0 when no coupon is present, and the pay button acts only on 1, 2 and 3.
	 */
	private int payType;// 1微信支付 2支付宝 3余额
	
	private Coupon coupon;
	/**
	 * price is the amount before any coupon. total is the amount charged and shown, which is price
	 * minus the coupon money when a coupon is set.
	 */
	private double total, price; // 总计
	private TextView order_num_tv, order_time_tv, pay_tv, coupon_tv, price_tv,
			privilege_price_tv, privilege_total_tv, total_tv;
	private View privilege_ll;
	private View pay_ll, coupon_ll, pay;
	private AddOrder addOrder;
	/**
	 * Goes into every request and signature below. onShow replaces it only when the bundle carries
	 * a non-empty value.
	 */
	private String orderEnCrypId;// 订单密文
	/**
	 * onShow reads this only in its no-coupon branch. It selects the renewal requests and the
	 * AddOrder number over the regular Order ones.
	 */
	private boolean isRenewal;// 是否续时
	/**
	 * Holds total narrowed to float just before an Alipay payment, and addOrder reads it from
	 * here.
	 */
	private float money;

	/**
	 * Any message posted here shows a success toast, pops two screens and opens OrderFragment with
	 * type 2; the message contents are not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			baseactivity.showToast("支付成功");
			baseactivity.back();
			baseactivity.back();
			Bundle bundle2 = new Bundle();
			bundle2.putInt("type", 2);
			baseactivity.add(OrderFragment.class, bundle2);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Picking a method reports it at once. payType 1 sends request type 1 and payType 2 sends
		// request type 0, through overTimePay for renewals or pay otherwise. Balance (3) only
		// changes the label and is submitted later by the pay button.
		case R.id.pay_ll:
			final PayTypeDialog dialog = new PayTypeDialog(baseactivity,
					payType);
			Window window = dialog.getWindow();
			// Colour 0 is fully transparent, so only the dialog's own layout is visible.
			window.setBackgroundDrawable(new ColorDrawable(0));
			dialog.setPt(new PayTypeDialog.PayTypeInterface() {

				@Override
				public void setPayType(int type) {
					payType = type;
					switch (type) {
					case 1:
						pay_tv.setText("支付方式:微信支付");
						if (isRenewal) {
							overTimePay(1);
						} else {
							pay(1);
						}
						break;
					case 2:
						pay_tv.setText("支付方式:支付宝支付");
						if (isRenewal) {
							overTimePay(0);
						} else {
							pay(0);
						}
						break;
					case 3:
						pay_tv.setText("支付方式:余额支付");
						break;
					}
				}
			});
			dialog.show();
			break;
		case R.id.coupon_ll:
			((MainActivity) getActivity()).setFb(null);
			baseactivity.add(MyCouponFragment.class, getBundle());
			break;
		case R.id.pay:
			// Stays disabled until a result handler turns it back on, so a second tap cannot start
			// a second payment.
			pay.setClickable(false);
			if (isRenewal) {
				switch (payType) {
				case 1:
					getWCnum(1);
					break;
				case 2:
					// Alipay needs no server request first: the charged total goes straight to
					// addOrder.
					money = (float) total;
					addOrder();
					break;
				case 3:
					// payType - 1 turns balance (3) into request type 2.
					renewalPay(payType - 1);
					break;
				default:
					pay.setClickable(true);
					baseactivity.showToast("请选择支付方式");
					break;
				}
			} else {
				switch (payType) {
				case 1:
					getWCnum(0);
					break;
				case 2:
					money = (float) total;
					addOrder();
					break;
				case 3:
					pay(payType - 1);
					break;
				default:
					pay.setClickable(true);
					baseactivity.showToast("请选择支付方式");
					break;
				}
			}
			break;
		}
	}

	// 微信支付下单，type 为 1 表示续时订单
	private void getWCnum(int type) {
		// Asks the server for a WeChat prepay order. The signature covers only KEY plus
		// orderEnCrypId, and type is appended after it. The reply reaches getResult under
		// getWCOrderNum.
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add(12610);
		list.add(orderEnCrypId);
		list.add(MD5.GetMD5Code(Constants.KEY + orderEnCrypId));
		list.add(type);
		getData(getWCOrderNum, list, true);
	}

	// 续时订单支付，type 为支付方式
	private void renewalPay(int type) {
		// The signature input is KEY, then type, then orderEnCrypId; from the pay button type is
		// 2. The reply comes back under SubmitRenewalOrder.
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("3361");
		list.add(orderEnCrypId);
		list.add(type);
		list.add(MD5.GetMD5Code(Constants.KEY
				+ type + orderEnCrypId));
		getData(SubmitRenewalOrder, list, true);
	}

	private Map<String, String> resultunifiedorder;
	private StringBuffer sb;
	private PayReq req;

	// 支付获取付款方式 0支付宝 1微信
	private void pay(int type) {
		// With a coupon, the coupon number goes into the signature between type and id and is also
		// appended after the signature. The server then receives seven parameters instead of six.
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1125");
		list.add(orderEnCrypId);
		list.add(type);
		if (coupon == null) {
			list.add(MD5.GetMD5Code(Constants.KEY
					+ type + orderEnCrypId));
		} else {
			list.add(MD5.GetMD5Code(Constants.KEY
					+ type + coupon.getHao() + orderEnCrypId));
			list.add(coupon.getHao());
		}
		getData(SubmitOrder, list, true);
	}

	// 续时支付获取付款方式 0支付宝 1微信
	private void overTimePay(int type) {
		// Uses the same parameters and signature as renewalPay but replies under
		// SubmitOverTimeOrder. The dialog calls it when a renewal picks WeChat or Alipay.
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("3361");
		list.add(orderEnCrypId);
		list.add(type);
		list.add(MD5.GetMD5Code(Constants.KEY
				+ type + orderEnCrypId));
		getData(SubmitOverTimeOrder, list, true);
	}

	private AliOrder aliOrder;

	/**
	 * Builds the Alipay request from money with a fixed subject and body. The order number comes
	 * from the renewal AddOrder or from the regular Order, so onShow must have loaded the matching
	 * one.
	 */
	private void addOrder() {
		aliOrder = new AliOrder();
		aliOrder.setTotal(money);
		aliOrder.setSubject("家政服务");
		aliOrder.setBody("请家政公司进行清洁");
		Intent intent = new Intent();
		intent.putExtra("subject", aliOrder.getSubject());
		intent.putExtra("body", aliOrder.getBody());
		intent.putExtra("total", aliOrder.getTotal());
		if (isRenewal) {
			intent.putExtra("orderNum", addOrder.getHao().getValue());
		} else {
			intent.putExtra("orderNum", order.getOrder_number());
		}
		// Sets the callback on the shared AlipayUtil instance before pay, so it is in place when
		// the result arrives; a later call replaces it.
		AlipayUtil.getInstance(baseactivity).setSinter(
				new AlipayUtil.sureInterface() {

					@Override
					public void suerString(String result, String orderNo) {
						// Only "9000" counts as success and opens OrderFragment with type 4. Any
						// other code is reported as cancelled and re-enables the pay button.
						if (result.equals("9000")) {
							baseactivity.showToast("支付成功");
							baseactivity.back();
							baseactivity.back();
							Bundle bundle = new Bundle();
							bundle.putInt("type", 4);
							baseactivity.add(OrderFragment.class, bundle);
						} else {
							baseactivity
									.showToast(("取消支付"));
							pay.setClickable(true);
						}
					}
				});
		AlipayUtil.getInstance(baseactivity).pay(intent);
	}

	private void getRenewalPay(String orderNum, String result) {
		// Reports an outside payment result for a renewal. The signature input is KEY +
		// orderEnCrypId + 7 + result, and result and 7 follow the signature in that order.
		showDialog(1);
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("3362");
		list.add(orderEnCrypId);
		list.add(orderNum);
		list.add(MD5.GetMD5Code(Constants.KEY
				+ orderEnCrypId + 7 + result));
		list.add(result);
		list.add(7);
		getData(getRenewalPay, list, true);
	}

	private void getPay(String orderNum, String result) {
		// Has the same layout as getRenewalPay, with 3 in place of 7 and no progress dialog.
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1128");
		list.add(orderEnCrypId);
		list.add(orderNum);
		if (coupon != null) {
			list.add(MD5.GetMD5Code(Constants.KEY
					+ orderEnCrypId + 3 + result));
		} else {
			list.add(MD5.GetMD5Code(Constants.KEY
					+ orderEnCrypId + 3 + result));
		}
		list.add(result);
		list.add(3);
		getData(getPay, list, true);
	}

	@Override
	protected void initView() {
		// The title-bar back pops two screens and opens OrderFragment with type 1, the same route
		// as the FragmentBack handler set in onShow.
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
				baseactivity.back();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				baseactivity.add(OrderFragment.class, bundle);
			}
		});
		sb = new StringBuffer();
		req = new PayReq();
		// MainActivity owns the WeChat API object, and it must be registered here before getResult
		// calls sendReq.
		api = ((MainActivity) getActivity()).api;
		api.registerApp("WX_APP_ID");
		order_num_tv = (TextView) getView(R.id.order_num);
		order_time_tv = (TextView) getView(R.id.order_time);

		pay_tv = (TextView) getView(R.id.pay_tv);
		coupon_tv = (TextView) getView(R.id.coupon_tv);
		price_tv = (TextView) getView(R.id.price_tv);
		privilege_price_tv = (TextView) getView(R.id.privilege_price_tv);
		privilege_total_tv = (TextView) getView(R.id.privilege_total_tv);
		total_tv = (TextView) getView(R.id.total_tv);

		privilege_ll = getView(R.id.privilege_ll);

		pay_ll = getView(R.id.pay_ll);
		coupon_ll = getView(R.id.coupon_ll);
		pay = getView(R.id.pay);
		// All three views share onClick, which branches on the view id.
		pay_ll.setOnClickListener(this);
		coupon_ll.setOnClickListener(this);
		pay.setOnClickListener(this);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_order_pay;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.pay);
	}

	public IWXAPI api;

	/**
	 * Runs on each showing. When the bundle has a coupon, it recomputes only the discount and
	 * total and uses the price kept from an earlier showing. Without a coupon, it resets the pay
	 * type and loads either the renewal AddOrder or the regular Order.
	 */
	@Override
	public void onShow() {
		((MainActivity) baseactivity).setWcp(new MainActivity.WCPay() {
			
			@Override
			public void pay() {
				// Reads the WeChat outcome from Constants.WcPayType, where 1 is success, -1
				// failure and -2 cancel. It is reset to 0 after every callback so an old code is
				// not acted on twice.
				switch (Constants.WcPayType) {
				case 1:
					dismissDialog();
					baseactivity.showToast("支付成功");
					baseactivity.back();
					baseactivity.back();
					baseactivity.add(OrderFragment.class);
					pay.setClickable(true);
					break;
				case -1:
					dismissDialog();
					baseactivity.showToast("支付失败");
					pay.setClickable(true);
					break;
				case -2:
					dismissDialog();
					baseactivity.showToast("支付取消");
					pay.setClickable(true);
					break;
				}
				pay.setClickable(true);
				Constants.WcPayType = 0;
			}
		});
		coupon = (Coupon) getBundle().get("coupon");
		if (coupon != null) {
			// A CouponId above 0 takes the amount from the company coupon; otherwise it uses the
			// coupon's own Money string. Both are parsed as doubles.
			if (coupon.CouponId > 0) {
				coupon_tv
						.setText("选择优惠券" + coupon.getCompanyCoupon().getMoney()
								+ "元");
				privilege_ll.setVisibility(View.VISIBLE);
				privilege_price_tv.setText("-"
						+ coupon.getCompanyCoupon().getMoney());
				privilege_total_tv.setText("(已优惠¥"
						+ coupon.getCompanyCoupon().getMoney() + ")");
				double privilege_price = Double.parseDouble(coupon.getCompanyCoupon().getMoney());
				// Subtracts in cents. For example, price 120.5 with a 20 coupon gives (12050 -
				// 2000) / 100 = 100.5. Only the label is clamped to ¥0 when the coupon exceeds the
				// price.
				total = (price * 100 - privilege_price * 100) / 100;
				if (total < 0) {
					total_tv.setText("¥0");
				} else {
					total_tv.setText("¥" + (total));
				}
			} else {
				coupon_tv.setText("选择优惠券" + coupon.Money + "元");
				privilege_ll.setVisibility(View.VISIBLE);
				privilege_price_tv.setText("-" + coupon.Money);
				privilege_total_tv.setText("(已优惠¥" + coupon.Money + ")");
				double privilege_price = Double.parseDouble(coupon.Money);
				total = (price * 100 - privilege_price * 100) / 100;
				if (total < 0) {
					total_tv.setText("¥0");
				} else {
					total_tv.setText("¥" + (total));
				}
			}
		} else {
			pay_tv.setText("支付方式");
			payType = 0;
			privilege_ll.setVisibility(View.GONE);
			coupon_tv.setText("请选择优惠券");
			privilege_total_tv.setText("");
			// isRenewal is only read here, so returning with a coupon keeps the earlier value.
			// Renewals also hide the coupon row.
			isRenewal = getBundle().getBoolean("isRenewal");
			if (isRenewal) {
				coupon_ll.setVisibility(View.GONE);
				addOrder = (AddOrder) getBundle().getSerializable("order");
				if (addOrder != null) {
					order_num_tv.setText("续时订单号:" + addOrder.getHao().getValue());
					order_time_tv.setText("续时时长:" + addOrder.getHour().getValue()
							+ "小时");
					// Renewal amounts arrive as strings and are parsed, so without a coupon total
					// and price are equal.
					total = Double.parseDouble(addOrder.getMoney().getValue());
					total_tv.setText("¥" + addOrder.getMoney().getValue() + "元");
					price = Double.parseDouble(addOrder.getMoney().getValue());
					price_tv.setText("¥" + price + "元");
				} else {
					order_num_tv.setText("");
					order_time_tv.setText("");
					price_tv.setText("");
					total = 0;
					total_tv.setText("");
					price = 0;
				}
			} else {
				coupon_ll.setVisibility(View.VISIBLE);
				order = (Order) getBundle().getSerializable("order");
				if (order != null) {
					order_num_tv.setText("订单号:" + order.getOrder_number());
					order_time_tv.setText("服务时间:" + order.getTime());
					price_tv.setText("¥" + order.getTotal());
					total = order.getTotal();
					total_tv.setText("¥" + order.getTotal() + "元");
					price = order.getTotal();
				} else {
					order_num_tv.setText("");
					order_time_tv.setText("");
					price_tv.setText("");
					total = 0;
					total_tv.setText("");
					price = 0;
				}
			}
		}
		// A missing or empty id keeps the value from an earlier showing.
		String orderEnCrypId = getBundle().getString("orderEnCrypId");
		if (orderEnCrypId != null && !orderEnCrypId.equals("")) {
			this.orderEnCrypId = orderEnCrypId;
		}
		((MainActivity) getActivity())
				.setFb(new MainActivity.FragmentBack() {
					@Override
					public void fragmentBack() {
						baseactivity.back();
						baseactivity.back();
						Bundle bundle = new Bundle();
						bundle.putInt("type", 1);
						baseactivity.add(OrderFragment.class, bundle);
					}
				});
	}

	/**
	 * Handles server replies by request code. After any case, the pay button is re-enabled and the
	 * message is passed on to the base class.
	 */
	@Override
	public void getResult(Message msg) {
		Bundle bundle;
		switch (msg.what) {
		case getPay:// 支付
		case getRenewalPay:// 续时支付
			baseactivity.showToast("支付成功");
			baseactivity.back();
			baseactivity.back();
			bundle = new Bundle();
			bundle.putInt("type", 4);
			baseactivity.add(OrderFragment.class, bundle);
			dismissDialog();
			break;
		case SubmitOrder:// 支付
		case SubmitRenewalOrder:// 续时支付
		case SubmitOverTimeOrder:// 续时支付
			// These replies complete the payment only for balance. For WeChat or Alipay they just
			// confirm the method chosen in the dialog, so the screen stays open.
			if (payType == 3) {
				baseactivity.showToast("支付成功");
				baseactivity.back();
				baseactivity.back();
				bundle = new Bundle();
				bundle.putInt("type", 4);
				baseactivity.add(OrderFragment.class, bundle);
			}
			dismissDialog();
			pay.setClickable(true);
			break;
		case getWCOrderNum:// 微信支付下单结果
			@SuppressWarnings("unchecked")
			Result<WCPayMsg> result = (Result<WCPayMsg>) msg.obj;
			WCPayMsg wcPayMsg = result.getResult();
			// With a null result nothing is sent and only the progress dialog closes.
			if (wcPayMsg != null) {
				PayReq request = new PayReq();
				request.appId = wcPayMsg.getToPayStr().getAppId();
				request.partnerId = wcPayMsg.getPartnerid();
				request.prepayId = wcPayMsg.getPrePayId();
				// The signing fields come from the reply's ToPayStr, and packageValue is the fixed
				// value the WeChat SDK expects. The outcome comes back through the WCPay callback
				// set in onShow.
				request.packageValue = "Sign=WXPay";
				request.nonceStr = wcPayMsg.getToPayStr().getNonceStr();
				request.timeStamp = wcPayMsg.getToPayStr().getTimeStamp();
				request.sign = wcPayMsg.getToPayStr().getPaySign();
				Log.i("api", api + "");
				api.sendReq(request);
			}
			dismissDialog();
			break;
		default:
			pay.setClickable(true);
			dismissDialog();
			break;
		}
		pay.setClickable(true);
		super.getResult(msg);
	}
}
