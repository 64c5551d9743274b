/*
 * Drives a service-booking form: the user picks an address, time slot, phone and remark, and the
 * fragment places an order through a chain of asynchronous `getData` requests whose replies all
 * return to `getResult`, keyed by `msg.what`. A plain booking goes from the order number to the
 * service list, then `submit`, then the order details, and ends in an `OrderCheckDialog` that
 * leads to payment or cancellation. With a chosen worker, the placed order is first bound to that
 * worker. Without one, after ordering a background thread counts down minutes and polls for
 * recommended workers. `orderNum`, `orderEnCrypId`, `worker`, `isRecommending` and
 * `recommend_type` carry the state between these steps.
 */
package com.solrolin.housekeeping.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Craft;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.entity.ServeTime;
import com.solrolin.housekeeping.entity.Worker;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.MD5;
import com.solrolin.housekeeping.view.CityView;
import com.solrolin.housekeeping.view.OrderCheckDialog;

import java.util.ArrayList;
import java.util.List;

public class ServeFragment extends HousekeepingFragment implements
		View.OnClickListener {
	private TextView address_tv, time_tv, name_tv;
	private EditText phone_et, remark_et, street_et;
	private View serve_address_ll, sure, recommend_ll;

	/**
	 * 弹窗
	 */
	private CityView cityView;
	private AlertDialog dialog;

	/**
	 * 服务时间信息
	 */
	private String date, startTime, endTime, phone, remark;
	private ServeTime serveTime;
	private String address;
	/**
	 * Set from the bundle's "duration" in `setTime` and reset to 0 for type 3.
	 */
	private double serve_num;

	/**
	 * 提交
	 */
	private int type;
	private Bundle bundle;

	/**
	 * 订单信息
	 */
	private String orderNum, orderEnCrypId, serve_time;
	private Worker worker;
	private boolean isRecommending;

	/**
	 * Shared between the countdown thread, which decrements it, and the main thread, which sets it
	 * to 0 or -1 to make the thread exit after its current sleep.
	 */
	private volatile int minute;
	private Thread thread;

	/**
	 * 0 means no recommendation order yet, 1 means the countdown is running and a tap polls now, 2
	 * means results exist and a tap opens the list.
	 */
	private int recommend_type = 0;

	/**
	 * Receives the remaining minutes from the countdown thread. At 0 it gives up and deletes the
	 * order; for any other value it refreshes the label and polls again. Starting from 10, the
	 * values 9 down to 1 give nine polls and 0 triggers the deletion.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int mSeconds = msg.what;
			if (mSeconds >= 0) {
				if (mSeconds == 0) {
					baseactivity.showToast("你选择的时间段暂时没有合适的保姆,请重新选择");
					delete();
				} else {
					name_tv.setText("系统正在推荐服务(估计" + mSeconds + "分钟)");
					getRecommen();
				}
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serve_address_ll:
			dialog.show();
			break;
		case R.id.time_tv:
			if (type == 3) {
				Bundle bundle = new Bundle();
				bundle.putString("id", worker.getEnCrypId());
				Log.i("workerId", worker + "");
				Log.i("workerId", worker.getEnCrypId());

				// 请选择时间
				baseactivity.add(ChooseServeTimeFragment.class, bundle);
			} else {
				baseactivity.add(ChooseServeTimeFragment.class,
						new Bundle());
			}
			break;
		case R.id.sure:
			// While recommending, a worker with no placed order still needs an order number, and
			// an order that already exists only needs binding. With no worker, the order was
			// already placed for recommendation, so only its details are fetched.
			if (isRecommending) {
				showDialog(1);
				if (worker != null) {
					if (orderEnCrypId == null) {
						getOrderNum();
					} else {
						boundWorker();
					}
				} else {
					getOrder();
				}
			} else {
				getOrderNum();
			}
			break;
		case R.id.recommend_ll:
			switch (recommend_type) {
			case 0:
				// Only starts a recommendation order once; `accurate` then sees `isRecommending`
				// with no worker and starts the countdown.
				if (orderEnCrypId == null) {
					isRecommending = true;
					getOrderNum();
				}
				break;
			case 1:
				getRecommen();
				break;
			case 2:
				Bundle bundle = new Bundle();
				bundle.putString("orderEnCrypId", orderEnCrypId);
				// 跳转至保姆列表
				baseactivity.add(RecommendServeFragment.class, bundle);
				break;
			}
			break;
		}
	}

	/**
	 * Does nothing until an order id exists. The thread sleeps a minute before each decrement and
	 * returns as soon as the value goes negative. Setting `minute` to 0 or -1 from outside
	 * therefore stops it within one more sleep.
	 */
	private void showTime() {
		if (orderEnCrypId != null) {
			minute = 10;
			name_tv.setText("系统正在推荐服务(估计" + minute + "分钟)");
			baseactivity.showToast("系统正在为您推荐好保姆");

			recommend_type = 1;

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (minute > 0) {
						try {
							Thread.sleep(60 * 1000);

							Message msg = new Message();
							minute--;
							if (minute >= 0) {
								msg.what = minute;
								handler.sendMessage(msg);
							} else {
								return;
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			thread.start();
		}
	}

	/**
	 * 绑定保姆
	 */
	private void boundWorker() {
		// Parameter order is user, session, the literal code, then the order id and the worker id;
		// the reply arrives as `setWorker`.
		List<Object> obj = new ArrayList<Object>();
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		obj.add("1122");
		obj.add(orderEnCrypId);
		obj.add(worker.getEnCrypId());
		getData(setWorker, obj, true);
	}

	/**
	 * 获取订单号
	 */
	private void getOrderNum() {
		showDialog(1);
		List<Object> obj = new ArrayList<Object>();
		// 用户名及会话id
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		// 获取记录码
		obj.add("1119");
		getData(getOrderNum, obj, true);
	}

	/**
	 * 获取服务推荐配置
	 */
	private void getRecommen() {
		List<Object> obj = new ArrayList<Object>();
		// 用户名及会话id
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		// 获取记录码
		obj.add("1121");
		obj.add(orderEnCrypId);
		getData(getRecommen, obj, true);
	}

	/**
	 * 提交信息
	 */
	private void submit(int id) {
		bundle = new Bundle();

		Order order = new Order();
		// 订单号
		order.setOrder_number(orderNum);
		// 服务时间
		serve_time = time_tv.getText().toString();
		// If `setTime` read a start hour "08:00:00", `startTime` is "08:00" and the start time
		// sent is date + " 08:00:00".
		if (serve_time.equals("请选择服务时间段")) {
			dismissDialog();
			isRecommending = worker != null;
			baseactivity.showToast("请选择服务时间");
			return;
		} else {
			order.setTime(serve_time);
		}
		// 服务地址
		if (address_tv.getText().toString().equals("请输入服务地点")) {
			dismissDialog();
			isRecommending = worker != null;
			baseactivity.showToast("请选择服务地址");
			return;
		} else {
			address = address_tv.getText().toString();
		}
		// The sent address is the picked region, a space, then the street text.
		if (!TextUtils.isEmpty(street_et.getText().toString())) {
			address += " " + street_et.getText().toString();
			order.setAddress(address);
		} else {
			dismissDialog();
			isRecommending = worker != null;
			baseactivity.showToast("请输入详细街道");
			return;
		}
		// 手机号码
		if (!TextUtils.isEmpty(phone_et.getText().toString())) {
			phone = phone_et.getText().toString();
		} else {
			dismissDialog();
			isRecommending = worker != null;
			baseactivity.showToast("请输手机号码");
			return;
		}
		// 备注
		remark = null;
		if (!TextUtils.isEmpty(remark_et.getText().toString())) {
			remark = remark_et.getText().toString();
			order.setRemark(remark);
		}

		bundle.putSerializable("order", order);
		List<Object> obj = new ArrayList<Object>();
		// 用户名及会话id
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		// 下订单
		obj.add("1120");
		// 地址
		obj.add(address);
		// 开始时间
		obj.add(date + " " + startTime + ":00");
		// 结束时间
		obj.add(date + " " + endTime + ":00");
		// 手机号
		obj.add(phone);
		// 订单号
		obj.add(orderNum);
		// 秘钥
		obj.add(MD5.GetMD5Code(Constants.KEY + orderNum));
		// 服务id
		obj.add(id);
		// 备注
		if (remark != null) {
			obj.add(remark);
		}
		// The bundle built here keeps the local order so that `getOrderById` can add the server's
		// copy before showing the check dialog.
		getData(accurate, obj, true);
	}

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
				// -1 ends the countdown thread at its next wake-up, so a recommendation poll
				// cannot fire after leaving the screen.
				minute = -1;
				thread = null;
				worker = null;
			}
		});

		LayoutInflater inflater = LayoutInflater.from(baseactivity);
		View addView = inflater.inflate(R.layout.view_dialog_city, null);
		cityView = (CityView) addView.findViewById(R.id.city);
		dialog = new AlertDialog.Builder(baseactivity)
				.setView(addView)
				.setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						address_tv.setText(cityView.getCountry() + " "
								+ cityView.getCity() + " "
								+ cityView.getCommunity());
					}
				}).setNegativeButton("取消", null).create();
		address_tv = (TextView) getView(R.id.address_tv);
		serve_address_ll = getView(R.id.serve_address_ll);
		serve_address_ll.setOnClickListener(this);
		recommend_ll = getView(R.id.recommend_ll);
		recommend_ll.setOnClickListener(this);
		time_tv = (TextView) getView(R.id.time_tv);
		time_tv.setOnClickListener(this);
		sure = getView(R.id.sure);
		sure.setOnClickListener(this);
		phone_et = (EditText) getView(R.id.phone_et);
		remark_et = (EditText) getView(R.id.remark_et);
		street_et = (EditText) getView(R.id.street_et);
		name_tv = (TextView) getView(R.id.name_tv);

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
				// Any region without the city text is replaced by a fixed default. That default
				// contains the city text, so the nested change it triggers passes this check and
				// does not loop.
				if (address_tv.getText().toString().indexOf("广州") == -1) {
					address_tv.setText("广东省 广州市 天河区");
					baseactivity.showToast("本公司服务范围暂时只限广州市");
				}
			}
		});
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.serve);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_serve;
	}

	@Override
	public void onShow() {
		super.onShow();
		// Every request reads `Constants.account`, so without a login the fragment closes itself
		// and opens the login screen.
		if (Constants.account == null) {
			baseactivity.showToast("请登录");
			baseactivity.back();
			((MainActivity) getActivity()).disposeBottom();
			baseactivity.add(LoginFragment.class);
			return;
		}

		((MainActivity) getActivity()).setBottomHide(true);
		((MainActivity) getActivity())
				.setFb(new MainActivity.FragmentBack() {

					@Override
					public void fragmentBack() {
						baseactivity.back();
						((MainActivity) getActivity()).disposeBottom();
						minute = -1;
						thread = null;
						worker = null;
						((MainActivity) getActivity()).setFb(null);
					}
				});

		street_et.setEnabled(true);
		phone_et.setEnabled(true);
		remark_et.setEnabled(true);

		type = getBundle().getInt("type");
		switch (type) {
		case 0:
			// A stored address like "X-Y" splits at the first dash: "X" fills the region and "Y"
			// the street field.
			if (Constants.account.getAddress() != null
					&& !Constants.account.getAddress().equals("")) {
				address_tv
						.setText(Constants.account.getAddress().subSequence(
								0,
								Constants.account.getAddress().indexOf("-")));
				street_et.setText(Constants.account.getAddress().subSequence(
						Constants.account.getAddress().indexOf("-") + 1,
						Constants.account.getAddress().length()));
			}
			time_tv.setText("请选择服务时间段");
			remark_et.setText("");
			phone_et.setText(Constants.account.getUserName());
			recommend_type = 0;
			orderNum = null;
			orderEnCrypId = null;
			worker = null;
			isRecommending = false;
			recommend_ll.setClickable(true);
			time_tv.setClickable(true);
			// 清空保姆
			name_tv.setTextColor(getResources().getColor(R.color.yellow));
			name_tv.setText("系统推荐服务");
			recommend_ll.setClickable(true);
			break;
		case 1:
			// 根据服务时间改变效果
			setTime();
			break;
		case 2:
			// 根据保姆改变效果
			worker = (Worker) getBundle().getSerializable("worker");
			setWorker();
			break;
		case 3:
			// 根据保姆改变效果
			worker = (Worker) getBundle().getSerializable("worker");
			// A worker chosen beforehand means the order is bound to that worker, so the
			// recommendation entry is disabled and the form is cleared apart from the address and
			// phone.
			isRecommending = true;
			if (Constants.account.getAddress() != null
					&& !Constants.account.getAddress().equals("")) {
				address_tv
						.setText(Constants.account.getAddress().subSequence(
								0,
								Constants.account.getAddress().indexOf("-")));
				street_et.setText(Constants.account.getAddress().subSequence(
						Constants.account.getAddress().indexOf("-") + 1,
						Constants.account.getAddress().length()));
			}
			time_tv.setText("请选择服务时间段");
			remark_et.setText("");
			orderNum = null;
			orderEnCrypId = null;
			recommend_ll.setClickable(false);
			time_tv.setClickable(true);
			setWorker();
			phone_et.setText(Constants.account.getUserName());
			startTime = null;
			endTime = null;
			serve_num = 0;
			break;
		case 4:
			type = 3;
			// 根据服务时间改变效果
			setTime();
			break;
		}
	}

	/**
	 * Each hour string loses its last three characters; the label shows date, week, start and end,
	 * and the trimmed values are kept for `submit`.
	 */
	private void setTime() {
		// 改变时间
		serveTime = (ServeTime) getBundle().getSerializable("time");
		date = getBundle().getString("date");
		String week = getBundle().getString("week");
		if (serveTime != null) {
			serve_num = getBundle().getDouble("duration");
			time_tv.setText(date);
			time_tv.append(week);
			startTime = serveTime.getStartHour().subSequence(0,
					serveTime.getStartHour().length() - 3) + "";
			time_tv.append(serveTime.getStartHour().subSequence(0,
					serveTime.getStartHour().length() - 3));
			endTime = serveTime.getEndHour().subSequence(0,
					serveTime.getEndHour().length() - 3) + "";
			time_tv.append("-"
					+ serveTime.getEndHour().subSequence(0,
							serveTime.getEndHour().length() - 3));
		} else {
			time_tv.setText("请选择服务时间段");
		}
	}

	/**
	 * 改变保姆
	 */
	private void setWorker() {
		// Keeps `isRecommending` in step with whether a worker is chosen, since `onClick` and the
		// `accurate` reply branch on it.
		if (worker != null) {
			isRecommending = true;
			name_tv.setTextColor(getResources().getColor(R.color.TEXT));
			name_tv.setText(worker.getName().getValue());
		} else {
			isRecommending = false;
			name_tv.setTextColor(getResources().getColor(R.color.yellow));
			name_tv.setText("系统推荐服务");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getResult(Message msg) {
		Result<?> result = null;
		Order order;
		OrderCheckDialog ocDialog;
		switch (msg.what) {
		case getOrderNum: // 获取订单号
			result = (Result<Order>) msg.obj;
			order = (Order) result.getResult();
			if (order != null) {
				orderNum = order.getOrder_number();
				// 下单
				List<Object> obj = new ArrayList<Object>();
				obj.add("1254");
				getData(getCraft, obj, true);
			}
			break;
		case accurate:// 下单
			result = (Result<Order>) msg.obj;
			order = (Order) result.getResult();
			// From here on the order exists on the server. A later failure must go through
			// `delete` to remove it.
			orderEnCrypId = order.getOrderEnCrypId();
			if (isRecommending) {
				if (worker != null) {
					boundWorker();
				} else {
					// Recommendation mode with no worker: the form is locked so the placed order
					// cannot drift from what is shown while workers are being found.
					showTime();
					time_tv.setClickable(false);
					address_tv.setClickable(false);
					street_et.setEnabled(false);
					phone_et.setEnabled(false);
					remark_et.setEnabled(false);
					dismissDialog();
				}
			} else {
				getOrder();
			}
			break;
		case getRecommen:
			result = (Result<List<Worker>>) msg.obj;
			List<Worker> workers = (List<Worker>) result.getResult();
			// The first non-empty reply ends polling. `minute` is set to 0 so the thread exits
			// after its current sleep and the handler never reaches the give-up branch.
			if (workers.size() != 0) {
				recommend_type = 2;
				minute = 0;
				baseactivity.showToast("系统推荐已完成,请点击进入推荐列表");
				name_tv.setText("系统推荐已完成,请点击进入推荐列表");
			}
			break;
		case getOrderById:
			result = (Result<Order>) msg.obj;
			final Order checkOrder = (Order) result.getResult();

			bundle.putSerializable("order", checkOrder);

			// The total is parsed from the server's money string so the dialog and payment screen
			// share the same figure.
			checkOrder.setTotal(Double.parseDouble(checkOrder.getAllMoney().getValue()));

			ocDialog = new OrderCheckDialog(baseactivity, 0, bundle);
			Window window = ocDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0));
			ocDialog.setSubmitOrder(new OrderCheckDialog.SubmitOrder() {
				@Override
				public void submit() {
					Bundle bundle = new Bundle();
					// 支付
					bundle.putString("orderEnCrypId", orderEnCrypId);
					checkOrder.setTotal(Double.parseDouble(checkOrder.getAllMoney()
							.getValue()));
					bundle.putSerializable("order", checkOrder);
					bundle.putBoolean("isRenewal", false);
					baseactivity.add(PayFragment.class, bundle);
					worker = null;
					orderEnCrypId = null;
					orderNum = null;
				}

				@Override
				public void cancel() {
					// Declining the check dialog deletes the already placed order.
					delete();
				}
			});
			dismissDialog();
			ocDialog.show();
			break;
		case setWorker:
			// Once the worker is bound, the order details are fetched for the check dialog, as in
			// a plain booking.
			getOrder();
			dismissDialog();
			break;
		// Clears the order identifiers and unlocks the form so a following tap on the button
		// starts a fresh order number.
		case deleteOrder:// 取消订单
			isRecommending = false;
			recommend_type = 0;
			time_tv.setClickable(true);
			address_tv.setClickable(true);
			street_et.setEnabled(true);
			phone_et.setEnabled(true);
			remark_et.setEnabled(true);
			name_tv.setTextColor(getResources().getColor(R.color.yellow));
			name_tv.setText("系统推荐服务");
			orderEnCrypId = null;
			orderNum = null;
			baseactivity.showToast("成功取消订单");
			dismissDialog();
			break;
		case getCraft:
			result = (Result<List<Craft>>) msg.obj;
			// Only the first service in the list is used for the order.
			Craft craft = ((List<Craft>) result.getResult()).get(0);
			submit(craft.getId());
			break;
		default:
			// Replies not handled above only hide the loading dialog; every reply is still passed
			// on to the superclass afterwards.
			dismissDialog();
			break;
		}
		super.getResult(msg);
	}

	/**
	 * Cancels the placed order. The reply (`deleteOrder`) clears the ids and unlocks the form.
	 */
	private void delete() {
		showDialog(1);
		List<Object> obj = new ArrayList<Object>();
		// 用户名及会话id
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		// 获取记录码
		obj.add("1134");
		obj.add(orderEnCrypId);
		getData(deleteOrder, obj, true);
	}

	/**
	 * 获取订单金额
	 */
	private void getOrder() {
		List<Object> obj = new ArrayList<Object>();
		// 用户名及会话id
		obj.add(Constants.account.getUserName());
		obj.add(Constants.account.getSessionId());
		// 获取记录码
		obj.add("1124");
		obj.add(orderEnCrypId);
		getData(getOrderById, obj, true);
	}

}
