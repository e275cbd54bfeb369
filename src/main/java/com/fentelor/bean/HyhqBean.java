/*
 * Wraps the amount reply for the confirm-invest flow: the outer object only holds data, and Data
 * carries product, agreement, remainder, limit, coupon and unit values for one purchase. Apart
 * from inerstUnit every value is a String, so a field whose key is absent reads as null, and a
 * caller must parse text such as "1000" before using it.
 */
package com.fentelor.bean;

/**
 * @类描述： 确认投资（金额接口 amount.lahtml）数据bean，由Gson从整个返回体解析
 */
public class HyhqBean {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * 金额接口的data部分。数值字段以字符串下发，由调用方自行转换。
	 * 债转产品用ptDiv，其他产品用ptdiv，两者都可能出现。
	 */
	public static class Data {
		private String amount;// 债权金额
		private String applyAmount;// 债权转让价格
		private String productId;
		/**
		 * Differs from ptdiv only by letter case, and Gson matches keys case-sensitively, so each
		 * getter returns only the value sent under its own exact key.
		 */
		private String ptDiv;
		private String prdRemainderDays;
		private String prdAnnualYield;
		private String agreementName;
		private String agreementNameTransfer;
		private String ptdiv;
		private String isAutoSign;// 自动签协议：1-是，0-否
		private String remainder;// 产品剩余金额
		private String memo;
		/**
		 * limit, unit and startUnit are separate text values, and nothing here checks them against
		 * each other or against remainder.
		 */
		private String limit;
		private String tailedMarkFlg;
		private String tailedMarkMemo;
		private String couponCount;
		private String unit;
		private String startUnit;
		/**
		 * inerstUnit is the only primitive field, so it reads 0 when the reply omits it, while
		 * every other field reads null.
		 */
		private int inerstUnit;
		private String rate;
		private String days;
		private String refunding;
		private String interval;

		public String getAmount() {
			return amount;
		}

		public String getApplyAmount() {
			return applyAmount;
		}

		public String getProductId() {
			return productId;
		}

		public String getPtDiv() {
			return ptDiv;
		}

		public String getPrdRemainderDays() {
			return prdRemainderDays;
		}

		public String getPrdAnnualYield() {
			return prdAnnualYield;
		}

		public String getAgreementName() {
			return agreementName;
		}

		public String getAgreementNameTransfer() {
			return agreementNameTransfer;
		}

		public String getPtdiv() {
			return ptdiv;
		}

		public String getIsAutoSign() {
			return isAutoSign;
		}

		public String getRemainder() {
			return remainder;
		}

		public String getMemo() {
			return memo;
		}

		public String getLimit() {
			return limit;
		}

		public String getTailedMarkFlg() {
			return tailedMarkFlg;
		}

		public String getTailedMarkMemo() {
			return tailedMarkMemo;
		}

		public String getCouponCount() {
			return couponCount;
		}

		public String getUnit() {
			return unit;
		}

		public String getStartUnit() {
			return startUnit;
		}

		public int getInerstUnit() {
			return inerstUnit;
		}

		public String getRate() {
			return rate;
		}

		public String getDays() {
			return days;
		}

		public String getRefunding() {
			return refunding;
		}

		public String getInterval() {
			return interval;
		}
	}
}
