/*
 * Checks both launch paths and the bottom tabs. launch(false) shows the three-page onboarding
 * pager; launch(true) shows the welcome screen with the tab bar hidden until Home appears. Each
 * tab is a view with id 1000 plus its index: 1001 and 1002 need a login, 1003 opens Person and
 * 1004 opens More. assertTabLit checks which drawable a tab's ImageView was created from.
 */
package com.solrolin.housekeeping;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solrolin.housekeeping.fragment.HomeFragment;
import com.solrolin.housekeeping.fragment.LoginFragment;
import com.solrolin.housekeeping.fragment.MoreFragment;
import com.solrolin.housekeeping.fragment.PersonFragment;
import com.solrolin.housekeeping.fragment.StartFragment;
import com.solrolin.housekeeping.fragment.WelcomeFragment;

import org.junit.Test;
import org.robolectric.Shadows;

/** J1 the first and later launches, J2 the bottom tabs. */
public class StartTest extends AppTest {
	@Test
	public void firstLaunchShowsOnboardingThenHome() throws Exception {
		launch(false);
		waitForScreen(StartFragment.class);
		ViewPager pager = (ViewPager) find(R.id.start_bannerVp);
		assertEquals(3, pager.getAdapter().getCount());
		// The test moves to the last of the three pages before tapping coming.
		pager.setCurrentItem(2);
		idle();
		click(R.id.coming);
		waitForScreen(HomeFragment.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_ll).getVisibility());
		// Passing onboarding stores "1" under the isNew preference.
		assertEquals("1", prefs().getString("isNew", null));
	}

	@Test
	public void laterLaunchShowsWelcomeThenHome() throws Exception {
		launch(true);
		assertEquals(WelcomeFragment.class, fragment().getClass());
		assertEquals(View.GONE, activity.findViewById(R.id.bottom_ll).getVisibility());
		waitForScreen(HomeFragment.class);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_ll).getVisibility());
	}

	@Test
	public void tabsOpenTheirScreensAndLoginGuardsOrders() throws Exception {
		launch(true);
		waitForScreen(HomeFragment.class);
		click(activity.findViewById(1003));
		waitForScreen(PersonFragment.class);
		assertTabLit(3, R.drawable.home_me_light);
		click(activity.findViewById(1004));
		waitForScreen(MoreFragment.class);
		assertTabLit(4, R.drawable.home_more_light);
		click(activity.findViewById(1001));
		// Tabs 1001 and 1002 need a login: each shows this toast and opens Login, while the tapped
		// tab still shows lit.
		assertEquals("请登录", toast());
		waitForScreen(LoginFragment.class);
		pressBack();
		click(activity.findViewById(1002));
		assertEquals("请登录", toast());
		// getBackGroundIdwithAll resolves the lit drawable's id from its name.
		assertTabLit(2, activity.getBackGroundIdwithAll("home_serve_light"));
		waitForScreen(LoginFragment.class);
		pressBack();
		click(activity.findViewById(1000));
		waitForScreen(HomeFragment.class);
		pressBack();
		// The first back press on Home only warns with a toast, and the activity stays on Home.
		assertEquals("再按一次退出程序", toast());
		waitForScreen(HomeFragment.class);
	}

	/**
	 * tab runs from 0 to 4, and the ImageView's id is 1000 + tab.
	 */
	private void assertTabLit(int tab, int drawable) {
		assertEquals(drawable, Shadows.shadowOf(((android.widget.ImageView) activity.findViewById(1000 + tab))
				.getDrawable()).getCreatedFromResId());
	}
}
