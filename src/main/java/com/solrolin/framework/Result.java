package com.solrolin.framework;

/**
 * A parsed reply: whether the request succeeded, the server's error text, and the payload.
 */
public interface Result<T> {
	/**
	 * Check this before reading getRe or getErrorMsg.
	 */
	boolean isSu();

	String getErrorMsg();

	T getRe();
}
