/*
 * Pays for a one-key order in three ways and checks the server's state for that order: it stays 1
 * until paid and becomes 2 once the balance covers the total. oneKeyOrderToPay, from AppTest,
 * returns the order number the server knows it by. choosePayment opens the payment dialog, taps a
 * row, and waits for pending replies before the caller taps pay. The WeChat test ends by
 * rebuilding MainActivity from its parcelled saved state and checking what the pay screen kept.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;

import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.MyCouponFragment;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.wxapi.WXPayEntryActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J10 paying for an order. */
public class PayTest extends AppTest {
	private void choosePayment(int row) throws Exception {
		click(R.id.pay_ll);
		waitForDialog(row);
		click(dialogView(row));
		// The wait makes sure the pay tap happens only after the replies to choosing a payment
		// method have come in.
		waitForReplies();
	}

	@Test
	public void balancePaysWithACouponAndBillingAnswersUnpaid() throws Exception {
		launchAs("13800000021");
		waitForScreen(HomeFragment.class);
		String hao = oneKeyOrderToPay();

		choosePayment(R.id.alipay_ll);
		assertEquals("支付方式:支付宝支付", text(find(R.id.pay_tv)));
		click(R.id.pay);
		// The Alipay route answers cancelled here, so the order stays unpaid.
		waitForToast("取消支付");

		choosePayment(R.id.balance_ll);
		click(R.id.pay);
		waitForToast("余额不足");
		// A refused payment must leave the pay button clickable and the order in state 1.
		assertTrue(find(R.id.pay).isClickable());
		assertEquals(1, server.orderByHao(hao).state);

		click(R.id.coupon_ll);
		waitForScreen(MyCouponFragment.class);
		type(R.id.conversion_num_et, "888866661234");
		click(R.id.conversion);
		final ListView coupons = (ListView) find(R.id.coupon_listView);
		waitFor("the coupon", new Callable<Boolean>() {
			public Boolean call() {
				return coupons.getChildCount() == 1;
			}
		});
		// Picking the redeemed coupon returns to the pay screen with 10 taken off the 60 total.
		clickItem(coupons, 0);
		waitForScreen(PayFragment.class);
		assertEquals("¥50.0", text(find(R.id.total_tv)));

		// A credit of exactly 50 covers the discounted total, so the balance ends at 0.
		server.credit("13800000021", 50);
		click(R.id.pay);
		waitForToast("支付成功");
		waitForScreen(OrderFragment.class);
		assertEquals(2, server.orderByHao(hao).state);
		assertEquals(0, server.account("13800000021").money, 0.001);
	}

	@Test
	public void weChatAnswersCancelledThroughItsEntryActivity() throws Exception {
		launchAs("13800000022");
		waitForScreen(HomeFragment.class);
		String hao = oneKeyOrderToPay();
		choosePayment(R.id.WeChat_ll);
		click(R.id.pay);
		// Paying with WeChat starts another activity; the test waits until one is queued.
		waitFor("WeChat", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		// WeChat comes to the front, calls the app's entry activity back with its answer, and leaves
		controller.pause().stop();
		// The entry activity is built from that queued Intent and reports the payment as
		// cancelled.
		Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		controller.restart().resume();
		waitForToast("支付取消");
		assertEquals(1, server.orderByHao(hao).state);
		assertTrue(find(R.id.pay).isClickable());

		// the process ends in the background; the pay screen comes back from the state it saved
		controller.pause().stop();
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// Writing the Bundle into a Parcel and reading it back keeps only what survives
		// parcelling, as a restore after the process ends would.
		Parcel parcel = Parcel.obtain();
		saved.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		saved = parcel.readBundle(getClass().getClassLoader());
		controller.destroy();
		// setup(saved) passes the Bundle to creation; controller and activity are replaced so
		// later helpers act on the new activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup(saved);
		activity = controller.get();
		// The restored pay screen, returned by getOldFragment, keeps its total but is hidden once
		// the new start reaches Home.
		PayFragment pay = (PayFragment) activity.getOldFragment();
		assertEquals("¥60.0元", text(pay.getView().findViewById(R.id.total_tv)));
		waitForScreen(HomeFragment.class);
		assertTrue(pay.isHidden());
	}
}
