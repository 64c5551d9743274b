/*
 * Carries the payment details of one order (Money, Payment, Hao and the order's EnCrypId), plus an
 * isSuccess value, all held as plain strings with direct getters and setters and no checks or
 * conversion.
 */
package com.solrolin.housekeeping.entity;

import java.io.Serializable;

public class OrderPay implements Serializable {

	private String Money;
	private String Payment;
	private String Hao;
	/** 订单的Eid */
	private String orderEnCrypId;

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	private String isSuccess;

	public String getOrderEnCrypId() {
		return orderEnCrypId;
	}

	public void setOrderEnCrypId(String orderEnCrypId) {
		this.orderEnCrypId = orderEnCrypId;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public String getPayment() {
		return Payment;
	}

	public void setPayment(String payment) {
		Payment = payment;
	}

	public String getHao() {
		return Hao;
	}

	public void setHao(String hao) {
		Hao = hao;
	}

	
}
