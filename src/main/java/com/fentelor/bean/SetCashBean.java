/*
 * Models the top-up page reply. The bound card sits two levels down, so callers read
 * getData().getBankCard(), and either level is null when its key is missing.
 */
package com.fentelor.bean;

/**
 * 充值页面信息：data.bankCard 为已绑定的银行卡
 */
public class SetCashBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private BankCard bankCard;

		public BankCard getBankCard() {
			return bankCard;
		}

		public static class BankCard {
			private String phone;
			private String bankIcon;
			private String bankName;
			/**
			 * The account number is stored exactly as sent; nothing here masks or formats it
			 * before display.
			 */
			private String bankAccountNo;
			private String limitMoneyStr;
			private String hintMsgOfBank;

			public String getPhone() {
				return phone;
			}

			public String getBankIcon() {
				return bankIcon;
			}

			public String getBankName() {
				return bankName;
			}

			public String getBankAccountNo() {
				return bankAccountNo;
			}

			public String getLimitMoneyStr() {
				return limitMoneyStr;
			}

			public String getHintMsgOfBank() {
				return hintMsgOfBank;
			}
		}
	}
}
