package com.solrolin.housekeeping.ui;

/**
 * The app as Robolectric hosts it: Robolectric ends each test with onTerminate, which a device
 * never calls and whose System.exit would end the test run.
 */
public class TestHousekeepingApplication extends HousekeepingApplication {
	@Override
	public void onTerminate() {
	}
}
