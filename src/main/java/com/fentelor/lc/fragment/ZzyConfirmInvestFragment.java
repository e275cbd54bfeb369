/*
 * Runs the investment confirmation screen for one product. On start it requests the user's balance
 * and the product's purchase terms from an endpoint chosen by mProductType. The HTTP callbacks
 * only post coded messages to mHandler, which fills the views on the main thread. The amount can
 * be typed, stepped with plus and minus, or filled by the "all" button, and MyTextWatcher keeps
 * mTempNum, the button states and the projected profit in step with the field. Coupon choice runs
 * through a MultiselectCoupondFragment placed in the shared container, and the parent activity
 * holds the chosen coupons and their profit. Confirming validates the amount and balance, posts an
 * order, and on success replaces this fragment with a PayFragment.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.HyhqBean;
import com.fentelor.lc.activity.AccountContractActivity;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.ProductDetail_ShowAssets_Activity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.widget.AlertDialog;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZzyConfirmInvestFragment extends Fragment implements View.OnClickListener {

	@ViewInject(R.id.id_minus_button)
	private ImageButton mMinusBtn;

	@ViewInject(R.id.id_confirm_investment)
	private TextView mInvestMoney;

	@ViewInject(R.id.id_plus_button)
	private ImageButton mPlusBtn;

	@ViewInject(R.id.id_remains_money)
	private TextView mRemains;

	private DecimalFormat mInvestFormat;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mTransaction;

	/**
	 * The amount field. Its text is the source of mTempNum through MyTextWatcher, and judgeValue
	 * and getSumProfit read it directly.
	 */
	@ViewInject(R.id.id_avaluable_amount)
	private static EditText mInvestAmount;

	@ViewInject(R.id.id_confirm_invest_btn)
	private Button mConfirmBtn;

	private MyTextWatcher myTextWatcher;
	private View mView;
	/**
	 * The current amount in whole currency units. It is updated by the watcher, by the plus, minus
	 * and all-invest buttons, and by getDetrimentProfit. It is 0 whenever the field is empty, and
	 * the profit, order size and agreement links are all built from it.
	 */
	private long mTempNum = 0;
	/**
	 * Scratch count of unit steps used by the plus and minus buttons to land on a multiple of
	 * mUnit.
	 */
	private long mPurchaseValue;
	/**
	 * Minimum amount taken from the product data's start unit. The minus button cannot go below
	 * it, and validation clamps up to it.
	 */
	private long mStartInvest;
	/**
	 * Step size for amounts. Valid orders must be multiples of it. A value of 0 makes the modulo
	 * checks in onClick throw ArithmeticException, although judgeValue guards against that case.
	 */
	private long mUnit;
	/**
	 * Per-user cap from the product data's limit. Only the all-invest branch for non-type-0
	 * products applies it.
	 */
	private long mLimit;
	/**
	 * Divisor that turns mTempNum into the orderCopies count sent by requestOrder.
	 */
	private int mProductUnit;

	@ViewInject(R.id.id_no_coupond_tv)
	private TextView mNoCouponTv;

	@ViewInject(R.id.id_view_couponds)
	private RelativeLayout mCoupondLayout;

	@ViewInject(R.id.id_has_couponds_layout)
	private RelativeLayout mHasCouponLayout;

	@ViewInject(R.id.id_selected_coupond_count)
	private TextView mHasSelectedCoupond;

	@ViewInject(R.id.id_coupond_count)
	private TextView mCoupondCountTv;

	@ViewInject(R.id.id_all_invest_btn)
	private TextView mAllInvestBtn;

	@ViewInject(R.id.id_buy_amount_notice)
	private TextView mNotices;

	@ViewInject(R.id.title_text)
	private TextView mTitle;

	@ViewInject(R.id.back)
	private ImageButton mBackBtn;

	/**
	 * Last interest figure computed by getDetrimentProfit or getZQDetrimentProfit. It is passed to
	 * the coupon list as Detriment_Profit.
	 */
	private double mDetrimentProfit;
	private double mPureValue;

	private double mCouponProfit;

	@ViewInject(R.id.id_coupon_profit_value)
	private TextView mCouponProfitValueTv;

	/**
	 * Interest plus any coupon profit, rounded to two decimals by getSumProfit and shown in
	 * mFutureAmount.
	 */
	private double mSumProfit;
	private ConfirmInvestActivity mParentActivity;
	private String mCanInvestMoney;
	/**
	 * Amount still available on the product. It drives input enabling, the plus cap and every
	 * range check.
	 */
	private long mProductRemains;
	private String mAutoSign;
	private String mHint;

	@ViewInject(R.id.id_recharge_btn)
	private TextView mRechargeBtn;

	@ViewInject(R.id.id_account_value)
	private TextView mAccountValue;

	@ViewInject(R.id.id_invest_protocol)
	private TextView mProtocolTv;

	@ViewInject(R.id.id_debt_invest_protocol)
	private TextView mDebtProtocol;

	private AlertDialog ad;

	/**
	 * Last amount set through the watcher. The coupon button compares it with the parent's last
	 * invest money to decide whether an earlier coupon selection has gone stale.
	 */
	private long mNewestMoney;

	private double mRate;
	private int mDays;
	private Fragment mMultiCoupondFragment;
	private String mCouponId;
	private String mCouponValue;
	private int mCouponType;
	private long mEnterCoupondMoney;

	private int mSelectedCouponds;
	private boolean mUseCoupon = false;
	private DecimalFormat mDecimalFormat;
	private int mProductType;

	@ViewInject(R.id.id_invest_protocol_key)
	private TextView mProtocolKey;

	private Map<String, String> mParams;
	private OrderCallback mCallback2;

	/**
	 * The confirm button is enabled only when both bHasAgree and bHasValue are true. The protocol
	 * toggle and afterTextChanged each check the other flag before enabling it.
	 */
	private boolean bHasAgree = false;
	private boolean bHasValue = false;
	@ViewInject(R.id.id_check_protocol_btn)
	private ImageView mProtocolCheckBtn;

	@ViewInject(R.id.id_check_protocol_layout)
	private RelativeLayout mProtocolLayout;
	@ViewInject(R.id.id_freeze_remains_btn)
	private Button mFreezeRemainBtn;
	private String mFreezeHint;
	/**
	 * Balance already committed elsewhere, from the product data's refunding field. It is
	 * subtracted from the displayed balance before the sufficiency check on confirm.
	 */
	private double mFreezeRemainsValue = 0;

	@ViewInject(R.id.dingqi_line)
	private View mDingqiLine;

	private static final String USER_BANLANCE = "/self/balance.lahtml";

	public String pt;


	private boolean bIsNewerProduct;

	private double mInvestment;


	// 收益与投资金额回调
	public interface CalculateListener {
		void getProfitAndInvest(double profit, String invest);
	}

	// 声明自定义接口-获取选择的优惠券
	public interface SelectedCouponListener {
		void getSpecCoupon(String couponId, String couponNums,
                           int selectedCount, boolean isHasChoose);
	}

	private UnregularInvestFragment.HideSoftInputListener mHideSoftInputListener;
	/**
	 * Message codes that the HTTP callbacks post to mHandler. They share one switch, so the values
	 * must stay distinct from each other.
	 */
	private static final int INIT_HYHQ_DATA = 0;
	private static final int NO_DATA = 1;
	private static final int REQUEST_FAIL = 2;
	private static final int TIME_OUT = 3;
	private static final int MAKE_ORDER = 4;
	private static final int REFRESH_DATA = 5;
	private static final int CASH_COUPON_PROFIT = 2;
	private static final int INTEREST_COUPON_PROFIT = 3;
	private static final int PRINCIPAL_COUPON_PROFIT = 1;
	private static final int CLEAR_COUPONS_RECOURD = 6;
	private static final int USER_REMAINS = 7;
	private static final int NOT_BIND_CARD = 8;

	private HyhqBean mBean;
	private HyhqBean.Data mData;
	private String mProductId;
	private String mDebtProductId;
	private String mOrderNo;
	private double mApplyAmount;
	private String mathchAmount;

	@ViewInject(R.id.debt_no)
	private TextView debtNo;
	@ViewInject(R.id.debt_value)
	private TextView debtValue;
	@ViewInject(R.id.debt_layout)
	private LinearLayout debt_layout;
	@ViewInject(R.id.id_seleted_img)
	private RadioButton chooseDebtBt;
	@ViewInject(R.id.match_tips)
	private TextView matchTips;
	@ViewInject(R.id.match_debt_layout)
	private RelativeLayout matchDebtLayout;
	@ViewInject(R.id.zhezhaoview)
	View zhezhao;


	@ViewInject(R.id.id_tailmark_layout)
	private RelativeLayout mTailMarkLayout;

	@ViewInject(R.id.id_tailmark_hint)
	private TextView mTailMarkHint;

	@ViewInject(R.id.id_invest_match_layout)
	private RelativeLayout mPropertyLayout;


	private double mTransferDebt;

	private double mPrdAnnualYield;
	private int mPrdRemainderDays;
	private String realInvestMoney;
	private static final String ZZY_ORDER_URL = "/zzy-trans-order/amount.lahtml";
	private static final String ZZY_ORDER_URL_CREATE = "/zzy-trans-order/create.lahtml";

	/**
	 * Order matters here. Views must be injected before debt_layout is touched, and the arguments
	 * must set mProductType before initView reads it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		Log.e("onCreateView");
		mView = inflater.inflate(R.layout.dyr_confirm_invest_layout, null);
		// Clears the activity-wide flag that marks the pay fragment as showing, because this
		// fragment now occupies the container.
		ConfirmInvestActivity.isPayFragmentShow = false;
		ViewUtils.inject(this, mView);
		debt_layout.setVisibility(View.GONE);
		if (getArguments() != null) {
			mProductId = getArguments().getString("proId");
			mProductType = getArguments().getInt("productType", 0);
			Log.e("querendingdan ==>> type == " + mProductType
					+ "|| mProductId == " + mProductId);
			pt = getArguments().getString("pt");
		}
		// Created before initView and before onStart, which relies on it through getUserBalance.
		mCallback4 = new BalanceCallback();
		initView();

		return mView;
	}

	/**
	 * Enables or disables the match radio button and switches the debt number and value between
	 * the selected colour and the default colour.
	 */
	private void changeMathchStuts(boolean isChecked) {
		if (isChecked) {
			chooseDebtBt.setEnabled(true);
			debtNo.setTextColor(getResources().getColor(
					R.color.debt_match_select));
			debtValue.setTextColor(getResources().getColor(
					R.color.debt_match_select));
		} else {
			chooseDebtBt.setEnabled(false);
			debtNo.setTextColor(getResources().getColor(
					R.color.moreblack_color));
			debtValue.setTextColor(getResources().getColor(
					R.color.moreblack_color));
		}
	}

	/**
	 * The host must be a ConfirmInvestActivity, otherwise this cast throws ClassCastException.
	 * Most requests, dialogs and coupon state go through mParentActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (ConfirmInvestActivity) activity;
	}

	/**
	 * Runs on every start, so coming back from recharge or a protocol page re-fetches the balance
	 * and the product terms.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getUserBalance();
		requestData();
		// Before any data has arrived mTempNum and mRate are 0, so the first render shows 0.00元.
		// The return value is ignored because getSumProfit also stores its result in mSumProfit.
		getSumProfit(mUseCoupon);
		mFutureAmount.setText(mInvestFormat.format(mSumProfit) + "元");
	}

	private UnregularInvestConfirmCallback mCallback;

	@ViewInject(R.id.id_future_money)
	private TextView mFutureAmount;
	private BalanceCallback mCallback4;
	private String mUserAccountValue;
	private double mUserRemainsValue;

	private void initView() {

		// Only type 1 shows the asset-match row, which opens ProductDetail_ShowAssets_Activity,
		// and hides the separator line.
		if (mProductType == 1) {
			mPropertyLayout.setVisibility(View.VISIBLE);
			mPropertyLayout.setOnClickListener(this);
			mDingqiLine.setVisibility(View.GONE);
		}
		mCallback = new UnregularInvestConfirmCallback();
		mCallback2 = new OrderCallback();
		mParams = new HashMap<String, String>();
		myTextWatcher = new MyTextWatcher();
		mInvestAmount.addTextChangedListener(myTextWatcher);
		mFragmentManager = mParentActivity.getSupportFragmentManager();
		// This transaction is begun once here and later committed by the coupon button in onClick.
		mTransaction = mFragmentManager.beginTransaction();
		mMultiCoupondFragment = new MultiselectCoupondFragment(
				mCoupondCountListener);
		// The first format groups without decimals, so 12345 becomes "12,345". mInvestFormat
		// always keeps two decimals, so 1234.5 becomes "1,234.50".
		mDecimalFormat = new DecimalFormat("###,###,###");
		mInvestFormat = new DecimalFormat("###,###,##0.00");
		// On a fresh fragment mTempNum is 0, so minus and confirm start disabled until the watcher
		// sees an amount.
		if (0 == mTempNum) {
			bHasValue = false;
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
			mConfirmBtn.setClickable(false);
			mConfirmBtn.setEnabled(false);
		}

		// Handed to the parent when the coupon list opens. When the parent calls it, the amount is
		// re-validated through judgeValue.
		mHideSoftInputListener = new UnregularInvestFragment.HideSoftInputListener() {

			@Override
			public void hideSoftInputKeybroad() {
				judgeValue();
			}
		};
		
		
		// When the match option is checked, an amount at or above mStartInvest is copied into
		// matchTips. In the else branch the amount is already below mStartInvest, so the field is
		// always reset to mathchAmount, and that change runs MyTextWatcher again.
		chooseDebtBt
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
                                                 boolean isChecked) {
						changeMathchStuts(isChecked);
						if (isChecked) {
							if (Long.valueOf(mInvestAmount.getText().toString()) >= mStartInvest) {

								realInvestMoney = mInvestAmount.getText()
										.toString();
								matchTips.setText(realInvestMoney);
								matchTips.setTextColor(getResources().getColor(
										R.color.red_for_button));
							} else {
								if (Long.valueOf(mInvestAmount.getText()
										.toString()) > Long
										.valueOf(mathchAmount)
										|| Long.valueOf(mInvestAmount.getText()
												.toString()) < mStartInvest) {
									mInvestAmount.setText(mathchAmount);
									realInvestMoney = mInvestAmount.getText()
											.toString();
									matchTips.setText(mathchAmount);
								}
							}
						}
					}
				});
	}

	private static final String DEBT_TRANSFER_ORDER_URL = "/transfer/create.lahtml";
	private static final String YLB_ORDER_URL = "/ylb-order/create.lahtml";
	private static final String YLB_INVEST_URL = "/ylb-order/amount.lahtml";
	private static final String DYR_ORDER_URL_CREATE = "/dyr-trans-order/create.lahtml";
	private static final String DYR_ORDER_URL = "/dyr-trans-order/amount.lahtml";


	
	/**
	 * Adds transferId for type 2 and productId for every other type into the shared mParams. It
	 * then issues a GET for types 0, 1, 2, 5 and 8, and any other type sends nothing. Replies go
	 * to UnregularInvestConfirmCallback.
	 */
	private void requestData() {
		Log.e("request dyr....type == " + mProductType);
		if (mProductType == 2) {
			// 债权转让
			mParams.put("transferId", mProductId);
		} else {
			mParams.put("productId", mProductId);
		}

		if (mProductType == 0) {
			AnsynHttpUtilsRequest.requestByGet(mParentActivity,
					UNREGULARPRODUCT_INVEST_URL, mCallback, 0, mParams, false,
					true);
		} else if (mProductType == 1) {
			// 月利宝
			AnsynHttpUtilsRequest.requestByGet(mParentActivity,
					YLB_INVEST_URL, mCallback, 0, mParams, false,
					true);
		} else if (mProductType == 2) {
			// 债权转让
			AnsynHttpUtilsRequest.requestByGet(mParentActivity,
					DEBT_TRANSFER_INVEST_URL, mCallback, 0, mParams, false,
					true);
		} else if (mProductType == 5) {
			AnsynHttpUtilsRequest.requestByGet(mParentActivity,
					DYR_ORDER_URL, mCallback, 0, mParams, false,
					true);
		} else if (mProductType == 8) {
			AnsynHttpUtilsRequest.requestByGet(mParentActivity,
					ZZY_ORDER_URL, mCallback, 0, mParams, false,
					true);
		}
	}

	/**
	 * The reply reaches BalanceCallback, which posts USER_REMAINS with a one-second delay or
	 * NOT_BIND_CARD.
	 */
	private void getUserBalance() {
		AnsynHttpUtilsRequest.requestByGet(mParentActivity, USER_BANLANCE,
				mCallback4, 0, null, false, true);

	}

	/**
	 * Agreement-kind selector from the product data. The switches in formatAgreement and
	 * formatNewProtocol use it to pick the link target.
	 */
	private int mPtdiv;

	// 初始化界面中的各个接口数据
	private void initData() {
		// Type 2 stores the transfer face amount, the applied price, the underlying product id,
		// the remaining days and the yield used by getZQDetrimentProfit.
		if (mProductType == 2) {// 转存借
			mTransferDebt = Double.valueOf(mData.getAmount());
			mApplyAmount = Double.valueOf(mData.getApplyAmount());
			mDebtProductId = mData.getProductId();

			mPtdiv = Integer.valueOf(mData.getPtDiv());
			mDebtProtocol.setVisibility(View.VISIBLE);
			mProtocolKey.setVisibility(View.GONE);
			mProtocolTv.setVisibility(View.GONE);
			mPrdRemainderDays = Integer.valueOf(mData.getPrdRemainderDays());
			// Stored as a fraction, so 8.5 becomes 0.085. getZQDetrimentProfit depends on this and
			// does not divide by 100 again.
			mPrdAnnualYield = Double.valueOf(mData.getPrdAnnualYield()) / 100;

			formatAgreement("《" + mData.getAgreementName() + "》", "《"
					+ mData.getAgreementNameTransfer() + "》");

		} else if (mProductType == 5 || mProductType == 8) {
			mPtdiv = Integer.valueOf(mData.getPtdiv());
			mDebtProtocol.setVisibility(View.VISIBLE);
			mProtocolKey.setVisibility(View.GONE);
			mProtocolTv.setVisibility(View.GONE);
			formatAgreement("《" + mData.getAgreementName() + "》", "《"
					+ mData.getAgreementNameTransfer() + "》");

		} else {
			mPtdiv = Integer.valueOf(mData.getPtdiv());
			mDebtProtocol.setVisibility(View.GONE);
			mProtocolKey.setVisibility(View.GONE);
			mProtocolTv.setVisibility(View.VISIBLE);
			formatNewProtocol("《" + mData.getAgreementName() + "》");
		}

		mTitle.setText("投资");
		mAutoSign = mData.getIsAutoSign();// 自动签协议：1-是，0-否
		mRemains.setText(mDecimalFormat.format(Double.valueOf(mData
				.getRemainder())) + "元");
		mNotices.setText(mData.getMemo());
		// This limit-based hint is overwritten a few steps later by the remainder hint in mHint.
		mInvestAmount.setHint(String.format(mParentActivity.getResources()
				.getString(R.string.atmost_amount), mDecimalFormat.format(Double
				.valueOf(mData.getLimit()))));
		mCanInvestMoney = mData.getLimit();

		// The tail-mark notice appears only when the flag is "0". A null flag leaves the layout in
		// whatever state it already has.
		if (null != mData.getTailedMarkFlg()) {
			if (mData.getTailedMarkFlg().equals("0")) {
				mTailMarkLayout.setVisibility(View.VISIBLE);
				mTailMarkHint.setText(Html.fromHtml(mData.getTailedMarkMemo())
						.toString());
			} else {
				mTailMarkLayout.setVisibility(View.GONE);
			}
		}

		// Without an active coupon choice, a null or zero count shows the "no coupon" label. With
		// a choice active, the label also shows how many coupons were picked.
		if (!mUseCoupon) {
			if (null == mData.getCouponCount()
					|| Integer.valueOf(mData.getCouponCount()) == 0) {
				mHasCouponLayout.setVisibility(View.GONE);
				mNoCouponTv.setVisibility(View.VISIBLE);

			} else {
				mNoCouponTv.setVisibility(View.GONE);
				mHasSelectedCoupond.setVisibility(View.GONE);
				mHasCouponLayout.setVisibility(View.VISIBLE);

				mCoupondCountTv.setText(mData.getCouponCount());
			}
		} else {
			mNoCouponTv.setVisibility(View.GONE);
			mHasCouponLayout.setVisibility(View.VISIBLE);

			mCoupondCountTv.setText(mData.getCouponCount());

			mHasSelectedCoupond.setVisibility(View.VISIBLE);
			mHasSelectedCoupond.setText(String.format(
					getString(R.string.has_choose_couponds), mSelectedCouponds));
		}

		// Long.valueOf accepts only whole numbers. A field such as "100.00" would throw at this
		// point.
		mUnit = Long.valueOf(mData.getUnit());
		mStartInvest = Long.valueOf(mData.getStartUnit());
		mLimit = Long.valueOf(mData.getLimit());
		mProductUnit = mData.getInerstUnit();
		mRate = Float.valueOf(mData.getRate());
		mDays = Integer.valueOf(mData.getDays());
		mProductRemains = Long.valueOf(mData.getRemainder());

		mHint = String.format(mParentActivity.getResources().getString(
				R.string.limit_amount), mDecimalFormat.format(mProductRemains));
		mInvestAmount.setHint(mHint);

		// A non-zero refunding amount shows the frozen-funds button, whose dialog text is the
		// interval field, and records the sum that confirm deducts from the balance.
		if (null != mData.getRefunding()
				&& Double.valueOf(mData.getRefunding()) != 0) {
			mFreezeRemainsValue = Double.valueOf(mData.getRefunding());
			mFreezeRemainBtn.setVisibility(View.VISIBLE);
			mFreezeHint = mData.getInterval();
		} else {
			mFreezeRemainBtn.setVisibility(View.GONE);
		}

		// A product with nothing left cannot be edited. Otherwise the field is re-enabled on each
		// refresh.
		if (mProductRemains <= 0) {
			mInvestAmount.setClickable(false);
			mInvestAmount.setEnabled(false);
		} else {
			mInvestAmount.setClickable(true);
			mInvestAmount.setEnabled(true);
		}

		// With an amount already typed, plus stays enabled only while there is remainder and the
		// amount is not equal to it.
		if (!mInvestAmount.getText().toString().equals("")) {
			if (mProductRemains > 0
					&& Long.valueOf(mInvestAmount.getText().toString()) != mProductRemains) {
				mPlusBtn.setClickable(true);
				mPlusBtn.setEnabled(true);
			} else {
				mPlusBtn.setClickable(false);
				mPlusBtn.setEnabled(false);
			}
		}

		// Pressing Done on the keyboard validates and clamps the typed amount.
		mInvestAmount
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
						// Returning false lets the editor run its default action as well.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							judgeValue();
						}
						return false;
					}
				});

	}

	/**
	 * Copies the matched amount into the debt value label.
	 */
	public void setDataToDebt() {
		debtValue.setText(mathchAmount);
	}

	private static final String DEBT_TRANSFER_INVEST_URL = "/transfer/amount.lahtml";
	private static final String UNREGULARPRODUCT_INVEST_URL = "/order/amount.lahtml";
	private static final String UNREGULARPRODUCT_ORDER_URL = "/order/create.lahtml";

	/**
	 * 格式化协议，通过不同的产品对应不同的协议
	 * 
	 * @param holdAgreement
	 *            ：持有协议
	 * @param debtAgreement
	 *            ：债转协议
	 * 
	 */
	private void formatAgreement(final String holdAgreement,
			final String debtAgreement) {
		String debtProtocolName = "我已阅读并同意" + holdAgreement + "及" + debtAgreement;
		SpannableString spannableString = new SpannableString(debtProtocolName);
		// Each click handler builds its URL when it is clicked, so the link carries the amount and
		// coupon ids current at that moment, not those from when initData ran.
		switch (mPtdiv) {

		case 1:
			// 惠盈类：
			spannableString
					.setSpan(new MyClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(mParentActivity,
									WebViewActivity.class);
							intent.putExtra("title", "协议");
							if (mUseCoupon) {
								intent.putExtra(
										"url",
										"https://invest-portal.example"
												+ "/self/agreement-hy.ljhtml"
												+ "?productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&coupons="
												+ makeCoupondIdArray()
												+ "&fromMode=a");
							} else {
								intent.putExtra(
										"url",
										"https://invest-portal.example"
												+ "/self/agreement-hy.ljhtml"
												+ "?productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&fromMode=a");
							}

							startActivity(intent);
						}
					}, 7, 7 + holdAgreement.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new MyClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(mParentActivity,
							WebViewActivity.class);
					intent.putExtra("title", "协议");
					if (mUseCoupon) {
						intent.putExtra(
								"url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&couponId=" + makeCoupondIdArray()
										+ "&fromMode=a");
					} else {
						intent.putExtra(
								"url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&fromMode=a");
					}

					startActivity(intent);
				}
			}, 7 + holdAgreement.length() + 1, debtProtocolName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			mDebtProtocol.setText(spannableString);
			mDebtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
			mDebtProtocol.setHighlightColor(Color.TRANSPARENT);

			break;

		// Unlike the other cases, the holding link here sends mDebtProductId as productId and
		// mProductId as transferId.
		case 2:
			// 惠启类：
			spannableString.setSpan(
					new MyClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(mParentActivity,
									WebViewActivity.class);
							intent.putExtra("title", "协议");
							if (mUseCoupon) {
								intent.putExtra(
										"url",
										"https://invest-portal.example"
												+ "/self/agreement-hq.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mDebtProductId
												+ "&amount=" + mTempNum
												+ "&couponId="
												+ makeCoupondIdArray()
												+ "&fromMode=a");
							} else {
								intent.putExtra(
										"url",
										"https://invest-portal.example"
												+ "/self/agreement-hq.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mDebtProductId
												+ "&amount=" + mTempNum
												+ "&fromMode=a");
							}
							startActivity(intent);
						}
					}, 7, 7 + holdAgreement.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new MyClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(mParentActivity,
							WebViewActivity.class);
					intent.putExtra("title", "协议");
					if (mUseCoupon) {
						intent.putExtra(
								"url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&couponId=" + makeCoupondIdArray()
										+ "&fromMode=a");
					} else {
						intent.putExtra(
								"url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&fromMode=a");
					}

					startActivity(intent);
				}
			}, 7 + holdAgreement.length() + 1, debtProtocolName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDebtProtocol.setText(spannableString);
			mDebtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
			mDebtProtocol.setHighlightColor(Color.TRANSPARENT);
			break;

		case 6:
			// 多易人 转让
			spannableString
					.setSpan(new MyClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(mParentActivity,
									WebViewActivity.class);
							intent.putExtra("title", "协议");
							if (mUseCoupon) {
								intent.putExtra("url",
										"https://invest-portal.example"
												+ "/self/agreement-dyrtransfer.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&couponId="
												+ makeCoupondIdArray()
												+ "&fromMode=a");
							} else {
								intent.putExtra("url",
										"https://invest-portal.example"
												+ "/self/agreement-dyrtransfer.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&fromMode=a");
							}

							startActivity(intent);
						}
					}, 7, 7 + holdAgreement.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new MyClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(mParentActivity,
							WebViewActivity.class);
					intent.putExtra("title", "协议");
					if (mUseCoupon) {
						intent.putExtra("url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer-dyr.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&couponId=" + makeCoupondIdArray()
										+ "&fromMode=a");
					} else {
						intent.putExtra("url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer-dyr.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&fromMode=a");
					}

					startActivity(intent);
				}
			}, 7 + holdAgreement.length() + 1, debtProtocolName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			mDebtProtocol.setText(spannableString);
			mDebtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
			mDebtProtocol.setHighlightColor(Color.TRANSPARENT);
			break;

		case 8:
			spannableString
					.setSpan(new MyClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent(mParentActivity,
									WebViewActivity.class);
							intent.putExtra("title", "协议");
							if (mUseCoupon) {
								intent.putExtra(
										"url",
										"https://invest-portal.example"
												+ "/self/agreement-zzytransfer.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&couponId="
												+ makeCoupondIdArray()
												+ "&fromMode=a");
							} else {
								intent.putExtra("url",
										"https://invest-portal.example"
												+ "/self/agreement-zzytransfer.ljhtml"
												+ "?ptDiv=" + mPtdiv
												+ "&transferId=" + mProductId
												+ "&productId=" + mProductId
												+ "&amount=" + mTempNum
												+ "&fromMode=a");
							}

							startActivity(intent);
						}
					}, 7, 7 + holdAgreement.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new MyClickableSpan() {

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(mParentActivity,
							WebViewActivity.class);
					intent.putExtra("title", "协议");
					if (mUseCoupon) {
						intent.putExtra("url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer-zzy.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&couponId=" + makeCoupondIdArray()
										+ "&fromMode=a");
					} else {
						intent.putExtra("url",
								"https://invest-portal.example"
										+ "/self/agreement-transfer-zzy.ljhtml"
										+ "?ptDiv=" + mPtdiv + "&transferId="
										+ mProductId + "&productId="
										+ mProductId + "&amount=" + mTempNum
										+ "&fromMode=a");
					}

					startActivity(intent);
				}
			}, 7 + holdAgreement.length() + 1, debtProtocolName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			mDebtProtocol.setText(spannableString);
			mDebtProtocol.setMovementMethod(LinkMovementMethod.getInstance());
			mDebtProtocol.setHighlightColor(Color.TRANSPARENT);
			break;
		}

	}

	/**
	 * One clickable span covers everything after the seven-character prefix. The target page is
	 * chosen by mPtdiv at click time, for the values 1, 2, 5 and 8. Any other value opens the web
	 * view with an empty URL.
	 */
	private void formatNewProtocol(final String holdAgreement) {
		String debtProtocolName = "我已阅读并同意" + holdAgreement;

		SpannableString spannableString = new SpannableString(debtProtocolName);
		spannableString.setSpan(new MyClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(mParentActivity,
						WebViewActivity.class);
				intent.putExtra("title", "协议");
				String protocol_url = "";
				switch (mPtdiv) {
				case 1:
					// 惠盈类：
					if (mUseCoupon) {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-hy.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&coupons=" + makeCoupondIdArray()
								+ "&fromMode=a";
					} else {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-hy.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&fromMode=a";
					}
					break;
				case 2:
					// 惠启类：
					if (mUseCoupon) {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-hq.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&coupons=" + makeCoupondIdArray()
								+ "&fromMode=a";
					} else {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-hq.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&fromMode=a";
					}
					break;
				case 5:
					// 月利宝
					if (mUseCoupon) {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-ylb.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&coupons=" + makeCoupondIdArray()
								+ "&fromMode=a";
					} else {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-ylb.ljhtml" + "?productId="
								+ mProductId + "&amount=" + mTempNum
								+ "&fromMode=a";
					}

					break;

				case 8:
					if (mUseCoupon) {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-zzytransfer.ljhtml"
								+ "?productId=" + mProductId + "&amount="
								+ mTempNum + "&coupons=" + makeCoupondIdArray()
								+ "&fromMode=a";
					} else {
						protocol_url = "https://invest-portal.example"
								+ "/self/agreement-zzytransfer.ljhtml"
								+ "?productId=" + mProductId + "&amount="
								+ mTempNum + "&fromMode=a";
					}
					break;

				}

				// This is the intent actually started. It carries the URL chosen by the switch.
				Intent intent2 = new Intent(mParentActivity,
						WebViewActivity.class);
				intent2.putExtra("url", protocol_url);
				intent2.putExtra("title", "协议");
				startActivity(intent2);
			}
		}, 7, debtProtocolName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mProtocolTv.setText(spannableString);
		mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
		mProtocolTv.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the fragment. Every view update triggered by a network reply goes through here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 成功获取数据 显示数据到界面上
			case INIT_HYHQ_DATA:
				// The terms must be in mData before initData runs. For type 1, an auto-sign flag
				// of "0" then raises the contract dialog.
				mData = (HyhqBean.Data) msg.obj;
				initData();
				if (mProductType == 1 && mAutoSign != null
						&& mAutoSign.equals("0")) {
					showBackDialog();
				}
				break;

			// 接口请求成功 无数据返回
			case NO_DATA:
				break;

			// 接口请求失败 返回错误信息
			case REQUEST_FAIL:
				MyConfig.showMsg(mParentActivity, msg.obj.toString());
				break;

			// 请求连接超时，请重试
			case TIME_OUT:
				MyConfig.showMsg(mParentActivity, mParentActivity
						.getResources().getString(R.string.server_error));
				break;

			// 生成订单成功
			case MAKE_ORDER:
				// Types 0 and 1 pass the pt argument, and types 2, 5 and 8 pass "1". Any other
				// type leaves payFragment null.
				Fragment payFragment = null;
				if (mProductType == 0) {
					payFragment = new PayFragment(PayFragment.DINGQI, msg.obj
							.toString(), pt);
				} else if (mProductType == 1) {
					payFragment = new PayFragment(PayFragment.YLB, msg.obj
							.toString(), pt);
				} else if (mProductType == 2) {
					payFragment = new PayFragment(PayFragment.ZQZR_PAY,
							msg.obj.toString(), "1");
				} else if (mProductType == 5) {
					payFragment = new PayFragment(PayFragment.DYR,
							msg.obj.toString(), "1");
				} else if (mProductType == 8) {
					payFragment = new PayFragment(PayFragment.ZZY,
							msg.obj.toString(), "1");
				}

				mTransaction = mParentActivity.getSupportFragmentManager()
						.beginTransaction();
				// commitAllowingStateLoss lets the switch to payment go ahead even if the reply
				// arrives after the activity saved its state.
				mTransaction.replace(R.id.container, payFragment).commitAllowingStateLoss();
				break;

			// 刷新数据
			case REFRESH_DATA:
				// Drops the coupon choice, recomputes the profit without coupons, and re-fetches
				// the product terms before showing the server message.
				mUseCoupon = false;
				mSumProfit = getSumProfit(mUseCoupon);
				mFutureAmount.setText(mInvestFormat.format(mSumProfit) + "元");
				mParentActivity.setHasChoose(false);
				requestData();
				MyConfig.showMsg(mParentActivity, msg.obj.toString());
				break;

			// 清空优惠券使用记录
			case CLEAR_COUPONS_RECOURD:
				// Same coupon reset as REFRESH_DATA, but without re-fetching the terms.
				mNoCouponTv.setVisibility(View.GONE);
				mHasSelectedCoupond.setVisibility(View.GONE);
				mParentActivity.setHasChoose(false);
				mUseCoupon = false;
				mSumProfit = getSumProfit(mUseCoupon);
				mFutureAmount.setText(mInvestFormat.format(mSumProfit) + "元");
				MyConfig.showMsg(mParentActivity, msg.obj.toString());
				break;
			case USER_REMAINS:
				mUserAccountValue = (String) msg.obj;
				// A balance of "0" or the text "null" is shown as 0.00元. Any other string is shown
				// as it arrives, with 元 appended.
				if (mUserAccountValue.equals("0") || null == mUserAccountValue
						|| mUserAccountValue.equals("null")) {
					mAccountValue.setText("0.00元");
				} else {
					mAccountValue.setText(mUserAccountValue + "元");
				}
				break;
			// Posted for any non-SUCCESS balance reply. It shows a zero balance.
			case NOT_BIND_CARD:
				mAccountValue.setText("0.00元");
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Called back from the coupon list. A non-zero count turns coupon use on and records the
	 * count. Zero only turns use off and keeps the previous count.
	 */
	private MultiselectCoupondFragment.CoupondCountListener mCoupondCountListener = new MultiselectCoupondFragment.CoupondCountListener() {
		@Override
		public void getSelectedCouponds(int selectedCount) {
			if (selectedCount != 0) {

				mUseCoupon = true;
				mSelectedCouponds = selectedCount;
			} else {
				mUseCoupon = false;

			}
		}

	};

	/**
	 * Redraws the protocol checkbox from bHasAgree when the screen comes back, for example from
	 * the coupon list or a protocol page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (bHasAgree) {
			mProtocolCheckBtn.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.icon_protocol_checked));
		} else {
			mProtocolCheckBtn.setBackground(getActivity().getResources()
					.getDrawable(R.drawable.icon_protocol_default));
		}

	}

	/***
	 * 获取投资订单号
	 * */
	private void requestOrder() {
		mParams.clear();

		// Type 2 sends the transfer id, the underlying product id and the raw amount. Other types
		// send productId and a copy count instead.
		if (mProductType == 2) {
			// 债转
			mParams.put("transferId", mProductId);
			mParams.put("productId", mDebtProductId);
			mParams.put("amount", String.valueOf(mTempNum));
		} else {
			// 散标
			mParams.put("productId", mProductId);
			// The copy count uses integer division, so 5000 with a product unit of 100 gives 50,
			// and 5050 also gives 50. A product unit of 0 makes this long division throw
			// ArithmeticException.
			mParams.put("orderCopies",
					String.valueOf(((int) (mTempNum / mProductUnit))));
			mParams.put("fromMode", MyConfig.getJsonData());
		}

		// Coupon ids are added only while a coupon choice is active.
		if (mUseCoupon) {
			mParams.put("coupons", makeCoupondIdArray());
		}
		if (mProductType == 0) {
			AnsynHttpUtilsRequest.requestByPost(mParentActivity,
					UNREGULARPRODUCT_ORDER_URL, mCallback2, 0, mParams, false,
					true);

		} else if (mProductType == 1) {
			// 月利宝
			AnsynHttpUtilsRequest.requestByPost(mParentActivity,
					YLB_ORDER_URL, mCallback2, 0, mParams,
					false, true);
		} else if (mProductType == 2) {
			// 债权转让
			AnsynHttpUtilsRequest.requestByPost(mParentActivity,
					DEBT_TRANSFER_ORDER_URL, mCallback2, 0, mParams, false,
					true);
		} else if (mProductType == 5) {
			// 多易人
			AnsynHttpUtilsRequest.requestByPost(mParentActivity,
					DYR_ORDER_URL_CREATE, mCallback2, 0, mParams, false,
					true);
		} else if (mProductType == 8) {
			AnsynHttpUtilsRequest.requestByPost(mParentActivity,
				ZZY_ORDER_URL_CREATE, mCallback2, 0, mParams, false,
				true);
		}
	}

	/**
	 * 制作优惠券ID字符串
	 * */
	private String makeCoupondIdArray() {

		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < mParentActivity.getLastCoupondList().size(); i++) {
			if (i != mParentActivity.getLastCoupondList().size() - 1) {
				buffer.append(mParentActivity.getLastCoupondList().get(i) + ",");
			} else {

				buffer.append(mParentActivity.getLastCoupondList().get(i));
			}
		}

		return buffer.toString();
	}

	// 自定义事件处理器
	abstract class MyClickableSpan extends ClickableSpan {

		@Override
		public abstract void onClick(View widget);

		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getResources().getColor(R.color.account_certification));
			ds.setUnderlineText(false);
		}
	}

	// 自定义TextWatcher
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
			if (!s.toString().equals("")) {
				if (mProductType == 2) {
					// For type 2 the price is scaled from the transfer. An amount of 1000 with
					// applyAmount 950 and mTransferDebt 1000 shows ￥950.00.
					double investAmount = Double.valueOf(s.toString());
					mInvestMoney.setText("￥"
							+ mInvestFormat.format(mApplyAmount
									* investAmount / mTransferDebt));
				} else {
					mInvestMoney.setText("￥"
							+ mInvestFormat.format(Float.valueOf(s.toString())));
				}
				// Amounts of 1000 and above trigger another balance request.
				if (Double.valueOf(s.toString()) >= 1000) {
					getMatchDebtData(s.toString());
				}

			} else {
				// An emptied field shows zero for both the price and the profit and disables
				// minus.
				mInvestMoney.setText("￥" + mInvestFormat.format(Float.valueOf("0")));
				mFutureAmount.setText("0.00元");
				mMinusBtn.setClickable(false);
				mMinusBtn.setEnabled(false);
			}

		}

		/**
		 * The local map shadows the mParams field, so this balance request leaves the product and
		 * order parameters untouched.
		 */
		private void getMatchDebtData(String amount) {

			Map<String, String> mParams = new HashMap<String, String>();
			AnsynHttpUtilsRequest.requestByGet(mParentActivity, USER_BANLANCE,
					mCallback4, 0, mParams, false, true);
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!s.toString().equals("")) {
				// A bare "0" counts as no value. Any other amount enables confirm only if the
				// protocol is already agreed.
				if (s.toString().equals("0")) {
					bHasValue = false;
					mConfirmBtn.setClickable(false);
					mConfirmBtn.setEnabled(false);
				} else {
					bHasValue = true;
					if (bHasAgree) {
						mConfirmBtn.setClickable(true);
						mConfirmBtn.setEnabled(true);
					} else {
						mConfirmBtn.setClickable(false);
						mConfirmBtn.setEnabled(false);
					}
				}
				// Long.valueOf throws on anything that is not a whole number. Both mTempNum and
				// mNewestMoney take the parsed value.
				mTempNum = Long.valueOf(s.toString());
				// 标记最新金额的值
				mNewestMoney = mTempNum;
				Log.e("mProductRemains->" + mProductRemains + "mTempNum"
						+ mTempNum);

				// Plus stays enabled only below the remainder. Minus stays enabled only above the
				// start amount, so at exactly mStartInvest it is disabled.
				if (mTempNum < mProductRemains) {
					mPlusBtn.setClickable(true);
					mPlusBtn.setEnabled(true);
				} else {
					mPlusBtn.setClickable(false);
					mPlusBtn.setEnabled(false);
				}
				if (mTempNum > mStartInvest) {
					mMinusBtn.setClickable(true);
					mMinusBtn.setEnabled(true);
				} else {
					mMinusBtn.setClickable(false);
					mMinusBtn.setEnabled(false);
				}
				mSumProfit = getSumProfit(mUseCoupon);
				// Called after getSumProfit so that mPureValue holds the interest without coupons.
				// This call also rewrites mTempNum, mRate and mDays with the same values.
				mPureValue = getDetrimentProfit(mTempNum, mRate, mDays);
				mFutureAmount.setText(mInvestFormat.format(mSumProfit) + "元");
				if (s.length() >= 1) {
					// Keeps the cursor at the end after programmatic setText calls from the plus,
					// minus and all-invest buttons.
					Selection.setSelection(s, s.length());
				}

			} else {
				bHasValue = false;
				mConfirmBtn.setClickable(false);
				mConfirmBtn.setEnabled(false);
				// With an empty field, plus is enabled so the user can start from the start
				// amount, and mTempNum resets to 0.
				mPlusBtn.setClickable(true);
				mPlusBtn.setEnabled(true);
				mTempNum = 0L;
			}

		}
	}

	/**
	 * 回调
	 * */
	class OrderCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			if (null != responseInfo.result) {
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);

					if (codeObject.getString("code").equals("SUCCESS")) {
						// An absent or JSON null "data" goes to NO_DATA, which leaves the screen as
						// it was.
						if (!codeObject.isNull("data")) {
							// 成功获取数据，跳转支付界面
							Message msg = mHandler.obtainMessage();
							msg.what = MAKE_ORDER;
							msg.obj = codeObject.getString("data");
							mHandler.sendMessage(msg);

						} else {
							// 请求数据为空
							mHandler.sendEmptyMessage(NO_DATA);
						}

					} else if (codeObject.getString("code").equals("E0113") || codeObject.getString("code").equals("E0118")) {

						Message msg = mHandler.obtainMessage();
						msg.what = REFRESH_DATA;
						msg.obj = codeObject.getString("message");
						mHandler.sendMessage(msg);
					} else {
						// 请求数据错误
						Message msg = mHandler.obtainMessage();
						msg.what = REQUEST_FAIL;
						msg.obj = codeObject.getString("message");
						mHandler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void back(String data, int url) {

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			error.printStackTrace();
			mHandler.sendEmptyMessage(TIME_OUT);
		}
	}

	/**
	 * Handles the product-terms reply. SUCCESS and the five listed codes both parse the whole body
	 * into HyhqBean and post its data for initData. A null data field posts NO_DATA. Any other
	 * code posts its message as REQUEST_FAIL.
	 */
	class UnregularInvestConfirmCallback implements ObserverCallBack2 {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Gson gson = new Gson();
			if (responseInfo.result != null) {
				Log.i("Init hy&hq data :" + responseInfo.result);

				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					if (codeObject.getString("code").equals("SUCCESS")) {
						// 成功获取数据
						if (!codeObject.isNull("data")) {
							mBean = gson.fromJson(responseInfo.result,
									HyhqBean.class);
							Message msg = mHandler.obtainMessage();
							msg.what = INIT_HYHQ_DATA;
							msg.obj = mBean.getData();
							mHandler.sendMessage(msg);
						} else {
							// 请求数据为空
							mHandler.sendEmptyMessage(NO_DATA);
						}

					} else if (codeObject.getString("code").equals("E0114") || codeObject.getString("code").equals("E0112")
							|| codeObject.getString("code").equals("E0111")  || codeObject.getString("code").equals("E0085")
							|| codeObject.getString("code").equals("E0086")) {

						if (!codeObject.isNull("data")) {
							mBean = gson.fromJson(responseInfo.result,
									HyhqBean.class);
							Message msg = mHandler.obtainMessage();
							msg.what = INIT_HYHQ_DATA;
							msg.obj = mBean.getData();
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(NO_DATA);
						}

					} else {
						// 请求数据错误
						Message msg = mHandler.obtainMessage();
						msg.what = REQUEST_FAIL;
						msg.obj = codeObject.getString("message");
						mHandler.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void back(String data, int url) {

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			error.printStackTrace();
			mHandler.sendEmptyMessage(TIME_OUT);
		}
	}

	/** 获取总收益 **/
	private double getSumProfit(boolean isUseCoupon) {
		if (mProductType == 2) {
			// 转存借
			if (!mInvestAmount.getText().toString().equals("")) {
				double investAmount = Double
						.valueOf(mInvestAmount.getText().toString());
				if (isUseCoupon) {
					// 使用优惠券
					mSumProfit = (getZQDetrimentProfit(investAmount,
							mPrdAnnualYield, mPrdRemainderDays, mApplyAmount,
							mTransferDebt) + getCouponProfit());
					mCouponProfitValueTv.setText(mInvestFormat.format(
							getCouponProfit())
							+ "元");
				} else {
					// 未使用优惠券
					mSumProfit = getZQDetrimentProfit(investAmount,
							mPrdAnnualYield, mPrdRemainderDays, mApplyAmount,
							mTransferDebt);
					mCouponProfitValueTv.setText("0.00元");
				}
			}
		} else {
			// 除去债转其他类型的产品
			if (isUseCoupon) {
				// 使用优惠券
				mSumProfit = (getDetrimentProfit(mTempNum, mRate, mDays) + getCouponProfit());
				mCouponProfitValueTv.setText(mInvestFormat.format(
						getCouponProfit())
						+ "元");
			} else {
				// 未使用优惠券
				mSumProfit = getDetrimentProfit(mTempNum, mRate, mDays);
				mCouponProfitValueTv.setText("0.00元");
			}
		}


		// Rounds half-up to two places, so 12.3456 becomes 12.35, and the same rounded value is
		// both stored and returned.
		mSumProfit = new BigDecimal(mSumProfit).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();

		return mSumProfit;
	}

	/** 收益计算器计算投资收益 **/
	private double getDetrimentProfit(long value, double rate, int days) {
		mRate = rate;
		mDays = days;
		mTempNum = value;
		mDetrimentProfit = mTempNum * (mRate / 100) * mDays / 360;
		return mDetrimentProfit;
	}

	/** 收益计算器计算债权收益 **/
	private double getZQDetrimentProfit(double value, double annualYield,
                                        int remainderDays, double applyAmount, double amount) {
		// Interest on the bought share plus the gap between face value and its price.
		// annualYield is already a fraction (divided by 100 in initData). Value 1000, yield
		// 0.1, 36 days, applyAmount 950, amount 1000 gives 10 + 1000 - 950 = 60. When amount is 0
		// the double division yields infinity or NaN.
		mDetrimentProfit = (value * annualYield * remainderDays / 360)
				+ value - (value * applyAmount) / amount;
		return mDetrimentProfit;
	}

	/** 获取优惠券收益 **/
	private double getCouponProfit() {
		mCouponProfit = mParentActivity.getSumCoupondProfit();
		return mCouponProfit;
	}

	/** 确认输入框中的数据是否合法 **/
	public void judgeValue() {
		String str = mInvestAmount.getText().toString();

		if (!str.equals("")) {
			long value = Long.valueOf(str);

			if (mProductType == 0) {
				// 如果产品剩余值大于起投值,既要满足起投值的倍数
				if (mProductRemains >= mStartInvest) {
					if (value < mStartInvest) {
						MyConfig.showMsg(mParentActivity,
								mParentActivity.getResources().getString(
										R.string.low_investment));
						mInvestAmount.setText(String.valueOf(mStartInvest));
					} else if (value > mProductRemains) {
						MyConfig.showMsg(mParentActivity, mParentActivity
								.getResources().getString(R.string.large_investment));
						mInvestAmount.setText(String.valueOf(mProductRemains));

					} else {
						if (mUnit != 0 && value % mUnit != 0) {
							MyConfig.showMsg(mParentActivity, mParentActivity
									.getResources().getString(R.string.wrong_investment));
						}
					}
				} else {
					// 如果产品剩余值小于起投值，则输入框中只能输入唯一值——产品余额
					if (value > mProductRemains) {
						MyConfig.showMsg(mParentActivity, mParentActivity
								.getResources().getString(R.string.over_limit_investment));
						mInvestAmount.setText(String.valueOf(mProductRemains));
					} else if (value < mProductRemains) {
						MyConfig.showMsg(mParentActivity, mParentActivity
								.getResources().getString(R.string.need_limit_investment));
						mInvestAmount.setText(String.valueOf(mProductRemains));
					}

				}

			} else {
				// 根据起投值判断
				if (value < mStartInvest) {
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources().getString(R.string.low_investment));
					mInvestAmount.setText(String.valueOf(mStartInvest));
				} else if (value > mProductRemains) {
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources().getString(R.string.large_investment));
					mInvestAmount.setText(String.valueOf(mProductRemains));
				} else {
					if (mUnit != 0 && value % mUnit != 0) {
						MyConfig.showMsg(mParentActivity, mParentActivity
								.getResources().getString(R.string.wrong_investment));
					}
				}

			}

		}

	}

	/** 标记本次输入金额与上一次输入的金额是否不同 **/
	private void hasChangedInvestMoney(String lastInvestMoney) {
		if (mUseCoupon) {
			if (mParentActivity.getLastInvestMoney() != Long
					.valueOf(lastInvestMoney)) {

				// 输入金额发生了改变，清除优惠券选择结果
				mNoCouponTv.setVisibility(View.GONE);
				mHasSelectedCoupond.setVisibility(View.GONE);
				mParentActivity.setHasChoose(false);
				mUseCoupon = false;
				mParentActivity.setLastInvestMoney(Long.valueOf(lastInvestMoney));
			} else {
				mParentActivity.setLastInvestMoney(Long.valueOf(lastInvestMoney));
			}

		} else {
			mParentActivity.setLastInvestMoney(Long.valueOf(lastInvestMoney));
		}

	}

	/**
	 * "Yes" opens AccountContractActivity. "No" hides the mask view and finishes the host
	 * activity.
	 */
	public void showBackDialog() {


		ad = new AlertDialog(mParentActivity);
		ad.setMessage(getActivity().getResources().getString(
				R.string.tender_introduce));

		ad.setPositiveButton("是", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ad.dismiss();
				Intent intent = new Intent(mParentActivity,
						AccountContractActivity.class);
				startActivity(intent);
			}
		});
		ad.setNegativeButton("否", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ad.dismiss();
				zhezhao.setVisibility(View.GONE);
				mParentActivity.finish();

			}
		});

	}

	// 显示单按钮提示弹出框
	private void showHasInvestDialog(final String hint) {
		final AlertDialogWithOnekey al = new AlertDialogWithOnekey(getActivity());
		al.setMessage(hint);
		al.setPositiveButton("我知道了", new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				al.dismiss();
			}
		});
	}

	@Override
	@OnClick({ R.id.id_minus_button, R.id.id_avaluable_amount,
			R.id.id_plus_button, R.id.id_confirm_invest_btn, R.id.back,
			R.id.id_recharge_btn, R.id.id_view_couponds,
			R.id.id_all_invest_btn, R.id.id_freeze_remains_btn, R.id.id_check_protocol_layout,
			R.id.id_invest_match_layout, R.id.id_invest_protocol})
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.id_all_invest_btn:
			try {
				// The balance is read back from the label. DecimalFormat parses the leading number
				// and stops at 元, so "1,234.50元" gives 1234.5. If parsing fails, the previous
				// mUserRemainsValue is kept.
				mUserRemainsValue = new DecimalFormat().parse(
						mAccountValue.getText().toString()).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (mProductType == 0) {
				// 标
				if (bIsNewerProduct) {
					// 产品是新手
					if (mUserRemainsValue >= mProductRemains) {
						if (mUserRemainsValue >= mProductRemains) {
							mTempNum = mProductRemains;
						} else {
							mTempNum = mProductRemains;
						}
						mInvestAmount.setText(String.valueOf(mTempNum));
					} else {
						if (mUserRemainsValue >= mStartInvest) {

							if (mUserRemainsValue >= mProductRemains) {
								mTempNum = mProductRemains;
							} else {
								int times = (int) (mUserRemainsValue / mUnit);
								mTempNum = mUnit * times;
							}
							mInvestAmount.setText(String.valueOf(mTempNum));
						} else {
							MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
						}
					}
				} else {
					// When the remainder is at least the start amount and the balance covers it,
					// the whole remainder is used. Otherwise the balance is rounded down to the
					// step, so a balance of 2350 with a unit of 100 gives 2300. When the remainder
					// is below the start amount, only the exact remainder is allowed.
					if (mProductRemains >= mStartInvest) {
						if (mUserRemainsValue >= mProductRemains) {
							mTempNum = mProductRemains;
							mInvestAmount.setText(String.valueOf(mTempNum));
						} else {
							if (mUserRemainsValue >= mStartInvest) {
								int times = (int) (mUserRemainsValue / mUnit);
								mTempNum = mUnit * times;
								mInvestAmount.setText(String.valueOf(mTempNum));
							} else {
								MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
							}
						}
					} else {
						if (mUserRemainsValue >= mProductRemains) {
							mTempNum = mProductRemains;
							mInvestAmount.setText(String.valueOf(mTempNum));
						} else {
							MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
						}
					}

				}
			} else {
				// 其他产品
				if (bIsNewerProduct) {
					// 产品是新手
					if (mUserRemainsValue >= mProductRemains) {
						// On this path the amount is capped at mLimit rather than at the
						// remainder.
						if (mUserRemainsValue >= mLimit) {
							mTempNum = mLimit;
						} else {
							mTempNum = mProductRemains;
						}
						mInvestAmount.setText(String.valueOf(mTempNum));
					} else {
						if (mUserRemainsValue >= mUnit) {

							if (mUserRemainsValue >= mLimit) {
								mTempNum = mLimit;
							} else {
								int times = (int) (mUserRemainsValue / mUnit);
								mTempNum = mUnit * times;
							}
							mInvestAmount.setText(String.valueOf(mTempNum));
						} else {
							MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
						}
					}
				} else {
					if (mUserRemainsValue >= mProductRemains) {
						mTempNum = mProductRemains;
						mInvestAmount.setText(String.valueOf(mTempNum));
					} else {
						if (mUserRemainsValue >= mUnit) {
							int times = (int) (mUserRemainsValue / mUnit);
							mTempNum = mUnit * times;
							mInvestAmount.setText(String.valueOf(mTempNum));
						} else {
							MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
						}
					}

				}
			}

			break;
		case R.id.id_freeze_remains_btn:
			showHasInvestDialog(mFreezeHint);
			break;

		case R.id.id_minus_button:
			if (mTempNum > mStartInvest) {
				// Steps down to the previous multiple of the unit, with mUnit as the floor. With a
				// unit of 100, 2350 rounds up to 24 steps and becomes 2300, and 2300 becomes 2200.
				mPurchaseValue = (long) Math.ceil(mTempNum * 1.0 / mUnit);
				mTempNum = (mPurchaseValue - 1) * mUnit;

				if (mTempNum <= mUnit) {
					mTempNum = mUnit;
				}
			} else {
				// At or below the start amount, the field is set to the start amount and minus is
				// disabled.
				mTempNum = mStartInvest;

				mMinusBtn.setClickable(false);
				mMinusBtn.setEnabled(false);
				mInvestAmount.setHint(mHint);
			}

			mInvestAmount.setText(String.valueOf(mTempNum));
			break;

		case R.id.id_avaluable_amount:
			mInvestAmount.setCursorVisible(true);
			break;
		case R.id.id_plus_button:
			if (mTempNum < mStartInvest) {
				// 如果输入金额小于起投值，如果起投值小于产品剩余值，则输入起投值，否则为产品余额
				if (mStartInvest < mProductRemains) {
					mTempNum = mStartInvest;
				} else {
					mTempNum = mProductRemains;
				}
			} else {
				if (mTempNum < mProductRemains) {
					// 如果输入金额小于产品剩余，则需要考虑产品的单位值

					mPurchaseValue = (long) Math.floor(mTempNum * 1.0 / mUnit);
					mTempNum = Math.min((mPurchaseValue + 1) * mUnit, mProductRemains);
				} else {
					mTempNum = mProductRemains;
				}
			}
			mMinusBtn.setClickable(true);
			mMinusBtn.setEnabled(true);

			mInvestAmount.setText(String.valueOf(mTempNum));
			break;

		case R.id.id_confirm_invest_btn:
			try {
				mUserRemainsValue = new DecimalFormat().parse(
						mAccountValue.getText().toString()).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Mirrors judgeValue, but only reports problems. An order is sent only when the amount
			// is in range, fits the step, and the balance minus frozen funds covers it. For
			// example, a balance of 5000 with 1000 frozen cannot cover 4500.
			if (mProductRemains >= mStartInvest) {
				// 如果投资金额小于起投值
				if (mTempNum < mStartInvest) {
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources().getString(R.string.low_investment));
				} else if (mTempNum > mProductRemains) {
					// 如果投资金额大于产品剩余值
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources().getString(R.string.large_investment));
				} else {
					// 如果产品剩余值大于起投值,既需要考虑产品剩余值,又需要考虑产品的整数值
					if (mTempNum % mUnit != 0) {
						MyConfig.showMsg(mParentActivity, mParentActivity
								.getResources().getString(R.string.wrong_investment));
					} else {
						// 用户余额不足，请先充值
						if (mUserRemainsValue - mFreezeRemainsValue < mTempNum) {
							MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
						} else {
							requestOrder();
						}
					}
				}
			} else {
				if (mTempNum > mProductRemains) {
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources().getString(R.string.large_investment));
				} else if (mTempNum < mProductRemains) {
					MyConfig.showMsg(mParentActivity, mParentActivity
							.getResources()
							.getString(R.string.need_limit_investment));
				} else {
					// 用户余额不足，请先充值
					if (mUserRemainsValue - mFreezeRemainsValue < mProductRemains) {
						MyConfig.showMsg(mParentActivity, "账户余额不足，请先充值");
					} else {
						requestOrder();

					}

				}
			}

			break;
		case R.id.back:
			mParentActivity.finish();
			break;
		case R.id.id_recharge_btn:
			// 充值
			try {
				mUserRemainsValue = new DecimalFormat().parse(
						mAccountValue.getText().toString()).doubleValue();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Passes "0.00" when the parsed balance is zero, and otherwise the raw balance string
			// from the last USER_REMAINS.
			intent = new Intent(getActivity(), RechargeActivity.class);
			intent.putExtra("FragmentKey", 5);
			if (mUserRemainsValue == 0) {
				intent.putExtra("remains", "0.00");
			} else {
				intent.putExtra("remains", mUserAccountValue);
			}
			intent.putExtra("fromPay", true);
			startActivity(intent);
			break;
		case R.id.id_view_couponds:
			// 查看用户可用的优惠券、加息券

			Bundle bundle = new Bundle();

			// Hands the coupon list the amount, the interest, the product ids and the type, so it
			// can rank and price the coupons.
			bundle.putDouble("Detriment_Profit", mDetrimentProfit);
			bundle.putLong("Invest_Amount", mTempNum);
			bundle.putString("Product_Id", mProductId);

			if (null != mDebtProductId) {
				bundle.putString("Debt_Product_Id", mDebtProductId);
			}
			bundle.putInt("Product_Type", mProductType);

			// 出现了金额的变动，上次输入金额与本次输入金额不相等时 或者 使用了之前优惠券的列表，并且金额不同
			// 则重新计算优惠券和收益情况
			mEnterCoupondMoney = mParentActivity.getLastInvestMoney();
			// If the amount has changed since coupons were last chosen, the old choice is dropped
			// and the profit is recomputed without coupons before it is passed on.
			if (mEnterCoupondMoney != mNewestMoney) {
				mNoCouponTv.setVisibility(View.GONE);
				mHasSelectedCoupond.setVisibility(View.GONE);
				mParentActivity.setHasChoose(false);
				mUseCoupon = false;
				mSumProfit = getSumProfit(mUseCoupon);

			}

			bundle.putDouble("Sum_Profit", mSumProfit);

			mParentActivity.setHideSoftInputListener(mHideSoftInputListener);

			// The shared coupon fragment gets fresh arguments each time and is pushed onto the
			// back stack, so pressing back returns to this screen.
			mMultiCoupondFragment.setArguments(bundle);
			mTransaction.replace(R.id.container, mMultiCoupondFragment);
			mTransaction.addToBackStack(null).commit();
			break;
		case R.id.id_invest_protocol:
			break;
		case R.id.id_invest_match_layout:
			intent = new Intent(mParentActivity,
					ProductDetail_ShowAssets_Activity.class);
			intent.putExtra("type", 2);
			intent.putExtra("is_from_detail", true);
			startActivity(intent);
			break;

		// Toggles agreement. Unchecking always disables confirm. Checking enables it only if a
		// non-zero amount is present.
		case R.id.id_check_protocol_layout:
			if (bHasAgree) {
				bHasAgree = false;
				mProtocolCheckBtn.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_protocol_default));
				mConfirmBtn.setClickable(false);
				mConfirmBtn.setEnabled(false);
			} else {
				bHasAgree = true;
				mProtocolCheckBtn.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_protocol_checked));
				if (bHasValue) {
					mConfirmBtn.setClickable(true);
					mConfirmBtn.setEnabled(true);
				} else {
					mConfirmBtn.setClickable(false);
					mConfirmBtn.setEnabled(false);
				}
			}
			break;

		default:
			break;

		}

	}

	/**
	 * A SUCCESS reply with data posts the balance string after one second. A null data field posts
	 * nothing. Any other code posts NOT_BIND_CARD, and a transport failure posts TIME_OUT.
	 */
	class BalanceCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {

			JSONObject codeObject;
			try {
				codeObject = new JSONObject(responseInfo.result);
				if (codeObject.getString("code").equals("SUCCESS")) {
					if (!codeObject.isNull("data")) {
						Message msg = mHandler.obtainMessage();
						msg.what = USER_REMAINS;
						msg.obj = codeObject.getString("data");
						mHandler.sendMessageDelayed(msg, 1000);
					}

				} else {

					mHandler.sendEmptyMessage(NOT_BIND_CARD);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void back(String data, int url) {

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {

			mHandler.sendEmptyMessage(TIME_OUT);
			error.printStackTrace();
		}

	}
}
