/*
 * Serializable data object filled by field name; each extra value arrives wrapped as {"Value":
 * ...} and is read through W, which is Serializable too, since serializing an AddOrder also writes
 * its W fields.
 */
package com.solrolin.housekeeping.entity;

import java.io.Serializable;

/**
 * A renewal of an order: extra hours and their price.
 */
@SuppressWarnings("serial")
public class AddOrder implements Serializable {
	private String EnCrypId;
	private W Hao;
	private W Hour;
	private W Money;

	public static class W implements Serializable {
		private String Value;

		public String getValue() {
			return Value;
		}
	}

	public String getEnCrypId() {
		return EnCrypId;
	}

	public W getHao() {
		return Hao;
	}

	public W getHour() {
		return Hour;
	}

	public W getMoney() {
		return Money;
	}
}
