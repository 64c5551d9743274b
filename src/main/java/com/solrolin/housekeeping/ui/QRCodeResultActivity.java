/*
 * Handles a scanned QR code result. The title bar height is chosen from a fixed table keyed by
 * screen width, then the "result" intent extra is sent with the account's user name, session id
 * and "1369" through getData under the StartService code. getResult reacts only to that code, and
 * the back button and back key both close the screen.
 */
package com.solrolin.housekeeping.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrolin.framework.BaseActivity;
import com.solrolin.housekeeping.R;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.util.HttpUrl;

import java.util.ArrayList;
import java.util.List;

public class QRCodeResultActivity extends BaseActivity implements HttpUrl {
	private TextView tv_result;
	private ImageView button_back;
	private RelativeLayout title_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPost(true);
		
		
		title_rl = (RelativeLayout) findViewById(R.id.title_rl);

		// title bar height by screen width
		int size = getResources().getDisplayMetrics().widthPixels;
		int height;
		// Only these exact widths have their own heights, e.g. 480 px gives 75; any other width,
		// such as 1080, gets 150.
		if (size == 240) {
			height = 26;
		} else if (size == 320) {
			height = 38;
		} else if (size == 480) {
			height = 75;
		} else if (size == 720) {
			height = 96;
		} else {
			height = 150;
		}
		ViewGroup.LayoutParams lp = title_rl.getLayoutParams();
		lp.height = height;
		title_rl.setLayoutParams(lp);
		
		
		
		initView();
	}

	private void initView() {

		button_back = (ImageView) findViewById(R.id.button_back);
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				QRCodeResultActivity.this.finish();
			}
		});
		tv_result = (TextView) findViewById(R.id.tv_result);
		String result= getIntent().getStringExtra("result");
		
		List<Object> list = new ArrayList<Object>();
		// Constants.account must be set before this screen opens, since its user name and session
		// id are read directly.
		list.add(Constants.account.getUserName());
		list.add(Constants.account.getSessionId());
		list.add("1369");
		list.add(result);
		// StartService is matched by its case in getResult, which shows a toast and closes this
		// screen.
		getData(StartService, list, true);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_qrcoderesult;
	}

	@Override
	public void getResult(Message msg) {
		switch (msg.what) {
		case StartService:
			showToast("开始服务");
			finish();
			break;
		}

	}

	@Override
	public int getParentId() {
		return R.id.content_frame;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and consumes the event, so the base class never sees
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
