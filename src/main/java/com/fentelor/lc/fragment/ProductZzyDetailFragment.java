package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velratro.R;
import com.fentelor.bean.DingqiProductInfoBean;
import com.fentelor.lc.activity.CheckBillImgActivity;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.ProductDetail_InvestRecordActivity;
import com.fentelor.lc.activity.ProjectProveImageActivity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.http.RequestHttpClient;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.fentelor.lc.widget.VerticalRollingTextView;
import com.fentelor.lc.widget.progress_seekbar;
import com.velvidex.DataSetAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductZzyDetailFragment extends Fragment implements
		View.OnClickListener, PopupWindow.OnDismissListener,
		VerticalRollingTextView.OnItemClickListener {
	/**
	 * Root view inflated in onCreateView; every findViewById lookup and the popup anchor go
	 * through it.
	 */
	private View mView;
	private View mPopView;
	@ViewInject(R.id.no_net_view)
	View no_net_view;
	@ViewInject(R.id.zhezhao1)
	public View overView1;
	@ViewInject(R.id.zhezhao)
	public View overView;
	@ViewInject(R.id.act_flag)
	ImageView actImg;
	@ViewInject(R.id.act_msg_info)
	TextView act_msg_info;

	@ViewInject(R.id.buy_tips)
	private TextView buy_tips;

	@ViewInject(R.id.financing_amount_info)
	TextView financing_amount;
	@ViewInject(R.id.remainder_amount_info)
	TextView remainder_amount;
	@ViewInject(R.id.process_text)
	TextView process_text;
	@ViewInject(R.id.product_process)
	progress_seekbar product_process;
	@ViewInject(R.id.annualized)
	TextView annualized;
	@ViewInject(R.id.product_days)
	TextView product_days;
	@ViewInject(R.id.add_fee)
	private TextView add_fee;

	@ViewInject(R.id.sub1)
	TextView sub1;

	@ViewInject(R.id.sub2)
	TextView sub2;

	@ViewInject(R.id.sub_annualized)
	TextView sub_annualized;

	@ViewInject(R.id.buy)
	Button buyBtn;
	@ViewInject(R.id.product_project1)
	TextView product_project1;
	@ViewInject(R.id.product_project2)
	TextView product_project2;
	@ViewInject(R.id.product_project3)
	TextView product_project3;
	@ViewInject(R.id.project_line1)
	View project_line1;
	@ViewInject(R.id.project_line2)
	View project_line2;

	@ViewInject(R.id.kaishoudate)
	TextView kaishoudate;
	@ViewInject(R.id.tingshoudate)
	TextView tingshoudate;
	@ViewInject(R.id.daoqidate)
	TextView daoqidate;
	@ViewInject(R.id.daozhangdate)
	TextView daozhangdate;
	@ViewInject(R.id.icon_kaishou)
	ImageView icon_kaishou;
	@ViewInject(R.id.icon_tingshou)
	ImageView icon_tingshou;
	@ViewInject(R.id.icon_daoqi)
	ImageView icon_daoqi;
	@ViewInject(R.id.icon_daozhang)
	ImageView icon_daozhang;
	/**
	 * Bound in onCreateView from function_model_2 when productType is 3 and from function_model
	 * otherwise, so both panels expose the same child ids.
	 */
	public TextView investPeoples;
	public TextView tvDan;

	public TextView tvProjectIntro;
	public ImageView ivProjectZm;
	public TextView projectRuleTv;
	public LinearLayout function_model;
	public RelativeLayout product_level_layout;

	public LinearLayout projectIntroLayout;
	public LinearLayout projectIntroLayout2;
	public LinearLayout investRecordLayout2;
	public LinearLayout investRecordLayout;
	public LinearLayout projectProve;

	public LinearLayout projectRule;
	public LinearLayout projectFee;

	public ImageView iv_show_assset;
	public TextView tv_show_asset;

	@ViewInject(R.id.question)
	ImageView questionView;
	@ViewInject(R.id.quality_rating_tv)
	ImageView quality_rating_tv;
	@ViewInject(R.id.id_finance_item_tag1)
	private ImageView id_finance_item_tag1;

	// 计算器注入
	@ViewInject(R.id.year_rate_value)
	TextView calc_year_rate_value;
	@ViewInject(R.id.invest_date_head)
	TextView calc_date_key;
	@ViewInject(R.id.invest_date_value)
	TextView calc_invest_date_value;
	@ViewInject(R.id.input_value)
	EditText calc_input_amount;
	@ViewInject(R.id.value)
	TextView calc_profit;
	@ViewInject(R.id.calc_icon)
	ImageView calc_icon_btn;
	/**
	 * Rules-page address built by setData from the ptdiv branch; it stays null until the first
	 * product reply arrives.
	 */
	public String dyrProject_rule;

	// 推荐有礼
	private BitmapUtils mBitmapUtils;
	/**
	 * Filled by the recommendation reply; the HAS_RECOMMEND_LIST message hands it to the rolling
	 * text view.
	 */
	private List<String> mRecommendList;
	@ViewInject(R.id.id_award_recoed_key)
	private ImageView mAwardRecordImg;
	@ViewInject(R.id.id_tail_tag_tv)
	private TextView mTailTagHint;

	@ViewInject(R.id.id_count_time_layout)
	RelativeLayout mCountTimeLayout;
	@ViewInject(R.id.id_award_record_layout)
	private RelativeLayout mAwardRecordLayout;
	@ViewInject(R.id.id_award_recoed_value)
	private VerticalRollingTextView mVerticalRollingTv;
	private TextView titlePs;
	@ViewInject(R.id.id_rate_hint_layout)
	private ImageView mRateHintLayout;
	@ViewInject(R.id.award_title)
	private TextView mCalculateProfitTv;

	public RelativeLayout bottomdiv;

	// 倒计时布局
	@ViewInject(R.id.id_count_hour)
	TextView mHourTv;
	@ViewInject(R.id.id_count_minute)
	TextView mMinuteTv;
	@ViewInject(R.id.id_count_second)
	TextView mSecondTv;
	/**
	 * What-codes for mHandler. COUNT_DOWN_TIME is 0, so it shares case 0 with the countdown tick.
	 * The handler also uses unnamed codes: 1, 2, 3, 4, 999 and 1001.
	 */
	private static final int REFRESH_LAYOUT = 6;
	private static final int COUNT_DOWN_TIME = 0;
	private static final int HAS_RECOMMEND_LIST = 7;
	private static final int HAS_NOT_RECOMMEND_LIST = 8;
	/**
	 * Remaining sale countdown, seeded by setData and decremented only by ComputeTime; the handler
	 * reads it to draw the three two-digit fields.
	 */
	private int mHours;
	private int mMinutes;
	private int mSeconds;
	/**
	 * Share link chosen by productType in onCreateView and passed as both link arguments of the
	 * share call.
	 */
	public String qrUrlString;
	public String shortUrl;
	private String productName;
	private TextView dyrTopTips;

	/**
	 * Reads productId, productName, productType, isNewPlayer and isFrom from the arguments, so
	 * getArguments must carry them. It then binds the type-specific panel, picks the share link
	 * and intro label, and calls initView. No data is loaded here; that waits for onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_product_detail_zzy, null);
		// Fills every @ViewInject field from the inflated layout and hooks the @OnClick ids to
		// onClick; it must run before any injected field is touched below.
		ViewUtils.inject(this, mView);
		mBitmapUtils = new BitmapUtils(JptApplication.ctx());
		productId = getArguments().getString("productId");
		productName = getArguments().getString("productName");
		productType = getArguments().getInt("productType");
		isNewPlayer = getArguments().getBoolean("isNewPlayer");
		isFrom = getArguments().getBoolean("isFrom");
		function_model = (LinearLayout) mView.findViewById(R.id.function_model);
		dyrTopTips = (TextView) mView.findViewById(R.id.dyr_top_tips);
		// Type 3 binds from function_model_2 and wires its two rows' listeners by hand. In that
		// branch projectIntroLayout, investRecordLayout, projectProve, projectRule and projectFee
		// stay null, and setData takes care not to touch them for that type.
		if (productType == 3) {
			tvProjectIntro = (TextView) mView
					.findViewById(R.id.function_model_2).findViewById(
							R.id.tv_project_intro);
			dyrTopTips.setVisibility(View.VISIBLE);
			ivProjectZm = (ImageView) mView
					.findViewById(R.id.function_model_2).findViewById(
							R.id.img_project_intro);
			iv_show_assset = (ImageView) mView
					.findViewById(R.id.function_model_2).findViewById(
							R.id.iv_show_assset);
			tv_show_asset = (TextView) mView.findViewById(R.id.function_model_2)
					.findViewById(R.id.tv_show_asset);
			projectIntroLayout2 = (LinearLayout) mView
					.findViewById(R.id.function_model_2).findViewById(
							R.id.product_profile_id);
			projectIntroLayout2.setOnClickListener(this);
			investRecordLayout2 = (LinearLayout) mView
					.findViewById(R.id.function_model_2).findViewById(
							R.id.invest_record_id);
			investRecordLayout2.setOnClickListener(this);
			projectRuleTv = (TextView) mView.findViewById(R.id.function_model_2)
					.findViewById(R.id.tv_project_rule);
			investPeoples = (TextView) mView.findViewById(R.id.function_model_2)
					.findViewById(R.id.invest_amount_p);
			tvDan = (TextView) mView.findViewById(R.id.function_model_2)
					.findViewById(R.id.invest_amount_dan);
			id_finance_item_tag1.setVisibility(View.VISIBLE);
		} else {
			dyrTopTips.setVisibility(View.VISIBLE);
			id_finance_item_tag1.setVisibility(View.GONE);
			tvProjectIntro = (TextView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.tv_project_intro);
			ivProjectZm = (ImageView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.img_project_intro);
			iv_show_assset = (ImageView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.iv_show_assset);
			tv_show_asset = (TextView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.tv_show_asset);
			projectIntroLayout = (LinearLayout) mView
					.findViewById(R.id.function_model).findViewById(
							R.id.product_profile_id);
			investRecordLayout = (LinearLayout) mView
					.findViewById(R.id.function_model).findViewById(
							R.id.invest_record_id);
			projectProve = (LinearLayout) mView.findViewById(
					R.id.function_model).findViewById(R.id.show_assets_id);
			projectRule = (LinearLayout) mView.findViewById(
					R.id.function_model).findViewById(R.id.product_profile_rule);
			projectFee = (LinearLayout) mView.findViewById(R.id.function_model)
					.findViewById(R.id.product_lilv);
			investPeoples = (TextView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.invest_amount_p);
			tvDan = (TextView) mView.findViewById(R.id.function_model)
					.findViewById(R.id.invest_amount_dan);
		}
		product_level_layout = (RelativeLayout) mView
				.findViewById(R.id.product_level_layout);
		// Both branches assign tvDan, so this call is reached with a bound view for every
		// productType.
		tvDan.setVisibility(View.VISIBLE);
		bottomdiv = (RelativeLayout) mView.findViewById(R.id.bottomdiv);
		// isFrom hides the bottom bar that holds the buy button, leaving the page read-only.
		if (isFrom) {
			bottomdiv.setVisibility(View.GONE);
		} else {
			bottomdiv.setVisibility(View.VISIBLE);
		}

		// Type 1 uses the bill-image icon and the "查看票面" label. Every type other than 1 and 2
		// falls into the last branch and uses its share link.
		if (productType == 1) {
			qrUrlString = "https://m.example/pageslc/product/productHyDetail.html?type=3&productId="
					+ productId;// 汇盈分享链接
			iv_show_assset.setImageResource(R.drawable.img_check_p);
			tv_show_asset.setText("查看票面");
			tvProjectIntro.setText("项目介绍");
		} else if (productType == 2) {
			qrUrlString = "https://m.example/pageslc/product/productHjDetail.html?type=4&productId="
					+ productId;// 汇金分享链接
			tvProjectIntro.setText("项目介绍");
			iv_show_assset.setImageResource(R.drawable.img_project_zm);
		} else {
			qrUrlString = "https://m.example/pageslc/product/productDyrDetail.html?type=6&productId="
					+ productId;// 低佣金分享链接
			tvProjectIntro.setText("项目介绍");
			iv_show_assset.setImageResource(R.drawable.img_project_zm);
		}
		initView();
		return mView;
	}

	/**
	 * Last product parsed by message 1; the calculator and setData read the days and rates from
	 * it.
	 */
	DingqiProductInfoBean dingqiProductInfoAll;
	public int productType;
	private String productNo;
	private String productId;
	/**
	 * Decides the buy flow: new players go through the login, account and password checks on the
	 * client, and others go straight to the assets request.
	 */
	private boolean isNewPlayer = false;
	public boolean isFrom;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be Ylb_Product_Detail_Activity; any other activity makes this cast throw.
		mActivity = (Ylb_Product_Detail_Activity) activity;
	}

	/**
	 * Sends two GETs through the shared callbackData, told apart by their type codes: -0x100 for
	 * the product detail and 0x03 for the recommendation list. It runs on every onResume and on
	 * the reload button, so the page is rebuilt each time.
	 */
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("productId", productId);
		// MapData adds its own fields to the productId map, and the merged result replaces params.
		params = new MapData().addData(params, mActivity);
		AnsynHttpUtilsRequest.requestByGet(mActivity, "/product/detail.lahtml",
				callbackData, -0x100, params, false, true);
		// No parameters are sent with this request; its reply arrives as type 3 in onSuccess.
		AnsynHttpUtilsRequest.requestByGet(mActivity,
				"/getRecommendReward.lahtml", callbackData, 0x03, null, false,
				true);
	}

	/**
	 * Annual rate in percent: maxRate plus subRate when subRate is nonzero. calcProfit stays at
	 * 0.00 while this is null.
	 */
	private BigDecimal rate_total; // 保存总年化率
	private BigDecimal product_daysDecimal; // 保存项目期限
	/**
	 * Every view change driven by network replies or the countdown runs here on the main thread.
	 * callbackData only posts messages here, except for showHasInvestDialog.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs before the switch for every message: code 1001 (network error) shows the
			// offline view, and any other code hides it again.
			if (msg.what == 1001) {
				no_net_view.setVisibility(View.VISIBLE);

			} else {
				no_net_view.setVisibility(View.GONE);
			}
			// Built on every message but used only by case 4; it takes its context from the
			// activity's static getInstance.
			Intent userCountIntent = new Intent(
					Ylb_Product_Detail_Activity.getInstance(),
					UserInfo_UserCount_Detail_Activity.class);

			switch (msg.what) {
			// Countdown tick: pads each field to two digits, for example 7 to "07". Negative
			// values and values of 10 or more are shown as they are.
			case 0:
				if (mHours < 10 && mHours >= 0) {
					mHourTv.setText("0" + mHours);
				} else {
					mHourTv.setText(String.valueOf(mHours));
				}

				if (mMinutes < 10 && mMinutes >= 0) {
					mMinuteTv.setText("0" + mMinutes);
				} else {
					mMinuteTv.setText(String.valueOf(mMinutes));
				}

				if (mSeconds < 10 && mSeconds >= 0) {
					mSecondTv.setText("0" + mSeconds);
				} else {
					mSecondTv.setText(String.valueOf(mSeconds));
				}
				// At 0:00:00 it drops any pending ticks and switches the layout to the buy button;
				// otherwise ComputeTime steps the time and schedules the next tick.
				if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
					mHandler.removeMessages(COUNT_DOWN_TIME);
					mHandler.sendEmptyMessage(REFRESH_LAYOUT);
				} else {
					ComputeTime();
				}
				break;
			// Clears invalidReason so that the buy click no longer stops at the sale-not-open
			// message once the countdown ends.
			case REFRESH_LAYOUT:
				invalidReason = "";
				mCountTimeLayout.setVisibility(View.INVISIBLE);
				buyBtn.setVisibility(View.VISIBLE);
				buyBtn.setEnabled(true);
				break;
			// The adapter shows each recommendation string as it is; run() starts the rolling
			// display, and onPause stops it.
			case HAS_RECOMMEND_LIST:
				mVerticalRollingTv
						.setDataSetAdapter(new DataSetAdapter<String>(
								mRecommendList) {
							@Override
							protected String text(String s) {
								return s;
							}
						});
				mVerticalRollingTv.run();
				break;

			case HAS_NOT_RECOMMEND_LIST:
				mAwardRecordLayout.setVisibility(View.GONE);
				break;
			// Failure text from onFailure, shown as a message.
			case 999:
				MyConfig.showMsg(mActivity, msg.obj.toString());
				break;

			// Product reply: the parcel is stored in dingqiProductInfoAll before setData, because
			// setData reads days and rates back from that field.
			case 1:
				Bundle mBundle = msg.getData();
				DingqiProductInfoBean dingqiProductInfo = mBundle
						.getParcelable("product");

				dingqiProductInfoAll = dingqiProductInfo;
				setData(dingqiProductInfo);

				// Taken from the reply but not read anywhere in the code shown here.
				shortUrl = dingqiProductInfo.getShortShareUrl();
				break;

			// Sent when the assets reply reports an opened account; it opens the confirm page with
			// the product id and type.
			case 2:
				Intent intent = new Intent(mActivity, ConfirmInvestActivity.class);
				intent.putExtra("FragmentKey", 1);
				Log.e("传入 productType" + productType);
				intent.putExtra("proId", productId);
				intent.putExtra("pt", productType);
				startActivity(intent);
				break;

			// Reached through onFailure on an "Unauthorized" message, which sends 0x03 and so
			// opens the login page.
			case 3:
				Intent intents = new Intent(mActivity, LoginActivity.class);
				intents.putExtra("product", 1);
				intents.putExtra("proId", productId);
				startActivity(intents);
				break;

			// Account page with key 0x04, the same key the buy flow uses for account opening, plus
			// stream extras.
			case 4:
				userCountIntent.putExtra("key", 0x04);
				userCountIntent.putExtra("streamMode", 1);
				userCountIntent.putExtra("streamEndPoint", 3);
				userCountIntent.putExtra("proId", productId);
				startActivity(userCountIntent);
				break;
			default:
				break;
			}
		};
	};
	private String feeUrl;
	private String qualityGrade;
	private String gradeQualityUrl = "https://m.example/pageslc/product/levelDetail.html?fromMode=a&qualityGrade=";
	private String lookDetailUrl = "";
	private String itemHjIntroduceUrl = "";
	private Ylb_Product_Detail_Activity mActivity;
	/**
	 * One callback serves all three requests. The int passed to onSuccess is the type code given
	 * in requestByGet, not a handler code, so case 3 here means the recommendation list, not
	 * login.
	 */
	private ObserverCallBack2 callbackData = new ObserverCallBack2() {

		@Override
		public void back(String data, int url) {

		}

		// Each branch parses the JSON and posts a message. A JSONException is only printed, so a
		// malformed reply leaves the page unchanged.
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Message msg = new Message();
			switch (type) {
			// Recommendation list: an empty or missing array hides the award row, and otherwise
			// the strings go to mRecommendList through Gson.
			case 3:
				Log.e("推荐奖励列表--->" + responseInfo.result);
				JSONObject json3 = null;
				try {
					json3 = new JSONObject(responseInfo.result);
					if (json3.getString("code").equals("SUCCESS")) {
						JSONArray array = json3.getJSONArray("data");
						// The method returns here because break would only leave the switch, and
						// the list branch below must not run.
						if (array == null || array.length() == 0) {
							mHandler.sendEmptyMessage(HAS_NOT_RECOMMEND_LIST);
							return;
						}
						Gson gson = new Gson();
						mRecommendList = gson.fromJson(array.toString(),
								new TypeToken<List<String>>() {
								}.getType());
						mHandler.sendEmptyMessage(HAS_RECOMMEND_LIST);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			// Product detail: only a "SUCCESS" code is handled. The data object becomes a parcel
			// in a Bundle because the handler reads it back with getParcelable("product").
			case -0x100:
				Log.i("result == " + responseInfo.result);
				JSONObject json = null;
				try {
					json = new JSONObject(responseInfo.result);
					// Uses equals on the raw Object from get, which matches only when the code is
					// a JSON string.
					if (json.get("code").equals("SUCCESS")) {
						Gson gson = new Gson();
						DingqiProductInfoBean hyProduct = new DingqiProductInfoBean();
						hyProduct = gson.fromJson(json.getString("data"),
								DingqiProductInfoBean.class);

						Bundle mBundle = new Bundle();
						mBundle.putParcelable("product", hyProduct);
						msg.setData(mBundle);
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			// Assets reply after a buy click: "SUCCESS" with auth equal to "已开户" goes to
			// confirm-invest. Otherwise new players see the account-opening hint and others go to
			// message 4. Any non-SUCCESS code shows the trade-password hint.
			case -0xfe:
				Log.i("result == " + responseInfo.result);
				JSONObject json2;
				try {
					json2 = new JSONObject(responseInfo.result);
					JSONObject data = null;
					// data is optional here. When it is absent on a SUCCESS reply, nothing
					// happens.
					if (json2.has("data")) {
						data = json2.getJSONObject("data");
					}

					if (json2.getString("code").equals("SUCCESS")) {
						if (data != null) {
							if (data.getString("auth").equals("已开户")) {
								mHandler.sendEmptyMessage(2);
							} else {
								// 判断新手还是非新手
								if (isNewPlayer) {
									showHasInvestDialog("请先开户认证:【我的】->【我的账户】->【开户认证】");
								} else {
									mHandler.sendEmptyMessage(4);
								}
							}
						}
					} else {
						showHasInvestDialog("请先设置交易密码:【我的】->【我的账户】->【设置交易密码】");
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		// "Unauthorized" is checked first, so the login page wins over the network-error view.
		// Every other failure becomes a 999 message that carries the text.
		@Override
		public void onFailure(HttpException error, String msg, int url) {
			if (msg.equals("Unauthorized")) {
				mHandler.sendEmptyMessage(0x03);
			} else if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(1001);
			} else {
				Message msg1 = new Message();
				msg1.what = 999;
				msg1.obj = msg;
				mHandler.sendMessage(msg1);
			}
		}
	};

	/**
	 * Stopping the ticks keeps the countdown from running while the page is hidden. The refetch in
	 * onResume starts it again through setData if the product is still counting down.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(COUNT_DOWN_TIME);
		mVerticalRollingTv.stop();
	}

	/**
	 * State for the buy flow. setData fills hasTradePsw, hasAlreadyAuth and hasAlreadyLogined from
	 * the reply. The buy click and reflushStatus set the others.
	 */
	private boolean hasTradePsw = true;
	/**
	 * Set whenever the buy flow leaves for login, account or password pages; reflushStatus clears
	 * it on the next reply.
	 */
	private boolean hasAlreadyJumped = false;
	private boolean hasAlreadyAuth = false;
	private boolean hasAlreadyLogined = false;
	/**
	 * jumpAuth and jumpTradePsw record that a page was already opened once. reflushStatus then
	 * hides the overlay instead of reopening that page.
	 */
	private boolean jumpAuth = false;
	private boolean jumpTradePsw = false;

	@Override
	public void onResume() {
		super.onResume();
		// For a new investor coming back from a buy-flow page, the overlay covers the page until
		// the refetch reaches reflushStatus.
		if (LoginActivity.NEW_INVESTER && hasAlreadyJumped) {
			overView1.setVisibility(View.VISIBLE);
		}
		// Blanked so the intro row has no address until setData rebuilds it from the new reply.
		itemHjIntroduceUrl = "";
		initData();
	}

	/**
	 * Computes profit as amount × rate_total × days / 36000, rounded half-up to two places. For
	 * example, 10000 × 6.5 × 90 / 36000 = 162.50. An empty amount, or a rate not yet loaded, shows
	 * 0.00.
	 */
	private void calcProfit() {
		if (!StringUtil.isNotEmpty(calc_input_amount.getText().toString())
				|| rate_total == null) {
			calc_profit.setText("0.00");
			return;
		}
		// rate_total is a percentage over a 360-day year, hence 360 × 100 in the divisor;
		// product_daysDecimal comes from the same setData call that sets rate_total.
		BigDecimal profit = new BigDecimal(
				calc_input_amount.getText().toString()).multiply(rate_total)
				.multiply(product_daysDecimal)
				.divide(new BigDecimal(360 * 100), 2,
						BigDecimal.ROUND_HALF_UP);

		DecimalFormat df = new DecimalFormat("0.00");
		calc_profit.setText(df.format(profit));
		return;
	}

	/**
	 * Steps the countdown down by one second with borrows. For example, 1:00:00 becomes 0:59:59,
	 * and 0:01:00 becomes 0:00:59. Hours are clamped at 0, and the next tick is posted one second
	 * later.
	 */
	private void ComputeTime() {
		mSeconds--;
		if (mSeconds < 0) {
			mMinutes--;
			mSeconds = 59;
			if (mMinutes < 0) {
				mMinutes = 59;
				mHours--;
				// Once hours would go negative they are held at 0, so a stray tick never shows a
				// negative hour.
				if (mHours < 0) {
					mHours = 0;
				}
			}
		}
		mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME, 1000);
	}

	/**
	 * Uses productName from the arguments as the title, read as HTML. When it is empty, setData
	 * sets the title from the reply instead.
	 */
	public void initView() {
		if (StringUtil.isNotEmpty(productName)) {
			((TextView) mView.findViewById(R.id.product_detail_dingqi_title)
					.findViewById(R.id.title_text))
					.setText(Html.fromHtml(productName));
		}
		mView.findViewById(R.id.share_bt).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.share_bt).setOnClickListener(this);
		((ImageView) mView.findViewById(R.id.product_detail_dingqi_title)
				.findViewById(R.id.back)).setOnClickListener(this);
		mVerticalRollingTv.setOnItemClickListener(this);
	}

	@Override
	@OnClick({ R.id.id_rate_hint_layout, R.id.id_reload_btn, R.id.product_profile_rule,
			R.id.pop_close, R.id.id_award_recoed_key, R.id.product_lilv, R.id.calc_icon,
			R.id.icon_bank, R.id.quality_rating_tv, R.id.question, R.id.invest_record_id,
			R.id.product_profile_id, R.id.back, R.id.buy, R.id.share_bt, R.id.show_assets_id })
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.id_award_recoed_key:
			intent = new Intent(mActivity, ShareWebviewActivity.class);
			intent.putExtra("webview_title", "推荐有礼");
			intent.putExtra("webview_share_title", "推荐有礼");
			intent.putExtra("webview_share_url",
					"https://m.example/activity/recommend-activity.ljhtml?fromMode=a");
			startActivity(intent);
			break;

		case R.id.id_rate_hint_layout:
			showHasInvestDialog(getString(R.string.fature_rate_hint));
			break;
		// New players are checked step by step on the client: login, then account opening, then
		// trade password, then invalidReason. Each missing step opens its page and marks the jump.
		// Other players skip straight to the assets request.
		case R.id.buy:
			if (isNewPlayer) {
				if (hasAlreadyLogined) {
					if (hasAlreadyAuth) {
						if (hasTradePsw) {
							// A non-empty invalidReason, set by setData while sale is not open,
							// blocks the request and is shown as a message instead.
							if (StringUtil.isEmpty(invalidReason)) {
								// 判断是非新手还是新手
								if (isNewPlayer) {
									// Both requests reply as type -0xfe, handled in onSuccess.
									AnsynHttpUtilsRequest
											.requestByGet(mActivity,
													"/self/assetsinfoExt.lahtml",
													callbackData, -0xfe, null,
													false, true);
								} else {
									AnsynHttpUtilsRequest
											.requestByGet(mActivity,
													"/self/assetsinfo.lahtml",
													callbackData, -0xfe, null,
													false, true);
								}

							} else {
								overView1.setVisibility(View.GONE);
								MyConfig.showMsg(mActivity, invalidReason);
							}

						} else {
							// Going to the password page sets jumpTradePsw, so reflushStatus will
							// not open it a second time on return.
							intent = new Intent(mActivity,
									UserInfo_UserCount_Detail_Activity.class);
							intent.putExtra("psw_title", "设置交易密码");// 密码管理
							intent.putExtra("key",
									UserInfo_UserCount_Detail_Activity.SET_DEAL_PSW);
							startActivity(intent);
							hasAlreadyJumped = true;
							jumpTradePsw = true;
						}
					} else {
						// Account-opening page with key 0x04. jumpAuth keeps reflushStatus from
						// reopening it.
						intent = new Intent(mActivity,
								UserInfo_UserCount_Detail_Activity.class);
						intent.putExtra("key", 0x04);
						intent.putExtra("proId", productId);
						startActivity(intent);
						hasAlreadyJumped = true;
						jumpAuth = true;
					}

				} else {
					// 进来登录界面
					Intent intents = new Intent(mActivity, LoginActivity.class);
					intents.putExtra("product", 1);
					intents.putExtra("proId", productId);
					// Login page with the product id. On return, onResume shows the overlay while
					// hasAlreadyJumped and NEW_INVESTER are true.
					hasAlreadyJumped = true;
					startActivity(intents);
				}

			} else {
				// For players who are not new, the server's reply decides the next step in case
				// -0xfe.
				AnsynHttpUtilsRequest.requestByGet(mActivity,
						"/self/assetsinfo.lahtml", callbackData, -0xfe, null,
						false, true);
			}
			break;
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.calc_icon:
			showCaculator();
			break;
		// Appends the stored grade, for example "R3", to the level-detail address. qualityGrade is
		// set only when the reply carries a grade.
		case R.id.quality_rating_tv:
			intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("title", "风险等级说明");
			intent.putExtra("url", gradeQualityUrl + qualityGrade);
			startActivity(intent);
			break;
		// The arrival note depends on productType and isNewPlayer: type 1 mentions a due date, and
		// other types mention three working days.
		case R.id.question:
			if (productType == 1) {
				if (isNewPlayer) {
					showHasInvestDialog("到期日内到账");
				} else {
					showHasInvestDialog("到期日内到账（非银行工作日顺延）");
				}
			} else {
				showHasInvestDialog("最迟三个工作日内到账");
			}

			break;
		case R.id.pop_close:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			break;
		case R.id.product_profile_id:
			intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("title", "项目介绍");
			Log.i("log == " + itemHjIntroduceUrl);
			intent.putExtra("url", itemHjIntroduceUrl);
			startActivity(intent);
			break;
		// Type 1 opens the bill image at lookDetailUrl, set from scanItemsPath. Other types open
		// proof images by productNo.
		case R.id.show_assets_id:// 票面查看----项目证明
			Log.e("点击项目证明....----》》》》");
			if (productType != 1) {
				intent = new Intent(mActivity, ProjectProveImageActivity.class);
				intent.putExtra("productNo", productNo);
				intent.putExtra("title", "项目证明");
				startActivity(intent);
			} else {
				intent = new Intent(mActivity, CheckBillImgActivity.class);
				intent.putExtra("url", lookDetailUrl);
				intent.putExtra("title", "查看票面");
				startActivity(intent);
			}
			break;
		case R.id.invest_record_id:
			intent = new Intent(mActivity, ProductDetail_InvestRecordActivity.class);
			intent.putExtra("productNo", productNo);
			intent.putExtra("type", 8);
			startActivity(intent);
			break;
		// Retry from the offline view; it reruns both requests.
		case R.id.id_reload_btn:
			initData();
			break;

		// The same share address is passed for both link arguments.
		case R.id.share_bt:
			MyConfig.OnkeyShare(mActivity, null, true,
					"样例宝-资产好，“财”安心", "专注优质票据资产，"
							+ "银行资金存管。一元即可理财，期限灵活，立刻加入！", qrUrlString,
					qrUrlString, null, false);
			break;
		case R.id.product_profile_rule:
			intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("title", "项目规则");
			intent.putExtra("url", dyrProject_rule);
			startActivity(intent);
			break;
		case R.id.product_lilv:
			intent = new Intent(mActivity, WebViewActivity.class);
			intent.putExtra("title", "项目利率");
			intent.putExtra("url", feeUrl);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a one-button dialog with the given message. The final reference lets the button's
	 * listener dismiss this same instance.
	 */
	private void showHasInvestDialog(String message) {
		final AlertDialogWithOnekey al = new AlertDialogWithOnekey(getActivity());

		al.setMessage(message);
		al.setPositiveButton("我知道了", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				al.dismiss();
			}
		});
	}

	private PopupWindow mPopupWindow;

	/**
	 * Each call inflates a fresh popup and injects it, which rebinds the calculator fields (input,
	 * profit, rate, days) to the new views. Any earlier popup's watcher stays on its own,
	 * discarded EditText.
	 */
	public void showCaculator() {
		mPopView = LayoutInflater.from(mActivity).inflate(
				R.layout.popwindow_calculator_dingqi_layout, null);
		// Injection must precede the calc_* uses below, since those fields point at the popup's
		// views only after this call.
		ViewUtils.inject(this, mPopView);
		titlePs = (TextView) mPopView.findViewById(R.id.award_title_ps);
		titlePs.setVisibility(View.VISIBLE);
		mCalculateProfitTv.setText(getActivity().getResources().getString(
				R.string.dingqi_futrue_money));
		calc_date_key.setText("项目期限");
		// Recomputes on every keystroke. The setText("") further down also fires this watcher,
		// which resets the profit to 0.00.
		calc_input_amount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				calcProfit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The dim overlay is hidden again in onDismiss.
		overView.setVisibility(View.VISIBLE);
		((InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// The popup is focusable so its EditText can take input, and an outside touch closes it,
		// which runs onDismiss.
		mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
		calc_input_amount.setText("");
		calc_profit.setText("0.00");
		// Shows the combined rate with grouping and two decimals, for example 7.5 as "7.50%". The
		// days come from the last stored product.
		calc_year_rate_value.setText(String.format("%,.2f", rate_total) + "%");
		calc_invest_date_value.setText(dingqiProductInfoAll.getDays());

	}

	/**
	 * Removes the dim overlay that showCaculator turned on.
	 */
	@Override
	public void onDismiss() {
		overView.setVisibility(View.GONE);
	}

	/**
	 * Called by setData only when LoginActivity.NEW_INVESTER is set, so it sees the flags as just
	 * refreshed from the reply. It continues the buy flow after the user returns from a page it
	 * opened, and otherwise removes the overlay.
	 */
	public void reflushStatus() {

		// Proceeds only when logged in and returning from a jump. hasAlreadyJumped is cleared
		// first, so each return is handled once.
		if (hasAlreadyLogined) {
			if (hasAlreadyJumped) {
				hasAlreadyJumped = false;
				if (hasAlreadyAuth) {
					jumpAuth = false;
					if (hasTradePsw) {
						// All checks pass, so it replays the buy click, which runs the full check
						// chain again in onClick.
						buyBtn.performClick();
						jumpTradePsw = false;
					} else {
						// 判断是不是跳转再回来
						if (!jumpTradePsw) {
							// Opens the password page only once; if the user came back without
							// setting one, the overlay is removed instead of looping.
							Intent intent = new Intent(mActivity,
									UserInfo_UserCount_Detail_Activity.class);
							intent.putExtra("psw_title", "设置交易密码");// 密码管理
							intent.putExtra("key",
									UserInfo_UserCount_Detail_Activity.SET_DEAL_PSW);
							startActivity(intent);
							hasAlreadyJumped = true;
							jumpTradePsw = true;
						} else {
							overView1.setVisibility(View.GONE);
						}
					}
				} else {
					// 判断是不是跳转再回来
					if (!jumpAuth) {
						Intent intent = new Intent(mActivity,
								UserInfo_UserCount_Detail_Activity.class);
						intent.putExtra("key", 0x04);
						intent.putExtra("proId", productId);
						startActivity(intent);
						hasAlreadyJumped = true;
						jumpAuth = true;
					} else {
						overView1.setVisibility(View.GONE);
					}
				}
			} else {
				// No pending jump, so only the overlay is cleared.
				overView1.setVisibility(View.GONE);
			}
		} else {
			overView1.setVisibility(View.GONE);
		}
	}

	/**
	 * Server reason for not allowing a purchase yet; the buy click shows it. REFRESH_LAYOUT
	 * empties it when the countdown ends.
	 */
	private String invalidReason = "";

	/**
	 * Copies one product reply into the views and derives the state that later steps need: rates,
	 * days, addresses, login and account flags, and the sale state. It runs on every product
	 * reply, so each branch sets both visible and gone states.
	 */
	private void setData(DingqiProductInfoBean dingqiProductInfo) {
		// The explanation text is rendered as HTML into the top tips view.
		dyrTopTips.setText(Html.fromHtml(dingqiProductInfo.getZzyExplainContext()));
		//设置标题
		if (StringUtil.isEmpty(productName)) {
			((TextView) mView.findViewById(R.id.product_detail_dingqi_title)
					.findViewById(R.id.title_text))
					.setText(Html.fromHtml(dingqiProductInfo.getTitle()));
		}
		// With no grade, the level row stays visible only if the product has a type. A grade
		// outside R1 to R5 shows the icon without changing its background.
		if (StringUtil.isEmpty(dingqiProductInfo.getQualityGrade())) {
			quality_rating_tv.setVisibility(View.GONE);
			if (StringUtil.isEmpty(dingqiProductInfo.getType())) {
				product_level_layout.setVisibility(View.GONE);
			} else {
				product_level_layout.setVisibility(View.VISIBLE);
			}

		} else {
			product_level_layout.setVisibility(View.VISIBLE);
			quality_rating_tv.setVisibility(View.VISIBLE);
			qualityGrade = dingqiProductInfo.getQualityGrade();
			switch (qualityGrade) {
			case "R1":
				quality_rating_tv.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_level_r1));
				break;
			case "R2":
				quality_rating_tv.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_level_r2));
				break;
			case "R3":
				quality_rating_tv.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_level_r3));
				break;
			case "R4":
				quality_rating_tv.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_level_r4));
				break;
			case "R5":
				quality_rating_tv.setBackground(getActivity().getResources()
						.getDrawable(R.drawable.icon_level_r5));
				break;
			}
		}

		// An empty tip means a trade password exists. Otherwise the tip is shown and hasTradePsw
		// is false, which sends the buy flow to the password page.
		if (StringUtil.isEmpty(dingqiProductInfo.getNoTradePwdTipMsg())) {
			buy_tips.setVisibility(View.GONE);
			buyBtn.setText("立即投资");
			hasTradePsw = true;
		} else {
			buy_tips.setVisibility(View.VISIBLE);
			buy_tips.setText(dingqiProductInfo.getNoTradePwdTipMsg());
			if (!hasAlreadyAuth) {
				buyBtn.setText("立即设置");
			} else {
				buyBtn.setText("立即投资");
			}

			hasTradePsw = false;
		}

		// 设置项目介绍是否显示
		if (dingqiProductInfo.getHasIntroduce() == 1) {
			// type 3 has its intro row in function_model_2
			(productType == 3 ? projectIntroLayout2 : projectIntroLayout).setVisibility(View.VISIBLE);
		} else {
			// Only type 1 hides the intro row here; for type 3 projectIntroLayout is unbound, so
			// it is not touched.
			if (productType == 1) {
				projectIntroLayout.setVisibility(View.GONE);
			}
		}
		// function_model is made visible for every type, including type 3.
		function_model.setVisibility(View.VISIBLE);

		// Server flag: 0 means not opened, and any other value means opened.
		if (dingqiProductInfo.getIsAuth() == 0) {
			// 未开户
			hasAlreadyAuth = false;
		} else {
			// 已开户
			hasAlreadyAuth = true;
		}

		// Players who are not new are treated as logged in even when the server says 0, because
		// their buy flow never checks login on the client.
		if (dingqiProductInfo.getIsLogined() == 0) {
			// 未登录
			// 新手还是非新手
			if (isNewPlayer) {
				hasAlreadyLogined = false;
			} else {
				// 非新手，点击默认老手已经登录过了
				hasAlreadyLogined = true;
			}
		} else {
			// 已经登录
			hasAlreadyLogined = true;
		}

		// A server icon takes priority; without one, the type "1" to "4" picks a bundled badge.
		// Any other non-empty type leaves the badge as it was.
		if (dingqiProductInfo.getProductIconImgForApp() != null
				&& !dingqiProductInfo.getProductIconImgForApp().equals("")) {
			actImg.setVisibility(View.VISIBLE);
			mBitmapUtils.display(actImg,
					dingqiProductInfo.getProductIconImgForApp());
		} else {
			if (StringUtil.isEmpty(dingqiProductInfo.getType())) {
				actImg.setVisibility(View.GONE);
			} else if (dingqiProductInfo.getType().equals("1")) {
				actImg.setVisibility(View.VISIBLE);
				actImg.setImageResource(R.drawable.hd1);
			} else if (dingqiProductInfo.getType().equals("2")) {
				actImg.setVisibility(View.VISIBLE);
				actImg.setImageResource(R.drawable.wf1);
			} else if (dingqiProductInfo.getType().equals("3")) {
				actImg.setVisibility(View.VISIBLE);
				actImg.setImageResource(R.drawable.xs1);
			} else if (dingqiProductInfo.getType().equals("4")) {
				actImg.setVisibility(View.VISIBLE);
				actImg.setImageResource(R.drawable.jr1);
			}
		}
		// For example, maxRate "6.5" and subRate "1.0" give a rate_total of 7.5 and the suffix "%
		// +1.0%". A subRate of "0" or "0.00" leaves only the max rate.
		rate_total = new BigDecimal(dingqiProductInfo.getMaxRate());
		if (dingqiProductInfo.getSubRate().equals("0.00")
				|| dingqiProductInfo.getSubRate().equals("0")) {
			sub_annualized.setVisibility(View.GONE);
			add_fee.setText("%");
			sub1.setVisibility(View.GONE);
			sub2.setVisibility(View.GONE);
		} else {
			add_fee.setText("% +" + dingqiProductInfo.getSubRate() + "%");
			sub_annualized.setVisibility(View.GONE);
			sub1.setVisibility(View.GONE);
			sub2.setVisibility(View.GONE);
			sub_annualized.setText(dingqiProductInfo.getSubRate());
			rate_total = rate_total.add(new BigDecimal(dingqiProductInfo
					.getSubRate()));
		}
		// Shows up to three memo lines and hides unused rows and separators. Any other length
		// leaves the rows as they were.
		if (dingqiProductInfo.getMemo().length == 3) {
			product_project1.setText(dingqiProductInfo.getMemo()[0]);
			product_project2.setText(dingqiProductInfo.getMemo()[1]);
			product_project3.setText(dingqiProductInfo.getMemo()[2]);
		} else if (dingqiProductInfo.getMemo().length == 2) {
			product_project1.setText(dingqiProductInfo.getMemo()[0]);
			product_project2.setText(dingqiProductInfo.getMemo()[1]);
			product_project3.setVisibility(View.GONE);
			project_line2.setVisibility(View.GONE);
		} else if (dingqiProductInfo.getMemo().length == 1) {
			product_project1.setText(dingqiProductInfo.getMemo()[0]);
			product_project2.setVisibility(View.GONE);
			product_project3.setVisibility(View.GONE);
			project_line1.setVisibility(View.GONE);
			project_line2.setVisibility(View.GONE);
		}

		// 设置活动信息
		if (StringUtil.isEmpty(dingqiProductInfo.getDesc())) {
			act_msg_info.setVisibility(View.GONE);
		} else {
			act_msg_info.setVisibility(View.VISIBLE);
			act_msg_info.setText(dingqiProductInfo.getDesc());
		}

		// Reads dingqiProductInfoAll, which message 1 set to this same object just before the
		// call.
		product_days.setText(dingqiProductInfoAll.getDays());
		annualized.setText(dingqiProductInfoAll.getRate() + "~"
				+ dingqiProductInfoAll.getMaxRate());
		// Amounts must be integer strings: for example, "1000000" is shown as "1,000,000元".
		financing_amount.setText(String.format("%,d",
				Integer.parseInt(dingqiProductInfo.getIssueAmount())) + "元");
		remainder_amount.setText(String.format("%,d",
				Integer.parseInt(dingqiProductInfo.getRestAmount())) + "元");
		process_text.setText(dingqiProductInfo.getProgress() + "%");
		// The bar takes the percent times 100, so 45 becomes 4500. At 0% the thumb is removed.
		product_process
				.setNewProgress(Integer.parseInt(dingqiProductInfo.getProgress()) * 100);

		if (Integer.parseInt(dingqiProductInfo.getProgress()) == 0) {
			product_process.setThumb(null);
		} else {
			product_process.setThumb(getActivity().getResources().getDrawable(
					R.drawable.point));
		}
		product_process.startCustomedAnimation();
		product_process.setProgress(Integer.parseInt(dingqiProductInfo
				.getProgress()));
		// Replacing spaces with line breaks puts date and time on separate lines.
		kaishoudate.setText(dingqiProductInfo.getStartTime()
				.replace(" ", "\n"));

		tingshoudate.setText(dingqiProductInfo.getEndTime().replace(" ", "\n"));
		daoqidate.setText(dingqiProductInfo.getBackTime().replace(" ", "\n"));
		// Type 1 shows only the back time. Other types show the range "backTime ~expectTime",
		// broken at every space.
		if (productType == 1) {
			String daoZhangDate = dingqiProductInfo.getBackTime();
			daozhangdate.setText(daoZhangDate);
		} else {
			String daoZhangDate = dingqiProductInfo.getBackTime() + " ~"
					+ dingqiProductInfo.getExpectTime();
			daozhangdate.setText(daoZhangDate.replace(" ", "\n"));
		}
		investPeoples.setText(String.valueOf(dingqiProductInfo.getOrderCount()));

		productNo = dingqiProductInfo.getProductNo();
		// ptdiv chooses the addresses: "1" sets the bill-image address, and "2" sets none. "6"
		// with a tag image loads the tag and a rules page. Anything else builds the rules and rate
		// pages.
		if (dingqiProductInfo.getPtdiv().equals("1")) {// 票面地址
			if (StringUtil.isNotEmpty(dingqiProductInfo.getScanItemsPath())) {
				lookDetailUrl = dingqiProductInfo.getScanItemsPath();
			}
		} else if (dingqiProductInfo.getPtdiv().equals("2")) {
			// 无需处理
		} else if (dingqiProductInfo.getPtdiv().equals("6")
				&& dingqiProductInfo.getTransferCycleDaysImgApp() != null) {
			BitmapUtils mUtils = new BitmapUtils(mActivity);
			mUtils.display(id_finance_item_tag1, dingqiProductInfo
					.getTransferCycleDaysImgApp());
			dyrProject_rule = "https://m.example/pageslc/product/itemDyrRules.html?fromMode=a&transferCycleDate="
					+ dingqiProductInfo.getTransferCycleDate()
					+ "&transferFeeRate="
					+ dingqiProductInfo.getTransferFeeRate()
					+ "&fromMode=a";
		} else {
			// The daily quota uses integer division, so "250000" becomes 25 in the address.
			dyrProject_rule = "https://m.example/pageslc/product/itemZzyRules.html?fromMode=a&productNo="
					+ productNo
					+ "&productId="
					+ productId
					+ "&transferCycleDate="
					+ dingqiProductInfo.getTransferCycleDate()
					+ "&dayTransferQuota="
					+ Integer.parseInt(dingqiProductInfo
							.getDayTransferQuota()) / 10000;
			feeUrl = "https://m.example/pageslc/product/itemZzyInterestRate.html?fromMode=a&productNo="
					+ productNo + "&productId=" + productId;
		}

		// 设置产品期限，赋值给计算收益的项目期限
		product_daysDecimal = new BigDecimal(dingqiProductInfo.getDays());
		// Read by the buy click; null or empty lets the purchase proceed.
		invalidReason = dingqiProductInfo.getInvalidReason();

		// Sale flags "8" and "9" show a disabled buy button. "2" either counts down or disables
		// the button. Any other flag enables it.
		if (dingqiProductInfo.getSellingFlag().equals("8")
				|| dingqiProductInfo.getSellingFlag().equals("9")) {
			mCountTimeLayout.setVisibility(View.INVISIBLE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setEnabled(false);
		} else if (dingqiProductInfo.getSellingFlag().equals("2")) {
			// A countdown is shown only when it is nonzero and under 24 hours. Longer waits just
			// show the disabled button.
			if (dingqiProductInfo.getSaleCountdown() != 0) {

				mHours = Integer.valueOf(dingqiProductInfo.getHour());
				if (mHours < 24) {
					mCountTimeLayout.setVisibility(View.VISIBLE);
					buyBtn.setVisibility(View.INVISIBLE);
					mMinutes = Integer.valueOf(dingqiProductInfo.getMinute());
					// The start adds five seconds to the server's value, for example 0:02:10
					// starts at 0:02:15. The tick message then begins the once-a-second loop.
					mSeconds = Integer.valueOf(dingqiProductInfo.getSecond()) + 5;
					mHandler.sendEmptyMessage(COUNT_DOWN_TIME);
				} else {
					mCountTimeLayout.setVisibility(View.INVISIBLE);
					buyBtn.setVisibility(View.VISIBLE);
					buyBtn.setEnabled(false);
				}
			} else {
				mCountTimeLayout.setVisibility(View.INVISIBLE);
				buyBtn.setVisibility(View.VISIBLE);
				buyBtn.setEnabled(false);
				calc_icon_btn.setEnabled(true);
				calc_icon_btn.setImageResource(R.drawable.calc_normal);
			}

		} else {
			mCountTimeLayout.setVisibility(View.INVISIBLE);
			buyBtn.setVisibility(View.VISIBLE);
			buyBtn.setEnabled(true);
			calc_icon_btn.setEnabled(true);
			calc_icon_btn.setImageResource(R.drawable.calc_normal);
		}

		// Colours the four date icons, gray for "0" and red otherwise. A non-empty array must hold
		// at least four entries.
		if (dingqiProductInfo.getDateProgress() != null
				&& dingqiProductInfo.getDateProgress().length > 0) {
			if (dingqiProductInfo.getDateProgress()[0].equals("0")) {
				icon_kaishou.setImageResource(R.drawable.icon_kaishouri_gray);
			} else {
				icon_kaishou.setImageResource(R.drawable.icon_kaishouri_red);
			}
			if (dingqiProductInfo.getDateProgress()[1].equals("0")) {
				icon_tingshou.setImageResource(R.drawable.icon_tingshou_gray);
			} else {
				icon_tingshou.setImageResource(R.drawable.icon_tingshou_red);
			}
			if (dingqiProductInfo.getDateProgress()[2].equals("0")) {
				icon_daoqi.setImageResource(R.drawable.icon_jiexiri_gray);
			} else {
				icon_daoqi.setImageResource(R.drawable.icon_jiexiri_red);
			}
			if (dingqiProductInfo.getDateProgress()[3].equals("0")) {
				icon_daozhang.setImageResource(R.drawable.icon_daoqi_gray);
			} else {
				icon_daozhang.setImageResource(R.drawable.icon_daoqi_red);
			}
		}

		// For new investors, the flags just refreshed above drive the resumed buy flow.
		if (LoginActivity.NEW_INVESTER) {
			reflushStatus();
		}

		// 根据接口判断是否显示推荐有礼
		if (dingqiProductInfo.getRecommendIconApp() == null
				|| dingqiProductInfo.getRecommendIconApp().equals("")) {
			mAwardRecordImg.setVisibility(View.INVISIBLE);

		} else {
			mAwardRecordImg.setVisibility(View.VISIBLE);
			mBitmapUtils.display(mAwardRecordImg,
					dingqiProductInfo.getRecommendIconApp());
		}

		// 尾标说明
		if (dingqiProductInfo.getTailedMarkMemo() == null
				|| dingqiProductInfo.getTailedMarkMemo().equals("")) {
			mTailTagHint.setVisibility(View.GONE);

		} else {
			mTailTagHint.setVisibility(View.VISIBLE);
			mTailTagHint.setText(Html.fromHtml(
					dingqiProductInfo.getTailedMarkMemo()).toString());
		}

		// Builds the intro address used by the intro row: type 1 by id, type 3 and others by
		// productNo, each with its own page.
		if (productType == 1) {
			// 汇盈定期
			itemHjIntroduceUrl = "https://m.example/pageslc/product/itemHyIntroduce.html?productId="
					+ dingqiProductInfo.getId() + "&fromMode=a";
		} else if (productType == 3) {
			// 低佣金
			itemHjIntroduceUrl = "https://m.example/pageslc/product/dyrIntroduce.html?productNo="
					+ dingqiProductInfo.getProductNo() + "&fromMode=a";
		} else {
			// 汇金定期
			itemHjIntroduceUrl = "https://m.example/pageslc/product/itemHjIntroduce.html?productNo="
					+ dingqiProductInfo.getProductNo() + "&fromMode=a";
		}
	}

	/**
	 * Every rolling item opens the same recommendation share page, whatever its index.
	 */
	@Override
	public void onItemClick(VerticalRollingTextView view, int index) {
		Intent intent = new Intent(mActivity, ShareWebviewActivity.class);
		intent.putExtra("webview_title", "推荐有礼");
		intent.putExtra("webview_share_title", "推荐有礼");
		intent.putExtra("webview_share_url",
				"https://m.example/activity/recommend-activity.ljhtml?fromMode=a");
		startActivity(intent);
	}
}
