/*
 * Models the user-info reply for the My page: the outer object only wraps data, and Data holds the
 * flags, counts, money totals and message texts that page reads. All values are strings, so a flag
 * is compared as text such as "1" and not as a boolean, and amounts are parsed before any
 * arithmetic.
 */
package com.fentelor.bean;

/**
 * 我的页面用户信息（/self/myinfo.lahtml）
 */
public class UserInfoBean {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * 用户信息
	 */
	public static class Data {

		/**
		 * These four flags are text, and a missing key leaves null, so a comparison should be
		 * written as "1".equals(getAuth()) to stay null-tolerant.
		 */
		private String auth;
		private String isBoundCard;
		private String myCustId;
		private String hasUnread;
		private String isSigned;
		/**
		 * Totals come in plain and net pairs, for example totalEarning and totalNetEarning, and
		 * nothing here derives one from the other.
		 */
		private String totalEarning;
		private String totalNetEarning;
		private String planEarning;
		private String planNetEarning;
		private String investment;
		/**
		 * Spelled curlevel in lower case, and the getter keeps that spelling, so the JSON key must
		 * match it exactly to be filled.
		 */
		private String curlevel;
		private String waitRepayment;
		private String hasNetInvestRecord;
		private String hasBillRecord;
		private String coupon;
		private String integration;
		/**
		 * Counts are strings like the rest, so "0" must be parsed or compared as text to hide a
		 * badge.
		 */
		private String transferableCnt;
		private String referCnt;
		private String giftRecord;
		/**
		 * Three separate message texts are kept as sent, and nothing here chooses between them.
		 */
		private String experienceHintMsg;
		private String experienceProfitMsg;
		private String experienceAlertMsg;

		public String getAuth() {
			return auth;
		}

		public String getIsBoundCard() {
			return isBoundCard;
		}

		public String getMyCustId() {
			return myCustId;
		}

		public String getHasUnread() {
			return hasUnread;
		}

		public String getIsSigned() {
			return isSigned;
		}

		public String getTotalEarning() {
			return totalEarning;
		}

		public String getTotalNetEarning() {
			return totalNetEarning;
		}

		public String getPlanEarning() {
			return planEarning;
		}

		public String getPlanNetEarning() {
			return planNetEarning;
		}

		public String getInvestment() {
			return investment;
		}

		public String getCurlevel() {
			return curlevel;
		}

		public String getWaitRepayment() {
			return waitRepayment;
		}

		public String getHasNetInvestRecord() {
			return hasNetInvestRecord;
		}

		public String getHasBillRecord() {
			return hasBillRecord;
		}

		public String getCoupon() {
			return coupon;
		}

		public String getIntegration() {
			return integration;
		}

		public String getTransferableCnt() {
			return transferableCnt;
		}

		public String getReferCnt() {
			return referCnt;
		}

		public String getGiftRecord() {
			return giftRecord;
		}

		public String getExperienceHintMsg() {
			return experienceHintMsg;
		}

		public String getExperienceProfitMsg() {
			return experienceProfitMsg;
		}

		public String getExperienceAlertMsg() {
			return experienceAlertMsg;
		}
	}
}
