package com.fentelor.bean;

/**
 * 收货地址
 */
public class DeliveryAddrBean {

	public static class Data {
		private String name;
		private String phone;
		// "1" 表示默认地址
		private String defaultStatus;
		private String province;
		private String city;
		private String area;
		private String detailAddress;
		private String post;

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
