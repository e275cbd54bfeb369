/*
 * Carries a card-holder verification request as one nested Data object of plain strings, with
 * getters only. Nothing here assigns the fields, so they stay null unless a reflective
 * deserializer such as Gson fills them from JSON keys with the same names.
 */
package com.fentelor.bean;

/**
 * 银联认证插件的初始化参数
 */
public class CPAuthBean {

	/**
	 * The outer class has no fields of its own, so callers read every value through Data, and each
	 * value, sign included, is returned exactly as received.
	 */
	public static class Data {
		private String outTradeNo;
		private String env;
		private String appSysId;
		private String cardNo;
		private String cerType;
		private String cerNo;
		private String cerName;
		private String cardMobile;
		private String sign;

		public String getOutTradeNo() {
			return outTradeNo;
		}

		public String getEnv() {
			return env;
		}

		public String getAppSysId() {
			return appSysId;
		}

		public String getCardNo() {
			return cardNo;
		}

		public String getCerType() {
			return cerType;
		}

		public String getCerNo() {
			return cerNo;
		}

		public String getCerName() {
			return cerName;
		}

		public String getCardMobile() {
			return cardMobile;
		}

		public String getSign() {
			return sign;
		}
	}
}
