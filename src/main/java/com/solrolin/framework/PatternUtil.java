package com.solrolin.framework;

import java.util.regex.Pattern;

public class PatternUtil {
	/**
	 * A 1, then a digit 3 to 9, then nine more digits: 13800000000 matches, 12800000000 does not.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Whether s is a mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isMobileNO(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}
}
