/*
 * Keeps one shared helper whose activity is replaced on each getInstance call; pay builds the
 * order string, calls PayTask on a new thread, and pulls the status out of the reply before
 * calling the listener on the UI thread.
 */
package com.solrolin.housekeeping.alipay;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.solrolin.framework.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pays through Alipay: builds the order from the Intent's extras (subject, body, total, orderNum),
 * pays off the main thread and hands the result status back on it; "9000" means paid.
 */
public class AlipayUtil {
	public interface sureInterface {
		void suerString(String resultStatus, String orderNum);
	}

	private static AlipayUtil instance;
	private BaseActivity activity;
	private sureInterface sinter;

	public static AlipayUtil getInstance(BaseActivity activity) {
		if (instance == null)
			instance = new AlipayUtil();
		instance.activity = activity;
		return instance;
	}

	public void setSinter(sureInterface sinter) {
		this.sinter = sinter;
	}

	public void pay(Intent intent) {
		final String orderNum = intent.getStringExtra("orderNum");
		// Values are quoted as key="value" pairs joined by '&'; a missing total extra gives
		// total_fee="0.0".
		final String orderInfo = "out_trade_no=\"" + orderNum + "\"&subject=\""
				+ intent.getStringExtra("subject") + "\"&body=\"" + intent.getStringExtra("body")
				+ "\"&total_fee=\"" + intent.getFloatExtra("total", 0) + "\"";
		// Copied to finals so a later getInstance or setSinter call cannot redirect this payment's
		// result.
		final BaseActivity payActivity = activity;
		final sureInterface callback = sinter;
		new Thread() {
			public void run() {
				String result = new PayTask(payActivity).pay(orderInfo, true);
				Matcher m = Pattern.compile("resultStatus=\\{(\\d*)\\}").matcher(result);
				// From "resultStatus={9000};..." this takes "9000"; a reply without the pattern
				// gives "".
				final String status = m.find() ? m.group(1) : "";
				payActivity.runOnUiThread(new Runnable() {
					public void run() {
						callback.suerString(status, orderNum);
					}
				});
			}
		}.start();
	}
}
