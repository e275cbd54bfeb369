/*
 * Models the delivery-address list reply. Gson fills data from the JSON data array,
 * SelectDeliveryAddrActivity copies that list into its adapter, and the activity returns the
 * tapped Data item in its result Intent.
 */
package com.fentelor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址
 */
public class DeliveryAddrBean {
	/**
	 * Keeps the server's order, which matters because the selecting screen returns the element at
	 * the tapped position of a list copied from here.
	 */
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/**
	 * 一个地址；选中后整个放入返回的Intent
	 */
	public static class Data implements Serializable {
		/**
		 * Data implements Serializable so that a whole address can travel through Intent.putExtra,
		 * which means any field added later must also be serializable.
		 */
		private String id;
		private String name;
		private String phone;
		// "1" 表示默认地址
		private String defaultStatus;
		private String province;
		private String city;
		private String area;
		private String detailAddress;
		private String post;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getDefaultStatus() {
			return defaultStatus;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}

		public String getDetailAddress() {
			return detailAddress;
		}

		public String getPost() {
			return post;
		}
	}
}
