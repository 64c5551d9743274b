/*
 * Sends form requests over HttpURLConnection: addHttp hands each request to its own thread, and
 * the two DoingBackGround calls encode the pairs with form and run them through request, as a POST
 * body or a GET query.
 */
package com.solrolin.framework;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Starts one HttpClientThread per request and sends form pairs over HTTP; a failed request gives
 * "" so the parser always has text.
 */
public class HttpUtil {
	private static final HttpUtil instance = new HttpUtil();

	public static HttpUtil getInstance() {
		return instance;
	}

	/** Starts the request and returns its id, the same value the reply carries in arg1. */
	public long addHttp(FrameworkApplication<?> app, int urlFlag, List<Object> params,
			boolean isPost, Handler handler) {
		HttpClientThread thread = new HttpClientThread(app, urlFlag, params, handler, isPost);
		thread.start();
		return thread.getId();
	}

	public String DoingBackGround(List<NameValuePair> pairs, String encoding, String url) {
		return request(url, form(pairs, encoding), encoding, true);
	}

	public String DoingBackGround_GET(List<NameValuePair> pairs, String encoding, String url) {
		String query = form(pairs, encoding);
		// With no pairs the URL is used bare, without a trailing '?'.
		return request(query.length() == 0 ? url : url + "?" + query, query, encoding, false);
	}

	/**
	 * Joins pairs as name=value with '&', URL-encoded in the encoding, or in UTF-8 when that is
	 * null; a null value is sent empty, so (a,1),(b,null) gives "a=1&b=". An unknown encoding
	 * stops at the first pair and gives what was built so far.
	 */
	private String form(List<NameValuePair> pairs, String encoding) {
		StringBuilder sb = new StringBuilder();
		try {
			if (pairs != null)
				for (NameValuePair pair : pairs) {
					if (sb.length() > 0)
						sb.append('&');
					sb.append(URLEncoder.encode(pair.getName(), charset(encoding))).append('=')
							.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(),
									charset(encoding)));
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	private String charset(String encoding) {
		return encoding == null ? "UTF-8" : encoding;
	}

	private String request(String url, String body, String encoding, boolean isPost) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 s to connect and 30 s to read, so a stalled server ends in the catch and gives ""
			// instead of holding the thread.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=" + charset(encoding));
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(charset(encoding)));
				out.close();
			}
			// For a status of 400 or above HttpURLConnection throws here, so error replies also
			// give "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, n);
			in.close();
			// The reply is decoded in the same encoding the request used.
			return bytes.toString(charset(encoding));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
