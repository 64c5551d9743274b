package com.solrolin.housekeeping.entity;

import java.io.Serializable;

/** The newest app version and where its package is. */
@SuppressWarnings("serial")
public class Version implements Serializable {
	/**
	 * Both stay null when the reply lacks them.
	 */
	private String Version;
	private String Url;

	public String getVersion() {
		return Version;
	}

	public String getUrl() {
		return Url;
	}
}
