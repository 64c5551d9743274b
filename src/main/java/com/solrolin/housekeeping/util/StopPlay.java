/*
 * Callback whose one method, stop, takes nothing and returns nothing.
 */
package com.solrolin.housekeeping.util;

public interface StopPlay {
	void stop();

}
