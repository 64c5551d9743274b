/*
 * Covers redeeming coupons, sharing, the balance with its records and recharges, and integral
 * records. Each test logs in as its own phone number and compares lists and toasts with that
 * account's fields on the server: coupons, money and recharges. Redemption fields show digits in
 * groups of four separated by spaces. typeThenDelete appends one character at a time so that
 * grouping runs on every keystroke, then deletes from the end as a backspace would.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.MyBalanceFragment;
import com.solrolin.housekeeping.fragment.MyCouponFragment;
import com.solrolin.housekeeping.fragment.MyIntegralFragment;
import com.solrolin.housekeeping.fragment.ShareFragment;
import com.solrolin.housekeeping.server.Server;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J7 coupons, J8 share, J18 balance and recharge, J19 integral records. */
public class WalletTest extends AppTest {
	@Test
	public void redeemCodesOnHomeAndInMyCoupons() throws Exception {
		launchAs("13800000051");
		waitForScreen(HomeFragment.class);
		click(R.id.convert);
		// An empty field is refused with a toast before any redemption.
		assertEquals("请输入兑换号", toast());
		EditText code = (EditText) find(R.id.et_name);
		// a deletion takes only the space that was put in
		assertEquals("1234 5", typeThenDelete(code, "1234567", 2));
		// "12345" shows as "1234 5"; one delete removes the 5 together with the space before it,
		// leaving "1234".
		assertEquals("1234", typeThenDelete(code, "12345", 1));
		// Twelve digits leave a trailing space after the third group.
		assertEquals("1234 5678 9012 ", typeThenDelete(code, "123456789012", 0));
		click(R.id.convert);
		waitForToast("您已经成功兑换了一张优惠券");
		click(R.id.coupon_rl);
		waitForScreen(MyCouponFragment.class);
		waitForRows(R.id.coupon_listView, 1);
		// The code typed last on Home redeems a coupon worth 20元.
		assertEquals("20元", text(list(R.id.coupon_listView).getChildAt(0).findViewById(R.id.price)));
		assertTrue(text(list(R.id.coupon_listView).getChildAt(0).findViewById(R.id.validity)).startsWith("有效期"));
		assertEquals("1234 5", typeThenDelete((EditText) find(R.id.conversion_num_et), "1234567", 2));
		type(R.id.conversion_num_et, "123456789012");
		click(R.id.conversion);
		// The same code a second time is refused.
		waitForToast("兑换码无效或已使用");
		type(R.id.conversion_num_et, "");
		click(R.id.conversion);
		assertEquals("请输入兑换号", toast());
	}

	/** Types the characters one by one, then deletes the last ones; gives the text left. */
	private static String typeThenDelete(EditText field, String typed, int deleted) {
		// Clearing first makes each call start from an empty field.
		field.setText("");
		for (char c : typed.toCharArray())
			field.append(String.valueOf(c));
		for (int i = 0; i < deleted; i++)
			field.getText().delete(field.length() - 1, field.length());
		return field.getText().toString();
	}

	@Test
	public void eachShareButtonSharesAndTheFirstEarnsACoupon() throws Exception {
		launchAs("13800000052");
		openFromMe(R.id.share_ll, ShareFragment.class);
		click(R.id.share_sina);
		// Only the first share, through sina, earns a coupon.
		waitForToast("首次分享获取优惠券");
		assertEquals(1, server.account("13800000052").coupons.size());
		for (int button : new int[] { R.id.share_friend, R.id.share_weixin, R.id.share_qq }) {
			// Dialogs and toasts are reset before each button so waitForToast sees only that
			// button's toast.
			ShadowDialog.reset();
			org.robolectric.shadows.ShadowToast.reset();
			click(button);
			waitForToast("分享成功");
		}
		// The sleep and idle let any late replies arrive; the last toast must still be the share
		// one, and no further coupon may have been added.
		Thread.sleep(300);
		idle();
		assertEquals("分享成功", toast());
		assertEquals(1, server.account("13800000052").coupons.size());
	}

	@Test
	public void balanceRecordsAndARechargeBillingLeavesUnpaid() throws Exception {
		launchAs("13800000053");
		server.credit("13800000053", 100);
		// An order placed in state 2, paid, appears as a 60元 record on the use tab.
		server.placeOrder("13800000053", 2);
		openFromMe(R.id.my_balance, MyBalanceFragment.class);
		waitFor("the balance", new Callable<Boolean>() {
			public Boolean call() {
				return text(find(R.id.balance_num)).equals("100");
			}
		});
		waitForReplies();
		click(R.id.use);
		waitForRows(R.id.record_listView, 1);
		assertEquals("60元", text(list(R.id.record_listView).getChildAt(0).findViewById(R.id.money_tv)));

		click(R.id.recharge);
		DialogFragment recharge = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
		click(recharge.getView().findViewById(R.id.recharge_sure));
		click(dialogView(R.id.alipay_ll));
		// Confirming with no amount is refused as soon as a payment method is chosen.
		assertEquals("请输入充值金额", toast());
		((EditText) recharge.getView().findViewById(R.id.recharge_et)).setText("0");
		click(recharge.getView().findViewById(R.id.recharge_sure));
		click(dialogView(R.id.WeChat_ll));
		// An amount of 0 is refused only after the request, and that request's loading dialog is
		// closed afterwards.
		waitForToast("充值金额不正确");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) recharge.getView().findViewById(R.id.recharge_et)).setText("50");
		click(recharge.getView().findViewById(R.id.recharge_sure));
		click(dialogView(R.id.alipay_ll));
		final Server.Account account = server.account("13800000053");
		waitFor("the recharge order", new Callable<Boolean>() {
			public Boolean call() {
				return account.recharges.size() == 1 && !recharge.isAdded();
			}
		});
		// The recharge order exists on the server, but the balance stays 100 until it is
		// confirmed.
		assertEquals(100, account.money, 0.001);
		assertEquals("100", text(find(R.id.balance_num)));

		// After confirmRecharge, the recharge tab lists the 50元 record.
		server.confirmRecharge("13800000053", (String) account.recharges.get(0).get("hao"));
		click(R.id.recharge_tv);
		waitForRows(R.id.record_listView, 1);
		assertEquals("50元", text(list(R.id.record_listView).getChildAt(0).findViewById(R.id.money_tv)));
		click(R.id.to_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a zero-based month, so 0 is January and the field shows 2020-01-31.
		picker.updateDate(2020, 0, 31);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("2020-01-31", text(find(R.id.to_date)));
		click(R.id.check_tv);
		// With that end date, the filtered record list comes back empty.
		waitForRows(R.id.record_listView, 0);
	}

	@Test
	public void integralTabsAndDates() throws Exception {
		launchAs("13800000054");
		openFromMe(R.id.integral_ll, MyIntegralFragment.class);
		// The first tab lists 14 records and the use tab 8, and the selected tab's text turns
		// yellow.
		assertEquals(14, list(R.id.record_listView).getAdapter().getCount());
		click(R.id.use);
		assertEquals(8, list(R.id.record_listView).getAdapter().getCount());
		assertEquals(activity.getResources().getColor(R.color.yellow), ((android.widget.TextView) find(R.id.use)).getCurrentTextColor());
		click(R.id.from_date);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 8, 5);
		click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// Month 8 in updateDate is September, shown as "09".
		assertEquals("2026-09-05", text(find(R.id.from_date)));
	}
}
