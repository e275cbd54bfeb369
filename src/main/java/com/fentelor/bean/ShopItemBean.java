/*
 * Models the goods-list reply: data wraps realGoods, a list whose entries each give one item's id,
 * image path, name, exchange price and stock, all as strings.
 */
package com.fentelor.bean;

import java.util.List;

/**
 * 金豆商城商品列表
 */
public class ShopItemBean {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		/**
		 * Only the real-goods list has a field here, so other keys inside data are not kept.
		 */
		private List<RealGoods> realGoods;

		public List<RealGoods> getRealGoods() {
			return realGoods;
		}

		/**
		 * 实物商品
		 */
		public static class RealGoods {
			private String id;
			private String imgPath;
			private String goodName;
			private String exchangePrice;
			private String stock;

			public String getId() {
				return id;
			}

			public String getImgPath() {
				return imgPath;
			}

			public String getGoodName() {
				return goodName;
			}

			public String getExchangePrice() {
				return exchangePrice;
			}

			public String getStock() {
				return stock;
			}
		}
	}
}
