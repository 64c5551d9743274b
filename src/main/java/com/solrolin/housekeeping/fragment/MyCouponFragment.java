/*
 * Shows the signed-in user's coupons and lets them redeem a code for a new one. onShow makes
 * coupons tappable only when this screen was opened from the payment fragment. There, a tap hands
 * the coupon back to that fragment and returns. initData requests the coupon list, and getResult
 * replaces the shown list with each reply. A successful redemption clears the code field and
 * reloads the list. While a code is typed, a text watcher inserts a space after every four
 * characters, and convertCoupon strips those spaces before sending.
 */
package com.solrolin.housekeeping.fragment;

import android.app.Activity;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;

import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.adapter.CouponAdapter;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Coupon;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.view.PullToRefreshView;
import com.solrolin.housekeeping.view.PullToRefreshView.OnFooterRefreshListener;
import com.solrolin.housekeeping.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCouponFragment extends HousekeepingFragment implements OnItemClickListener, OnClickListener {

	private ListView listView;
	private ArrayList<Coupon> list;
	private CouponAdapter adapter;
	private EditText conversion_num_et;
	private int i;
	private View conversion;
	private int dataIndex = 1;
	private boolean isAll;
	private PullToRefreshView coupon_pullview;

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		listView = (ListView) getView(R.id.coupon_listView);
		list = new ArrayList<Coupon>();
		conversion_num_et = (EditText) getView(R.id.conversion_num_et);
		conversion = getView(R.id.conversion);
		conversion.setOnClickListener(this);

		coupon_pullview = (PullToRefreshView) getView(R.id.coupon_pullview);
		coupon_pullview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (isAll) {
					dataIndex = 1;
					initData();
				} else {
					dataIndex = 1;
					initData();
				}
			}
		});
		coupon_pullview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				dataIndex = 1;
				initData();
			}
		});

		conversion_num_et.addTextChangedListener(autoAddSpaceTextWatcher);

	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_my_coupon;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myCoupon);
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
		Log.i("info", baseactivity.getPrevious() + "*-*-*-*");
		// Item clicks are wired only when the previous fragment's tag equals the payment
		// fragment's class name. Coming from any other screen, taps do nothing.
		if (baseactivity.getPrevious().equals("com.solrolin.housekeeping.fragment.PayFragment")) {
			listView.setOnItemClickListener(this);
		} else {
			listView.setOnItemClickListener(null);
		}
		// No request is made without a signed-in account, because initData reads the user name and
		// session id from it.
		if (Constants.account != null) {
			showDialog(0);
			initData();
		}
	}

	/**
	 * The parameter order is user name, session id, interface id, page size "10", page index, and
	 * a trailing 0. The reply arrives as getCoupon.
	 */
	private void initData() {
		List<Object> list = new ArrayList<Object>();
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("884");// 接口id
		list.add("10");
		list.add(dataIndex);
		list.add(0);
		getData(getCoupon, list, true);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes the same list the adapter displays, so it matches the tapped row.
		Coupon coupon = list.get(position);
		getBundle().putSerializable("coupon", coupon);
		// The coupon reaches the previous fragment through its arguments, which that fragment
		// reads when it is shown again after back().
		baseactivity.getFragmentByTag(baseactivity.getPrevious()).setArguments(getBundle());
		baseactivity.back();
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case getCoupon:
			Result<List<Coupon>> result = (Result<List<Coupon>>) msg.obj;
			List<Coupon> coupons = result.getResult();
			// A null result is treated as an empty list.
			if (coupons == null) {
				coupons = new ArrayList<Coupon>();
			}
			if (coupons.size() == 0) {
				isAll = true;
			} else {
				isAll = false;
			}
			// Every reply replaces the whole list. The adapter holds this same list, so
			// notifyDataSetChanged refreshes the rows.
			list.clear();
			list.addAll(coupons);
			if (adapter == null) {
				adapter = new CouponAdapter(list, getActivity(), listView);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			coupon_pullview.onFooterRefreshComplete();
			coupon_pullview.onHeaderRefreshComplete();
			// For getOneCoupon the dialog is not dismissed in its own case. Instead, initData runs
			// again and its getCoupon reply reaches this line.
			dismissDialog();
			break;
		case getOneCoupon:
			baseactivity.showToast("您已经成功兑换了一张优惠券");
			conversion_num_et.setText("");
			// Reloads so the newly redeemed coupon appears in the list.
			initData();
			break;
		default:
			break;
		}
		super.getResult(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.conversion:
			convertCoupon();
			break;
		default:
			// Any other clicked view only closes the progress dialog.
			dismissDialog();
			break;
		}
	}


	public void convertCoupon() {
		// Hides the soft keyboard before the code is validated and sent.
		InputMethodManager imm = (InputMethodManager) baseactivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// All spaces, including those the text watcher added, are removed, so "1234 5678" is sent
		// as "12345678".
		String num = conversion_num_et.getText().toString().trim().replace(" ", "");
		if (TextUtils.isEmpty(num)) {
			baseactivity.showToast("请输入兑换号");
		} else if (Constants.account == null) {
			baseactivity.showToast("请登录");
			baseactivity.add(LoginFragment.class);
		} else {
			// The parameter order differs from initData: code, interface id, user name, session
			// id. The reply arrives as getOneCoupon.
			List<Object> list = new ArrayList<Object>();
			list.add(num);
			list.add("887");
			list.add(Constants.account.getUserName());
			list.add(Constants.account.getSessionId());
			getData(getOneCoupon, list, true);
		}
	}

	/**
	 * 自动分割，taxtView显示的内容
	 */
	TextWatcher autoAddSpaceTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// count 1 means one character was typed. Example: typing the fourth character gives
			// length 4, and (4 + 1) % 5 == 0, so a space is appended and the cursor moves to 5.
			// The ninth character does the same, which gives groups of four.
			if (count == 1) {
				if ((s.length() + 1) % 5 == 0) {
					// setText replaces the whole text and reports a count equal to the new length
					// (5 or more), so this rewrite enters neither branch again.
					conversion_num_et.setText(s + " ");
					conversion_num_et.setSelection(s.length() + 1);
				}
			} else if (count == 0) {
				if (s.length() <= 0) {
				} else {
					if (s.length() % 5 == 0) {
						conversion_num_et.setText(s.subSequence(0, s.length() - 1));
						conversion_num_et.setSelection(s.length() - 1);
					}
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
