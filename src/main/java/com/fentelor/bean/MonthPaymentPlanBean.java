/*
 * Models one month's repayment reply: data wraps netRepaymentList, and each NetRepaymentList
 * element is one payment with its product, arrival status, principal, interest, three dates and a
 * type. All values stay strings exactly as sent.
 */
package com.fentelor.bean;

import java.util.List;

/**
 * 月回款计划
 */
public class MonthPaymentPlanBean {

	private String message;
	private Data data;

	public String getMessage() {
		return message;
	}

	public Data getData() {
		return data;
	}

	public static class Data {

		/**
		 * NetRepaymentList is the element type despite its name, and this field is the list
		 * itself, so callers iterate getData().getNetRepaymentList().
		 */
		private List<NetRepaymentList> netRepaymentList;

		public List<NetRepaymentList> getNetRepaymentList() {
			return netRepaymentList;
		}

		/**
		 * 一笔回款
		 */
		public static class NetRepaymentList {
			private String productName;
			private String fundStatus;// 1已到账
			private String money;// 本金
			private String interest;// 收益
			/**
			 * The three date fields are kept separately and unformatted; nothing here picks one or
			 * orders the payments by date.
			 */
			private String billsMaturityDate;
			private String finalMaturityDate;
			private String dueDate;
			private String type;

			public String getProductName() {
				return productName;
			}

			public String getFundStatus() {
				return fundStatus;
			}

			public String getMoney() {
				return money;
			}

			public String getInterest() {
				return interest;
			}

			public String getBillsMaturityDate() {
				return billsMaturityDate;
			}

			public String getFinalMaturityDate() {
				return finalMaturityDate;
			}

			public String getDueDate() {
				return dueDate;
			}

			public String getType() {
				return type;
			}
		}
	}
}
