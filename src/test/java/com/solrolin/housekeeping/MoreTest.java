/*
 * Drives the More tab and the Home pages through the launched activity's views against the test
 * server, then checks titles, toasts and what the server recorded. Two helpers share the steps.
 * openMore taps the bottom-bar view with id 1004, waits for the More screen, then waits until the
 * latest dialog has closed. open taps a row and compares the opened fragment's getTitle with the
 * expected title. server is used from AppTest's static context, so a test that changes
 * server.version restores it in a finally block to keep the value out of later tests.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import com.solrolin.housekeeping.fragment.AboutFragment;
import com.solrolin.housekeeping.fragment.ClauseFragment;
import com.solrolin.housekeeping.fragment.FeedbackFragment;
import com.solrolin.housekeeping.fragment.GradFragment;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.LoginFragment;
import com.solrolin.housekeeping.fragment.MoreFragment;
import com.solrolin.housekeeping.fragment.NewFragment;
import com.solrolin.housekeeping.fragment.OneKeyFragment;
import com.solrolin.housekeeping.fragment.QuestionFragment;
import com.solrolin.housekeeping.fragment.ScopeFragment;
import com.solrolin.housekeeping.fragment.VipFragment;

import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

/** J20 the More tab, J21 the Home pages. */
public class MoreTest extends AppTest {
	private void openMore() throws Exception {
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1004));
		waitForScreen(MoreFragment.class);
		// Waiting for the latest dialog to close lets the version reply arrive before the next
		// checks, so the imageView2 mark read afterwards matches server.version.
		waitFor("the version", new Callable<Boolean>() {
			public Boolean call() {
				return !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	/**
	 * The row must be on the screen currently shown; title is compared with the fragment's own
	 * getTitle, not with any view text.
	 */
	private void open(int row, Class<?> screen, String title) throws Exception {
		click(row);
		waitForScreen(screen);
		assertEquals(title, fragment().getTitle());
	}

	@Test
	public void feedbackRatingPagesCallVersionAndAbout() throws Exception {
		launchAs("13800000061");
		openMore();
		// With server.version at its restored "1.0" the mark stays hidden;
		// aNewerVersionIsOfferedAndDownloaded checks the visible case.
		assertEquals(View.GONE, find(R.id.imageView2).getVisibility());
		open(R.id.feedback_ll, FeedbackFragment.class, "意见反馈");
		// The empty form is checked field by field: the name first, then the content, each
		// answered with its own toast.
		click(R.id.submit);
		assertEquals("请填写姓名", toast());
		type(R.id.name, "陈小姐");
		click(R.id.submit);
		assertEquals("请填写您要反馈的内容", toast());
		type(R.id.content, "希望增加晚间时段");
		click(R.id.submit);
		waitForToast("谢谢你宝贵的意见");
		// The newest feedback is the last entry of server.feedback, and index 2 of that entry
		// holds the content typed above.
		assertEquals("希望增加晚间时段", server.feedback.get(server.feedback.size() - 1)[2]);
		pressBack();
		open(R.id.question_ll, QuestionFragment.class, "常见问题");
		pressBack();
		open(R.id.clause_ll, ClauseFragment.class, "服务条款");
		pressBack();
		open(R.id.grade_ll, GradFragment.class, "评价我们");
		type(R.id.grade_content, "很方便");
		click(R.id.submit);
		assertEquals("请评分", toast());
		// The rating sent is one more than the star's number: star3 is stored as "4" at index 1 of
		// the newest server.ratings entry.
		click(R.id.star3);
		click(R.id.submit);
		waitForToast("谢谢你的评分");
		assertEquals("4", server.ratings.get(server.ratings.size() - 1)[1]);
		pressBack();
		waitForScreen(MoreFragment.class);

		click(R.id.serve_ll);
		// The call dialog is a DialogFragment added under the tag "1"; the number shown in
		// phone_tv is the one the dial Intent carries as a tel: Uri.
		DialogFragment call = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
		assertEquals("4000000000", text(call.getView().findViewById(R.id.phone_tv)));
		click(call.getView().findViewById(R.id.call_sure));
		Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		// The dialog is dismissed and the looper idled so the next click lands on the More screen
		// rather than on the dialog.
		call.dismiss();
		idle();

		// When both versions match, the check answers with a toast only and opens no dialog.
		click(R.id.versions_ll);
		assertEquals("当前已经是最新版本", toast());
		open(R.id.about_ll, AboutFragment.class, "关于我们");
		// The about text arrives after the screen opens, so the test polls for it instead of
		// reading it once.
		waitFor("the about text", new Callable<Boolean>() {
			public Boolean call() {
				return text(find(R.id.content_tv)).startsWith("袖手家政");
			}
		});
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// The version is raised before launch so the check made when More opens already finds a
		// newer one.
		server.version = "2.0";
		try {
			launchAs("13800000062");
			openMore();
			assertEquals(View.VISIBLE, find(R.id.imageView2).getVisibility());
			click(R.id.versions_ll);
			waitForDialog(R.id.enter);
			assertEquals("当前版本为1.0，最新版本为2.0，是否更新", text(dialogView(R.id.content)));
			// External storage must read as mounted before the download starts.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			click(dialogView(R.id.enter));
			waitForToast("下载apk失败");
			// the whole file came from the server's Url, and the signature check refused it as no package of this app
			byte[] served = new URL(server.root() + "/update/housekeeping.apk").openStream().readAllBytes();
			assertEquals(served.length, ((android.widget.ProgressBar) dialogView(R.id.down_bar)).getMax());
			// The refused file leaves no apk directory behind on external storage.
			assertFalse(new File(Environment.getExternalStorageDirectory(), "apk").exists());
		} finally {
			server.version = "1.0";
		}
	}

	@Test
	public void homeBannerAndPages() throws Exception {
		launch(true);
		waitForScreen(HomeFragment.class);
		LinearLayout dots = (LinearLayout) find(R.id.viewPaper_bottomPoint_layout);
		((ViewPager) find(R.id.advertisement_vp)).setCurrentItem(1);
		idle();
		assertEquals(R.drawable.dot1, Shadows.shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot2, Shadows.shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		open(R.id.vip_rl, VipFragment.class, "会员专区");
		// msg_tv must hold styled text, meaning at least one span inside its first ten characters.
		assertTrue(((Spanned) ((android.widget.TextView) find(R.id.msg_tv)).getText()).getSpans(0, 10, Object.class).length > 0);
		pressBack();
		open(R.id.serve_scope_rl, ScopeFragment.class, "服务范围");
		pressBack();
		open(R.id.newbie_rl, NewFragment.class, "新手指引");
		pressBack();
		waitForScreen(HomeFragment.class);
		// Without a login, order_iv shows a toast and opens Login;
		// oneKeyPictureOpensOneKeyWhenLoggedIn covers the logged-in case.
		click(R.id.order_iv);
		assertEquals("请登录", toast());
		waitForScreen(LoginFragment.class);
	}

	@Test
	public void oneKeyPictureOpensOneKeyWhenLoggedIn() throws Exception {
		launchAs("13800000063");
		waitForScreen(HomeFragment.class);
		click(R.id.order_iv);
		waitForScreen(OneKeyFragment.class);
	}
}
