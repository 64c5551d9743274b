package com.solrolin.framework;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Builds each request's parameters and endpoint and parses its reply, per request flag.
 */
public abstract class ParseImpl {
	/**
	 * One Gson instance serves every parser; Gson is thread-safe.
	 */
	private static final Gson gson = new Gson();

	public abstract List<NameValuePair> InitObject(int urlFlag, List<Object> object);

	public abstract Result<?> ParseObject(int urlFlag, String msg);

	public abstract String getHttpUrl(int urlFlag);

	public String getString(Object o) {
		// A null value gives "", not "null".
		return o == null ? "" : o.toString();
	}

	/** Parses json as type, or gives null when it can't. */
	public Object getResult(String json, Type type) {
		try {
			// An empty reply, which HttpUtil gives on failure, also parses to null.
			return gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
