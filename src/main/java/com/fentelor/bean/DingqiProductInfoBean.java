/*
 * Carries display data for one product as a Parcelable: timing fields, sale amounts and progress,
 * guarantee and rating text, account flags and two string arrays, all set and read through plain
 * accessors with no parsing, checks or cross-field rules. Almost every value is kept as text,
 * which leaves any numeric or date conversion to callers. Only isLogined, isAuth, hasIntroduce and
 * orderCount are int and saleCountdown is long, so these read 0 when never set. toString builds a
 * one-line dump of a subset of the fields for logging.
 */
package com.fentelor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class DingqiProductInfoBean implements Parcelable {
	
	/**
	 * hour, minute and second are separate strings with no range check and no link to
	 * saleCountdown; setting one does not change the others, and nothing here derives one value
	 * from another.
	 */
	private String hour;
	private String minute;
	private String second;
	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	/**
	 * Fields set to null here behave the same as the String fields below that have no initializer,
	 * since Java gives object fields null by default; the explicit null only makes the empty
	 * default visible.
	 */
	private String issuer = null;// 发行者
	private String scanItemsPath = null;// 查看更多资产，成功后获取到的url
	private String platFromGuarantee = null;// 平台提供担保,默认为空
	private String insuranceCompany = null;// 保险公司提供担保,默认为空
	private String qualityGrade = null;// 评级信息,默认为空
	private String dayTransferQuota;//日最高可转让额
	private String maxRate;//可转让债权最高收益率
	/**
	 * transferCycleDays and transferCycleDate are independent strings; no accessor keeps them in
	 * step or derives one from the other.
	 */
	private String transferCycleDays;
	private String zzyExplainContext;
	private String originProductId;
	private String transferFeeRate;
	private String transferCycleDate;
	private String transferCycleDaysImgApp;
	private String isHasTradePwd;
	/**
	 * isLogined is an int while isHasTradePwd above is a String, so checks on them need different
	 * comparisons (== on the int, equals on the string); an unset isLogined reads 0.
	 */
	private int isLogined;
	private String tailedMarkMemo;
	private String id;
	private String title;
	private String type;
	private String rate;
	private String subRate;
	private String days;
	private String bank;
	private String ptdiv;
	private String unit;
	private String sellingFlag;
	private String sellingFlagName;
	private String restAmount;
	private String issueAmount;
	/**
	 * progress, restAmount and issueAmount are independent strings; progress is not computed from
	 * the two amounts here, so updating an amount leaves progress unchanged.
	 */
	private String progress;
	private String startTime;
	private String endTime;//售卖结束时间
	private String backTime;
	private String topShowNum;
	private String startInterestDay;//开始计息时间
	private String openDay;// 开放日
	private String invalidReason = null;// 爆款无效原因
	private String productIntroduce = null;// 产品介绍
	/**
	 * memo and dateProgress are arrays held by reference: the setter stores the caller's array and
	 * the getter hands back that same array, so changing an element through either side changes
	 * what this bean reports.
	 */
	private String[] memo = null;
	private String desc = null;
	private int orderCount;
	private String investingMoney;
	private String productNo;//产品期数
	
	private int hasIntroduce;//是否有产品介绍 0 无 1 有 默认0
	private String showProblemFlg;
 	private String noTradePwdTipMsg;
	private String shortShareUrl;//产品分享短链接
	private String productIconImgForApp;//销售产品图标
	private String[] dateProgress;
	private String recommendIconApp;
	private String guaranteeType;
	private int isAuth;
	/**
	 * Being a long, it reads 0 when never set; nothing in this class decrements it, so it keeps
	 * the last value passed to setSaleCountdown.
	 */
	private long saleCountdown;//售卖开始剩余秒数
	
	/**
	 * Returns null unless setMemo was called, because memo starts null; callers that iterate it
	 * need a null check first.
	 */
	public String[] getMemo() {
		return memo;
	}

	public void setMemo(String[] memo) {
		this.memo = memo;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDayTransferQuota() {
		return dayTransferQuota;
	}

	public void setDayTransferQuota(String dayTransferQuota) {
		this.dayTransferQuota = dayTransferQuota;
	}

	public String getMaxRate() {
		return maxRate;
	}

	public void setMaxRate(String maxRate) {
		this.maxRate = maxRate;
	}

	public String getTransferCycleDays() {
		return transferCycleDays;
	}

	public void setTransferCycleDays(String transferCycleDays) {
		this.transferCycleDays = transferCycleDays;
	}

	public String getZzyExplainContext() {
		return zzyExplainContext;
	}

	public void setZzyExplainContext(String zzyExplainContext) {
		this.zzyExplainContext = zzyExplainContext;
	}

	public String getOriginProductId() {
		return originProductId;
	}

	public void setOriginProductId(String originProductId) {
		this.originProductId = originProductId;
	}

	public String getTransferFeeRate() {
		return transferFeeRate;
	}

	public void setTransferFeeRate(String transferFeeRate) {
		this.transferFeeRate = transferFeeRate;
	}

	public String getTransferCycleDate() {
		return transferCycleDate;
	}

	public void setTransferCycleDate(String transferCycleDate) {
		this.transferCycleDate = transferCycleDate;
	}

	public String getTransferCycleDaysImgApp() {
		return transferCycleDaysImgApp;
	}

	public void setTransferCycleDaysImgApp(String transferCycleDaysImgApp) {
		this.transferCycleDaysImgApp = transferCycleDaysImgApp;
	}

	public String getTailedMarkMemo() {
		return tailedMarkMemo;
	}

	public void setTailedMarkMemo(String tailedMarkMemo) {
		this.tailedMarkMemo = tailedMarkMemo;
	}

	/**
	 * startUnit is declared further down; Java lets methods refer to instance fields declared
	 * later in the class, so this ordering has no effect.
	 */
	public String getStartUnit() {
		return startUnit;
	}

	public void setStartUnit(String startUnit) {
		this.startUnit = startUnit;
	}

	private String startUnit;//起购金额

	public String getRecommendIconApp() {
		return recommendIconApp;
	}

	public void setRecommendIconApp(String recommendIconApp) {
		this.recommendIconApp = recommendIconApp;
	}

	/**
	 * Returns the raw int with no mapping to a boolean, so any value outside those named in the
	 * field comment is passed through unchanged.
	 */
	public int getHasIntroduce() {
		return hasIntroduce;
	}

	public void setHasIntroduce(int hasIntroduce) {
		this.hasIntroduce = hasIntroduce;
	}

	public String getShowProblemFlg() {
		return showProblemFlg;
	}

	public void setShowProblemFlg(String showProblemFlg) {
		this.showProblemFlg = showProblemFlg;
	}

	public String getNoTradePwdTipMsg() {
		return noTradePwdTipMsg;
	}

	public void setNoTradePwdTipMsg(String noTradePwdTipMsg) {
		this.noTradePwdTipMsg = noTradePwdTipMsg;
	}

	public int getIsLogined() {
		return isLogined;
	}

	public void setIsLogined(int isLogined) {
		this.isLogined = isLogined;
	}

	/**
	 * Returned as stored; an int flag that was never set reads 0, which callers cannot tell apart
	 * from an explicit 0.
	 */
	public int getIsAuth() {
		return isAuth;
	}

	public void setIsAuth(int isAuth) {
		this.isAuth = isAuth;
	}

	public String getIsHasTradePwd() {
		return isHasTradePwd;
	}

	public void setIsHasTradePwd(String isHasTradePwd) {
		this.isHasTradePwd = isHasTradePwd;
	}

	public long getSaleCountdown() {
		return saleCountdown;
	}

	public void setSaleCountdown(long saleCountdown) {
		this.saleCountdown = saleCountdown;
	}
	public String getShortShareUrl() {
		return shortShareUrl;
	}

	public void setShortShareUrl(String shortShareUrl) {
		this.shortShareUrl = shortShareUrl;
	}
	
	public String getProductIconImgForApp() {
		return productIconImgForApp;
	}

	public void setProductIconImgForApp(String productIconImgForApp) {
		this.productIconImgForApp = productIconImgForApp;
	}

	/**
	 * Returns null if setDateProgress was never called, since the field has no initial value.
	 */
	public String[] getDateProgress() {
		return dateProgress;
	}

	public void setDateProgress(String[] dateProgress) {
		this.dateProgress = dateProgress;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getSubRate() {
		return subRate;
	}

	public void setSubRate(String subRate) {
		this.subRate = subRate;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getPtdiv() {
		return ptdiv;
	}

	public void setPtdiv(String ptdiv) {
		this.ptdiv = ptdiv;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSellingFlag() {
		return sellingFlag;
	}

	public void setSellingFlag(String sellingFlag) {
		this.sellingFlag = sellingFlag;
	}

	public String getSellingFlagName() {
		return sellingFlagName;
	}

	public void setSellingFlagName(String sellingFlagName) {
		this.sellingFlagName = sellingFlagName;
	}

	public String getRestAmount() {
		return restAmount;
	}

	public void setRestAmount(String restAmount) {
		this.restAmount = restAmount;
	}

	public String getIssueAmount() {
		return issueAmount;
	}

	public void setIssueAmount(String issueAmount) {
		this.issueAmount = issueAmount;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public String getTopShowNum() {
		return topShowNum;
	}

	public void setTopShowNum(String topShowNum) {
		this.topShowNum = topShowNum;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public String getScanItemsPath() {
		return scanItemsPath;
	}

	public void setScanItemsPath(String scanItemsPath) {
		this.scanItemsPath = scanItemsPath;
	}

	public String getGuaranteeType() {
		return guaranteeType;
	}

	public void setGuaranteeType(String guaranteeType) {
		this.guaranteeType = guaranteeType;
	}

	public String getPlatFromGuarantee() {
		return platFromGuarantee;
	}

	public void setPlatFromGuarantee(String platFromGuarantee) {
		this.platFromGuarantee = platFromGuarantee;
	}

	public String getInsuranceCompany() {
		return insuranceCompany;
	}

	public void setInsuranceCompany(String insuranceCompany) {
		this.insuranceCompany = insuranceCompany;
	}

	public String getInvestingMoney() {
		return investingMoney;
	}

	public void setInvestingMoney(String investingMoney) {
		this.investingMoney = investingMoney;
	}

	public String getProductNo() {
		return productNo;
	}

	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}

	public String getStartInterestDay() {
		return startInterestDay;
	}

	public void setStartInterestDay(String startInterestDay) {
		this.startInterestDay = startInterestDay;
	}

	public String getOpenDay() {
		return openDay;
	}

	public void setOpenDay(String openDay) {
		this.openDay = openDay;
	}

	public String getQualityGrade() {
		return qualityGrade;
	}

	public void setQualityGrade(String qualityGrade) {
		this.qualityGrade = qualityGrade;
	}

	public String getInvalidReason() {
		return invalidReason;
	}

	public void setInvalidReason(String invalidReason) {
		this.invalidReason = invalidReason;
	}

	public String getProductIntroduce() {
		return productIntroduce;
	}

	public void setProductIntroduce(String productIntroduce) {
		this.productIntroduce = productIntroduce;
	}

	/**
	 * Reads expectTime, declared further down; returns null until setExpectTime is called.
	 */
	public String getExpectTime() {
		return expectTime;
	}

	public void setExpectTime(String expectTime) {
		this.expectTime = expectTime;
	}

	/**
	 * orderCount is an int, so an unset count reads 0, the same as an explicit zero.
	 */
	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	private String expectTime;// 预约时间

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
	 * Concatenates a fixed selection of fields into one bracketed line. String concatenation
	 * renders null fields as the text null, and memo goes through Arrays.toString, which prints
	 * its elements (for example [a, b]) or null for a null array rather than the array's identity
	 * hash. The hour/minute/second trio, the transfer fields, the int flags other than orderCount
	 * and dateProgress are not included, so they never appear in the output.
	 */
	@Override
	public String toString() {
		return "ProductDisplayModel [" + "id=" + id + ", productNo=" + productNo + ", title=" + title + ", type=" + type
				+ ", rate=" + rate + ", subRate=" + subRate + ", days=" + days + ", bank=" + bank + ", ptdiv="
				+ ptdiv + ", unit=" + unit + ", sellingFlag=" + sellingFlag + ", sellingFlagName=" + sellingFlagName
				+ ", restAmount=" + restAmount + ", issueAmount=" + issueAmount + ", progress=" + progress
				+ ", startTime=" + startTime + ", endTime=" + endTime + ", backTime=" + backTime + ", expectTime="
				+ expectTime + ", startInterestDay=" + startInterestDay + ", openDay=" + openDay + ", topShowNum="
				+ topShowNum
				+ ", issuer=" + issuer + ", scanItemsPath=" + scanItemsPath + ", guaranteeType=" + guaranteeType
				+ ", platFromGuarantee=" + platFromGuarantee + ", insuranceCompany=" + insuranceCompany
				+ ", qualityGrade=" + qualityGrade + ",invalidReason=" + invalidReason + ", productIntroduce="
				+ productIntroduce + ", memo=" + Arrays.toString(memo) + ", desc=" + desc + ", orderCount="
				+ orderCount + ", investingMoney=" + investingMoney + "]";
	}
	
}
