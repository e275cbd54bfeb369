/*
 * Runs the quick-recharge screen inside RechargeActivity. On each start it fetches recharge info
 * and shows the bound bank card, the balance and any server notice. The user types an amount,
 * which the text watcher keeps to at most 8 integer and 2 decimal digits. Network callbacks parse
 * the JSON replies and pass their results to mSetCashHandler as message codes. Fields such as
 * isUseful, isBoundCard and mErrorMessage are written by those callbacks and read by the handler
 * and the watcher. A successful info load chains into a balance request, and pressing next posts
 * the amount, whose answer opens the detail screen; the transfer tab replaces this fragment on the
 * shared container.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinapay.authplugin.activity.Initialize;
import com.chinapay.authplugin.util.Utils;
import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.CPAuthBean;
import com.fentelor.bean.SetCashBean;
import com.fentelor.lc.activity.BoundCardActivity;
import com.fentelor.lc.activity.RechargeActivity;
import com.fentelor.lc.activity.TransferAccountActivity;
import com.fentelor.lc.activity.TransferAccountFragment;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.http.RequestHttpClient;
import com.fentelor.lc.util.GridPasswordView;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo_SetCash_Fragment extends Fragment implements View.OnClickListener {

	/**
	 * Underline views for the two tabs; changeTabTextColor makes one of them visible for flag 1 or
	 * 2 and hides both for any other flag.
	 */
	@ViewInject(R.id.cursor1)
	private View cursor1;
	@ViewInject(R.id.cursor2)
	private View cursor2;
	@ViewInject(R.id.recharge_quick)
	private TextView tvRechargeQuick;
	@ViewInject(R.id.recharge_transfer)
	private TextView tvRechargeTransfer;
	@ViewInject(R.id.recharge_transfer_layout)
	private RelativeLayout rechargeTransferLayout;
	@ViewInject(R.id.recharge_explain)
	private TextView rechargeExplain;
	/**
	 * Set in onAttach, which runs before onCreateView, so initView and the requests can use it;
	 * the cast fails if the host is not a RechargeActivity.
	 */
	private RechargeActivity mActivity;
	@ViewInject(R.id.icon_bank)
	private ImageView bankIcon;
	@ViewInject(R.id.bank_name)
	private TextView mBankName;
	@ViewInject(R.id.bank_no)
	private TextView mBankNum;
	@ViewInject(R.id.balance)
	private TextView mBalanceTv;
	@ViewInject(R.id.id_bank_notice)
	private TextView mBankNoticeTv;
	@ViewInject(R.id.id_recharge_notify)
	private TextView mNoticeTv;
	@ViewInject(R.id.next_setmonty)
	private Button mNextButton;
	@ViewInject(R.id.no_bundcard)
	private LinearLayout mNotBindCardLayout;
	@ViewInject(R.id.alrady_bundcard)//已经绑定银行卡
	private LinearLayout mBindCardLayout;
	@ViewInject(R.id.bank_type)// 未绑定银行卡
	private RelativeLayout mNoCardLayout;
	@ViewInject(R.id.add_bankcard)// 绑定银行卡提示
	private TextView mBankHint;
	private Button mReloadBtn;
	@ViewInject(R.id.getcash_info)//银行卡提示信息
	private TextView mBankInfoMsg;
	@ViewInject(R.id.id_info_icon)
	private ImageView mInfoIcon;
	@ViewInject(R.id.money_amount)
	private ClearEditText mMoneyEditText;
	@ViewInject(R.id.id_content_layout)
	private View mContentLayout;
	@ViewInject(R.id.id_reload_layout)
	private View mReloadView;
	private DecimalFormat mDecimalFormat;
	
	private SetCashBean mCashBean;
	private SetCashBean.Data mData;
	private View mView;
	/**
	 * Written by InitCallback before it posts INIT_DATA and then shown by the handler in
	 * mBankNoticeTv; it is empty when the server code is SUCCESS.
	 */
	private String mErrorMessage = "";
	/**
	 * Set true when the recharge-info response carries data, or copied from the application in
	 * onStart; it decides whether next and the card area open the bind-card screen.
	 */
	private boolean isBoundCard;
	/**
	 * True only when the recharge-info code is SUCCESS; the handler enables the amount field by
	 * it, and the text watcher checks it before enabling next.
	 */
	private boolean isUseful;
	private BitmapUtils mBitmapUtils;
	private String mPhoneNum;
	/**
	 * Balance text; the fragment arguments can make it null, which initView shows as 0.00.
	 */
	private String mRemains = "0.00";

	private Map<String, String> mAuthParam;
	private Map<String, String> mRechargeParam;
	private InitCallback mCallback;
	private RechargeCallback mCallback2;
	private CPAuthInitCallback mCallback3;
	private BalanceCallback mCallback4; 
	private RelativeLayout mNoBindcardLayout;
	private CPAuthBean mCpAuthBean;
	private CPAuthBean.Data mCpData;
	private String mOutTradeNo;

	private static final String INIT_DATA_URL = "/self/recharge-info.lahtml";
	private static final String CPAUTH_INIT_URL = "/self/sdk-cp-auth.lahtml";
	private static final String USER_BANLANCE = "/self/balance.lahtml";
	private static final String USER_RECHARGE_URL = "/self/recharge.lahtml";
	private static final String RECHARGE_URL = "/self/recharge-adv.lahtml";
	/**
	 * Message codes for mSetCashHandler. INIT_DATA is also passed as the request type in each
	 * AnsynHttpUtilsRequest call in this class.
	 */
	private static final int INIT_DATA = 0;
	private static final int NO_BIND_CARD = 1;
	private static final int NO_DATA = 3;
	private static final int REQUEST_FAIL = 4;
	private static final int TIME_OUT = 5;
	private static final int INIT_AUTH = 6;
	private static final int RECHARGE_RESULT_SUCCESS = 7;
	private static final int USER_REMAINS = 8;
	private static final int NOT_BIND_CARD = 9;// 用户未绑定银行卡
	private static final int RECHARGE_RESULT_FAIL = 10;
	private static final int HAS_MORE_BIND_CARD = 11;
	private static final int REFRESH_RECHANGE = 12;
	private static final int INIT_SUCCESS = 13;
	private static final int INIT_FAILED = 14;
	private String mReturnResult;
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	private boolean mRechargeResult;
	@ViewInject(R.id.gv)
	private GridPasswordView mGpView;
	private String mMoney;
	private String mPassWd;
	private static final String BANKICON_URL = "/frontlib/img/icon/bank/";
	private boolean isFromPay;

	/**
	 * Last interrupt flag from the certification listener; while it is false, onResume clears the
	 * amount on every resume.
	 */
	private boolean bIsInterupt = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reads the optional remains and fromPay arguments before inflating, so initView can show
		// the passed balance. ViewUtils.inject must run before initView because it fills the
		// @ViewInject fields that initView uses.
		Log.i("oncreate_ProduceFragment");
		mFragmentManager = getFragmentManager();
		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (getArguments() != null) {
			mRemains = getArguments().getString("remains");
			isFromPay = getArguments().getBoolean("fromPay", false);
		}
		mView = inflater.inflate(R.layout.userinfo_setcash_fragment_layout, null);
		ViewUtils.inject(this, mView);
		// The pattern groups thousands and keeps two decimals, so 12345.6 formats as 12,345.60.
		mDecimalFormat = new DecimalFormat(",###,##0.00");//格式化小数
		initView();
		MyConfig.addActivity(mActivity);
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (RechargeActivity) activity;
	}

	@Override
	public void onStart() {
		// Reloads recharge info on every start, since onStop resets the balance label. The request
		// is asynchronous, so the bound-card check below sees the flag as it was before this new
		// response. The application flag is read only while the local flag is still false, so a
		// true set earlier by InitCallback is kept.
		super.onStart();
		requestData();
		if (!isBoundCard)
			isBoundCard = JptApplication.getIfBoundCard();
		Log.i("Has bound card ?" + isBoundCard);

		if (isBoundCard) {
			mMoneyEditText.setEnabled(true);
			bankIcon.setClickable(false);
			bankIcon.setEnabled(false);
		} else {
			mMoneyEditText.setEnabled(false);
			bankIcon.setClickable(true);
			bankIcon.setEnabled(true);
		}

	}

	public void initView() {
		// Creates the four callbacks and the parameter maps before any request can use them. Next
		// stays disabled until the text watcher accepts an amount.
		mCallback = new InitCallback();
		mCallback2 = new RechargeCallback();
		mCallback3 = new CPAuthInitCallback();
		mCallback4 = new BalanceCallback();
		mBitmapUtils = new BitmapUtils(JptApplication.ctx());
		mReloadBtn = (Button) mView.findViewById(R.id.id_reload_btn);
		mReloadBtn.setOnClickListener(this);
		mNextButton.setClickable(false);
		mNextButton.setEnabled(false);

		mMoneyEditText.addTextChangedListener(textWatcher);
		mAuthParam = new HashMap<String, String>();
		mRechargeParam = new HashMap<String, String>();
		// Same view as mNoCardLayout; clicking it opens the bind-card screen only while no card is
		// bound.
		mNoBindcardLayout = (RelativeLayout) mView.findViewById(R.id.bank_type);
		mNoBindcardLayout.setOnClickListener(this);

		((TextView) mView.findViewById(R.id.title_layout).findViewById(R.id.title_text)).setText(getResources().getString(R.string.setcash_bt));
		((ImageButton) mView.findViewById(R.id.title_layout).findViewById(R.id.back)).setOnClickListener(this);
		if (mRemains == null) {
			mBalanceTv.setText("0.00元");
		} else {
			mBalanceTv.setText(mRemains + "元");
		}

		bankIcon.setOnClickListener(this);
		tvRechargeQuick.setTextColor(Color.parseColor("#ffa200"));
		cursor1.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化参数，银行卡信息
	 */

	private void requestData() {
		// The response goes to InitCallback, which posts INIT_DATA or NO_DATA; on failure it shows
		// the reload view or an error message.
		AnsynHttpUtilsRequest.requestByGet(mActivity, INIT_DATA_URL, mCallback, INIT_DATA, null, false, true);
	}

	/**
	 * 获得账户余额
	 */
	private void getUserBalance() {
		// The response goes to BalanceCallback; on SUCCESS the balance appears about one second
		// later through USER_REMAINS.
		AnsynHttpUtilsRequest.requestByGet(mActivity, USER_BANLANCE, mCallback4, INIT_DATA, null, false, true);
	}

	/**
	 * 显示银行卡信息
	 * 
	 * @param data
	 */
	private void setData(final SetCashBean.Data data) {
		// A null data object or a missing bank card leaves the layouts unchanged. With a card, the
		// name line joins the bank name and account number, e.g. Bank and 1234 give Bank(1234).
		// The hint row and its icon appear only when the bank hint text is non-null.
		if (null != data)
		{
			SetCashBean.Data.BankCard bankCard =data.getBankCard();
			if(bankCard != null)
			{
				Log.i("Already bind card");
				mPhoneNum = bankCard.getPhone();
				mNotBindCardLayout.setVisibility(View.GONE);
				mBindCardLayout.setVisibility(View.VISIBLE);
				Log.e("icon url == " + bankCard.getBankIcon());
				mBitmapUtils.display(bankIcon, bankCard.getBankIcon());
				mBankName.setText(bankCard.getBankName() + "(" + bankCard.getBankAccountNo() + ")");
				mBankNum.setText(bankCard.getLimitMoneyStr());
				if ( bankCard.getHintMsgOfBank() != null) {
					mBankInfoMsg.setVisibility(View.VISIBLE);
					mBankInfoMsg.setText(bankCard.getHintMsgOfBank());
					mInfoIcon.setVisibility(View.VISIBLE);
				} else {
					mBankInfoMsg.setVisibility(View.GONE);
					mInfoIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Only hides the bound-card layout; it is reached through NO_BIND_CARD.
	 */
	private void showErrorMessage() {
		Log.i("no bind card");
		mBindCardLayout.setVisibility(View.GONE);
		
	}

	/**
	 * Central dispatch for callback results. Each case reads msg.obj as the type its sender
	 * stored, such as SetCashBean.Data for INIT_DATA and a String for USER_REMAINS and the result
	 * messages.
	 */
	private Handler mSetCashHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA:

				// Shows the content and hides the reload view, then fills in the card, the notice
				// and the input state from fields the callback set before posting. The balance
				// request is chained here so that it follows the info load.
				mContentLayout.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.INVISIBLE);
				mData = (SetCashBean.Data) msg.obj;
				setData(mData);
				mBankNoticeTv.setText(mErrorMessage);
				if (!isUseful) {
					mMoneyEditText.setEnabled(false);
				} else {
					mMoneyEditText.setEnabled(true);
				}
				getUserBalance();
				break;
			case NO_BIND_CARD:
				mContentLayout.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.INVISIBLE);
				showErrorMessage();
				break;
			case NO_DATA:
				mContentLayout.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.INVISIBLE);
				mMoneyEditText.setText("");
				break;
			case REQUEST_FAIL:
				mContentLayout.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.INVISIBLE);
				break;
			case TIME_OUT:
				MyConfig.showMsg(mActivity, getResources().getString(R.string.server_error));
				mMoneyEditText.setText("");
				break;
			case INIT_AUTH:
				// Builds the auth XML for the payment plugin from CPAuthBean data. Only the holder
				// name goes through Html.fromHtml, which turns entities such as &amp; into
				// characters. The plugin package name is set before its Initialize activity
				// starts, and the XML travels as the authXml extra.
				mCpData = (CPAuthBean.Data) msg.obj;
				mOutTradeNo = mCpData.getOutTradeNo();
				String authString = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" + "<CpPay application=\"LunchPay.Req\">" + "<env>" + mCpData.getEnv() + "</env>"
						 + "<appSysId>" + mCpData.getAppSysId() + "</appSysId>" 
						 + "<cardNo>" + mCpData.getCardNo() + "</cardNo>" + "<cerType>" + mCpData.getCerType() + "</cerType>" + "<cerNo>" + mCpData.getCerNo()
						+ "</cerNo>" + "<cerName>" + Html.fromHtml(mCpData.getCerName()) + "</cerName>" + "<cardMobile>" + mCpData.getCardMobile() + "</cardMobile>"
						+ "<sign>" + mCpData.getSign() + "</sign>"
						+ "</CpPay>";
					Log.e("Auth data->" + authString.length());
					Utils.setPackageName("com.fentelor");
					Intent mIntent = new Intent(mActivity, Initialize.class);
					mIntent.putExtra("authXml", authString);
				
					startActivity(mIntent);
				
				break;
			case RECHARGE_RESULT_SUCCESS:
				// All of this clean-up runs only when the message contains '&'. It decodes
				// entities, strips the respCode/respDesc tags, and removes every occurrence of
				// 9902 and 9999 anywhere in the text. Because &amp; is decoded last, "&amp;lt;"
				// ends as "&lt;", not "<". Example: "&lt;respDesc&gt;ok&lt;/respDesc&gt;" becomes
				// "ok".
				String info = msg.obj.toString();
				String return_msg = info;
				if (info.contains("&")) {
					return_msg = info.replace("&#039;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("<respCode>", "").replace("<respDesc>", "").replace("</respCode>", "").replace("</respDesc>", "").replace("9902", "").replace("9999", "");
				}
				info = return_msg;
				// The prompt, the cleared amount and the balance refresh one second later all
				// happen only when mRechargeResult is true.
				if (mRechargeResult) {
					mMoneyEditText.setText("");
					mSetCashHandler.sendEmptyMessageDelayed(REFRESH_RECHANGE, 1000);
					MyConfig.showMsg(mActivity, info);
				}
				break;
			// The values 0 and the text null show as 0.00元; any other string is shown as sent, so
			// 12.5 shows as 12.5元.
			case USER_REMAINS:
				mRemains = (String) msg.obj;
				if(mRemains.equals("0") || mRemains == null || mRemains.equals("null"))
					mBalanceTv.setText("0.00元");
				else
					mBalanceTv.setText(mRemains + "元");
				break;
			case NOT_BIND_CARD:
				mBalanceTv.setText("0.00元");
				break;
			// Applies the same entity and tag clean-up as the success case, then shows the result
			// message unconditionally.
			case RECHARGE_RESULT_FAIL:
				info = msg.obj.toString();
				return_msg = info;
				if (info.contains("&")) {
					return_msg = info.replace("&#039;", "\'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("<respCode>", "").replace("<respDesc>", "").replace("</respCode>", "").replace("</respDesc>", "").replace("9902", "").replace("9999", "");
				}
				info = return_msg;
				MyConfig.showMsg(mActivity, info);
				break;
			// Carries the failure text from InitCallback for non-network errors; it hides the
			// content instead of showing the reload view.
			case HAS_MORE_BIND_CARD:
				MyConfig.showMsg(mActivity, msg.obj.toString());
				mContentLayout.setVisibility(View.INVISIBLE);
				break;
			// Posted one second after a successful recharge. No request starts once the activity
			// is finishing.
			case REFRESH_RECHANGE:
				// 查询最新账户余额
				if (!mActivity.isFinishing())
					getUserBalance();
				break;
			case INIT_SUCCESS:
				// Opens the detail activity with fragment key 16, the server data string as
				// result, and from set to 1.
				mReturnResult = (String) msg.obj;
				
				Intent intent = new Intent(getActivity(), UserInfo_Detail_Activity.class);
				intent.putExtra("FragmentKey", 16);
				intent.putExtra("result", mReturnResult);
				intent.putExtra("from", "1");
				startActivity(intent);
				break;
			case INIT_FAILED:
				MyConfig.showMsg(JptApplication.ctx(), msg.obj.toString());
				break;
			}
		};
	};

	/**
	 * Keeps the amount to at most 8 integer digits and 2 decimals, and enables next only for an
	 * acceptable value. Each setText here re-enters the watcher with the trimmed text, while the
	 * rest of this pass keeps working on the local s.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// 整数部分最多8位
			if (s.toString().length() >= 9) {
				if (!s.toString().substring(0, 9).contains("."))
				{
					s = s.toString().subSequence(0, 8);
					mMoneyEditText.setText(s);
					mMoneyEditText.setSelection(s.length());
				}
			}

			// A leading dot clears the field. A trailing dot, as in 12., keeps next disabled until
			// a digit follows.
			if (s.toString().trim().startsWith(".")) {
				s = "";
				mMoneyEditText.setText(s);
			} else if (s.toString().trim().endsWith(".")) {
				mNextButton.setClickable(false);
				mNextButton.setEnabled(false);
			} else {

				// More than two digits after the dot are cut. For 12.345 the count is 6 - 1 - 2 =
				// 3, so the text becomes 12.34.
				if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
					s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
					mMoneyEditText.setText(s);
					mMoneyEditText.setSelection(s.length());
				}
				// A leading zero followed by anything other than a dot is cut back to the zero, so
				// 05 becomes 0 while 0.5 is kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {

					mMoneyEditText.setText(s.subSequence(0, 1));
					mMoneyEditText.setSelection(1);
				} else if (s.length() > 0) {
					// When the info code was SUCCESS, next is enabled only for a numeric, non-zero
					// value, so 0.00 keeps it disabled; otherwise any non-empty text enables it.
					if (isUseful) {
						if (isNumeric(s.toString())) {
							if (Float.valueOf(s.toString()) == 0) {
								mNextButton.setClickable(false);
								mNextButton.setEnabled(false);
							} else {
								mNextButton.setClickable(true);
								mNextButton.setEnabled(true);
							}
						} else {
							mNextButton.setClickable(false);
							mNextButton.setEnabled(false);
						}
					} else {
						mNextButton.setClickable(true);
						mNextButton.setEnabled(true);
					}

					float hintSize = mMoneyEditText.getTextSize();

					/* 放入View的getTag()中保存 */
					mMoneyEditText.setTag(hintSize);

				} else {
					mNextButton.setClickable(false);
					mNextButton.setEnabled(false);
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String content = null;
			if (s == null) {
				content = null;
			} else {
				content = s.toString();
			}

			if (s != null && s.length() != 0) {
				int size = content.length();
				if (content.endsWith(".")) {
					String str = content.substring(0, size - 1);
					if (str.contains(".")) {
						s.delete(size - 1, size);
						return;
					}
				}
			}
		}
	};

	/**
	 * Handles the recharge-info response. Results reach the UI through mSetCashHandler, except
	 * network failures, which switch the views directly.
	 */
	class InitCallback implements ObserverCallBack2 {

		@Override
		public void back(String data, int url) {

		}

		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Gson gson = new Gson();

			// A purely numeric body counts as no data.
			if (MyConfig.isNumeric(responseInfo.result)) {
				mSetCashHandler.sendEmptyMessage(NO_DATA);
			} else {
				Log.e("Init View :" + responseInfo.result);
				JSONObject codeObject;
				try {
					codeObject = new JSONObject(responseInfo.result);
					// isUseful and mErrorMessage are set before any message is sent, so the
					// handler reads the values for this response.
					if (codeObject.getString("code").equals("SUCCESS")) {
						mErrorMessage = "";
						isUseful = true;
					} else {
						mErrorMessage = codeObject.getString("message");
						isUseful = false;
					}

					mCashBean = gson.fromJson(responseInfo.result, SetCashBean.class);
					// A data field that is missing or JSON null posts NO_DATA. Data that is
					// present also marks the card as bound.
					if(!codeObject.isNull("data"))
					{					
						isBoundCard = true;
						Message msg = mSetCashHandler.obtainMessage();
						msg.what = INIT_DATA;
						msg.obj = mCashBean.getData();
						mSetCashHandler.sendMessage(msg);
					}else
					{
						mSetCashHandler.sendEmptyMessage(NO_DATA);
					}

				} catch (JSONException e) {
					// A malformed body or a missing code is only logged; nothing is posted, so the
					// screen keeps its current state.
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			// Only the library's network-error code shows the reload view; any other failure posts
			// its message as HAS_MORE_BIND_CARD.
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mContentLayout.setVisibility(View.INVISIBLE);
				mReloadView.setVisibility(View.VISIBLE);
			} else {
				Message errorMsg = mSetCashHandler.obtainMessage();
				errorMsg.what = HAS_MORE_BIND_CARD;
				errorMsg.obj = msg;
				mSetCashHandler.sendMessage(errorMsg);
			}
			error.printStackTrace();
		}

	}

	/**
	 * Keeps the part before the first dot and looks it up as a drawable in the app package, so
	 * card_red.png resolves card_red. Resources.getIdentifier returns 0 when no such drawable
	 * exists.
	 */
	public int getId(String fileName) {
		String[] drawableName = fileName.split("\\.");
		System.out.println(drawableName[0]);
		Resources res = mActivity.getResources();

		// 按“包名:drawable/文件名”查找drawable资源ID
		return res.getIdentifier(mActivity.getPackageName() + ":drawable/" + drawableName[0], null, null);
	}

	/**
	 * Receives the reply to the next button's recharge post. A SUCCESS code forwards the data
	 * string to INIT_SUCCESS, any other code forwards its message to INIT_FAILED, and a numeric
	 * body posts NO_DATA.
	 */
	class CPAuthInitCallback implements ObserverCallBack2 {

		@Override
		public void back(String data, int url) {

		}

		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			if (MyConfig.isNumeric(responseInfo.result)) {
				mSetCashHandler.sendEmptyMessage(NO_DATA);
			} else {
				try {

					Log.e("Auth init--->" + responseInfo.result);
					JSONObject codeObject = new JSONObject(responseInfo.result);
					Message msg = mSetCashHandler.obtainMessage();
					if (codeObject.getString("code").equals("SUCCESS")) {
						msg.what = INIT_SUCCESS;
						msg.obj = codeObject.getString("data");
					} else {
						msg.what = INIT_FAILED;
						msg.obj = codeObject.getString("message");
					}
					mSetCashHandler.sendMessage(msg);

				} catch (JSONException e) {
					// A parse error is only logged, so the user sees no response to the tap.
					e.printStackTrace();
				}

			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			// A failure here is logged and its message shown, like a refused request.
			Log.e("Auth failure--->" + msg);
			mSetCashHandler.obtainMessage(INIT_FAILED, msg).sendToTarget();
		}

	}

	/**
	 * The annotation binds the listed ids. The back button and icon_bank get their listener only
	 * from initView.
	 */
	@OnClick({ R.id.next_setmonty, R.id.id_recharge_notify, R.id.id_reload_btn, R.id.bank_type, R.id.recharge_explain, R.id.recharge_quick, R.id.recharge_transfer_layout })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.id_reload_btn:
			requestData();
			break;
		case R.id.bank_type:
		case R.id.icon_bank:
			// Tapping the card area opens binding only while no card is bound.
			if (!isBoundCard) {
				Intent intent2 = new Intent(mActivity, BoundCardActivity.class);
				startActivity(intent2);
			}
			break;

		case R.id.next_setmonty:

			// Without a network, only a message appears. With a bound card, the typed amount and a
			// fixed modeInfo go into the reused mAuthParam map and are posted, and
			// CPAuthInitCallback handles the answer; without a bound card, the bind screen opens
			// instead.
			if (BaseActivity.isNetworkAvailable(mActivity)) {
				if (isBoundCard) {
					mAuthParam.put("amount", mMoneyEditText.getText().toString());
					mAuthParam.put("modeInfo", "android_recharge_success");
					AnsynHttpUtilsRequest.requestByPost(mActivity, USER_RECHARGE_URL, mCallback3, INIT_DATA, mAuthParam, false, true);
				} else {
					Intent intent = new Intent(mActivity, BoundCardActivity.class);
					startActivity(intent);
				}
			} else {
				MyConfig.showMsg(mActivity, mActivity.getResources().getString(R.string.server_error));
			}
			break;
		case R.id.recharge_quick:
			changeTabTextColor(1);
			break;
		case R.id.recharge_transfer_layout:
			changeTabTextColor(2);
			changeFragment();
			break;

		case R.id.recharge_explain:
			Intent intents = new Intent(mActivity, WebViewActivity.class);
			intents.putExtra("title", "充值说明");
			intents.putExtra("url", "https://app.lending.example/pageslc/self/rechargeRule.html?fromMode=a");
			startActivity(intents);
			break;
		case R.id.id_recharge_notify:
			Intent intent = new Intent(mActivity, TransferAccountActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void changeFragment() {
		// Animations must be set before replace for them to apply to it. addToBackStack lets Back
		// return to this tab. A transaction commits once, so each change begins its own.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		TransferAccountFragment mResultFragment = new TransferAccountFragment();
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.replace(R.id.container, mResultFragment);
		mFragmentTransaction.commit();
	}

	/**
	 * Resets both tabs to the normal colour and hides both cursors, then highlights tab 1 or 2;
	 * any other flag leaves neither tab selected.
	 */
	public void changeTabTextColor(int flag) {
		tvRechargeQuick.setTextColor(getResources().getColor(R.color.text_color_blackest));
		tvRechargeTransfer.setTextColor(getResources().getColor(R.color.text_color_blackest));
		cursor1.setVisibility(View.INVISIBLE);
		cursor2.setVisibility(View.INVISIBLE);
		switch (flag) {
		case 1:
			tvRechargeQuick.setTextColor(Color.parseColor("#ffa200"));
			cursor1.setVisibility(View.VISIBLE);
			break;
		case 2:
			tvRechargeTransfer.setTextColor(Color.parseColor("#ffa200"));
			cursor2.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the code to RECHARGE_RESULT_SUCCESS or RECHARGE_RESULT_FAIL and passes the server
	 * message in both cases. Transport failures post TIME_OUT, which shows a server error and
	 * clears the amount.
	 */
	class RechargeCallback implements ObserverCallBack2 {

		@Override
		public void back(String data, int url) {

		}

		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			try {
				JSONObject codeObject = new JSONObject(responseInfo.result);
				if (codeObject.getString("code").equals("SUCCESS")) {
					Message msg = mSetCashHandler.obtainMessage();
					msg.what = RECHARGE_RESULT_SUCCESS;
					msg.obj = codeObject.getString("message");
					mSetCashHandler.sendMessage(msg);
				} else {
					Message msg = mSetCashHandler.obtainMessage();
					msg.what = RECHARGE_RESULT_FAIL;
					msg.obj = codeObject.getString("message");
					mSetCashHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			mSetCashHandler.sendEmptyMessage(TIME_OUT);
			error.printStackTrace();
		}

	}

	/**
	 * On SUCCESS the data value is forwarded as a string one second later. Any other code posts
	 * NOT_BIND_CARD, which shows 0.00.
	 */
	class BalanceCallback implements ObserverCallBack2 {

		@Override
		public void back(String data, int url) {

		}

		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			try {
				JSONObject codeObject = new JSONObject(responseInfo.result);
				if (codeObject.getString("code").equals("SUCCESS")) {
					// org.json's get throws when data is absent, so that case ends in the catch
					// and is only logged.
					if (codeObject.get("data") != null) {
						Message msg = mSetCashHandler.obtainMessage();
						msg.what = USER_REMAINS;
						msg.obj = codeObject.getString("data");
						mSetCashHandler.sendMessageDelayed(msg, 1000);
					}

				} else {
					mSetCashHandler.sendEmptyMessage(NOT_BIND_CARD);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			mSetCashHandler.sendEmptyMessage(TIME_OUT);
			error.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume");

		if (Constant.RECHARGE_SUCCESS_FLAG) {
			mMoneyEditText.setText("");
			Constant.RECHARGE_SUCCESS_FLAG = false;
		}
		if (!bIsInterupt) {
			mMoneyEditText.setText("");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returns true when the whole string matches either pattern; 12.5 matches the first, and the
	 * second also matches an empty string.
	 */
	private boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]+.?[0-9]*");
		Pattern pattern2 = Pattern.compile("[0-9]*");
		Matcher isFloat = pattern.matcher(str);
		Matcher isInt = pattern2.matcher(str);
		if (isFloat.matches() || isInt.matches()) {
			return true;
		}
		return false;
	}

	/**
	 * Records whether certification was interrupted and clears the amount when it was not;
	 * onResume reads the same flag.
	 */
	private Userinfo_AccountCertificationFragment.CertificationResultListener mCertificationResultListener = new Userinfo_AccountCertificationFragment.CertificationResultListener() {

		@Override
		public void getCertificationResult(String mResult, boolean isInterrupt) {
			bIsInterupt = isInterrupt;
			if (!isInterrupt)
				mMoneyEditText.setText("");
		}
	};

	@Override
	public void onStop() {
		super.onStop();
		mBalanceTv.setText("0.00元");
	}
}
