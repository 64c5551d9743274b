package com.solrolin.housekeeping.entity;

/** A service craft. */
public class Craft {
	/**
	 * Stays 0 when the JSON has no Id.
	 */
	private int Id;

	public int getId() {
		return Id;
	}
}
