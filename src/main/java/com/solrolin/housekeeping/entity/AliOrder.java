/*
 * Mutable holder for one payment's subject, body and amount; its three names and the float total
 * match the extras AlipayUtil.pay reads, where total defaults to 0 when absent.
 */
package com.solrolin.housekeeping.entity;

/** What an Alipay payment is for and how much. */
public class AliOrder {
	private float total;
	private String subject;
	private String body;

	public float getTotal() {
		return total;
	}

	public void setTotal(float total) {
		this.total = total;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
