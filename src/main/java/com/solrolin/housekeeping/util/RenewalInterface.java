/*
 * Callback taking a money amount and the Order it applies to.
 */
package com.solrolin.housekeeping.util;

import com.solrolin.housekeeping.entity.Order;

public interface RenewalInterface {
	void renewal(double money,Order order);
}
