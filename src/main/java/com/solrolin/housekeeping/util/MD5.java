/*
 * Hashes text with MD5 and writes the digest as lowercase hex.
 */
package com.solrolin.housekeeping.util;

import java.security.MessageDigest;

public class MD5 {
	/** The lowercase hex MD5 digest of s's UTF-8 bytes. */
	public static String GetMD5Code(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Masking with 0xff turns negative bytes into 0..255, and %02x pads each one to two
			// digits, so the 16 digest bytes give 32 characters.
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
