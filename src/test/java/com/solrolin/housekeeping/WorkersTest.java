/*
 * Covers recommended workers, a worker's details, favourites and the user's own comments, with
 * workers known to the server as w1, w2 and w3. waitForWorker waits for the details screen to show
 * the name, the review count and a filled grid, so later reads see a complete screen. review
 * builds an order that is finished and reviewed entirely on the server, so comments exist without
 * going through the UI. Tests then check these through the screens and the account's favourites
 * set.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solrolin.framework.TitleLayoutView;
import com.solrolin.housekeeping.fragment.GradeFragment;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.MyCollectFragment;
import com.solrolin.housekeeping.fragment.MyCommentFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.fragment.RecommendServeFragment;
import com.solrolin.housekeeping.fragment.ServeDetailsFragment;
import com.solrolin.housekeeping.fragment.ServeFragment;
import com.solrolin.housekeeping.server.Server;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J14 recommended workers and details, J15 booking a chosen worker, J16 favourites, J17 my comments. */
public class WorkersTest extends AppTest {
	private void waitForWorker(final String name) throws Exception {
		waitForScreen(ServeDetailsFragment.class);
		// All three conditions must hold together; the name alone could match while the count or
		// grid is still empty.
		waitFor("the worker " + name, new Callable<Boolean>() {
			public Boolean call() {
				return text(find(R.id.name_tv)).equals(name) && !text(find(R.id.ReviewCount_tv)).isEmpty()
						&& ((GridView) find(R.id.gridView1)).getChildCount() > 0;
			}
		});
	}

	/** An order of phone's, served by worker, finished and reviewed. */
	private static void review(String phone, String worker, int fen, String content) {
		Server.Order order = server.placeOrder(phone, 2);
		server.assignWorker(order.hao, worker);
		server.finishService(order.hao);
		server.review(phone, order.hao, fen, content);
	}

	@Test
	public void recommendedWorkersDetailsFavouriteAndComments() throws Exception {
		launchAs("13800000041");
		waitForScreen(HomeFragment.class);
		Bundle order = new Bundle();
		// RecommendServeFragment receives the order's id under the "orderEnCrypId" key and is
		// opened through activity.add.
		order.putString("orderEnCrypId", server.placeOrder("13800000041", 1).id);
		activity.add(RecommendServeFragment.class, order);
		waitForScreen(RecommendServeFragment.class);
		waitForRows(R.id.recommend_listView, 3);
		assertEquals("王阿姨", text(list(R.id.recommend_listView).getChildAt(0).findViewById(R.id.name_tv)));
		// Scrolling to the third row lets the pull-up reach the footer; the next page adds
		// nothing, and the footer text is hidden once it finishes.
		list(R.id.recommend_listView).setSelection(2);
		idle();
		drag(R.id.recommend_pullview, -400);
		waitFor("the next page", new Callable<Boolean>() {
			public Boolean call() {
				return !find(R.id.pull_to_load_text).isShown();
			}
		});
		assertEquals(3, list(R.id.recommend_listView).getAdapter().getCount());
		// another order's recommendations replace the rows
		Bundle another = new Bundle();
		another.putString("orderEnCrypId", server.placeOrder("13800000041", 1).id);
		activity.add(RecommendServeFragment.class, another);
		waitForRows(R.id.recommend_listView, 3);

		clickItem(list(R.id.recommend_listView), 0);
		waitForWorker("王阿姨");
		assertEquals("年龄:45岁", text(find(R.id.age_tv)));
		// One review for w1 already exists on the server, shown as "(1人评论)".
		assertEquals("(1人评论)", text(find(R.id.ReviewCount_tv)));
		assertEquals(7, ((LinearLayout) find(R.id.date_ll)).getChildCount());
		assertEquals("未收藏", text(find(R.id.collect)));
		// Each tap toggles w1 in the account's favourites on the server, as the toasts and the set
		// show.
		click(R.id.collect);
		waitForToast("收藏成功");
		assertTrue(server.account("13800000041").favourites.contains("w1"));
		click(R.id.collect);
		waitForToast("已取消收藏");
		assertFalse(server.account("13800000041").favourites.contains("w1"));
		click(R.id.grade_ll);
		waitForScreen(GradeFragment.class);
		waitForRows(R.id.comment_listView, 1);
		assertEquals("很细心，打扫得很干净", text(list(R.id.comment_listView).getChildAt(0).findViewById(R.id.comment_tv)));
		// a newer comment without text shows none
		review("13800000041", "w1", 5, "");
		// The title's left button returns to the details; reopening the grade screen fetches both
		// comments, newest first.
		click(find(TitleLayoutView.LEFTID));
		waitForWorker("王阿姨");
		click(R.id.grade_ll);
		waitForRows(R.id.comment_listView, 2);
		assertEquals("", text(list(R.id.comment_listView).getChildAt(0).findViewById(R.id.comment_tv)));
	}

