/*
 * Models the investment-total reply: message carries the server's text, and Data holds the overall
 * sum plus one amount per product, with separate dealing, open and transfer amounts for some
 * products. Each amount is a String that a caller parses before adding or comparing.
 */
package com.fentelor.bean;

/**
 * 投资总额（/self/investment.lahtml）
 */
public class InvestmentBean {

	private String message;
	private Data data;

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	/**
	 * 各产品投资金额
	 */
	public static class Data {

		private String sum;
		private String jrcCanRedeemOut;
		private String zzy;
		private String hy;
		private String hq;
		private String dyr;
		private String dyrTransfer;
		private String dyrDealing;
		private String zzyDealing;
		private String dyrOpen;
		/**
		 * Spelled with a lower-case o, unlike dyrOpen, and the getter follows that spelling, so
		 * the JSON key must also be spelled this way for the value to be filled.
		 */
		private String zzyopen;

		public String getSum() {
			return sum;
		}

		public String getJrcCanRedeemOut() {
			return jrcCanRedeemOut;
		}

		public String getZzy() {
			return zzy;
		}

		public String getHy() {
			return hy;
		}

		public String getHq() {
			return hq;
		}

		public String getDyr() {
			return dyr;
		}

		public String getDyrTransfer() {
			return dyrTransfer;
		}

		public String getDyrDealing() {
			return dyrDealing;
		}

		public String getZzyDealing() {
			return zzyDealing;
		}

		public String getDyrOpen() {
			return dyrOpen;
		}

		public String getZzyopen() {
			return zzyopen;
		}
	}
}
