// Stand-in for the Alipay SDK's pay call, which is billing: it answers unpaid (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Both arguments are ignored and it returns at once; Alipay's call opens its pay screen and
	 * blocks until the user finishes.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={};result={}";
	}
}
