package com.solrolin.housekeeping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrolin.framework.BaseFragmentImpl;
import com.solrolin.framework.HttpClientThread;
import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.fragment.ChooseServeTimeFragment;
import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.OneKeyFragment;
import com.solrolin.housekeeping.fragment.PayFragment;
import com.solrolin.housekeeping.fragment.PersonFragment;
import com.solrolin.housekeeping.server.Server;
import com.solrolin.housekeeping.ui.MainActivity;
import com.solrolin.housekeeping.ui.TestHousekeepingApplication;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Starts MainActivity as Android would and drives it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The server is shared by every test through the test application.
	 */
	protected static final Server server = TestHousekeepingApplication.server;
	protected MainActivity activity;
	protected ActivityController<MainActivity> controller;

	@Before
	public void resetApp() {
		// The account in memory is cleared before each test, so no test starts logged in by
		// accident.
		Constants.account = null;
	}

	/** The app's own preferences, where it keeps the login and the onboarding flag. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("xiushou", Context.MODE_PRIVATE);
	}

	/** Launches the app logged in as phone, as a later launch after a login is. */
	protected MainActivity launchAs(String phone) throws Exception {
		prefs().edit()
				.putString("phone", phone).putString("sessionId", server.signIn(phone)).commit();
		launch(true);
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return Constants.account != null;
			}
		});
		return activity;
	}

	/** Launches the app; onboarded says whether the first launch's pager was already passed. */
	protected MainActivity launch(boolean onboarded) {
		if (onboarded)
			prefs().edit().putString("isNew", "1").commit();
		// setup takes the activity through create, start and resume and makes it visible.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as replies from other threads arrive. */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling for 20 ms advances the main looper's clock, so delayed posts run. The real
			// sleep gives worker threads time. The whole wait is bounded at 10 s.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (Boolean.TRUE.equals(condition.call()))
				return;
			Thread.sleep(20);
		}
		// Fails with the name of what never happened.
		assertTrue("timed out waiting for " + what, false);
	}

	/** Runs the main looper until no request is in flight and every reply has been handled. */
	protected static void waitForReplies() throws Exception {
		waitFor("the replies", new Callable<Boolean>() {
			public Boolean call() {
				// Threads are checked first; a reply posted before a thread ended is still queued,
				// so the looper then reports not idle.
				for (Thread thread : Thread.getAllStackTraces().keySet())
					if (thread instanceof HttpClientThread && thread.isAlive())
						return false;
				return shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	protected void click(int id) {
		click(find(id));
	}

	protected static void click(View view) {
		// A test must not tap what a user could not.
		assertTrue(view + " is not shown", view.isShown());
		assertTrue(view + " takes no tap", view.isClickable());
		view.performClick();
		idle();
	}

	/** A view of the newest window that holds one with this id, such as a popup's. */
	protected View windowView(int id) {
		java.util.List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		// The search runs from the end, so the most recently added window wins.
		for (int i = windows.size() - 1; i >= 0; i--)
			if (windows.get(i).findViewById(id) != null)
				return windows.get(i).findViewById(id);
		return null;
	}

	/** Drags the view down by distance pixels, or up for a negative one, as a finger does. */
	protected void drag(int id, float distance) {
		drag(id, 0, distance);
	}

	/** Drags the view by dx and dy pixels, from the edge it moves away from, as a finger does. */
	protected void drag(int id, float dx, float dy) {
		View view = find(id);
		// The drag starts 10 px inside the edge it moves away from. For dy = 200 on an 800 px view
		// it goes from y 10 to 20 to 210.
		float x = dx == 0 ? view.getWidth() / 2f : dx > 0 ? 10 : view.getWidth() - 10;
		float y = dy == 0 ? view.getHeight() / 2f : dy > 0 ? 10 : view.getHeight() - 10;
		long t = android.os.SystemClock.uptimeMillis();
		// A first move of 10 px precedes the full move, and the last point is repeated for the UP
		// event.
		float[][] at = { { x, y }, { x + Math.signum(dx) * 10, y + Math.signum(dy) * 10 }, { x + dx, y + dy }, { x + dx, y + dy } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], at[i][0], at[i][1], 0));
		idle();
	}

	protected void pressBack() {
		// Calling onKeyDown directly runs the activity's own back handling.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	protected void type(int id, String text) {
		((EditText) find(id)).setText(text);
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(toast());
			}
		});
	}

	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** A view of the dialog shown last. */
	protected static View dialogView(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	protected static void waitForDialog(final int viewId) throws Exception {
		waitFor("a dialog with " + viewId, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(viewId) != null;
			}
		});
	}

	protected static void clickItem(AdapterView<?> list, int position) {
		// getChildAt takes an on-screen index, so the item must be visible.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle();
	}

	protected View find(int id) {
		// Only the current fragment's views are searched, not dialogs or popups.
		return fragment().getView().findViewById(id);
	}

	protected BaseFragmentImpl fragment() {
		return activity.getOldFragment();
	}

	protected void waitForScreen(final Class<?> screen) throws Exception {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// The screen must be the current fragment and also visible.
				return screen.isInstance(fragment()) && fragment().isVisible();
			}
		});
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
	/** On the time screen: two hours on the first day, the slot at position, confirmed. */
	protected void chooseTimeSlot(int position) throws Exception {
		chooseDuration(0);
		final GridView slots = (GridView) find(R.id.gridView1);
		waitFor("the slots", new Callable<Boolean>() {
			public Boolean call() {
				// The slot grid fills only after its reply arrives.
				return slots.getChildCount() > 0;
			}
		});
		clickItem(slots, position);
		click(R.id.sure);
	}

	/** On the time screen: the duration at position, with the slots it leaves free. */
	protected void chooseDuration(int position) throws Exception {
		waitForScreen(ChooseServeTimeFragment.class);
		waitFor("the seven days", new Callable<Boolean>() {
			public Boolean call() {
				// The date strip must show all seven days before any choice.
				return ((LinearLayout) find(R.id.date_ll)).getChildCount() == 7;
			}
		});
		// Pending replies are awaited so the duration list reflects the server's answer.
		waitForReplies();
		click(R.id.duration_ll);
		clickItem((ListView) windowView(R.id.duration_listView), position);
		// The slots left free after the chosen duration arrive in another reply.
		waitForReplies();
	}

	protected ListView list(int id) {
		return (ListView) find(id);
	}

	/** Waits for the replies still awaited, then for the list to show rows. */
	protected void waitForRows(final int listId, final int rows) throws Exception {
		waitForReplies();
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				ListView list = list(listId);
				return list.getAdapter() != null && list.getAdapter().getCount() == rows
						&& list.getChildCount() >= Math.min(rows, 2);
			}
		});
	}

	protected void openFromMe(int row, Class<?> screen) throws Exception {
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1003));
		waitForScreen(PersonFragment.class);
		click(row);
		waitForScreen(screen);
	}

	/** On the One-key screen: the default address, a street, a two-hour slot tomorrow and a remark. */
	protected void fillOneKeyOrder() throws Exception {
		waitForScreen(OneKeyFragment.class);
		click(R.id.address_ll);
		// The neutral button accepts the address the picker opens with.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
		type(R.id.street_et, "体育西路1号");
		click(R.id.serve_time_ll);
		chooseTimeSlot(1);
		waitForScreen(OneKeyFragment.class);
		type(R.id.remark_et, "带清洁剂");
	}

	/** From Home, logged in: a one-key order confirmed up to its payment screen; gives its number. */
	protected String oneKeyOrderToPay() throws Exception {
		click(activity.findViewById(1002));
		fillOneKeyOrder();
		click(R.id.sure);
		waitForDialog(R.id.num_tv);
		// Removing the label prefix leaves only the order number.
		String hao = text(dialogView(R.id.num_tv)).replace("订单号:", "");
		click(dialogView(R.id.sure));
		waitForScreen(PayFragment.class);
		return hao;
	}
}
