/*
 * Models the bill-list reply: message holds the server's text and data lists the entries, each
 * with a sign flag, an amount, a status, a memo and a time string that arrives already formatted,
 * so nothing here parses dates.
 */
package com.fentelor.bean;

import java.util.List;

/**
 * 我的账单
 */
public class MyBillsBean {

	private String message;
	private List<Data> data;

	public String getMessage() {
		return message;
	}

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		// 收支标记，如 "+" 或 "-"
		private String minusPlusFlag;
		private String amount;
		private String status;
		private String memo;
		private String formattedInTime;

		public String getMinusPlusFlag() {
			return minusPlusFlag;
		}

		public String getAmount() {
			return amount;
		}

		public String getStatus() {
			return status;
		}

		public String getMemo() {
			return memo;
		}

		public String getFormattedInTime() {
			return formattedInTime;
		}
	}
}
