/*
 * Filled by Gson by field name, so partnerid, prePayId and the nested ToPayStr keys must match the
 * reply's spelling and case exactly; a missing key leaves its getter returning null.
 */
package com.solrolin.housekeeping.entity;

/**
 * WeChat prepay data for a payment request.
 */
public class WCPayMsg {
	private String partnerid;
	private String prePayId;
	private ToPayStr ToPayStr;

	public static class ToPayStr {
		private String appId;
		private String nonceStr;
		private String timeStamp;
		private String paySign;

		public String getAppId() {
			return appId;
		}

		public String getNonceStr() {
			return nonceStr;
		}

		public String getTimeStamp() {
			return timeStamp;
		}

		public String getPaySign() {
			return paySign;
		}
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrePayId() {
		return prePayId;
	}

	public ToPayStr getToPayStr() {
		return ToPayStr;
	}
}
