/*
 * Models a product list reply as a list of Data entries, each holding what one row needs to show
 * and to route a tap: identifiers, label and kind codes, rates and term, sale state and progress,
 * bank and guarantee text, and app image fields. Every value is a String, so codes such as type,
 * ptdiv and zzyType are compared as text, for example "1" and not 1.
 */
package com.fentelor.bean;

import java.util.List;

/**
 * 产品列表（/product/zzy.lahtml）返回的数据，data 为产品数组
 */
public class ProductsBean {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String title;
		private String type;// 产品标签 1活动 2微分 3新手 4节日
		private String ptdiv;// 产品编号，8为稳富宝
		private String zzyType;// 0债权转让 1产品详情
		/**
		 * Three separate rate values are kept, and nothing here combines them or orders them.
		 */
		private String rate;
		private String maxRate;
		private String subRate;
		private String days;
		/**
		 * progress comes as text and must be parsed before it is used as a number, for example to
		 * fill a bar.
		 */
		private String sellingFlag;
		private String progress;
		private String bank;
		private String guaranteeType;
		/**
		 * The app image fields are plain strings and are null when the reply omits them.
		 */
		private String transferCycleDaysImgApp;
		private String productIconImgForApp;
		private String recommendIconApp;
		private String tailedMarkMemo;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getType() {
			return type;
		}

		public String getPtdiv() {
			return ptdiv;
		}

		public String getZzyType() {
			return zzyType;
		}

		public String getRate() {
			return rate;
		}

		public String getMaxRate() {
			return maxRate;
		}

		public String getSubRate() {
			return subRate;
		}

		public String getDays() {
			return days;
		}

		public String getSellingFlag() {
			return sellingFlag;
		}

		public String getProgress() {
			return progress;
		}

		public String getBank() {
			return bank;
		}

		public String getGuaranteeType() {
			return guaranteeType;
		}

		public String getTransferCycleDaysImgApp() {
			return transferCycleDaysImgApp;
		}

		public String getProductIconImgForApp() {
			return productIconImgForApp;
		}

		public String getRecommendIconApp() {
			return recommendIconApp;
		}

		public String getTailedMarkMemo() {
			return tailedMarkMemo;
		}
	}
}
