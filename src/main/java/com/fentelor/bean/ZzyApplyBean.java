/*
 * Models the reply for a transfer application: Data gives the amount and profit held, the starting
 * amount and step for a transfer, the rate and its day count, and today's total and remaining
 * quota.
 */
package com.fentelor.bean;

/**
 * 周周盈申请转让债权数据（/zzy/redeemDetail.lahtml 的返回）
 */
public class ZzyApplyBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String orderAmount;// 持有债权
		private String orderProfit;// 持有债权总预期收益
		/**
		 * The starting amount and the step are text, so a valid amount check such as 1000 plus a
		 * multiple of 100 needs both to be parsed first.
		 */
		private String transInitAmount;// 转让起始金额
		private String transAmountUnit;// 递增金额
		private String interestRateDays;// 预期收益天数
		private String currentRate;// 预期年化收益率（百分数）
		/**
		 * The two quotas are ints, so they read 0 when omitted and compare directly; for example a
		 * request of 5000 against a surplusQuota of 3000 exceeds what is left today.
		 */
		private int dayTransferQuota;// 当日总限额
		private int surplusQuota;// 当日剩余额度

		public String getOrderAmount() {
			return orderAmount;
		}

		public String getOrderProfit() {
			return orderProfit;
		}

		public String getTransInitAmount() {
			return transInitAmount;
		}

		public String getTransAmountUnit() {
			return transAmountUnit;
		}

		public String getInterestRateDays() {
			return interestRateDays;
		}

		public String getCurrentRate() {
			return currentRate;
		}

		public int getDayTransferQuota() {
			return dayTransferQuota;
		}

		public int getSurplusQuota() {
			return surplusQuota;
		}
	}
}
