/*
 * Drives the account page: each resume sends a GET for the user's info, and the network callback
 * parses the JSON and posts a numbered message to mHandler. The handler then fills the views
 * through setData and switches between the logged-in and logged-out layouts through checkLogin.
 * When logged in, checkLogin fires the balance and base-info requests, and the handler also runs
 * the two lucky-bag checks when a listener was given. An "Unauthorized" failure triggers one
 * automatic login with stored credentials, and a successful login re-requests the data. Shared
 * state includes the static isAuth, the cached amount strings and the bIsShow mask flag, which is
 * saved per user id.
 */
package com.fentelor.lc.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.UserInfoBean;
import com.fentelor.lc.activity.ExperienceMoneyActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.MyExpAmontActivity;
import com.fentelor.lc.activity.PaymentPlanActivity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.UserInfo_InvestRecord_Activity;
import com.fentelor.lc.activity.UserInfo_Message_Activity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.UserPrivilegeActivity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.Network;
import com.fentelor.lc.util.RiseNumberTextView;
import com.fentelor.lc.widget.DoubleWithoutTitleDialog;
import com.fentelor.lc.widget.ReboundScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * True when the four amount views show real values, false when they show "****"; checkLogin
	 * resets it from the per-user "display_status" preference.
	 */
	private boolean bIsShow = true;
	/**
	 * Set to the newest instance in onCreateView and returned by getInstance; it stays null until
	 * some instance has created its view.
	 */
	public static UserInfoFragment userInfoFragment;
	/**
	 * Account-open status text from the server, stored by setData; getStreamMode compares it with
	 * R.string.not_auth_value, and it is passed as an extra to two screens.
	 */
	public static String isAuth = "";
	public static boolean state = false;
	/**
	 * Endpoint paths are relative and go to AnsynHttpUtilsRequest, which receives each one with a
	 * callback and a request code.
	 */
	private static final String BASE_INFO_URL = "/self/myinfo.lahtml";
	private static final String CHECK_LUCKY_BAG_URL = "/activity/getCustLuckybagInfo.lahtml";
	private static final String CHECK_NEW_YEAR_LUCKY_BAG_URL = "/activity/getIntegrationFlg.lahtml";
	private int investString = R.string.award;
	private int selfInvestString = R.string.zaitou_money;// 在投总金额
	/**
	 * Created in onCreateView; handler case 1 passes these objects to the two lucky-bag requests.
	 */
	private LuckyBagCallback mCallback;
	private NewYearBagCallback mCallback2;

	private DoubleWithoutTitleDialog mDialog;
	/**
	 * Last balance text, "0.00" until handler case 2 stores the server value; the unmask path and
	 * checkLogin write it back to mAccountRemains.
	 */
	public String mRemains = "0.00";
	private UserInfoBean mUserInfoBean;
	/**
	 * Grouping pattern, e.g. 1234567 formats as "1,234,567".
	 */
	private DecimalFormat mIntDecimalFormat;
	/**
	 * These three hold the amount text from setData so that unmasking can restore it without a new
	 * request.
	 */
	private String mAllEarning;
	private String mFutrueEarning;
	private String mInvestEarning;
	/**
	 * The raw "data" string of the new-year bag reply, handed to popNewYearBag in handler case 6.
	 */
	private String mNewYearBagStatus;
	// 账户余额
	@ViewInject(R.id.id_account_reminder_value)
	private TextView mAccountRemains;
	// 投资余额
	@ViewInject(R.id.id_invest_money_value)
	private TextView mInvestMoney;
	// 待收利息
	@ViewInject(R.id.id_futrue_money_value)
	private TextView mFutrueMoney;
	// 累计收益布局
	@ViewInject(R.id.id_all_earn_layout)
	private RelativeLayout id_all_earn_layout;
	// 待收利息布局
	@ViewInject(R.id.id_futrue_money_layout)
	private RelativeLayout mFutureMoneyLayout;
	// 投资余额布局
	@ViewInject(R.id.id_invest_money_layout)
	private RelativeLayout mInvestMoneyLayout;
	// 网站投资记录布局
	@ViewInject(R.id.id_web_invest_layout)
	private RelativeLayout mWebInvestRecordLayout;
	// 积分余额布局
	@ViewInject(R.id.id_user_beans_layout)
	private RelativeLayout mUserBeansLayout;
	// 礼券个数
	@ViewInject(R.id.id_user_coupon_value)
	private TextView mUserCouponStatus;
	// 礼券个数布局
	@ViewInject(R.id.id_user_coupons_layout)
	private RelativeLayout mUserCouponsLayout;
	// 累计收益
	@ViewInject(R.id.self_money)
	private RiseNumberTextView self_money;
	// 签到按钮
	@ViewInject(R.id.sign)
	private ImageView mSignButton;
	// 账户开通信息
	@ViewInject(R.id.id_user_account_value)
	private TextView mUserAccountStatus;
	// 充值按钮
	@ViewInject(R.id.recharge)
	private TextView mRechargeButton;
	// 登陆信息
	@ViewInject(R.id.id_has_logined_layout)
	private RelativeLayout mLoginLayout;
	// 登陆信息
	@ViewInject(R.id.id_not_logined_layout)
	private RelativeLayout mNotLoginLayout;
	// 显示隐藏按钮
	@ViewInject(R.id.id_display_btn)
	private ImageButton mDisplayBtn;
	// 消息按钮
	@ViewInject(R.id.message)
	private ImageView mMessageButton;
	// 提现按钮
	@ViewInject(R.id.with_cash)
	private TextView mWithCashButton;
	// 开通布局
	@ViewInject(R.id.item1)
	private RelativeLayout mUserAccountLayout;
	// 体验金布局
	@ViewInject(R.id.item10)
	private RelativeLayout mExpLayout;
	// 体验金提示按钮
	@ViewInject(R.id.id_exp_amount_status)
	private Button mExpStatusBtn;
	// 体验金状态
	@ViewInject(R.id.id_exp_amount_value)
	private TextView mExpStatusTv;
	// 投资记录布局
	@ViewInject(R.id.item2)
	private RelativeLayout mInvestRecordLayout;
	// 账单明细布局
	@ViewInject(R.id.item3)
	private RelativeLayout mUserBillLayout;
	// 账单明细状态
	@ViewInject(R.id.id_user_bill_value)
	private TextView mUserBillStatus;
	/**
	 * Chosen by the onClick switch and set back to null after startActivity, so a click whose case
	 * picks no screen does not reuse the previous one.
	 */
	private Intent intent;
	/**
	 * Set only when the account is opened and a level is present; sent as the "user_level" extra
	 * on the item1 click.
	 */
	private String mCurLevel;
	@ViewInject(R.id.item5)
	private RelativeLayout mUserPrivilegeLayout;
	// 转让债权布局
	@ViewInject(R.id.item9)
	private RelativeLayout mUserDebtTransLayout;
	// 回款明细布局
	@ViewInject(R.id.item8)
	private RelativeLayout mPaymentPlanLayout;
	// 奖励记录布局
	@ViewInject(R.id.item6)
	private RelativeLayout mUserRewardRecordLayout;
	// 回款明细状态
	@ViewInject(R.id.id_payment_plan_value)
	private TextView mPaymentStatus;
	// 网站投资记录状态
	@ViewInject(R.id.id_web_invest_record_value)
	private TextView mWebInvestRecordStatus;
	// 会员权益状态
	@ViewInject(R.id.id_user_privilege_value)
	private TextView mUserPrivilegeStatus;
	// 转让债权状态
	@ViewInject(R.id.id_my_transfet_debt_value)
	private TextView mUserDebtTransStatus;
	// 邀请好友状态
	@ViewInject(R.id.id_invitied_friend_value)
	private TextView mUserFriendStatus;
	// 用户信息
	private UserInfoBean.Data mData;
	// 礼豆个数
	@ViewInject(R.id.id_user_bean_value)
	private TextView mUserBeanStatus;
	// 奖励记录状态
	@ViewInject(R.id.id_reward_record_value)
	private TextView mUserRecordStatus;
	private String investingMoney;
	/**
	 * Customer id from setData, used as the preference file name for "display_status", so each
	 * user keeps their own mask choice.
	 */
	private String mUserId;
	/**
	 * Null when the no-argument constructor was used; then the bag requests are never sent and
	 * handler cases 5 and 6 never run.
	 */
	private MainActivity.DisplayLuckyBagListener mDisplayLuckyBagListener;
	/**
	 * The "custLevel" value from a lucky-bag reply whose status is "0", passed to popLuckyBag.
	 */
	private String mAwardLevel;

	/**
	 * The listener receives popLuckyBag and popNewYearBag calls once the bag checks succeed.
	 */
	public UserInfoFragment(MainActivity.DisplayLuckyBagListener listener) {
		this.mDisplayLuckyBagListener = listener;
	}

	/** 系统重建页面时使用：没有福袋监听，不查询福袋，留给带监听的页签 */
	public UserInfoFragment() {
	}

	/**
	 * Root view, inflated once per onCreateView.
	 */
	private View mView;
	// 回弹滚动布局
	@ViewInject(R.id.id_reboundView)
	private ReboundScrollView mReboundScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// ViewUtils.inject must run before any annotated field is used, because it fills every
		// @ViewInject field and binds the @OnClick ids.
		mView = inflater.inflate(R.layout.user_fragment_layout, null);
		ViewUtils.inject(this, mView);
		userInfoFragment = this;
		mCallback = new LuckyBagCallback();
		mCallback2 = new NewYearBagCallback();

		mIntDecimalFormat = new DecimalFormat("###,###");
		// 初始化体验金弹窗标志
		if (MyConfig.getSharePreStr(getActivity(), "common", "show_notic_dialog").equals("")) {
			MyConfig.putSharePre(getActivity(), "common", "show_notic_dialog", "0");
		}
		return mView;
	}

	public static UserInfoFragment getInstance() {
		return userInfoFragment;
	}

	/**
	 * Runs on every resume, so coming back from the login or register screen refreshes the page
	 * without extra wiring.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Network.checkNetWork(getActivity())) {

			requestData();
		} else {
			MyConfig.showMsg(getActivity(), "网络不给力");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Same network check and request as onResume, for callers that want a refresh while the
	 * fragment stays resumed.
	 */
	public void flushData() {

		if (Network.checkNetWork(getActivity())) {
			requestData();
		} else {
			MyConfig.showMsg(getActivity(), "网络不给力");
		}
	}
	
	/**
	 * Treats a missing cookie, "", "null" and "0" all as no cookie; any other stored text counts
	 * as present.
	 */
	public boolean hasCookie(Context ctx){
		String cookie = MyConfig.getSharePreStr(ctx, "common", "cookie");
		if(cookie==null||cookie.equals("")||cookie.equals("null")||cookie.equals("0"))
			return false;
		else
			return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@OnClick({ R.id.message, R.id.item3, R.id.id_user_coupons_layout, R.id.sign, R.id.self_money, R.id.id_all_earn_layout,
			R.id.id_display_btn, R.id.login_text, R.id.id_invest_money_layout, R.id.id_futrue_money_layout, R.id.item10, R.id.id_web_invest_layout,
			R.id.item2, R.id.regin_text, R.id.id_account_reminder_value, R.id.with_cash, R.id.recharge, R.id.item1,
			R.id.id_user_beans_layout,R.id.item5,R.id.item8,R.id.item9,R.id.item6
			})
	public void onClick(View v) {
		// Each case only picks the target Intent and its extras; the block after the switch
		// decides whether that target or a login screen is started.
		switch (v.getId()) {// 消息
		case R.id.message:
			intent = new Intent(getActivity(), UserInfo_Message_Activity.class);
			break;
		case R.id.item5://会员权益
			intent = new Intent(getActivity(), UserPrivilegeActivity.class);
			break;
		case R.id.item9://转让债权
			intent = new Intent(getActivity(),UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 9);
			break;
		case R.id.item8://回款明细
			intent = new Intent(getActivity(),PaymentPlanActivity.class);
			break;
		case R.id.item6://奖励记录
			intent = new Intent(getActivity(),UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 9);
			break;
		case R.id.self_money:// 累计收益
		case R.id.id_all_earn_layout:
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 1);
			break;
		case R.id.sign:
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 13);
			break;
		// Toggles the mask, writing "1" (masked) or "0" (shown) under the user's preference file
		// so checkLogin restores it; no intent is set, so nothing starts.
		case R.id.id_display_btn:
			if (bIsShow) {
				mDisplayBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_not_display));
				bIsShow = false;
				self_money.setText("****");
				mFutrueMoney.setText("****");
				mInvestMoney.setText("****");
				mAccountRemains.setText("****");
				MyConfig.putSharePre(getActivity(), mUserId, "display_status", "1");
			} else {
				mDisplayBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_display));
				bIsShow = true;
				self_money.setText(mAllEarning);
				mFutrueMoney.setText(mFutrueEarning);
				mInvestMoney.setText(mInvestEarning);
				mAccountRemains.setText(mRemains);
				MyConfig.putSharePre(getActivity(), mUserId, "display_status", "0");
			}
			break;
		case R.id.id_futrue_money_layout:// 待收利息
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 2);
			break;
		case R.id.id_invest_money_layout:// 投资余额
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 3);
			intent.putExtra("hasAuth", isAuth);
			break;
		case R.id.login_text:// 登陆
			intent = new Intent(getActivity(), LoginActivity.class);
			break;
		case R.id.regin_text:
			// Marks that the register link was used, so the logged-out branch below keeps
			// RegistActivity instead of replacing it with LoginActivity.
			flag = 1;
			intent = new Intent(getActivity(), RegistActivity.class);
			break;
		case R.id.id_account_reminder_value://账户余额
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 11);
			break;
		// Offline, only a message is shown and no screen starts; online, mode 0 opens withdrawal
		// (with isBoundCard when isBindCard is "1") and mode 2 opens the account-opening flow with
		// streamEndPoint 5.
		case R.id.with_cash:// 提现
			if(BaseActivity.isNetworkAvailable(getActivity())){
			int streamModes = getStreamMode();
			if (streamModes == 0) {
				intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
				intent.putExtra("FragmentKey", 6);
				if (isBindCard.equals("1")) {
					intent.putExtra("isBoundCard", true);
				}
			} else if (streamModes == 2) {
				intent = new Intent(getActivity(), UserInfo_UserCount_Detail_Activity.class);
				intent.putExtra("key", 4);
				intent.putExtra("type", 0);
				intent.putExtra("streamMode", streamModes);
				intent.putExtra("streamEndPoint", 5);
			}}else{
				MyConfig.showMsg(getActivity(), getActivity().getResources().getString(R.string.server_error));
			}
			break;
		case R.id.recharge:// 充值
			// The bound-card state is recorded in JptApplication first; then mode 0 opens
			// RechargeActivity and mode 2 opens the account-opening flow with streamEndPoint 2.
			if(BaseActivity.isNetworkAvailable(getActivity())){
			int streamMode = getStreamMode();
			if (isBindCard.equals("1")) {
				JptApplication.setIfBoundCard(true);
			} else {
				JptApplication.setIfBoundCard(false);
			}
			if (streamMode == 0) {
				intent = new Intent(getActivity(), RechargeActivity.class);
			} else if (streamMode == 2) {
				intent = new Intent(getActivity(), UserInfo_UserCount_Detail_Activity.class);
				intent.putExtra("key", 4);
				intent.putExtra("type", 0);
				intent.putExtra("streamMode", streamMode);
				intent.putExtra("streamEndPoint", 2);
			}}else{
				MyConfig.showMsg(getActivity(), getActivity().getResources().getString(R.string.server_error));
			}
			break;
		case R.id.item1:// 账户开通
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 7);
			intent.putExtra("invest", investingMoney);
			intent.putExtra("user_level", mCurLevel);
			break;
		case R.id.item10://体验金
			intent = new Intent(getActivity(),MyExpAmontActivity.class);
			break;
		case R.id.id_web_invest_layout://网站投资记录
			intent = new Intent(getActivity(), UserInfo_InvestRecord_Activity.class);
			intent.putExtra("isAuth", isAuth);
			intent.putExtra("isFrom", true);
			break;
		case R.id.item2://投资记录
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 10);
			break;
		case R.id.item3://账单明细
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 14);
			break;
		case R.id.id_user_beans_layout:
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 12);
			break;
		case R.id.id_user_coupons_layout://礼券个数
			intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
			intent.putExtra("FragmentKey", 8);
			break;
		default:
			break;
		}
		// Logged in: the chosen screen starts. Logged out: the target is replaced by
		// LoginActivity, or by RegistActivity when flag is 1, and flag is reset to 0. For example,
		// a logged-out user tapping the message icon lands on the login screen.
		if (intent != null) {
			if (Constant.isLogin) {
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			} else {
				if (flag != 1) {
					intent = new Intent(getActivity(), LoginActivity.class);
				}
				if (flag == 1) {
					intent = new Intent(getActivity(), RegistActivity.class);
					flag = 0;
				}
			}
			startActivity(intent);
			// Cleared so the next click starts from no target.
			intent = null;
		}
	}

	/**
	 * 获得流程模式 <br/>
	 * 未开户时返回2，否则返回0
	 * */
	private int getStreamMode() {
		// An empty isAuth, which is the state before any data arrives, does not equal the not-auth
		// text, so the result is 0.
		int streamModes = 0;
		if (isAuth.equals(getResources().getString(R.string.not_auth_value))) {
			streamModes = 2;
		}

		return streamModes;
	}

	/**
	 * 请求用户数据
	 */
	public void requestData() {
		// isLoading is cleared by callback2 on both success and failure.
		isLoading = true;
		AnsynHttpUtilsRequest.requestByGet(getActivity(), BASE_INFO_URL, callback2, -254, null, false, true);
	}

	/********************** 设置用户数据 ************************/
	public void setData(UserInfoBean.Data data) {
		// Runs on the main thread from handler case 1. It must store isAuth, isBindCard and
		// mUserId first, because checkLogin and the click handlers read them.
		Log.e("set data");
		if (data != null) {
			UserInfoFragment.isAuth = data.getAuth();
			isBindCard = data.getIsBoundCard();
			mUserId = data.getMyCustId();
			// 消息
			if (data.getHasUnread().equals("1")) {
				mMessageButton.setImageResource(R.drawable.icon_has_msg_white);
			} else {
				mMessageButton.setImageResource(R.drawable.icon_msg_white);
			}
			// 签到设置
			if (data.getIsSigned().equals("1")) {
				mSignButton.setImageResource(R.drawable.icon_has_signin_white);
			} else {
				mSignButton.setImageResource(R.drawable.icon_signin_white);
			}

			// 累计收益
			if (data.getTotalEarning() != null) {
				mAllEarning = data.getTotalNetEarning();
			} else {
				mAllEarning = "0.00";
			}
			// 待收利息
			if (data.getPlanEarning() != null) {
				mFutrueEarning = data.getPlanNetEarning();
			} else {
				mFutrueEarning = "0.00";
			}
			// 投资余额
			if (data.getInvestment() != null) {
				mInvestEarning = data.getInvestment();
				// The investment text is also saved to the "common" preferences under "invest".
				MyConfig.putSharePre(getActivity(), "common", "invest", mInvestEarning);
			} else {
				mInvestEarning = "0.00";

			}
			// 账户开通状态
			if (data.getAuth() != null) {
				mUserAccountStatus.setText(data.getAuth());
				// The privilege line shows the formatted level only when the auth text equals
				// "已开户" and a non-empty level exists; any other auth text shows the open-account
				// prompt.
				if (data.getAuth().equals("已开户")) {
					if (data.getCurlevel() != null && !data.getCurlevel().equals("")) {
						mCurLevel = data.getCurlevel();
						formatStatus(String.format(getActivity().getResources().getString(R.string.user_level_status), data.getCurlevel()), data.getCurlevel(), 2,
								mUserPrivilegeStatus);
					}
				} else {
					mUserPrivilegeStatus.setText("开户认证，尊享特权");
				}
			}
			// 待回款明细
			if (data.getWaitRepayment() != null && !data.getWaitRepayment().equals("0")) {
				formatStatus(String.format(getActivity().getResources().getString(R.string.payment_plan_status), data.getWaitRepayment()), data.getWaitRepayment(), 1,
						mPaymentStatus);
			} else {
				mPaymentStatus.setText("暂无待回款记录");
			}
			// 投资记录
			if (data.getHasNetInvestRecord().equals("1")) {
				mWebInvestRecordStatus.setText("查看投资详情");
			} else {
				mWebInvestRecordStatus.setText("暂无投资记录");
			}
			// 账单明细
			if (data.getHasBillRecord().equals("1")) {
				mUserBillStatus.setText("查看账单明细");
			} else {
				mUserBillStatus.setText("暂无账单记录");
			}
			// 礼券个数
			if (data.getCoupon() != null) {
				formatStatus(String.format(getActivity().getResources().getString(R.string.coupons_status), data.getCoupon()), data.getCoupon(), 1, mUserCouponStatus);
			}
			// 礼豆积分
			if (data.getIntegration() != null) {
				formatStatus(String.format(getActivity().getResources().getString(R.string.gold_beans_status), data.getIntegration()), data.getIntegration(), 1,
						mUserBeanStatus);
			}
			// 债权转让
			if (data.getTransferableCnt() != null && !data.getTransferableCnt().equals("0")) {
				formatStatus(String.format(getActivity().getResources().getString(R.string.debt_trans_status), data.getTransferableCnt()), data.getTransferableCnt(), 1,
						mUserDebtTransStatus);
			} else {
				mUserDebtTransStatus.setText("暂无可转让订单");
			}
			// 邀请好友
			if (data.getReferCnt() != null && !data.getReferCnt().equals("0")) {
				formatStatus(String.format(getActivity().getResources().getString(R.string.user_friend_status), data.getReferCnt()), data.getReferCnt(), 3,
						mUserFriendStatus);
			} else {
				mUserFriendStatus.setText("还未邀请好友哦");
			}
			// 奖励记录
			if (data.getGiftRecord().equals("1")) {
				mUserRecordStatus.setText("查看奖励明细");
			} else {
				mUserRecordStatus.setText("暂无奖励记录");
			}
			// 体验金
			if (data.getExperienceHintMsg() != null && !data.getExperienceHintMsg().equals("")) {
				if (data.getExperienceHintMsg().equals("已发放") || data.getExperienceHintMsg().equals("已失效") || data.getExperienceHintMsg().equals("已过期")) {
					mExpStatusBtn.setVisibility(View.GONE);
					if (data.getExperienceHintMsg().equals("已发放")) {
						formatStatus(String.format(getActivity().getResources().getString(R.string.get_exp_profit), data.getExperienceProfitMsg()),
								data.getExperienceProfitMsg(), 1, mExpStatusTv);
					} else {
						mExpStatusTv.setText("暂无体验金");
					}

				} else {
					if (data.getExperienceHintMsg().equals("去体验")) {
						formatStatus(String.format(getActivity().getResources().getString(R.string.to_exp_amount), data.getExperienceProfitMsg()),
								data.getExperienceProfitMsg(), 1, mExpStatusTv);
					} else if (data.getExperienceHintMsg().equals("未到期")) {
						formatStatus(String.format(getActivity().getResources().getString(R.string.get_exp_profit), data.getExperienceProfitMsg()),
								data.getExperienceProfitMsg(), 1, mExpStatusTv);
					} else if (data.getExperienceHintMsg().equals("未发放")) {
						formatStatus(String.format(getActivity().getResources().getString(R.string.get_exp_profit), data.getExperienceProfitMsg()),
								data.getExperienceProfitMsg(), 1, mExpStatusTv);
					}
					mExpStatusBtn.setVisibility(View.VISIBLE);
					
					mExpStatusBtn.setText(data.getExperienceHintMsg());
				}
			} else {
				mExpStatusBtn.setVisibility(View.GONE);
				mExpStatusTv.setText("暂无体验金");
			}
			// 体验金提示弹窗，只弹一次
			if(MyConfig.getSharePreStr(getActivity(), "common", "has_loginout")!=null){
				if(MyConfig.getSharePreStr(getActivity(), "common", "has_loginout").equals("1")){
					if (mData.getExperienceAlertMsg() != null && !mData.getExperienceAlertMsg().equals("")) {
						try {
							if (MyConfig.getSharePreStr(getActivity(), "common", "show_notic_dialog").equals("0")) {
								 MyConfig.putSharePre(getActivity(), "common", "show_notic_dialog", "1");
								showExpMsgDialog(String.format(getActivity().getResources().getString(R.string.my_exp_hint), mData.getExperienceAlertMsg()),
										"我知道了", "立即体验");
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} else {
			Log.e("userInfoFragment data error");
		}

	}

	/**
	 * Colours the covered text with R.color.red_for_button and removes the underline; the
	 * subclasses below have empty onClick bodies, so the spans only add style.
	 */
	abstract class MyClickableSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(getActivity().getResources().getColor(R.color.red_for_button));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * The flag sets where the red span starts: 1 at index 0, 2 at index 2, 3 at index 3, and each
	 * span is value.length() long. For example, value "12" with flag 2 covers characters 2 to 4.
	 * The formatted resource must place the value at that offset, otherwise setSpan throws
	 * IndexOutOfBoundsException when the end passes the text length. Any other flag sets the plain
	 * text without a span.
	 */
	private void formatStatus(String strings, String value, int flag, TextView mStatusTv) {
		SpannableString s = new SpannableString(strings);
		switch (flag) {
		case 1:
			s.setSpan(new MyClickableSpan() {
				@Override
				public void onClick(View widget) {
				}
			}, 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 2:
			s.setSpan(new MyClickableSpan() {
				@Override
				public void onClick(View widget) {
				}
			}, 2, value.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 3:
			s.setSpan(new MyClickableSpan() {
				@Override
				public void onClick(View widget) {
				}
			}, 3, value.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		default:
			break;
		}
		mStatusTv.setText(s);
		// LinkMovementMethod is what lets ClickableSpans receive touches; the transparent
		// highlight stops a coloured box appearing on press.
		mStatusTv.setMovementMethod(LinkMovementMethod.getInstance());
		mStatusTv.setHighlightColor(Color.TRANSPARENT);

	}

	/** 用户信息请求回调类 */
	public ObserverCallBack2 callback2 = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			Log.e("request user responseInfo success  == " + responseInfo.result);
			if (isLoading) {
				isLoading = false;
			}
			Message msg = new Message();
			Gson mGson = new Gson();
			JSONObject j;
			try {
				if (responseInfo.result != null) {
					j = new JSONObject(responseInfo.result);
					if (j.getString("code").equals("SUCCESS")) {
						mUserInfoBean = mGson.fromJson(responseInfo.result, UserInfoBean.class);
						if (j.get("data") != null) {
							msg.what = 1;
							msg.obj = mUserInfoBean.getData();
							mHandler.sendMessage(msg);
						} else {
							 mHandler.sendEmptyMessage(3);
						}
					} else {
						mHandler.sendEmptyMessage(7);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {
			if (isLoading) {
				isLoading = false;
			}
			if (msg.equals("Unauthorized")) {
				Log.e("request userInfo failed and the error code = " + error.getExceptionCode() + "try request again...");
				if (MyConfig.getSharePreStr(getActivity(), "common", "loginSelf").equals("1")) {
					// 重新自动登陆一次
					loginSelf();
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}

		}

		@Override
		public void back(String data, int url) {

		}
	};
	/**
	 * Created with the looper of the thread that constructs the fragment. Codes: 1 info ready, 2
	 * balance, 3 and 4 logged out, 5 and 6 bag popups, 7 server error, 8 re-request after
	 * auto-login.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取用户信息成功
				Constant.isLogin = true;
				mData = (UserInfoBean.Data) msg.obj;
				// setData runs before checkLogin so the cached amounts and mUserId are ready when
				// checkLogin writes or masks them.
				setData(mData);
				checkLogin();
				// Both bag checks use the same request code and run only when a listener exists to
				// show their result.
				if (mDisplayLuckyBagListener != null) {
					AnsynHttpUtilsRequest.requestByGet(getActivity(), CHECK_LUCKY_BAG_URL, mCallback, -256, null, false, false);
					AnsynHttpUtilsRequest.requestByGet(getActivity(), CHECK_NEW_YEAR_LUCKY_BAG_URL, mCallback2, -256, null, false, false);
				}
				break;
			case 2:
				Constant.isLogin = true;
				// Stored before display so that unmasking later restores the real balance instead
				// of "0.00".
				mRemains = msg.getData().getString("money");
				if (bIsShow) {
					mAccountRemains.setText(msg.getData().getString("money"));
				} else {
					mAccountRemains.setText("****");
				}
				break;
			case 3:
				Constant.isLogin = false;
				checkLogin();
				break;
			case 4:
				Constant.isLogin = false;
				checkLogin();
				break;
			case 5:
				// Sent only from LuckyBagCallback, which runs only when the listener was non-null.
				mDisplayLuckyBagListener.popLuckyBag(mAwardLevel);
				break;
			case 6:
				mDisplayLuckyBagListener.popNewYearBag(mNewYearBagStatus);
				break;
			case 7:
				MyConfig.showMsg(getActivity(), "服务器连接错误");
				checkLogin();
				break;
			case 8:
				requestData();
				break;
			default:
				break;
			}
		}
	};
	/** 自动登陆处理 */
	private ObserverCallBack2 loginCallBack = new ObserverCallBack2() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			Log.e("userInfoFragment login success");
			mHandler.sendEmptyMessage(8);
		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {
			Log.e("userInfoFragment login failed");
			mHandler.sendEmptyMessage(4);

		}

		@Override
		public void back(String data, int url) {

		}
	};

	/** 账户余额请求回调类 */
	public ObserverCallBack2 callback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			Message msg = new Message();
			JSONObject j;
			try {
				if (responseInfo.result != null) {
					j = new JSONObject(responseInfo.result);
					String left_money = j.getString("data");
					msg.what = 2;
					Bundle b = new Bundle();
					b.putString("money", left_money);
					msg.setData(b);
					mHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {
			Log.i("error" + error.toString());
		}

		@Override
		public void back(String data, int url) {

		}

	};
	/** 基本信息请求回调，保存手机号和开户状态 */
	private ObserverCallBack2 mInitInfoCallback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			if (responseInfo.result != null) {
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					if (j.getString("code").equals("SUCCESS") && j.get("data") != null) {
						JSONObject data = j.getJSONObject("data");
						MyConfig.putSharePre(getActivity(), "common", "phone", data.getString("phone"));
						MyConfig.putSharePre(getActivity(), "common", "certificationPhone", data.getString("certificationPhone"));
						MyConfig.putSharePre(getActivity(), "common", "auth", data.getString("auth"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {

		}

		@Override
		public void back(String data, int url) {

		}
	};
	/**
	 * "1" means a bank card is bound; this affects the withdrawal extras and the JptApplication
	 * bound-card flag.
	 */
	public String isBindCard = "";
	/**
	 * Set to 1 only by the register link and reset to 0 after a logged-out redirect.
	 */
	public int flag = 0;// 用来记录是否从注册进入登陆
	/**
	 * Set to true by requestData and cleared by either callback2 path.
	 */
	public boolean isLoading = false;

	/** 自动登陆处理 */
	private void loginSelf() {
		Log.e("start userInfoFragment login...");
		Map<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("username", MyConfig.getSharePreStr(getActivity(), "common", "loginName"));
		requestParams.put("password", MyConfig.getSharePreStr(getActivity(), "common", "loginPsw"));
		requestParams = new MapData().addData(requestParams, getActivity());
		AnsynHttpUtilsRequest.requestByPost(getActivity(), "/login.lahtml", loginCallBack, -256, requestParams, false, true);
	}

	/** 根据登陆状态刷新界面 */
	public void checkLogin() {
		if (Constant.isLogin) {
			mNotLoginLayout.setVisibility(View.GONE);
			mLoginLayout.setVisibility(View.VISIBLE);
			if (MyConfig.getSharePreStr(getActivity(), mUserId, "display_status").equals("0")) {
				mDisplayBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_display));
				bIsShow = true;
				self_money.setText(mAllEarning);
				mFutrueMoney.setText(mFutrueEarning);
				mInvestMoney.setText(mInvestEarning);
				mAccountRemains.setText(mRemains);
			} else {
				mDisplayBtn.setBackground(getActivity().getResources().getDrawable(R.drawable.icon_not_display));
				bIsShow = false;
				self_money.setText("****");
				mFutrueMoney.setText("****");
				mInvestMoney.setText("****");
				mAccountRemains.setText("****");
			}
			// Both requests fire on every logged-in checkLogin, including after code 7 if the
			// login flag is still true.
			AnsynHttpUtilsRequest.requestByGet(getActivity(), "/self/balance.lahtml", callback, -256, null, false, false);
			AnsynHttpUtilsRequest.requestByGet(getActivity(), "/self/baseinfo.lahtml", mInitInfoCallback, -256, null, false, true);
		} else {
			mLoginLayout.setVisibility(View.GONE);
			mNotLoginLayout.setVisibility(View.VISIBLE);
			mSignButton.setImageResource(R.drawable.icon_signin_white);
			mMessageButton.setImageResource(R.drawable.icon_msg_white);
			mExpStatusBtn.setVisibility(View.GONE);
			mExpStatusTv.setText("暂无体验金");
			mExpStatusBtn.setVisibility(View.GONE);
			mAccountRemains.setText("- -");
			mUserAccountStatus.setText("未开户");
			mPaymentStatus.setText("暂无待回款记录");
			mWebInvestRecordStatus.setText("暂无投资记录");
			mUserBillStatus.setText("暂无账单记录");
			formatStatus(String.format(getActivity().getResources().getString(R.string.gold_beans_status), "0"), "0", 1, mUserBeanStatus);
			formatStatus(String.format(getActivity().getResources().getString(R.string.coupons_status), "0"), "0", 1, mUserCouponStatus);
			mUserDebtTransStatus.setText("暂无可转让订单");
			mUserPrivilegeStatus.setText("开户认证，尊享特权");
			mUserFriendStatus.setText("还未邀请好友哦");
			mUserRecordStatus.setText("暂无奖励记录");
		}
	}

	/** 展示新年福袋信息类 */
	public class NewYearBagCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			if (responseInfo.result != null) {
				Log.e("查看是否有新年福袋" + responseInfo.result);
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					if (j.getString("code").equals("SUCCESS")) {
						mNewYearBagStatus = j.getString("data");
						mHandler.sendEmptyMessage(6);
					} else {
						MyConfig.showMsg(getActivity(), j.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {

		}

		@Override
		public void back(String data, int url) {

		}
	}

	/** 展示福袋信息类 */
	public class LuckyBagCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			if (responseInfo.result != null) {
				Log.e("查看是否有福袋" + responseInfo.result);
				try {
					JSONObject j = new JSONObject(responseInfo.result);
					if (j.getString("code").equals("SUCCESS")) {
						JSONObject data = j.getJSONObject("data");
						if (data.getString("status").equals("0")) {
							mAwardLevel = data.getString("custLevel");
							mHandler.sendEmptyMessage(5);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {

		}

		@Override
		public void back(String data, int url) {

		}
	}

	/**
	 * Returns true when the stored phone is non-empty and not "0". It uses the application
	 * context, so it works while detached, and any exception yields false.
	 */
	public boolean changeLoginState() {
		try {
			String phone = MyConfig.getSharePreStr(JptApplication.ctx(), "common", "phone");
			if (phone == null || phone.equals("0") || phone.equals("")) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	private Handler delayHandler;

	/**
	 * The first button only closes the dialog; the second closes it and opens
	 * ExperienceMoneyActivity with "from" set to 1. Exceptions go to the caller, which catches
	 * them in setData.
	 */
	private void showExpMsgDialog(String content, String mFirstBtnStr, String mSecBtnStr) throws Exception {
		mDialog = new DoubleWithoutTitleDialog(getActivity());
		mDialog.setMessage(content);
		mDialog.setPositiveButton(mFirstBtnStr, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setNegativeButton(mSecBtnStr, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent = new Intent(getActivity(), ExperienceMoneyActivity.class);
				intent.putExtra("from", 1);
				startActivity(intent);
			}
		});
	}

}
