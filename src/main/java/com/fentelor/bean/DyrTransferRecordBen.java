/*
 * Wraps a list of transfer record entries as a Parcelable. Each entry is an instance of the inner
 * class data holding order, amount, fee, profit, time and status values as strings, several of
 * them paired with a Str companion: amount and amountStr, fee and feeStr, profit and profitStr,
 * haveMoney and haveMoneyStr, sumMoney and sumMoneyStr, redeemTime and redeemTimeStr, orderTime
 * and orderTimeStr. No accessor parses or relates these pairs, so setting one member of a pair
 * leaves the other unchanged.
 */
package com.fentelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DyrTransferRecordBen implements Parcelable{
	
	/**
	 * The field and the inner class are both named data; Java keeps type names and variable names
	 * apart, so List<data> resolves to the class while this.data is the list. The list is public
	 * and stored by reference, so callers can modify it directly, and it is null until set.
	 */
	public List<data> data;

	

	public List<data> getData() {
		return data;
	}



	public void setData(List<data> data) {
		this.data = data;
	}



	/**
	 * Returns 0, the Parcelable value for content that holds no special objects such as file
	 * descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	/**
	 * data is a non-static inner class, so each entry holds a reference to its enclosing
	 * DyrTransferRecordBen and can only be created through an existing instance (outer.new
	 * data()). All of its fields are private and reachable only through the accessors.
	 */
	public class data {

		private String  orderTime ;
		private String  orderTimeStr ;
		private String  arrivalAmount ;
		private String  haveMoney ;
		private String  currentOrderDaysStr ;
		private String  currentRateStr ;
		private String  expireDate ;
		private String  orderNo ;
		private String  id ;
		private String  custId ;
		private String  money ;
		/**
		 * amount, fee and profit and their Str versions are separate strings; no accessor computes
		 * arrivalAmount or sumMoney from them, so any total read back is whatever was last set.
		 */
		private String  amount ;
		private String  amountStr ;
		private String  fee ;
		private String  feeStr ;
		private String  profit ;
		private String  profitStr ;
		private String  redeemTime ;
		private String  redeemTimeStr ;
		private String  imgApp ;
		private String  imgPc;
		/**
		 * statusName and tradeStatusName are stored apart from status and tradeStatus; nothing
		 * here maps a status value to its name, so each must be set on its own.
		 */
		private String  status;
		private String  statusName;
		private String  tradeStatus;
		private String  tradeStatusName;
		private String  transferCycleDays;
		private String  successAmountStr;
		private String  successTransferMoneyStr;
		
		
		private String  productName;
		private String  haveMoneyStr;
		private String  sumMoney;
		private String  sumMoneyStr;
		

		
		public String getCurrentRateStr() {
			return currentRateStr;
		}



		public void setCurrentRateStr(String currentRateStr) {
			this.currentRateStr = currentRateStr;
		}



		public String getCurrentOrderDaysStr() {
			return currentOrderDaysStr;
		}



		public void setCurrentOrderDaysStr(String currentOrderDaysStr) {
			this.currentOrderDaysStr = currentOrderDaysStr;
		}



		public String getSuccessTransferMoneyStr() {
			return successTransferMoneyStr;
		}



		public void setSuccessTransferMoneyStr(String successTransferMoneyStr) {
			this.successTransferMoneyStr = successTransferMoneyStr;
		}



		public String getOrderTimeStr() {
			return orderTimeStr;
		}



		public void setOrderTimeStr(String orderTimeStr) {
			this.orderTimeStr = orderTimeStr;
		}



		public String getTradeStatusName() {
			return tradeStatusName;
		}



		public void setTradeStatusName(String tradeStatusName) {
			this.tradeStatusName = tradeStatusName;
		}



		public String getTradeStatus() {
			return tradeStatus;
		}



		public void setTradeStatus(String tradeStatus) {
			this.tradeStatus = tradeStatus;
		}



		public String getExpireDate() {
			return expireDate;
		}



		public void setExpireDate(String expireDate) {
			this.expireDate = expireDate;
		}



		public String getImgApp() {
			return imgApp;
		}



		public void setImgApp(String imgApp) {
			this.imgApp = imgApp;
		}



		public String getImgPc() {
			return imgPc;
		}



		public void setImgPc(String imgPc) {
			this.imgPc = imgPc;
		}



		public String getStatusName() {
			return statusName;
		}



		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}



		public String getId() {
			return id;
		}



		public void setId(String id) {
			this.id = id;
		}



		public String getCustId() {
			return custId;
		}



		public void setCustId(String custId) {
			this.custId = custId;
		}



		public String getAmount() {
			return amount;
		}



		public void setAmount(String amount) {
			this.amount = amount;
		}



		/**
		 * Returns null until setFee is called, since fee has no initial value; feeStr is not used
		 * as a fallback.
		 */
		public String getFee() {
			return fee;
		}


		public String getSuccessAmountStr() {
			return successAmountStr;
		}



		public void setSuccessAmountStr(String successAmountStr) {
			this.successAmountStr = successAmountStr;
		}



		public void setFee(String fee) {
			this.fee = fee;
		}



		public String getProfit() {
			return profit;
		}



		public void setProfit(String profit) {
			this.profit = profit;
		}



		public String getRedeemTime() {
			return redeemTime;
		}



		public void setRedeemTime(String redeemTime) {
			this.redeemTime = redeemTime;
		}



		public String getArrivalAmount() {
			return arrivalAmount;
		}



		public void setArrivalAmount(String arrivalAmount) {
			this.arrivalAmount = arrivalAmount;
		}



		public String getHaveMoney() {
			return haveMoney;
		}



		public void setHaveMoney(String haveMoney) {
			this.haveMoney = haveMoney;
		}






		public String getRedeemTimeStr() {
			return redeemTimeStr;
		}



		public void setRedeemTimeStr(String redeemTimeStr) {
			this.redeemTimeStr = redeemTimeStr;
		}



		public String getTransferCycleDays() {
			return transferCycleDays;
		}



		public void setTransferCycleDays(String transferCycleDays) {
			this.transferCycleDays = transferCycleDays;
		}



		public String getAmountStr() {
			return amountStr;
		}



		public void setAmountStr(String amountStr) {
			this.amountStr = amountStr;
		}



		public String getHaveMoneyStr() {
			return haveMoneyStr;
		}



		public void setHaveMoneyStr(String haveMoneyStr) {
			this.haveMoneyStr = haveMoneyStr;
		}



		public String getFeeStr() {
			return feeStr;
		}



		public void setFeeStr(String feeStr) {
			this.feeStr = feeStr;
		}



		public String getProfitStr() {
			return profitStr;
		}



		public void setProfitStr(String profitStr) {
			this.profitStr = profitStr;
		}



		public String getSumMoney() {
			return sumMoney;
		}



		public void setSumMoney(String sumMoney) {
			this.sumMoney = sumMoney;
		}



		public String getSumMoneyStr() {
			return sumMoneyStr;
		}



		public void setSumMoneyStr(String sumMoneyStr) {
			this.sumMoneyStr = sumMoneyStr;
		}



		


		public String getOrderNo() {
			return orderNo;
		}



		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}



		
		public String getProductName() {
			return productName;
		}



		public void setProductName(String productName) {
			this.productName = productName;
		}



		public String getMoney() {
			return money;
		}



		public void setMoney(String money) {
			this.money = money;
		}



		public String getOrderTime() {
			return orderTime;
		}



		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}



		/**
		 * Returns status exactly as set; no accessor in this entry checks it against tradeStatus.
		 */
		public String getStatus() {
			return status;
		}



		public void setStatus(String status) {
			this.status = status;
		}

		
	}
}
