/*
 * Walks one order through the one-key screen. First the address is picked from a city wheel
 * dialog. Missing fields are refused before any order reaches the server. A duration and a time
 * slot are then chosen. Finally a confirm dialog appears: its cancel deletes the order on the
 * server, and its sure creates a payable order and opens payment. fillOneKeyOrder and
 * chooseDuration are steps shared through AppTest.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.GridView;

import com.solrolin.housekeeping.fragment.ChooseServeTimeFragment;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.OneKeyFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.server.Server;

import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9 the one-key order. */
public class OrderTest extends AppTest {
	@Test
	public void oneKeyOrderIsCheckedCreatedAndCancelled() throws Exception {
		launchAs("13800000011");
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1002));
		waitForScreen(OneKeyFragment.class);
		waitFor("the price", new Callable<Boolean>() {
			public Boolean call() {
				return text(find(R.id.price_tv)).equals("单次30.00元/小时(2小时起)");
			}
		});
		click(R.id.address_ll);
		AlertDialog cities = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing the wheel's child 1 picks a different city; the neutral button then answers
		// with a toast, and the address stays at the one shown next.
		click(((WheelView) cities.findViewById(R.id.country)).getChildAt(1));
		click(cities.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertEquals("本公司服务范围暂时只限广州市", toast());
		assertEquals("广东省 广州市 天河区", text(find(R.id.address_tv)));
		type(R.id.street_et, "体育西路1号");
		click(R.id.sure);
		waitForToast("请选择服务时间");
		// Without a service time, sure is refused and no order reaches the server.
		assertTrue(server.orders("13800000011").isEmpty());
		// a slot chosen before another duration is asked for again
		click(R.id.serve_time_ll);
		chooseDuration(0);
		// The slot picked under duration 0 is cleared when duration 1 is chosen, so sure asks for
		// a slot again and stays on ChooseServeTimeFragment.
		clickItem((GridView) find(R.id.gridView1), 1);
		chooseDuration(1);
		click(R.id.sure);
		assertEquals("请选择服务时间段", toast());
		assertTrue(fragment() instanceof ChooseServeTimeFragment);
		clickItem((GridView) find(R.id.gridView1), 1);
		click(R.id.sure);
		// Duration 1 with slot 1 ends at 11:30.
		assertTrue(text(find(R.id.serve_time_tv)).endsWith("09:00-11:30"));

		fillOneKeyOrder();
		assertTrue(text(find(R.id.serve_time_tv)).endsWith("09:00-11:00"));
		click(R.id.sure);
		waitForDialog(R.id.money_tv);
		Server.Order order = server.orders("13800000011").get(0);
		assertEquals("订单号:" + order.hao, text(dialogView(R.id.num_tv)));
		assertEquals("服务地址:广东省 广州市 天河区 体育西路1号", text(dialogView(R.id.address_tv)));
		// 60.00 is the 30.00 hourly price times the two hours of 09:00-11:00 set by
		// fillOneKeyOrder.
		assertEquals("金额:¥60.00元", text(dialogView(R.id.money_tv)));
		assertEquals("带清洁剂", order.claim);
		click(dialogView(R.id.cancel));
		waitForToast("成功取消订单");
		assertTrue(server.orders("13800000011").isEmpty());

		click(R.id.sure);
		waitForDialog(R.id.money_tv);
		click(dialogView(R.id.sure));
		waitForScreen(PayFragment.class);
		// The pay screen shows the total with a single decimal, "¥60.0元", while the dialog showed
		// two; the order is created in state 1, unpaid.
		assertEquals("¥60.0元", text(find(R.id.total_tv)));
		assertEquals(1, server.orders("13800000011").get(0).state);
	}
}
