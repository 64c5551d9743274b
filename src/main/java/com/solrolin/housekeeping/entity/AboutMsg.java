package com.solrolin.housekeeping.entity;

/** The about text, in HTML. */
public class AboutMsg {
	/**
	 * Gson maps by field name, so this must match the JSON key "Content".
	 */
	private String Content;

	public String getContent() {
		return Content;
	}
}
