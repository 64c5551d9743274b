/*
 * Collects a service address, service time and remark, then places a one-key order through a chain
 * of requests whose replies all arrive in getResult, keyed by message code. Confirming requests an
 * order number, and that reply triggers a request for crafts; the first craft's id goes to oneKey,
 * which validates the form and submits the order. The reply to that submit yields an encrypted
 * order id, which getOrder uses to fetch the full order. The full order is shown in a check dialog
 * that either opens payment or cancels the order through delete. orderNum, orderEnCrypId, price
 * and bundle carry state between these steps.
 */
package com.solrolin.housekeeping.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Craft;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.ServeTime;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.MD5;
import com.solrolin.housekeeping.view.CityView;
import com.solrolin.housekeeping.view.OrderCheckDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OneKeyFragment extends HousekeepingFragment implements
		View.OnClickListener {
	private View sure, address_ll, serve_time_ll, subscribe_time_ll;
	private TextView address_tv;
	private TextView serve_time_tv;
	private EditText street_et;
	private CityView cityView;
	private AlertDialog dialog;
	private String date;
	private TextView price_tv;
	private ServeTime serveTime;
	private String serve_time;
	/**
	 * Encrypted id from the oneKey reply; getOrder, the payment bundle and delete all use it, and
	 * it is cleared after the payment hand-off or a successful cancel.
	 */
	private String orderEnCrypId;
	/**
	 * Created fresh in oneKey and filled with the full order in getOrderById before being passed
	 * to the check dialog.
	 */
	private Bundle bundle;
	/**
	 * Null until the price reply arrives; oneKey refuses to build an order while it is null.
	 */
	private Double price;
	private Order order;
	private String address;
	private String startTime, endTime;
	/**
	 * Service length read from the arguments bundle; oneKey multiplies it by price to give the
	 * order total.
	 */
	private double serve_num;
	private String orderNum;// 订单号
	private int time_int;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		price_tv = (TextView) getView(R.id.price_tv);
		address_ll = getView(R.id.address_ll);
		serve_time_ll = getView(R.id.serve_time_ll);
		subscribe_time_ll = getView(R.id.subscribe_time_ll);
		address_ll.setOnClickListener(this);
		serve_time_ll.setOnClickListener(this);
		subscribe_time_ll.setOnClickListener(this);
		address_tv = (TextView) getView(R.id.address_tv);
		serve_time_tv = (TextView) getView(R.id.serve_time_tv);
		street_et = (EditText) getView(R.id.street_et);
		sure = getView(R.id.sure);
		sure.setOnClickListener(this);
		View layout = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_dialog_city, null);
		cityView = (CityView) layout.findViewById(R.id.city);
		// The city picker dialog is built once and reused; its confirm button writes the region
		// parts into address_tv, separated by spaces.
		dialog = new AlertDialog.Builder(baseactivity).setView(layout)
				.setNegativeButton("取消", null)
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						OneKeyFragment.this.dialog.dismiss();
						address_tv.setText(cityView.getCountry() + " "
								+ cityView.getCity() + " "
								+ cityView.getCommunity());
					}
				}).create();
		address_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any address without the city text is replaced by a default district. The
				// replacement contains that text, so the setText here retriggers this watcher only
				// once and does not loop.
				int location = address_tv.getText().toString().indexOf("广州");
				if (location == -1) {
					address_tv.setText("广东省 广州市 天河区");
					baseactivity.showToast("本公司服务范围暂时只限广州市");
				}
			}
		});
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_one_key;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sure:
				// Placing an order needs a logged-in account because every request carries its
				// user name and session id; without one, the login page opens instead.
				if (Constants.account != null) {
					List<Object> param = new ArrayList<Object>();
					param.add(Constants.account.getUserName());
					param.add(Constants.account.getSessionId());
					param.add("1119");
					// The order number reply arrives in getResult under getOrderNum.
					getData(getOrderNum, param, true);
				} else {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				}
				break;
			case R.id.address_ll:
				dialog.show();
				break;
			case R.id.serve_time_ll:
				baseactivity.add(ChooseServeTimeFragment.class);
				break;
			default:
				break;
		}
	}

	@Override
	public void onShow() {
		((MainActivity) getActivity()).setBottomHide(true);
		if (Constants.account != null) {
			if (Constants.account.getAddress() != null
					&& !Constants.account.getAddress().equals("")) {
				// A stored account address is split at its first '-': the part before it goes to
				// the region view and the rest to the street field, e.g. "X Y Z-No. 5" gives "X Y
				// Z" and "No. 5".
				address_tv.setText(Constants.account
						.getAddress()
						.subSequence(0,
								Constants.account.getAddress().indexOf("-")));
				street_et.setText(Constants.account
						.getAddress()
						.subSequence(
								Constants.account.getAddress()
										.indexOf("-") + 1,
								Constants.account.getAddress().length()));
			}
		}
		serveTime = (ServeTime) getBundle().getSerializable("time");
		date = getBundle().getString("date");
		String week = getBundle().getString("week");
		if (serveTime != null) {
			serve_num =getBundle().getDouble("duration");
			// 得到服务时间
			serve_time_tv.setText(date);
			serve_time_tv.append(week);
			// The last three characters of each hour string are dropped, e.g. "09:00:00" becomes
			// "09:00"; startTime and endTime keep these values for the order request.
			startTime = serveTime.getStartHour().subSequence(0,
					serveTime.getStartHour().length() - 3)
					+ "";
			serve_time_tv.append((serveTime.getStartHour().subSequence(0,
					serveTime.getStartHour().length() - 3).toString()));
			endTime = serveTime.getEndHour().subSequence(0,
					serveTime.getEndHour().length() - 3)
					+ "";
			serve_time_tv
					.append("-"
							+ serveTime.getEndHour().subSequence(0,
									serveTime.getEndHour().length() - 3)
									.toString());
		} else {
			// oneKey checks for this placeholder text to tell that no time was chosen.
			serve_time_tv.setText("服务时间");
		}
		// The price is fetched only while the price view is still empty.
		if (TextUtils.isEmpty(price_tv.getText().toString())) {
			showDialog(1);
			List<Object> param = new ArrayList<Object>();
			param.add("1127");
			getData(getPrice, param, true);
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.oneKey);
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
			case getPrice:// 得到价格
				Result<Account> priceResult = (Result<Account>) msg.obj;
				Account account = priceResult.getResult();
				if (account != null) {
					price = Double
							.parseDouble(account.getPrice());
					// The pattern always shows two decimals, e.g. a price of 50 shows as 50.00.
					DecimalFormat df = new DecimalFormat("######0.00");
					price_tv.setText("单次" + df.format(price) + "元/小时(2小时起)");
				}
				dismissDialog();
				break;
			case oneKey:
				Result<Account> createdResult = (Result<Account>) msg.obj;
				Account createdAccount = createdResult
						.getResult();
				orderEnCrypId = createdAccount.getOrderEnCrypId();
				getOrder();
				break;
			case getOrderNum:// 点击确定的结果
				Result<Order> orderResult = (Result<Order>) msg.obj;
				Order order = orderResult.getResult();
				if (order != null) {
					orderNum = order.getOrder_number();
					// The progress dialog stays up across the craft, order and full-order
					// requests, and is dismissed either by a validation failure in oneKey or in
					// getOrderById.
					showDialog(1);
					List<Object> param = new ArrayList<Object>();
					param.add("1254");
					getData(getCraft, param, true);
				}
				break;
			case deleteOrder:// 取消成功
				orderEnCrypId = null;
				baseactivity.showToast("成功取消订单");
				break;
			case getOrderById:// 得到订单信息
				Result<Order> fullOrderResult = (Result<Order>) msg.obj;
				final Order fullOrder = fullOrderResult
						.getResult();
				bundle.putSerializable("order", fullOrder);
				// The total is replaced by the server amount, parsed from the allMoney value
				// string.
				fullOrder.setTotal(Double.parseDouble(fullOrder.getAllMoney()
						.getValue()));
				OrderCheckDialog ocDialog = new OrderCheckDialog(baseactivity,
						0, bundle);
				Window window = ocDialog.getWindow();
				window.setBackgroundDrawable(new ColorDrawable(0));
				ocDialog.setSubmitOrder(new OrderCheckDialog.SubmitOrder() {

					@Override
					public void submit() {
						// The payment screen receives the encrypted id, the order and a
						// not-renewal flag; both ids are cleared once they are handed over.
						Bundle payBundle = new Bundle();
						payBundle.putString("orderEnCrypId", orderEnCrypId);
						fullOrder.setTotal(Double.parseDouble(fullOrder.getAllMoney()
								.getValue()));
						payBundle.putSerializable("order", fullOrder);
						payBundle.putBoolean("isRenewal", false);
						baseactivity.add(PayFragment.class, payBundle);
						orderEnCrypId = null;
						orderNum = null;
					}

					@Override
					public void cancel() {
						delete();
					}
				});
				dismissDialog();
				ocDialog.show();
				break;
			case getCraft:
				// 得到时间工序
				Result<List<Craft>> craftResult = (Result<List<Craft>>) msg.obj;
				// Only the first craft in the reply is used.
				Craft craft = craftResult.getResult().get(0);
				oneKey(craft.getId());
				break;
			default:
				dismissDialog();
				break;
		}
		// The base handler runs after every case, including the cases that start a further
		// request.
		super.getResult(msg);
	}

	private void oneKey(int craftId) {
		bundle = new Bundle();
		order = new Order();
		order.setOrder_number(orderNum);
		serve_time = serve_time_tv.getText().toString();
		// Checks run in this order: service time, price, address, street. Each failure dismisses
		// the progress dialog and shows a message instead of sending the order.
		if (serve_time.equals("服务时间")) {
			dismissDialog();
			baseactivity.showToast("请选择服务时间");
		} else if (price == null) {
			// getPrice gave no price, so no total can be set.
			dismissDialog();
			baseactivity.showToast("网络不给力");
		} else {
			order.setTime(serve_time);// 设置订单服务时间
			// E.g. a price of 50.0 and a duration of 2.5 give a total of 125.0.
			order.setTotal(price * serve_num);// 设置订单价格
			if (address_tv.getText().toString().equals("服务地址")) {
				dismissDialog();
				baseactivity.showToast("请选择服务地址");
			} else {
				address = address_tv.getText().toString();
				if (!TextUtils.isEmpty(street_et.getText().toString())) {
					address += " " + street_et.getText().toString(); // 设置详细地址
					order.setAddress(address);
					String strmark = ((EditText) getView(R.id.remark_et))
							.getText().toString();
					if (!TextUtils.isEmpty(strmark)) {
						order.setRemark(strmark); // 获取备注
					}
					List<Object> param = new ArrayList<Object>();
					param.add(Constants.account.getUserName());
					param.add(Constants.account.getSessionId());
					param.add("1126");
					param.add(address);// 服务地址
					// Start and end use the same date, followed by a space and the HH:mm time with
					// ":00" appended, e.g. "09:00" becomes "09:00:00".
					param.add(date + " " + startTime + ":00");// 开始服务时间
					param.add(date + " " + endTime + ":00");// 结束服务时间
					// The signature is the MD5 of Constants.KEY joined with the order number from
					// getOrderNum.
					param.add(MD5.GetMD5Code(Constants.KEY + orderNum));
					param.add(orderNum);// 订单号
					param.add(craftId);// 工序号
					param.add(strmark);// 备注
					// The result arrives as oneKey, which stores orderEnCrypId and then asks for
					// the full order.
					getData(oneKey, param, true);
				} else {
					dismissDialog();
					baseactivity.showToast("请输入详细街道");
				}
			}
		}
	}

	/**
	 * Fetches the full order for the encrypted id stored from the oneKey reply; that reply arrives
	 * as getOrderById.
	 */
	private void getOrder() {
		List<Object> param_1 = new ArrayList<Object>();
		param_1.add(Constants.account.getUserName());
		param_1.add(Constants.account.getSessionId());
		param_1.add("1124");
		param_1.add(orderEnCrypId);
		getData(getOrderById, param_1, true);
	}

	/**
	 * Cancels the order identified by orderEnCrypId; deleteOrder clears that id on success.
	 */
	private void delete() {
		showDialog(1);
		List<Object> param = new ArrayList<Object>();
		param.add(Constants.account.getUserName());
		param.add(Constants.account.getSessionId());
		param.add("1134");
		param.add(orderEnCrypId);
		getData(deleteOrder, param, true);
	}
}
