/*
 * Read by Gson; the SerializedName lets the idle flag come under either key, Isldle or IsIdle, and
 * when neither is present it stays 0, the free value.
 */
package com.solrolin.housekeeping.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service time slot, "09:00:00" to "11:00:00"; Isldle 0 means free.
 */
@SuppressWarnings("serial")
public class ServeTime implements Serializable {
	private String StartHour;
	private String EndHour;
	@SerializedName(value = "Isldle", alternate = { "IsIdle" })
	private int Isldle;

	public String getStartHour() {
		return StartHour;
	}

	public String getEndHour() {
		return EndHour;
	}

	public int getIsldle() {
		return Isldle;
	}
}
