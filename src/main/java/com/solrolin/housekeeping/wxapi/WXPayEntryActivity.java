package com.solrolin.housekeeping.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solrolin.housekeeping.entity.Constants;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat calls this activity back with its pay answer; the answer is kept in
 * Constants.WcPayType (1 paid, -1 failed, -2 cancelled), which MainActivity.onStart reports.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity only hands its intent to the SDK, which calls onResp on this handler.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// WeChat answers 0 for paid, -1 for failed and -2 for cancelled.
		Constants.WcPayType = resp.errCode == 0 ? 1 : resp.errCode;
		// Closing right after storing the answer returns the user to the screen below.
		finish();
	}
}
