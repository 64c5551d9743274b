/*
 * Covers the Orders tab's lists, reviewing from order details, and renewing a service. Each test
 * first sets server state directly through placeOrder, assignWorker, finishService and credit,
 * then drives the UI and reads the server back. placeOrder's second argument is the starting
 * state: 1 shows as "去付款" and 2 as "已付款"; 4 is an order in service and 5 one with a renewal
 * pending. openOrders taps bottom-bar view 1001 and waits until all_listView holds the given
 * number of rows. row finds a view inside a visible list child. frame builds a camera preview
 * buffer that carries a QR code.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solrolin.housekeeping.entity.Order;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.OrderDetailsFragment;
import com.solrolin.housekeeping.fragment.OrderFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.server.Server;
import com.solrolin.housekeeping.ui.QRCodeActivity;
import com.solrolin.housekeeping.ui.QRCodeResultActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J11 order lists, J12 details and review, J13 renewal. */
public class MyOrdersTest extends AppTest {
	/**
	 * position indexes visible child views, not adapter items, so it only reaches rows currently
	 * on screen.
	 */
	private View row(int listId, int position, int id) {
		return list(listId).getChildAt(position).findViewById(id);
	}

	/**
	 * rows is the exact count waitForRows expects in all_listView before returning.
	 */
	private void openOrders(int rows) throws Exception {
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1001));
		waitForScreen(OrderFragment.class);
		waitForRows(R.id.all_listView, rows);
	}

	/** A QR code holding text, as the camera's preview frame shows it. */
	private static byte[] frame(String text, int width, int height) throws Exception {
		// The matrix is sized to the preview, so each module cell maps one-to-one onto a luminance
		// byte.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
		// A YUV 4:2:0 frame: width*height luminance bytes, then half as many chroma bytes left at
		// zero. For example, 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] yuv = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				yuv[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
		return yuv;
	}

	@Test
	public void listsDeleteRefundAndStartByQrCode() throws Exception {
		launchAs("13800000031");
		Server.Order unpaid = server.placeOrder("13800000031", 1);
		Server.Order paid = server.placeOrder("13800000031", 2);
		openOrders(2);
		// Rows run newest first, so the order placed second, paid, is row 0 and the unpaid one is
		// row 1.
		assertEquals("订单号:" + paid.hao, text(row(R.id.all_listView, 0, R.id.order_num)));
		assertEquals("已付款", text(row(R.id.all_listView, 0, R.id.order_type)));
		assertEquals("申请退款", text(row(R.id.all_listView, 0, R.id.evaluate_order)));
		assertEquals("去付款", text(row(R.id.all_listView, 1, R.id.evaluate_order)));
		assertEquals(View.VISIBLE, row(R.id.all_listView, 1, R.id.delete_order).getVisibility());
		click(R.id.obligation);
		waitForRows(R.id.obligation_listView, 1);
		// a loading dialog backed out of before its reply lets the next tab's dialog show
		find(R.id.evaluate).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		find(R.id.all).performClick();
		// getLatestDialog now returns the all tab's dialog, so its showing proves the dialog
		// backed out of on the evaluate tab did not stop it.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitForRows(R.id.all_listView, 2);
		// a tap on the tab shown reloads it and closes its loading dialog
		for (int i = 0; i < 2; i++) {
			click(R.id.all);
			waitForRows(R.id.all_listView, 2);
			// Each of the two passes must end with the dialog closed, so a repeated reload leaves
			// no dialog open.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		// Only the unpaid row offers delete; afterwards the list reloads to one row and the server
		// no longer finds the order.
		click(row(R.id.all_listView, 1, R.id.delete_order));
		waitForRows(R.id.all_listView, 1);
		assertNull(server.orderByHao(unpaid.hao));

		// The worker is assigned only on the server; the list shows it after the pull-down refresh
		// below.
		server.assignWorker(paid.hao, "w1");
		// A positive drag pulls the list down to refresh it; negative drags elsewhere pull up to
		// reach the footer and load the next page.
		drag(R.id.all_pullview, 400);
		waitFor("the scan button", new Callable<Boolean>() {
			public Boolean call() {
				return row(R.id.all_listView, 0, R.id.scan_ll).isShown();
			}
		});
		click(row(R.id.all_listView, 0, R.id.scan_ll));
		Intent scan = Shadows.shadowOf(activity).getNextStartedActivity();
		// The scanner is built from the Intent the row started, so it receives that Intent's
		// extras.
		QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, scan).setup().get();
		// camera is a private field of QRCodeActivity and is read by reflection to reach its
		// shadow.
		Field field = QRCodeActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(scanner);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A blank frame decodes to nothing, so no result activity may start.
		Shadows.shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertNull(Shadows.shadowOf(scanner).peekNextStartedActivity());
		Shadows.shadowOf(camera).invokePreviewCallback(frame("w1", size.width, size.height));
		// The decoded text reaches QRCodeResultActivity as the "result" extra, and building that
		// activity starts the service, which sets state 4.
		Intent result = Shadows.shadowOf(scanner).getNextStartedActivity();
		assertEquals("w1", result.getStringExtra("result"));
		Robolectric.buildActivity(QRCodeResultActivity.class, result).setup();
		waitForToast("开始服务");
		assertEquals(4, server.orderByHao(paid.hao).state);

		drag(R.id.all_pullview, 400);
		waitFor("the refund button", new Callable<Boolean>() {
			public Boolean call() {
				return text(row(R.id.all_listView, 0, R.id.order_type)).equals("服务中");
			}
		});
		// For an order in service, evaluate_order opens the refund confirmation, a DialogFragment
		// tagged "1".
		click(row(R.id.all_listView, 0, R.id.evaluate_order));
		DialogFragment refund = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
		click(refund.getView().findViewById(R.id.delete_sure));
		waitForToast("退款申请成功");
		// After success the loading dialog must be closed as well.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor("the refund state", new Callable<Boolean>() {
			public Boolean call() {
				return text(row(R.id.all_listView, 0, R.id.evaluate_order)).equals("订单详情");
			}
		});
		// The server marks the refund with refundState 1, and the row's button has already changed
		// to "订单详情".
		assertEquals(1, server.orderByHao(paid.hao).refundState);
	}

	@Test
	public void theFooterLoadsTheNextPageOfFiveAndADeleteReloadsTheFirst() throws Exception {
		// With 7 orders, the first page shows 5. setSelection(4) scrolls to the last row so the
		// pull-up at -400 reaches the footer and loads the remaining 2.
		launchAs("13800000034");
		for (int i = 0; i < 7; i++)
			server.placeOrder("13800000034", 1);
		openOrders(5);
		list(R.id.all_listView).setSelection(4);
		idle();
		drag(R.id.all_pullview, -400);
		waitFor("the second page", new Callable<Boolean>() {
			public Boolean call() {
				return list(R.id.all_listView).getAdapter().getCount() == 7;
			}
		});
		String deleted = text(row(R.id.all_listView, 0, R.id.order_num));
		click(row(R.id.all_listView, 0, R.id.delete_order));
		// A delete reloads only the first page, so 5 rows remain and none of them is the deleted
		// order.
		waitForRows(R.id.all_listView, 5);
		for (int i = 0; i < 5; i++)
			assertNotEquals(deleted, "订单号:" + ((Order) list(R.id.all_listView).getAdapter().getItem(i)).getOrder_number());
	}

	@Test
	public void finishedOrderIsReviewedFromItsDetails() throws Exception {
		launchAs("13800000032");
		// Both orders are finished by w2, so both wait for a review on the evaluate tab.
		Server.Order first = server.placeOrder("13800000032", 2);
		Server.Order second = server.placeOrder("13800000032", 2);
		server.assignWorker(first.hao, "w2");
		server.assignWorker(second.hao, "w2");
		server.finishService(first.hao);
		server.finishService(second.hao);
		openOrders(2);
		// a swipe from the tab tapped last loads the next tab, whose reviewed rows then go
		click(R.id.obligation);
		waitForRows(R.id.obligation_listView, 0);
		// A horizontal drag of -200 on the pager swipes to the next tab.
		drag(R.id.vPager, -200, 0);
		waitForRows(R.id.evaluate_listView, 2);
		// Opening the details and backing out must leave the row unreviewed, as the loop's first
		// row count shows.
		click(row(R.id.evaluate_listView, 0, R.id.evaluate_order));
		waitForScreen(OrderDetailsFragment.class);
		pressBack();
		// the second review is sent without a star: the lowest rating, not the first order's
		for (String toast : new String[] { "恭喜您获取一张优惠券", "评论成功,还差2次评论可兑换一张优惠券" }) {
			// The first pass expects 2 rows; the second expects 1, because the order reviewed in
			// the first pass has left the tab.
			waitForRows(R.id.evaluate_listView, toast.startsWith("恭喜") ? 2 : 1);
			assertEquals("订单评价", text(row(R.id.evaluate_listView, 0, R.id.evaluate_order)));
			click(row(R.id.evaluate_listView, 0, R.id.evaluate_order));
			waitForScreen(OrderDetailsFragment.class);
			assertEquals("服务人员:李阿姨", text(find(R.id.name_tv)));
			// Only the first review picks star3, sent as fen 4; the second sends no star.
			if (toast.startsWith("恭喜"))
				click(R.id.star3);
			type(R.id.comment_et, "打扫得很干净");
			click(R.id.sure);
			waitForToast(toast);
			waitForScreen(OrderFragment.class);
		}
		assertEquals(1, server.orderByHao(first.hao).reviewState);
		// server.comments holds the newest review first: index 0 is the second review's 1 and
		// index 1 is the first review's 4.
		assertEquals(1, server.comments.get(0).get("fen"));
		assertEquals(4, server.comments.get(1).get("fen"));
		// Once both orders are reviewed, a pull-down refresh leaves the evaluate tab empty.
		drag(R.id.evaluate_pullview, 400);
		waitForRows(R.id.evaluate_listView, 0);
	}

	@Test
	public void orderInServiceIsRenewedAndPaid() throws Exception {
		launchAs("13800000033");
		Server.Order order = server.placeOrder("13800000033", 2);
		server.assignWorker(order.hao, "w3");
		// The state is set straight to 4, in service, which is the state that offers renewal.
		order.state = 4;
		server.credit("13800000033", 100);
		openOrders(1);
		for (int i = 0; i < 2; i++) {
			click(row(R.id.all_listView, 0, R.id.renewal_order));
			// Item 1 of the duration list is one hour, as the dialog text shows; picking it
			// already moves the order to state 5 on the server.
			clickItem((ListView) windowView(R.id.duration_listView), 1);
			waitForDialog(R.id.time_tv);
			assertEquals("续时时长:1.0小时", text(dialogView(R.id.time_tv)));
			assertEquals(5, order.state);
			if (i == 0) {
				// On the first pass, cancel deletes the renewal and the order returns to state 4,
				// so the second pass starts again from that state.
				click(dialogView(R.id.cancel));
				waitFor("the renewal deleted", new Callable<Boolean>() {
					public Boolean call() {
						return server.orderByHao(order.hao).state == 4;
					}
				});
			}
		}
		click(dialogView(R.id.sure));
		waitForScreen(PayFragment.class);
		// One extra hour costs ¥30, matching the 30.00 per hour shown on the one-key screen.
		assertTrue(text(find(R.id.total_tv)).startsWith("¥30"));
		click(R.id.pay_ll);
		waitForDialog(R.id.balance_ll);
		click(dialogView(R.id.balance_ll));
		click(R.id.pay);
		waitForToast("支付成功");
		// Paying from the balance returns the order to state 4, records 1 added hour, and leaves
		// 100 - 30 = 70.
		assertEquals(4, order.state);
		assertEquals(1, order.addHours, 0.001);
		assertEquals(70, server.account("13800000033").money, 0.001);
	}
}
