/*
 * Models this product line's list reply: data is a list of entries, each giving an id, title,
 * rate, minimum amount, selling flag, progress and a recommend icon. All values are kept as
 * strings exactly as sent.
 */
package com.fentelor.bean;

import java.util.List;

/**
 * 日日金产品
 */
public class RRJBean {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {
		private String id;
		private String title;
		private String rate;
		private String unit;// 起投金额
		private String sellingFlag;
		private String progress;
		private String recommendIconApp;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getRate() {
			return rate;
		}

		public String getUnit() {
			return unit;
		}

		public String getSellingFlag() {
			return sellingFlag;
		}

		public String getProgress() {
			return progress;
		}

		public String getRecommendIconApp() {
			return recommendIconApp;
		}
	}
}