	@Test
	public void favouritesListDeleteAndBookTheWorker() throws Exception {
		launchAs("13800000042");
		// Favourites are seeded directly on the server, so the list opens with 2 rows.
		server.account("13800000042").favourites.add("w2");
		server.account("13800000042").favourites.add("w3");
		openFromMe(R.id.my_collect, MyCollectFragment.class);
		waitForRows(R.id.collect_listView, 2);
		// a delete after the footer found no more pages reloads the first
		drag(R.id.collect_pullview, -400);
		waitForReplies();
		// Row 1 is w3; after the toast the list reloads to the single remaining favourite.
		click(list(R.id.collect_listView).getChildAt(1).findViewById(R.id.delete));
		waitForToast("删除成功");
		waitForRows(R.id.collect_listView, 1);
		assertFalse(server.account("13800000042").favourites.contains("w3"));

		// a second booking of the worker, with the remark left empty, sends none
		String[] remarks = { "带清洁剂", "" };
		for (int i = 0; i < 2; i++) {
			waitForRows(R.id.collect_listView, 1);
			click(list(R.id.collect_listView).getChildAt(0).findViewById(R.id.worker_msg));
			waitForWorker("李阿姨");
			assertEquals("已收藏", text(find(R.id.collect)));
			click(R.id.sure);
			waitForScreen(ServeFragment.class);
			assertEquals("李阿姨", text(find(R.id.name_tv)));
			click(R.id.sure);
			waitForToast("请选择服务时间");
			click(R.id.time_tv);
			// Slot n starts at hour 8 + n: the first pass picks slot 3 and starts at 11, the
			// second picks slot 0 and starts at 8.
			chooseTimeSlot(3 - 3 * i);
			waitForScreen(ServeFragment.class);
			click(R.id.serve_address_ll);
			// The neutral button accepts the city wheel as it stands.
			click(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL));
			type(R.id.street_et, "天河路2号");
			type(R.id.remark_et, remarks[i]);
			click(R.id.sure);
			waitForDialog(R.id.money_tv);
			// server.orders lists orders oldest first, so index i is the booking made on pass i.
			Server.Order order = server.orders("13800000042").get(i);
			assertEquals("w2", order.workerId);
			assertEquals(11 - 3 * i, order.start.getHour());
			// An empty remark is stored as an empty claim.
			assertEquals(remarks[i], order.claim);
			click(dialogView(R.id.sure));
			waitForScreen(PayFragment.class);
			// Two backs leave payment and booking and return to the favourites list for the next
			// pass.
			pressBack();
			pressBack();
			waitForScreen(MyCollectFragment.class);
		}
	}

	@Test
	public void myCommentsListAndOpenTheWorker() throws Exception {
		launchAs("13800000043");
		// The review exists before the screen opens, so the first load shows one row.
		review("13800000043", "w3", 4, "准时又认真");
		openFromMe(R.id.my_comment, MyCommentFragment.class);
		waitForRows(R.id.comment_listView, 1);
		assertEquals("张阿姨", text(list(R.id.comment_listView).getChildAt(0).findViewById(R.id.name)));
		assertEquals("准时又认真", text(list(R.id.comment_listView).getChildAt(0).findViewById(R.id.comment)));
		// after the footer found no more pages, a later visit loads the first page again
		drag(R.id.comment_pullview, -400);
		waitForReplies();
		// Going back and adding a second review means reopening must load page one again and show
		// 2 rows.
		click(find(TitleLayoutView.LEFTID));
		review("13800000043", "w3", 5, "第二次也很好");
		click(R.id.my_comment);
		waitForScreen(MyCommentFragment.class);
		waitForRows(R.id.comment_listView, 2);
		// Tapping a comment opens the details of the worker it was written for.
		clickItem(list(R.id.comment_listView), 0);
		waitForWorker("张阿姨");
	}
}
