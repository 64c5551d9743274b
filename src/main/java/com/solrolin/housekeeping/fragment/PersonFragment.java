/*
 * Shows the profile screen: the current account's name and avatar, entries that open
 * account-related fragments, and logout. Every entry except the address entry checks the shared
 * static Constants.account and opens LoginFragment instead when it is null. onShow fills the
 * header from that account; when no avatar bitmap is cached it downloads one on a worker thread,
 * and handler rounds, shows and caches it. Logout goes out from onClick, and its userexit reply in
 * getResult clears the saved credentials and the static account.
 */
package com.solrolin.housekeeping.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心Fragment
 */
public class PersonFragment extends HousekeepingFragment implements View.OnClickListener {
	private SharedPreferences preferences;
	private View my_data, my_order, my_balance, my_integral, my_coupon, my_comment, my_collect, my_address, share_ll,
			blank_rl, exit;
	private TextView name_tv;
	private ImageView avatar;
	/**
	 * Receives the avatar that the worker thread in onShow posts as msg.obj; a null bitmap leaves
	 * the current image, but the dialog opened by showDialog(1) is still dismissed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				bitmap = ImageChooseUtil.makeRoundCorner(bitmap);
				avatar.setImageBitmap(bitmap);
				// Caching the rounded bitmap on the account makes the next onShow take the
				// getBitmap branch and skip the download.
				Constants.account.setBitmap(bitmap);
			}

			dismissDialog();
		}

	};

	@Override
	protected void initView() {
		// Same preferences file whose phone and sessionId entries getResult overwrites on logout.
		preferences = baseactivity.getSharedPreferences("xiushou", Context.MODE_PRIVATE);
		setTitleViewHidden(true);
		blank_rl = getView(R.id.blank_rl);
		// Must follow the assignment of blank_rl, since setBlank resizes that view.
		setBlank();
		share_ll = getView(R.id.share_ll);
		share_ll.setOnClickListener(this);
		my_integral = getView(R.id.integral_ll);
		my_integral.setOnClickListener(this);
		my_data = getView(R.id.my_data);
		my_data.setOnClickListener(this);
		my_order = getView(R.id.my_order);
		my_order.setOnClickListener(this);
		my_balance = getView(R.id.my_balance);
		my_balance.setOnClickListener(this);
		my_coupon = getView(R.id.my_coupon);
		my_coupon.setOnClickListener(this);
		my_comment = getView(R.id.my_comment);
		my_comment.setOnClickListener(this);
		my_collect = getView(R.id.my_collect);
		my_collect.setOnClickListener(this);
		my_address = getView(R.id.my_address);
		my_address.setOnClickListener(this);
		exit = getView(R.id.exit);
		exit.setOnClickListener(this);
		name_tv = (TextView) getView(R.id.name_tv);
		avatar = (ImageView) getView(R.id.avatar_iv);
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_person;
	}

	/**
	 * 设置空白
	 */
	private void setBlank() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int nPx = metrics.widthPixels;
		// Spacer height is one sixth of the screen width, e.g. 1080 px wide gives 180 px.
		int px = nPx / 6;
		ViewGroup.LayoutParams lp;
		lp = blank_rl.getLayoutParams();
		lp.height = px;
		blank_rl.setLayoutParams(lp);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.my_data:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyDataFragment.class);
				}

				break;
			case R.id.my_order:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(OrderFragment.class);
				}
				break;
			case R.id.my_balance:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyBalanceFragment.class);
				}
				break;
			case R.id.integral_ll:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyIntegralFragment.class);
				}
				break;
			case R.id.my_coupon:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyCouponFragment.class);
				}
				break;
			case R.id.my_comment:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyCommentFragment.class);
				}
				break;
			case R.id.my_collect:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(MyCollectFragment.class);
				}
				break;
			case R.id.my_address:
				// The address entry only shows a toast and opens nothing, whether or not an
				// account exists.
				baseactivity.showToast("该功能暂不开放");
				break;
			case R.id.share_ll:
				if (Constants.account == null) {
					baseactivity.showToast("请登录");
					baseactivity.add(LoginFragment.class);
				} else {
					baseactivity.add(ShareFragment.class);
				}
				break;
			case R.id.exit:
				// Logout is only sent while an account exists, since the request carries its user
				// name and session id. The reply arrives as userexit.
				if (Constants.account != null) {
					List<Object> list = new ArrayList<>();
					list.add(Constants.account.getUserName());
					list.add(Constants.account.getSessionId());
					list.add("1364");
					getData(userexit, list, true);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void getResult(Message msg) {
		// userexit is the logout reply. It blanks the saved credentials and drops the in-memory
		// account before opening LoginFragment.
		switch (msg.what) {
			case userexit:
				// Each key gets its own edit and commit; the values are overwritten rather than
				// removed.
				preferences.edit().putString("phone", "").commit();
				preferences.edit().putString("sessionId", "").commit();
				Constants.account = null;
				baseactivity.add(LoginFragment.class);

				break;
			default:
				break;
		}
		// Runs for every message, including userexit, after the local handling.
		super.getResult(msg);
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(false);
		if (Constants.account != null) {
			name_tv.setText(Constants.account.getUserName());
			// Picks the avatar source: cached bitmap first, then a download from the avatar
			// address, else nothing.
			if (Constants.account.getBitmap() != null) {
				avatar.setImageBitmap(Constants.account.getBitmap());
			} else if (Constants.account.getAvatar() != null) {
				showDialog(1);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The download runs off the UI thread; only the handler touches the views.
						Bitmap bitmap = BitmapUtil.getBitmap(Constants.account.getAvatar());
						Log.i("info", Constants.account.getAvatar());
						Message msg = new Message();
						msg.obj = bitmap;
						handler.sendMessage(msg);

					}
				}).start();
			} else {
				// Clears any dialog left open, since this branch starts no download.
				dismissDialog();
			}

		} else {
			// With no account the header shows a login prompt and the default avatar drawable.
			name_tv.setText("点击登录,获取更多精彩");
			avatar.setImageResource(R.drawable.avatar);
		}
	}
}
