/*
 * Hosts fragments in content_frame above a five-icon bottom bar. initBottomLay gives the icons ids
 * 1000 to 1004, so onClick subtracts 1000 to get a tab index, reLoad swaps the icon images, and
 * the tab's fragment is added; the order and service tabs fall back to LoginFragment while
 * Constants.account is null. The back key either arms a two-second exit on HomeFragment, hands off
 * to a registered FragmentBack, or calls back() and then disposeBottom to relight the tab that
 * matches the fragment now shown. A WCPay callback stored in wcp runs once on the next onStart.
 */
package com.solrolin.housekeeping.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.LoginFragment;
import com.solrolin.housekeeping.fragment.MoreFragment;
import com.solrolin.housekeeping.fragment.OneKeyFragment;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.fragment.PersonFragment;
import com.solrolin.housekeeping.fragment.StartFragment;
import com.solrolin.housekeeping.fragment.WelcomeFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Indexed in the same order as imageViews, so tab 1 builds drawable names such as
	 * "home_order_light" and "home_order_bark".
	 */
	private static final String[] IDS = { "home_", "home_order_", "home_serve_",
			"home_me_", "home_more_" };
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Starts at 0, so the first reLoad dims the home icon.
	 */
	private int oldIndex;

	public interface FragmentBack {
		public void fragmentBack();
	}

	/** 监听home键 **/
	private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		// The reason extra tells a home-key press ("homekey") from a long press ("recentapps").
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";// home key
		String SYSTEM_HOME_KEY_LONG = "recentapps";// long home key

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					// home key处理点

				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
					// long home key处理点
				}
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		// For example, the order icon has id 1001, which gives index 1.
		int index = arg0.getId();
		index -= 1000;
		// The highlight moves before the switch, so a locked tab is lit even when LoginFragment is
		// shown instead.
		reLoad(index);
		switch (index) {
		case 0:
			add(HomeFragment.class);
			break;
		case 1:
			if (Constants.account == null) {
				showToast("请登录");
				add(LoginFragment.class);
			} else {
				add(OrderFragment.class);
			}
			break;
		case 2:
			if (Constants.account == null) {
				showToast("请登录");
				add(LoginFragment.class);
			} else {
				add(OneKeyFragment.class);
			}
			break;
		case 3:
			add(PersonFragment.class);
			break;
		case 4:
			add(MoreFragment.class);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBg(R.color.title_bg);
		setPost(true);
		api = WXAPIFactory.createWXAPI(this, null);
		bottom_layout = findViewById(R.id.bottom_ll);
		initBottomLay();
		setBottom();
		preferences = getSharedPreferences("xiushou", MODE_PRIVATE);
		if (preferences == null) {
			add(StartFragment.class);
		}
		// When no "isNew" value has been stored, StartFragment is added; any stored value leads to
		// WelcomeFragment.
		String s = preferences.getString("isNew", null);
		if (s == null) {
			add(StartFragment.class);
		} else {
			Log.i("info", "welcome");
			add(WelcomeFragment.class);
		}
		// 注册监听
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	protected void onDestroy() {
		// 取消监听
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void getResult(Message msg) {

	}

	@Override
	public int getParentId() {
		return R.id.content_frame;
	}

	private FragmentBack fb;
	private long mExitTime;
	private View bottom_layout;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getOldFragment() instanceof HomeFragment) {
				// mExitTime starts at 0, so the first press always shows the toast; a second press
				// within 2000 ms of it calls exitApp.
				if ((System.currentTimeMillis() - mExitTime) > 2000) {
					Toast.makeText(MainActivity.this, "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					getBaseApplication().exitApp();
				}
				return true;
			} else if (fb != null) {
				fb.fragmentBack();
			} else {
				back();
				disposeBottom();
			}
			// Clearing wcp here stops a pending WCPay callback from running at the next onStart
			// after a back press.
			wcp = null;
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isLeftBack() {
		// The fragment lookup result is discarded and the method always returns true.
		getOldFragment();
		return true;
	}

	public void disposeBottom() {
		int id = -1;
		// The tag of the current fragment is compared with each tab's fragment class name; any
		// other fragment leaves id at -1 and the highlight is unchanged.
		if (getOldFragment().getTag().equals(HomeFragment.class.getName())) {
			id = 0;
		} else if (getOldFragment().getTag().equals(
				OrderFragment.class.getName())) {
			id = 1;
		} else if (getOldFragment().getTag().equals(
				OneKeyFragment.class.getName())) {
			id = 2;
		} else if (getOldFragment().getTag().equals(
				PersonFragment.class.getName())) {
			id = 3;
		} else if (getOldFragment().getTag()
				.equals(MoreFragment.class.getName())) {
			id = 4;
		}
		if (id > -1 && id < 5) {
			reLoad(id);
		}
	}

	/**
	 * 底部布局高度
	 */
	private void setBottom() {
		int size = getResources().getDisplayMetrics().widthPixels;
		// The bar is 37% of the screen width, e.g. 720 px wide gives 720 * 37 / 100 = 266 px.
		int height = size * 37 / 100;
		ViewGroup.LayoutParams lp = bottom_layout.getLayoutParams();
		lp.height = height;
		bottom_layout.setLayoutParams(lp);
	}

	public void initBottomLay() {
		imageViews.add((ImageView) findViewById(R.id.home));
		imageViews.add((ImageView) findViewById(R.id.order));
		imageViews.add((ImageView) findViewById(R.id.serve));
		imageViews.add((ImageView) findViewById(R.id.me));
		imageViews.add((ImageView) findViewById(R.id.more));
		for (int i = 0; i < imageViews.size(); i++) {
			// The 1000 offset is what onClick subtracts to recover the position in imageViews and
			// IDS.
			imageViews.get(i).setId(i + 1000);
			imageViews.get(i).setOnClickListener(this);
		}

	}

	public void reLoad(int index) {
		// The old icon is dimmed before the new one is lit, so when index equals oldIndex the icon
		// ends up lit.
		imageViews.get(oldIndex).setImageResource(
				getBackGroundIdwithAll(IDS[oldIndex] + "bark"));
		imageViews.get(index).setImageResource(
				getBackGroundIdwithAll(IDS[index] + "light"));
		oldIndex = index;
	}

	public int getBackGroundIdwithAll(String str) {
		// Looks up a drawable by name in this package at runtime; Android returns 0 when no
		// resource has that name.
		int id = getResources().getIdentifier(str, "drawable", getPackageName());
		return id;
	}

	public void setBottomHide(boolean flag) {
		if (flag) {
			bottom_layout.setVisibility(View.GONE);
		} else {
			bottom_layout.setVisibility(View.VISIBLE);
		}
	}

	public FragmentBack getFb() {
		return fb;
	}

	public void setFb(FragmentBack fb) {
		this.fb = fb;
	}

	private SharedPreferences preferences;

	public interface WCPay {
		public void pay();
	}

	/**
	 * Set by setWcp and consumed in onStart, or dropped on a back press.
	 */
	public WCPay wcp;
	public IWXAPI api;

	public WCPay getWcp() {
		return wcp;
	}

	public void setWcp(WCPay wcp) {
		this.wcp = wcp;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("info", "onStart");
		// Runs the callback once and clears it, so later onStart calls do not repeat it.
		if (wcp != null) {
			wcp.pay();
			wcp=null;
		}

	}

}
