/*
 * Holds a response envelope of a code, a message and one Data record of string totals. The shape
 * matches the accumulated-earnings bean, except that every Data field is private and the net total
 * property is spelled netsum. No accessor converts or checks its value.
 */
package com.fentelor.bean;

public class IncomingMoneyBean {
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
	 * Data is a static nested class, so it can be created on its own with new
	 * IncomingMoneyBean.Data() without an outer instance. A bean whose data was never set returns
	 * null from getData.
	 */
	public static class Data {
		private String hy;
		private String dyr;
		private String ylbopen;
		private String ylb;
		private String hq;
		private String jrc;
		private String sum;
		private String zzy;
		private String bp;
		
		
		public String getZzy() {
			return zzy;
		}
		public void setZzy(String zzy) {
			this.zzy = zzy;
		}

		private String netsum;
		
		
		public String getNetsum() {
			return netsum;
		}

		public void setNetsum(String netsum) {
			this.netsum = netsum;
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

		public String getSum() {
			return sum;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public String getYlb() {
			return ylb;
		}

		public void setYlb(String ylb) {
			this.ylb = ylb;
		}

		public String getBp() {
			return bp;
		}

		public void setBp(String bp) {
			this.bp = bp;
		} 

	 

	}
	

}
