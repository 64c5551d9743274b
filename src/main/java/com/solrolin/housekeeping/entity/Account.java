/*
 * Plain data object that Gson fills by field name, so each capitalised field must match its JSON
 * key; the avatar's decoded bitmap is kept beside the parsed fields.
 */
package com.solrolin.housekeeping.entity;

import android.graphics.Bitmap;

/**
 * The user's account as the server sends it; also the reply of requests that give one value
 * (Price, OrderEnCrypId).
 */
public class Account {
	private String UserName;
	private String SessionId;
	private String Name;
	private String Sex;
	private String Phone;
	/** "region-street" */
	private String Address;
	private String Avatar;
	/**
	 * Money is kept as text, as sent, not as a number.
	 */
	private String Money;
	/**
	 * Price and OrderEnCrypId have getters only, so they come only from a parsed reply.
	 */
	private String Price;
	private String OrderEnCrypId;
	/**
	 * transient, so Gson neither reads nor writes it; it holds only an image set in code.
	 */
	private transient Bitmap bitmap;

	public String getUserName() {
		return UserName;
	}

	public String getSessionId() {
		return SessionId;
	}

	public void setSessionId(String sessionId) {
		SessionId = sessionId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getAvatar() {
		return Avatar;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getPrice() {
		return Price;
	}

	public String getOrderEnCrypId() {
		return OrderEnCrypId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
