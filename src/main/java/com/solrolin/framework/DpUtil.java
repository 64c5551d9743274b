/*
 * Converts dp to whole pixels, rounding half up: density 2.25 turns 10 dp into 23.
 */
package com.solrolin.framework;

import android.content.Context;

public class DpUtil {
	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
