/*
 * Edits the signed-in user's profile (avatar, name, sex, phone and address), which is held in the
 * shared Constants.account. onShow fills the form from that account. When no bitmap is cached, it
 * loads the avatar on a worker thread and hands it to the handler. Submit validates the form,
 * keeps the values in fields and sends them, and the alterData reply copies those fields into the
 * account. Choosing an avatar goes through ImageChooseUtil into onActivityResult, which uploads
 * the image. The updateAvatar reply then triggers an account fetch, and the userData reply
 * replaces the shared account.
 */
package com.solrolin.housekeeping.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrolin.framework.ImageChooseUtil;
import com.solrolin.framework.ImageChooseUtil.OnActivityResultListener;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Account;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.entity.Result;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.util.BitmapUtil;
import com.solrolin.housekeeping.view.CityView;

import java.util.ArrayList;
import java.util.List;

public class MyDataFragment extends HousekeepingFragment implements
		OnClickListener {

	private ImageView avatar;
	private TextView sex_tv, phone_tv;
	private TextView address_tv;
	private EditText name_et, street_et;
	private AlertDialog dialog;
	private CityView cityView;
	private View submit, sex_ll;
	private ImageChooseUtil icu;
	/**
	 * Values of the last submit, kept until the alterData reply writes them into the account.
	 */
	private String name, sex, address, phone;
	/**
	 * Set after an avatar upload starts an account refresh. The next alterData reply clears it and
	 * keeps the page open.
	 */
	private boolean isUpdateAvatar;
	/**
	 * Holds either the cached avatar or the image just chosen. The userData reply stores it on the
	 * new account.
	 */
	private Bitmap bitmap;
	private LinearLayout avatar_ll;
	/**
	 * The drawable shown before the chooser opened. getResult's default branch puts it back.
	 */
	private Drawable oldAvatar;
	private boolean isChooseAvatar;

	/**
	 * Bound to the looper of the thread that creates the fragment, so the bitmap loaded on the
	 * worker thread is applied to the view on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				// The rounded copy is cached on the account, so later onShow calls skip the load.
				bitmap = ImageChooseUtil.makeRoundCorner(bitmap);
				avatar.setImageBitmap(bitmap);
				Constants.account.setBitmap(bitmap);
			}
			// Dismisses the dialog whether or not a bitmap was produced.
			dismissDialog();
		}
	};

	@Override
	protected void initView() {
		setLeftCustomView(R.drawable.back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				baseactivity.back();
				((MainActivity) getActivity()).disposeBottom();
			}
		});
		sex_ll = getView(R.id.sex_ll);
		sex_ll.setOnClickListener(this);
		avatar_ll = (LinearLayout)getView(R.id.avatar_ll);
		avatar = (ImageView) getView(R.id.avatar);
		avatar_ll.setOnClickListener(this);
		sex_tv = (TextView) getView(R.id.sex_tv);
		phone_tv = (TextView) getView(R.id.phone_tv);
		name_et = (EditText) getView(R.id.name_et);
		address_tv = (TextView) getView(R.id.address_tv);
		address_tv.setOnClickListener(this);
		street_et = (EditText) getView(R.id.street_et);
		submit = getView(R.id.submit);
		submit.setOnClickListener(this);
		View view = LayoutInflater.from(baseactivity).inflate(
				R.layout.view_dialog_city, null);
		cityView = (CityView) view.findViewById(R.id.city);
		// The neutral button writes the picker's three levels separated by spaces, e.g. "A B C".
		// Submit later joins this with the street using "-".
		dialog = new AlertDialog.Builder(baseactivity)
				.setView(view)
				.setNeutralButton("确定",
						new DialogInterface.OnClickListener() {// 响应事件

							@Override
							public void onClick(DialogInterface dialogInterface,
									int which) {
								dialog.dismiss();
								address_tv.setText(cityView.getCountry() + " "
										+ cityView.getCity() + " "
										+ cityView.getCommunity());
							}
						}).setNegativeButton("取消", null).create();
	}

	@Override
	protected int getViewLayoutId() {
		return R.layout.fragment_my_data;
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.myData);
	}

	@Override
	public void onShow() {
		super.onShow();
		((MainActivity) getActivity()).setBottomHide(true);
		if (Constants.account != null) {
			// A cached bitmap is shown directly. Otherwise the avatar path is loaded on a new
			// thread, so the main thread does not wait for it.
			bitmap = Constants.account.getBitmap();
			if (bitmap != null) {
				avatar.setImageBitmap(bitmap);
			} else {
				if (Constants.account.getAvatar() != null) {
					showDialog(1);
					new Thread(new Runnable() {

						@Override
						public void run() {
							Bitmap bitmap = BitmapUtil.getBitmap(Constants.account.getAvatar());
							Log.i("info", Constants.account.getAvatar());
							Message msg = new Message();
							msg.obj = bitmap;
							handler.sendMessage(msg);
						}
					}).start();
				} else {
					// With no avatar on record, the built-in placeholder image is shown.
					avatar.setImageResource(R.drawable.avatar);
					dismissDialog();
				}
			}
			phone_tv.setText(TextUtils.isEmpty(Constants.account.getUserName()) ? "" : Constants.account.getUserName());
			name_et.setText(TextUtils.isEmpty(Constants.account.getName()) ? "" : Constants.account.getName());
			sex_tv.setText(TextUtils.isEmpty(Constants.account.getSex()) ? "" : Constants.account.getSex());
			// The stored address has the form region-street, as written by submit, and is split at
			// the first "-". Example: "A B C-Road 5" fills "A B C" and "Road 5".
			if (!TextUtils.isEmpty(Constants.account.getAddress())) {
				String address = Constants.account.getAddress().substring(0,
						Constants.account.getAddress().indexOf("-"));
				String street = Constants.account.getAddress().substring(
						Constants.account.getAddress().indexOf("-") + 1,
						Constants.account.getAddress().length());
				address_tv.setText(address);
				street_et.setText(street);
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// icu is created when the avatar row is clicked, and that click opens the chooser whose
		// result arrives here.
		icu.onActivityResult(requestCode, data, true, avatar, 50,
				new OnActivityResultListener() {
					public void resultComplete(String path, ImageView avatar) {
						// The cropped image is sent as base64 PNG data named after the session id.
						// The reply arrives as updateAvatar.
						bitmap = BitmapFactory.decodeFile(path);
						List<Object> list = new ArrayList<Object>();
						list.add(Constants.account.getUserName());
						list.add(Constants.account.getSessionId());
						list.add("1371");
						list.add(Constants.account.getSessionId() + ".png");
						list.add(BitmapUtil.bitmapToBase64(bitmap, true));
						getData(updateAvatar, list, true);
					}

				});
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_tv:
			dialog.show();
			break;
		case R.id.submit:
			List<Object> list = new ArrayList<Object>();
			if (Constants.account == null) {
				baseactivity.add(LoginFragment.class);
				baseactivity.showToast("请登录");
			} else {
				list.add(Constants.account.getUserName());
				list.add(Constants.account.getSessionId());
				list.add("1362");
				// Each failed check shows a toast and breaks out of the switch, so no request is
				// sent and no loading dialog is shown.
				if (TextUtils.isEmpty(name_et.getText().toString())) {
					baseactivity.showToast("请输入姓名");
					break;
				} else {
					name = name_et.getText().toString();
					list.add(name);
				}
				// "男" is sent as 1. Any other label, including an empty one, is sent as 0 and
				// saved as "女".
				if (sex_tv.getText().toString().equals("男")) {
					list.add(1);
					sex = "男";
				} else {
					list.add(0);
					sex = "女";
				}
				if (TextUtils.isEmpty(phone_tv.getText().toString())) {
					baseactivity.showToast("请输入手机号");
					break;
				} else {
					phone = phone_tv.getText().toString();
					list.add(phone_tv.getText().toString());
				}
				// The text is compared with the address placeholder, which means no region has
				// been picked yet.
				if (address_tv.getText().toString().equals("请输入您住宅所在地")) {
					baseactivity.showToast("请输入您住宅所在地");
					break;
				}
				if (TextUtils.isEmpty(street_et.getText().toString())) {
					baseactivity.showToast("请输入详细街道");
					break;
				} else {
					// Joined with "-" so that onShow can split it back; "A B C" and "Road 5"
					// become "A B C-Road 5".
					address = address_tv.getText().toString() + "-"
							+ street_et.getText().toString();
					Log.i("info", address);
					list.add(address);
				}
				showDialog(1);
				getData(alterData, list, true);
			}
			break;
		case R.id.avatar_ll:
			// The current drawable is saved so that getResult's default branch can restore it.
			oldAvatar = avatar.getDrawable();
			isChooseAvatar = true;
			icu = ImageChooseUtil.getInstance();
			icu.setTitleColor(R.color.WHITE);
			icu.setTitleBg(R.color.title_bg);
			icu.showDialog(getActivity());
			break;
		case R.id.sex_ll:
			// The popup shows itself from its constructor, so no reference is kept.
			new PopupWindows(baseactivity, sex_ll);
			break;
		}
	}

	public class PopupWindows extends PopupWindow {

		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.dialog_choose_sex, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));

			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

			// Full-screen size, a background drawable and outside touches enabled let a tap
			// outside the panel dismiss the popup.
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.man);
			Button bt2 = (Button) view.findViewById(R.id.lady);
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sex_tv.setText("男");
					dismiss();
				}
			});
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					sex_tv.setText("女");
					dismiss();

				}
			});
		}
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case userData:
			Result<Account> result = (Result<Account>) msg.obj;
			Account account = result.getRe();
			// Read before the reassignment below, so the current session id and the local bitmap
			// are carried over onto the fetched account.
			String id = Constants.account.getSessionId();
			if (account != null) {
				Constants.account=account;
				Constants.account.setSessionId(id);
				Constants.account.setBitmap(bitmap);
			}
			break;
		case alterData:
			Constants.account.setName(name);
			Constants.account.setPhone(phone);
			Constants.account.setSex(sex);
			Constants.account.setAddress(address);
			baseactivity.showToast("资料提交成功");
			dismissDialog();
			// After an avatar update, the flag is cleared and the page stays open. A plain submit
			// closes the page.
			if (isUpdateAvatar) {
				isUpdateAvatar = false;
			} else {
				baseactivity.back();
			}
			break;
		case updateAvatar:
			if (Constants.account != null) {
				// After the upload, the full account is fetched again with interface "1361", and
				// the userData reply installs it.
				List<Object> list = new ArrayList<Object>();
				list.add(Constants.account.getUserName());
				list.add(Constants.account.getSessionId());
				list.add("1361");
				getData(userData, list, true);
				isUpdateAvatar=true;
			}
			// The choice is finished, so the default branch no longer restores oldAvatar.
			isChooseAvatar=false;
			baseactivity.showToast("更新头像成功");
			break;
		default:
			// Any other message code undoes a pending avatar choice by restoring oldAvatar, then
			// closes the dialog.
			if (isChooseAvatar) {
				isChooseAvatar=false;
				avatar.setImageDrawable(oldAvatar);
			}
			dismissDialog();
			break;
		}
		super.getResult(msg);
	}
}
