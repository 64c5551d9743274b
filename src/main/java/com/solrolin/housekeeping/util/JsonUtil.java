/*
 * Reads fields from org.json objects and maps JSON text to typed objects with one shared Gson.
 */
package com.solrolin.housekeeping.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类：json解析
 * 
 */
public class JsonUtil {
	private static final Gson gson = new Gson();

	/**
	 * A missing key or a JSON null yields an empty string cast to T.
	 */
	public static <T> T getObject(JSONObject json,String key){
		if(!json.isNull(key)){
			try {
				return (T) json.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return (T)"";
	}

	@SuppressWarnings("unchecked")
	public static <T> T getResult(String json,Type type){
		return (T) JsonUtil.gson.fromJson(json, type);
	}
}
