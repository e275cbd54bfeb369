/*
 * Models the goods-detail reply: Data holds the login flag, the user's available count and a
 * nested GoodsDetail for one item. Counts, prices and limits all arrive as strings, so a caller
 * must parse them before doing any arithmetic or comparison.
 */
package com.fentelor.bean;

/**
 * 商品详情
 */
public class GoodsBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		// "1" 表示已登录
		private String isLogin;
		// 用户可用金豆数
		private String availableOtayoniiCount;
		/**
		 * GoodsDetail sits one level below Data, so callers read getData().getGoodsDetail(), and
		 * either level is null when its JSON key is missing.
		 */
		private GoodsDetail goodsDetail;

		public String getIsLogin() {
			return isLogin;
		}

		public String getAvailableOtayoniiCount() {
			return availableOtayoniiCount;
		}

		public GoodsDetail getGoodsDetail() {
			return goodsDetail;
		}

		public static class GoodsDetail {
			// 已兑换数量，可为空
			private String exchangedCount;
			private String exchangePrice;
			private String goodType;
			private String goodName;
			/**
			 * The stock and price fields above are text like the rest, so for example "10" must be
			 * parsed before it is checked against a requested quantity.
			 */
			private String stock;
			private String imgPath;
			private String memo;
			// 单人兑换上限，0 表示不限
			private String exchangeUpperLimit;

			public String getExchangedCount() {
				return exchangedCount;
			}

			public String getExchangePrice() {
				return exchangePrice;
			}

			public String getGoodType() {
				return goodType;
			}

			public String getGoodName() {
				return goodName;
			}

			public String getStock() {
				return stock;
			}

			public String getImgPath() {
				return imgPath;
			}

			public String getMemo() {
				return memo;
			}

			public String getExchangeUpperLimit() {
				return exchangeUpperLimit;
			}
		}
	}
}
