/*
 * Holds an AddTime and a Money value, each in a nested wrapper with a single string Value; these
 * wrappers are not Serializable, and as inner classes they need a RechargeCalendar instance to be
 * created.
 */
package com.solrolin.housekeeping.entity;

public class RechargeCalendar {

	private AddTime AddTime;

	public AddTime getAddTime() {
		return AddTime;
	}

	public void setAddTime(AddTime addTime) {
		AddTime = addTime;
	}

	public class AddTime {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

	private Money Money;

	public Money getMoney() {
		return Money;
	}

	public void setMoney(Money money) {
		Money = money;
	}

	public class Money {
		private String Value;

		public String getValue() {
			return Value;
		}

		public void setValue(String value) {
			Value = value;
		}
	}

}
