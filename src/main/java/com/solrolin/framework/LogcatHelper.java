/*
 * Keeps one helper, created lazily under the class lock and bound to the first context's files
 * folder; start launches a separate logcat process that writes to logcat.txt there, and a failed
 * launch is only printed.
 */
package com.solrolin.framework;

import android.content.Context;

import java.io.File;

/**
 * Writes the app's logcat to a file in its files folder.
 */
public class LogcatHelper {
	private static LogcatHelper instance;
	private final File file;

	private LogcatHelper(Context context) {
		file = new File(context.getFilesDir(), "logcat.txt");
	}

	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null)
			instance = new LogcatHelper(context);
		return instance;
	}

	public void start() {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-f", file.getPath() });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
