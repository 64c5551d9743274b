package com.solrolin.housekeeping.ui;

import com.solrolin.housekeeping.entity.Constants;
import com.solrolin.housekeeping.server.Server;

/**
 * The app as Robolectric hosts it, on the server stand-in, which starts before the app reads its
 * base URL. Robolectric ends each test with onTerminate, which a device never calls and whose
 * System.exit would end the test run.
 */
public class TestHousekeepingApplication extends HousekeepingApplication {
	public static final Server server = startServer();

	private static Server startServer() {
		try {
			Server server = new Server(Constants.KEY);
			System.setProperty("housekeeping.base_url", server.baseUrl());
			return server;
		} catch (Exception e) {
			// A static initializer can't throw the checked exception, so it is rethrown unchecked;
			// the class then fails to load and every test using it fails.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onTerminate() {
	}
}
