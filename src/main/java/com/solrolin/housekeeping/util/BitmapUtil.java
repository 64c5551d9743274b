package com.solrolin.housekeeping.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtil {
	/** Downloads the image at url; null for an empty or bad url. Call it off the main thread. */
	public static Bitmap getBitmap(String url) {
		if (TextUtils.isEmpty(url))
			return null;
		try {
			// A malformed url or an I/O error is caught below and gives null.
			InputStream in = new URL(url).openStream();
			// BitmapFactory returns null for data it cannot decode, so the result can be null
			// without an exception.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The bitmap as Base64 text, PNG when png is set, otherwise JPEG. */
	public static String bitmapToBase64(Bitmap bitmap, boolean png) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality of 100.
		bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
		// NO_WRAP keeps the text on one line with no line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
