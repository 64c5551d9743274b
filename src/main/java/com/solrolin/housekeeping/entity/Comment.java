/*
 * Data object that Gson fills by field name; text values arrive wrapped as {"Value": ...} and are
 * read through W, while Age and Amount are plain numbers and read 0 when missing.
 */
package com.solrolin.housekeeping.entity;

import android.graphics.Bitmap;

/**
 * A review: of a worker by users (ReplyContent is the writer's phone), or one of the user's own.
 */
public class Comment {
	private String NurseMemEnCrypId;
	private String NurseMenName;
	private int Age;
	private int Amount;
	private String Img;
	private W Fen;
	private W Content;
	private W AddTime;
	private W ReplyContent;
	/**
	 * transient, so parsing leaves it null; it stays null until set in code.
	 */
	private transient Bitmap bitmap;

	public static class W {
		private String Value;

		public String getValue() {
			return Value;
		}
	}

	public String getNurseMemEnCrypId() {
		return NurseMemEnCrypId;
	}

	public String getNurseMenName() {
		return NurseMenName;
	}

	public int getAge() {
		return Age;
	}

	public int getAmount() {
		return Amount;
	}

	public String getImg() {
		return Img;
	}

	public W getFen() {
		return Fen;
	}

	public W getContent() {
		return Content;
	}

	public W getAddTime() {
		return AddTime;
	}

	public W getReplyContent() {
		return ReplyContent;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
