/*
 * Mutable node with setters for building places in code; the children list is created with the
 * object, so getCitys gives an empty list, not null, for a place with no children, and adding to
 * that list changes this place.
 */
package com.solrolin.housekeeping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A province, city or district, with the places below it.
 */
public class CityData {
	private String id;
	private String name;
	private String pid;
	private String cid;
	private List<CityData> citys = new ArrayList<CityData>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public List<CityData> getCitys() {
		return citys;
	}
}
