package com.solrolin.housekeeping.entity;

import java.io.Serializable;

/**
 * A coupon; a positive CouponId means a company coupon, whose amount is CompanyCoupon.Money.
 * Also the reply of share and review, whose isHaveCoupon says whether one was granted.
 */
@SuppressWarnings("serial")
public class Coupon implements Serializable {
	/**
	 * CouponId and Money are public, but Gson fills them by name just like the private fields.
	 */
	public int CouponId;
	public String Money;
	private String Hao;
	private String InitTime;
	private String OverTime;
	/**
	 * A String flag, so compare it as text.
	 */
	private String isHaveCoupon;
	private int ChaCount;
	/**
	 * When CouponId is positive, the amount is read from this object's Money.
	 */
	private CompanyCoupon CompanyCoupon;

	public static class CompanyCoupon implements Serializable {
		private String Money;
		private String Hao;

		public String getMoney() {
			return Money;
		}

		public String getHao() {
			return Hao;
		}
	}

	public CompanyCoupon getCompanyCoupon() {
		return CompanyCoupon;
	}

	public String getHao() {
		return Hao;
	}

	public String getInitTime() {
		return InitTime;
	}

	public String getOverTime() {
		return OverTime;
	}

	public String getIsHaveCoupon() {
		return isHaveCoupon;
	}

	public int getChaCount() {
		return ChaCount;
	}
}
