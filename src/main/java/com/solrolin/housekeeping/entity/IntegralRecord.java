/*
 * Mutable holder filled through setters, one per field; num is kept as text, such as "+10", so a
 * row shows it exactly as written.
 */
package com.solrolin.housekeeping.entity;

/** One points record: when, what for, how many; type 0 earned. */
public class IntegralRecord {
	private String date;
	private String num;
	private String record;
	private int type;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public void setType(int type) {
		this.type = type;
	}
}
