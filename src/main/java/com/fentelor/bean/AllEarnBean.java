/*
 * Holds a response envelope of a code, a message and one nested Data record whose string fields
 * carry per-category totals. Every value is kept as text and passed through unchanged by plain
 * getters and setters, with no parsing or validation, so any numeric conversion and its failure
 * case rest with the caller.
 */
package com.fentelor.bean;

/**
 * @类描述： 累计收益数据bean
 */
public class AllEarnBean {

	private String code;
	private String message;
	private Data data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Data is a non-static inner class, so creating one outside this class needs an existing
	 * AllEarnBean instance (outer.new Data()). Six of its fields are public and can be read or
	 * written directly as well as through the accessors.
	 */
	public class Data {
		public String hy;
		private String dyr;
		public String ylb;
		public String hq;
		public String jrc;
		public String bp;//半盘收益
		public String sum; 
		private String netSum;

		private String ylbopen;
		private String zzy;
		public String getZzy() {
			return zzy;
		}

		public void setZzy(String zzy) {
			this.zzy = zzy;
		}
		public String getNetSum() {
			return netSum;
		}

		public void setNetSum(String netSum) {
			this.netSum = netSum;
		}

		
		public String getDyr() {
			return dyr;
		}

		public void setDyr(String dyr) {
			this.dyr = dyr;
		}

		public String getYlbopen() {
			return ylbopen;
		}

		public void setYlbopen(String ylbopen) {
			this.ylbopen = ylbopen;
		}

		
		public String getHy() {
			return hy;
		}

		public void setHy(String hy) {
			this.hy = hy;
		}

		public String getHq() {
			return hq;
		}

		public void setHq(String hq) {
			this.hq = hq;
		}

		public String getJrc() {
			return jrc;
		}

		public void setJrc(String jrc) {
			this.jrc = jrc;
		}
		public String getBp() {
			return bp;
		}

		public void setBp(String bp) {
			this.bp = bp;
		}

		public String getYlb() {
			return ylb;
		}
		
		public void setYlb(String ylb) {
			this.ylb = ylb;
		}

		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		
	}

}
