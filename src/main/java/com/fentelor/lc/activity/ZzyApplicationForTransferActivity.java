/*
 * Lets the user choose an amount of a held order to offer for transfer, then submits it. On every
 * resume it fetches the order's details by the order number from the launching intent. The
 * main-thread handler fills the labels and stores the limits, rate and day count in fields. Typing
 * in the amount field, or tapping plus or minus, updates mDebt, the button states and the profit
 * previews through DebtInputWatcher. Confirm runs local checks against the stored limits and
 * builds a confirmation dialog whose confirm button sends the apply request; success opens the
 * transfer record screen and closes this one, and failure shows the server's message.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.ZzyApplyBean;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.widget.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @description: 周周盈 申请转让债权
 *
 */
@ContentView(R.layout.activity_application_for_zzy_transfer)
public class ZzyApplicationForTransferActivity extends BaseActivity implements
		OnClickListener {

	private static final String INIT_URL = "/zzy/redeemDetail.lahtml";
	private static final String CHECK_URL = "/zzy/redeemApply.lahtml";
	/**
	 * Message codes for mHandler: INIT_DATA carries the parsed Data, CHECK_SUCCESS carries
	 * nothing, and CHECK_FAILED carries the text to show.
	 */
	private static final int INIT_DATA = 0;
	private static final int CHECK_SUCCESS = 1;
	private static final int CHECK_FAILED = 2;

	@ViewInject(R.id.id_has_debt_value)
	private TextView mHaveDebtTv;// 原始债权金额
	@ViewInject(R.id.id_has_debt_value_tips)
	private TextView mHaveDebtTip;// 原始债权预期收益
	@ViewInject(R.id.id_has_debt_day_value)
	private TextView mApplyDebtDay;// 申请转让期限（债权剩余期限）
	@ViewInject(R.id.id_has_debt_rate_value)
	private TextView mApplyDebtRate;// 申请转让债权预期年化收益
	@ViewInject(R.id.debt_awart)
	private TextView mApplyHaveDebtTv;// 可转让债权预期收益
	@ViewInject(R.id.id_has_debt_sum_value)
	private TextView mApplyDebtMoney;// 可转让债权预期收益额度
	@ViewInject(R.id.id_avaluable_amount)
	private EditText mApplyHaveDebtEt;// 债权金额输入框
	@ViewInject(R.id.id_plus_button)
	private ImageButton mPlusBtn;// 加号按钮
	@ViewInject(R.id.id_minus_button)
	private ImageButton mMinusBtn;// 减号按钮
	@ViewInject(R.id.back)
	private ImageButton mBackBtn;// 返回按钮
	@ViewInject(R.id.title_text)
	private TextView mTitle;// 标题
	@ViewInject(R.id.title_text_right)
	private TextView mRuleBtn;// 申请债权转让规则按钮
	@ViewInject(R.id.id_confirm_transfer_debt_btn)
	private Button mConfirmBtn;// 确认转让按钮
	
	@ViewInject(R.id.id_days_limit_tv)
	private TextView mDaysLimitTv;//当日总限额
	@ViewInject(R.id.id_remains_limit_tv)
	private TextView mRemainsLimitTv;//当日剩余申请转让限额
	
	@ViewInject(R.id.id_debt_agreement_tv)
	private TextView mAgreementTv;//周周盈转让协议
	
	@ViewInject(R.id.rule_tips)
	private TextView mZzyRuleTip;

	/**
	 * Set only by mHandler on INIT_DATA, so it stays null until a detail request succeeds.
	 */
	private ZzyApplyBean.Data mApplyDebtModel;// 周周盈申请转让债权数据模型

	private InitCallback mCallback;
	private CheckOrderCallback mCallback2;
	/**
	 * The pattern always prints two decimals with thousands grouping, e.g. 12345.6 becomes
	 * "12,345.60" in a locale that groups with commas.
	 */
	private DecimalFormat mDoubleDecimalFormat = new DecimalFormat(
			"###,###,##0.00");// 金额格式化
	/**
	 * Shared by requestData and checkOrder; each clears it before filling, so keys from one
	 * request never carry into the other.
	 */
	private Map<String, String> mParams;
	private DebtInputWatcher mDebtInputWatcher;
	private ZzyApplyBean mApplyDebtBean;

	/**
	 * These limits are filled by initData from the detail response and stay zero until it arrives,
	 * so plus, minus and the confirm checks work on zeros before then.
	 */
	private double mStartInvestDebt;// 起投申请转让金额
	private double mTimeInvestDebt;// 递增申请转让金额
	private int mInvestDays;// 预期收益天数
	private double mInvestRate;// 预期年化收益率
	private double mHaveDebt;// 实际可申请转让债权金额（持有债权）
	private double mHaveDebtProfit;// 持有债权总预期收益
	private int mDaysLimit;// 当日总限额
	private int mCurRemains;// 当日转让剩余限额
	
	/**
	 * True whenever the field holds any text; it alone decides whether the confirm button is
	 * enabled.
	 */
	private boolean bHasInputDebt;// 是否输入过债权金额
	/**
	 * Kept in step with the amount field by DebtInputWatcher; the plus and minus buttons also
	 * write it directly before setting the field text.
	 */
	private double mDebt;// 申请债权金额
	private double mIncomeMoney;// 申请债权预期收益额度
	private double mInComeDebtProfit;// 申请转让预期收益
	private String mActualRateString;// 预期年化收益率（格式化后）
	private String mOrderNo;
	/**
	 * Scratch count of how many increment units the current amount spans, used only inside the
	 * plus and minus steps.
	 */
	private int mPurchaseValue;
	
	/**
	 * Kept so that CHECK_FAILED can dismiss the confirmation dialog if one was built.
	 */
	AlertDialog ad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to run before initView, which dereferences the @ViewInject fields.
		ViewUtils.inject(this);
		initView();
		MyConfig.addActivity(this);
		// mOrderNo is the key for both requests and the agreement link, and it is set here before
		// onResume sends the first request.
		if (getIntent() != null) {
			mOrderNo = getIntent().getStringExtra("order_no");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the details and daily quotas are fetched again whenever the
		// screen returns to the foreground.
		requestData();
	}

	private void initView() {
		mCallback = new InitCallback();
		mCallback2 = new CheckOrderCallback();
		mRuleBtn.setVisibility(View.VISIBLE);
		mRuleBtn.setText("转让规则");
		mTitle.setText("转让申请");
		formmatAgreement();
		mParams = new HashMap<String, String>();
		mDebtInputWatcher = new DebtInputWatcher();
		mApplyHaveDebtEt.addTextChangedListener(mDebtInputWatcher);
		// The field starts empty, so minus starts disabled; the watcher enables it once mDebt
		// exceeds the increment.
		mMinusBtn.setClickable(false);
		mMinusBtn.setEnabled(false);
	}

	private void requestData() {
		mParams.clear();
		mParams.put("orderNo", mOrderNo);
		AnsynHttpUtilsRequest.requestByGet(this, INIT_URL, mCallback, 0,
				mParams, false, true);
	}

	private void checkOrder() {
		mParams.clear();
		mParams.put("orderNo", mOrderNo);
		// Sends the double's string form, e.g. an amount of 3000 goes out as "3000.0".
		mParams.put("amount", String.valueOf(mDebt));
		AnsynHttpUtilsRequest.requestByGet(this, CHECK_URL, mCallback2, 0,
				mParams, false, true);
	}

	private void initData(ZzyApplyBean.Data data) {
		mHaveDebt = Double.valueOf(data.getOrderAmount());// 持有债权
		mHaveDebtProfit = Double.valueOf(data.getOrderProfit());// 持有债权总预期收益
		mStartInvestDebt = Double.valueOf(data.getTransInitAmount());// 起投
		mTimeInvestDebt = Double.valueOf(data.getTransAmountUnit());// 递增
		mInvestDays = Integer.valueOf(data.getInterestRateDays());// 预期收益天数
		// The rate arrives as a percentage and is stored as a fraction, e.g. 7.2 becomes 0.072;
		// mActualRateString multiplies it back for display as "7.20".
		mInvestRate = Double.valueOf(data.getCurrentRate()) / 100;// 预期年化收益率
		mDaysLimit = data.getDayTransferQuota();// 当日总限额
		mCurRemains = data.getSurplusQuota();// 当日剩余额度

		mHaveDebtTv.setText(mDoubleDecimalFormat.format(mHaveDebt) + "元");
		mHaveDebtTip.setText("（预期债权收益"
				+ mDoubleDecimalFormat.format(mHaveDebtProfit) + "元，不包含优惠券收益）");
		// The profit preview reads zero until the user enters an amount.
		mApplyHaveDebtTv.setText("（预期转让债权收益：0.00元）");
		mApplyHaveDebtEt.setHint("最多可转让"
				+ mDoubleDecimalFormat.format(mHaveDebt) + "元");
		mZzyRuleTip.setText("（转让起始金额："
				+ mDoubleDecimalFormat.format(mStartInvestDebt) + "；"
				+ mDoubleDecimalFormat.format(mTimeInvestDebt) + "的倍数递增）");
		mApplyDebtDay.setText(mInvestDays + "天");
		mActualRateString = mDoubleDecimalFormat.format(mInvestRate * 100);
		mApplyDebtRate.setText(mActualRateString + "%");
		mDaysLimitTv.setText(formatMoney(mDaysLimit));
		mRemainsLimitTv.setText(formatMoney(mCurRemains));
	}

	/**
	 * @description: 金额转换
	 *
	 * @param money
	 *            金额（元）
	 * @return 以万元为单位的金额文本
	 */
	private String formatMoney(int money) {
		// Whole multiples of ten thousand print with no decimals, e.g. 50000 gives "5万元"; other
		// values are divided as a double, e.g. 15000 gives "1.5万元".
		if (money % 10000 == 0) {
			int intResult = money / 10000;
			String s = String.valueOf(intResult);
			return s + "万元";
		} else {
			double douResult = money / 10000.0;
			String s = String.valueOf(douResult);
			return s + "万元";
		}
	}

	/**
	 * @description: 计算申请转让收益
	 *
	 * @param m
	 *            申请转让债权金额
	 * @param r
	 *            预期年化收益率
	 * @param d
	 *            预期收益天数
	 */
	private double calculateIncomeProfit(double m, double r, int d) {
		// Simple interest on a 360-day year, e.g. m=10000, r=0.072, d=30 gives 60.0; the unrounded
		// value is also kept in mInComeDebtProfit.
		mInComeDebtProfit = d * m * r / 360;
		return formatResult(mInComeDebtProfit);
	}

	/**
	 * @description: 计算申请转让收益额度
	 *
	 * @param m
	 *            申请转让债权金额
	 * @param r
	 *            预期年化收益率
	 * @param d
	 *            预期收益天数
	 */
	private double calculateIncomeMoney(double m, double r, int d) {
		// Principal plus the same interest, e.g. the values above give 10060.0; the unrounded
		// total is also kept in mIncomeMoney.
		mIncomeMoney = m * r * d / 360 + m;
		return formatResult(mIncomeMoney);
	}

	private Double formatResult(double value) {
		// Rounds half-up to at most two decimals, and a grouping size of 0 leaves no separators in
		// the string, which is then parsed back, e.g. 60.125 becomes "60.13" and then 60.13.
		DecimalFormat formater = new DecimalFormat();
		formater.setMaximumFractionDigits(2);
		formater.setGroupingSize(0);
		formater.setRoundingMode(RoundingMode.HALF_UP);
		return Double.valueOf(formater.format(value));
	}

	/**
	 * @description: 格式化周周盈转让协议
	 * 
	 */
	private void formmatAgreement() {
		String agreementStr = "注：一旦申请转让成功，代表您自愿放弃原订单优惠券收益，并默认您已阅读并同意《转让申请书》";
		final SpannableString spannableString = new SpannableString(
				agreementStr);
		// 从《转让申请书》开始可点击
		spannableString.setSpan(new MyClickableSpan() {
			@Override
			public void onClick(View widget) {
				// 周周盈债权转让协议
				Intent intent = new Intent(
						ZzyApplicationForTransferActivity.this,
						WebViewActivity.class);
				// mOrderNo and mDebt are read when the link is tapped, so the page receives the
				// amount in the field at that moment.
				intent.putExtra("url", "https://finance.example/self/agreement-transferApply-zzy.ljhtml?orderNo="+mOrderNo+"&amount="+mDebt+"&fromMode=a");
				intent.putExtra("title", "协议");
				startActivity(intent);
			}
		}, 37, agreementStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mAgreementTv.setText(spannableString);
		// LinkMovementMethod is what routes taps to the span's onClick; the transparent highlight
		// hides the background shown on tap.
		mAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
		mAgreementTv.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Holds the shared link style (colour resource, no underline), so each anonymous subclass only
	 * supplies onClick.
	 */
	private abstract class MyClickableSpan extends ClickableSpan {
		@Override
		public abstract void onClick(View widget);

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.account_certification));
			ds.setUnderlineText(false);
		}
	}

	public void showCancelDialog() {
		// Stored in ad so that mHandler can dismiss it on CHECK_FAILED.
		ad = new AlertDialog(this);
		ad.setMessage("是否确定申请债权转让?");
		// The button labelled 取消 only closes the dialog. The one labelled 确定 closes it too, so it
		// is tapped once, and sends the transfer request.
		ad.setPositiveButton("取消", new OnClickListener() {
			public void onClick(View v) {
				ad.dismiss();
			}
		});
		ad.setNegativeButton("确定", new OnClickListener() {
			public void onClick(View v) {
				ad.dismiss();
				checkOrder();
			}
		});
	}

	/**
	 * @description: 对转让债权进行判定
	 *
	 * @param transferDebt
	 *            输入的债权金额
	 * @param stratInvset
	 *            起投额度
	 * @param chargeInvest
	 *            持有债权额度
	 * @param unitInvest
	 *            递增额度
	 * @param remainsLimit
	 *            当日剩余转让额度
	 */
	private void judgeTransferDebt(double transferDebt, double stratInvset,
			double chargeInvest, double unitInvest, int remainsLimit) {
		// Checks run in this order and stop at the first failure: daily quota, start amount
		// (skipped when the field is empty), held amount, then increment multiple. Each failure
		// clears the field, and the watcher then resets mDebt to zero. Example: with start 1000,
		// increment 1000, held 5000 and quota 10000, 2500 fails only the multiple check, while
		// 3000 passes and reaches the dialog.
		if (transferDebt > remainsLimit) {
			MyConfig.showMsg(this, "超出申请转让额度");
			mApplyHaveDebtEt.setText("");
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
		} else if (transferDebt < stratInvset
				&& !mApplyHaveDebtEt.getText().toString().equals("")) {
			MyConfig.showMsg(this, "低于起始转让金额");
			mApplyHaveDebtEt.setText("");
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
		} else if (transferDebt > chargeInvest) {
			MyConfig.showMsg(this, "超出持有债权");
			mApplyHaveDebtEt.setText("");
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
		} else if (transferDebt % unitInvest != 0) {
			MyConfig.showMsg(this, "申请转让债权有误");
			mApplyHaveDebtEt.setText("");
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
		} else {
			showCancelDialog();
		}
	}

	@OnClick({ R.id.id_minus_button, R.id.id_plus_button,
		R.id.id_confirm_transfer_debt_btn, R.id.back ,R.id.title_text_right})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_minus_button:// 自动填写流程分析:减号
			// With a 1000 increment, 3500 rounds up to 4 units and steps down to 3000, while 3000
			// spans exactly 3 units and becomes 2000; any result at or below one increment is
			// clamped to 1000.
			if (mDebt > mTimeInvestDebt) {
				mPurchaseValue = (int) Math.ceil(mDebt / 1 / mTimeInvestDebt);
				mDebt = (mPurchaseValue - 1) * mTimeInvestDebt;
				if (mDebt <= mTimeInvestDebt) {
					mDebt = mTimeInvestDebt;
				}
			} else {// 债权输入金额不大于递增金额
				mDebt = mTimeInvestDebt;
				mMinusBtn.setClickable(false);
				mMinusBtn.setEnabled(false);
			}
			// The fraction is dropped for display, and setText fires DebtInputWatcher, which
			// parses the text back into mDebt and recomputes the buttons and previews.
			mApplyHaveDebtEt.setText(String.valueOf((int) mDebt));
			break;
		case R.id.id_plus_button:// 自动填写流程分析:加号
			// Steps up to the next multiple, e.g. 3500 with a 1000 increment floors to 3 units and
			// becomes 4000. Once mDebt is at or above mHaveDebt, the watcher disables plus.
			if (mDebt < mHaveDebt) {
				mPurchaseValue = (int) Math.floor(mDebt / 1 / mTimeInvestDebt);
				mDebt = (mPurchaseValue + 1) * mTimeInvestDebt;
			} else {// 债权输入金额不小于持有债权
				mDebt = mHaveDebt;
			}
			mMinusBtn.setClickable(true);
			mMinusBtn.setEnabled(true);
			mApplyHaveDebtEt.setText(String.valueOf((int) mDebt));
			break;
		case R.id.id_confirm_transfer_debt_btn:
			// Checks use mCurRemains as it stood in the last detail response.
			judgeTransferDebt(mDebt, mStartInvestDebt, mHaveDebt,
					mTimeInvestDebt, mCurRemains);
			break;  
		case R.id.back:
			finish();
			break;
		case R.id.title_text_right:
			//申请债权转让规则
			Intent intent=new Intent();
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("title", "转让规则");
			intent.putExtra("url", "https://finance.example/pageslc/self/transferZzyRules.html?fromMode=a");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class DebtInputWatcher implements TextWatcher {
		// 输入框内的内容改变前的回调方法，这里没用到
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// 输入框的内容发生改变的回调方法
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text zeroes mDebt, resets both previews to zero and marks no input, which
			// disables confirm below.
			if (s.toString().equals("")) {
				mDebt = 0.00;
				bHasInputDebt = false;
				Log.e("输入框为空时，申请债权-->" + mDebt);
				if (mDebt < mHaveDebt) {
					mPlusBtn.setClickable(true);
					mPlusBtn.setEnabled(true);
				} else {
					mPlusBtn.setClickable(false);
					mPlusBtn.setEnabled(false);
				}
				if (mDebt > mTimeInvestDebt) {
					mMinusBtn.setClickable(true);
					mMinusBtn.setEnabled(true);
				} else {
					mMinusBtn.setClickable(false);
					mMinusBtn.setEnabled(false);
				}
				mApplyHaveDebtTv.setText("（预期转让债权收益：0.00元）");
				mApplyDebtMoney.setText("0.00元");
			} else {
				bHasInputDebt = true;
				// A zero value such as "0" still counts as input, so confirm stays enabled, but
				// mDebt is zero and the previews below compute to 0.00.
				if (Double.valueOf(s.toString()) == 0.00) {
					mDebt = 0.00;
					if (mDebt < mHaveDebt) {
						mPlusBtn.setClickable(true);
						mPlusBtn.setEnabled(true);
					} else {
						mPlusBtn.setClickable(false);
						mPlusBtn.setEnabled(false);
					}
					if (mDebt > mTimeInvestDebt) {
						mMinusBtn.setClickable(true);
						mMinusBtn.setEnabled(true);
					} else {
						mMinusBtn.setClickable(false);
						mMinusBtn.setEnabled(false);
					}
				} else {
					// Plus is enabled only below the held amount, and minus only above one
					// increment, matching the range each button's step can move through.
					mDebt = Double.valueOf(s.toString());
					if (mDebt < mHaveDebt) {
						mPlusBtn.setClickable(true);
						mPlusBtn.setEnabled(true);
					} else {
						mPlusBtn.setClickable(false);
						mPlusBtn.setEnabled(false);
					}
					if (mDebt > mTimeInvestDebt) {
						mMinusBtn.setClickable(true);
						mMinusBtn.setEnabled(true);
					} else {
						mMinusBtn.setClickable(false);
						mMinusBtn.setEnabled(false);
					}
				}
				if (s.length() >= 1) {
					// Keeps the cursor after the last digit, including when plus or minus replaces
					// the text; the cast holds because the EditText passes its Editable.
					Selection.setSelection((Spannable) s, s.length());
				}
				mApplyHaveDebtTv.setText("（预期转让债权收益："
						+ mDoubleDecimalFormat.format(calculateIncomeProfit(
								mDebt, mInvestRate, mInvestDays)) + "元）");
				mApplyDebtMoney.setText(mDoubleDecimalFormat
						.format(calculateIncomeMoney(mDebt, mInvestRate,
								mInvestDays)) + "元");
			}
			// Confirm follows bHasInputDebt alone; the amount rules are enforced only when it is
			// tapped.
			if (bHasInputDebt) {
				mConfirmBtn.setClickable(true);
				mConfirmBtn.setEnabled(true);
			} else {
				mConfirmBtn.setClickable(false);
				mConfirmBtn.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * Parses the detail response and hands Data to mHandler for the view updates. A non-SUCCESS
	 * code, a null data field or a JSON error only logs and leaves the screen unchanged.
	 */
	private class InitCallback implements ObserverCallBack2 {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Log.e("周周盈数据--->" + responseInfo.result);
			Gson gson = new Gson();
			if (responseInfo.result != null) {
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					// getString throws JSONException when "code" is missing, which the catch below
					// only prints.
					if (codeObject.getString("code").equals("SUCCESS")) {
						if (!codeObject.isNull("data")) {// 数据正确
							mApplyDebtBean = gson.fromJson(responseInfo.result,
									ZzyApplyBean.class);
							Message msg = mHandler.obtainMessage();
							msg.what = INIT_DATA;
							msg.obj = mApplyDebtBean.getData();
							mHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
		}

		@Override
		public void back(String data, int url) {
		}
	}

	/**
	 * Turns the apply response into a handler message: SUCCESS moves on, any other code shows the
	 * server's "message" text, and an unparsable body shows the server_error string.
	 */
	private class CheckOrderCallback implements ObserverCallBack2 {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Log.e("周周盈债权转让申请结果--->" + responseInfo.result);
			if (responseInfo.result != null) {
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					if (codeObject.getString("code").equals("SUCCESS")) {
						mHandler.sendEmptyMessage(CHECK_SUCCESS);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = CHECK_FAILED;
						msg.obj = codeObject.getString("message");
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.what = CHECK_FAILED;
					msg.obj = getString(R.string.server_error);
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
		}

		@Override
		public void back(String data, int url) {
		}
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the activity, the main thread; all view updates from both callbacks pass
	 * through here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA:// 有数据
				mApplyDebtModel = (ZzyApplyBean.Data) msg.obj;
				initData(mApplyDebtModel);
				break;
			case CHECK_SUCCESS:// 检查请求成功
				Intent dyrIntent = new Intent(
						ZzyApplicationForTransferActivity.this,
						ZzyTransferRecord_Activity.class);
				startActivity(dyrIntent);
				// Finishing removes the submitted form from the back stack after the record screen
				// opens.
				finish();
				break;
			case CHECK_FAILED:
				// ad is null if the user never got past the local checks; the check guards the
				// dismiss.
				if (ad != null) {
					ad.dismiss();
				}
				MyConfig.showMsg(ZzyApplicationForTransferActivity.this,
						msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

}
