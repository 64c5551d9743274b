package com.solrolin.housekeeping.entity;

/**
 * App-wide state: the logged-in account (null when logged out), the request signing salt, and
 * the last WeChat share and pay results.
 */
public class Constants {
	/**
	 * Static state is lost when the process dies, so a restored screen may find this null again.
	 */
	public static Account account;
	/** Salt of the request signatures, MD5(KEY + ...); the server holds the same. */
	public static final String KEY = "housekeeping-sign-key";
	/** WeChat share result: 0 ok, 100 none yet. */
	public static int errCode = 100;
	/** WeChat pay result: 1 ok, -1 failed, -2 cancelled, 0 none. */
	public static int WcPayType;
}
