/*
 * Wraps one server response: IsOk gives the success flag, Error the message, total a count string,
 * Obj the payload of type T and isHaveCoupon a flag string. The framework Result interface reads
 * these through isSu, getErrorMsg and getRe, which return the same fields as getCode, getError and
 * getResult.
 */
package com.solrolin.housekeeping.entity;

import com.google.gson.annotations.SerializedName;

public class Result<T> implements com.solrolin.framework.Result<T>{// 网络基本数据信息

	// 请求是否成功
	@SerializedName(value = "IsOk")
	private boolean code;
	// 是否有请求失败错误信息
	@SerializedName(value = "Error")
	private String error;
	/** 订单列表,一共有几条订单 */
	@SerializedName(value = "total")
	private String count;

	public String getIsHaveCoupon() {
		return isHaveCoupon;
	}

	public void setIsHaveCoupon(String isHaveCoupon) {
		this.isHaveCoupon = isHaveCoupon;
	}

	/** 检查是否有可用优惠卷 */
	private String isHaveCoupon;

	

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	// 请求返回数据信息
	@SerializedName(value = "Obj")
	private T result;

	/**
	 * Gson fills T from the Obj key only when the parsing call supplies the full generic type,
	 * since T is erased at runtime.
	 */
	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}

	public Result() {
	}

	public void setCode(boolean code) {
		this.code = code;
	}

	// 错误信息
	@Override
	public String getErrorMsg() {
		return getError();
	}

	// 请求是否成功
	@Override
	public boolean isSu() {
		return code;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public boolean getCode() {
		return code;
	}

	// 返回的对象
	@Override
	public T getRe() {
		return result;
	}
}
