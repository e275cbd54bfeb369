/*
 * Shows one exchangeable goods item, lets a signed-in user pick a quantity, and sends the exchange
 * request. Each onResume fetches the item detail by goods id. ShopItemDetailCallback parses the
 * reply and posts it to mHandler, which fills the views through initGoodsDetail and then sets the
 * minus button's state. The plus and minus clicks keep mCurItemCount and mSumCostBeans in step,
 * within the user's beans, the stock and the per-user limit. The exchange click sends the chosen
 * count, and ExchangeItemCallback's reply then either opens ConfirmExchangeFragment, refetches the
 * detail, or shows the server's message.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.GoodsBean;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.http.RequestHttpClient;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情Fragment
 */
public class ShopItemDetailFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Assigned in onAttach by casting the host, so the host must be a ShopItemDetailActivity. Its
	 * public bIsFromResult flag is read and cleared in JUDGE_STATUS and initGoodsDetail.
	 */
	private ShopItemDetailActivity mActivity;

	private ShopItemDetailCallback mCallback;
	private ExchangeItemCallback mCallback2;
	private GoodsBean mGoodsBean;
	private GoodsBean.Data mData;
	private Map<String, String> mParams;

	/**
	 * Always mCurItemCount * mCostBeans after a count change or an exchange click; for example, a
	 * price of 50 and a count of 3 give 150. It is passed to the confirm screen as "sum_beans".
	 */
	private int mSumCostBeans;// 总消耗金豆
	private int mCostBeans;// 消耗金豆

	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mConfig;

	/**
	 * Only initGoodsDetail assigns this, so it stays null until the first detail reply has been
	 * handled; "1" selects the signed-in branches.
	 */
	private String bIsLogin;// 是否登录
	private int mCount = 1;
	/**
	 * Quantity the user has chosen. It starts at 1 and is reset to 1 when the stock is 0 or when
	 * the activity reports a return from the result screen.
	 */
	private int mCurItemCount = 1;
	private int mUserBeans;// 用户拥有金豆
	private int mStocks;// 库存数量
	/**
	 * A value of 0 means no limit. Otherwise the remaining allowance is mExchangeLimit -
	 * mHasExchangeCount, which the plus button checks.
	 */
	private int mExchangeLimit;// 兑换上限
	private int mHasExchangeCount;// 已经兑换数量

	private boolean bIsRealGoods;// 是否实物商品

	private View mView;
	@ViewInject(R.id.id_shop_details_warning_layout)
	private RelativeLayout mWarningLayout;
	@ViewInject(R.id.back)
	private ImageButton mBackBtn;
	@ViewInject(R.id.id_shop_details_exchange_btn)
	private Button mExchangeBtn;
	@ViewInject(R.id.id_minus_button)
	private Button mMinusBtn;
	@ViewInject(R.id.id_plus_button)
	private Button mPlusBtn;
	@ViewInject(R.id.id_shop_details_img)
	private ImageView mItemDetailImg;
	@ViewInject(R.id.id_shop_details_webview)
	private WebView mItemDetailTv;
	private WebSettings mSettings;

	@ViewInject(R.id.title_text)
	private TextView mTitle;
	@ViewInject(R.id.id_shop_details_name)
	private TextView mItemDetailName;
	@ViewInject(R.id.id_shop_details_goldenbean)
	private TextView mItemDetailCostBean;
	@ViewInject(R.id.id_can_use_beans)
	private TextView mCanUseTv;
	@ViewInject(R.id.id_shop_details_useful_goldenbean)
	private TextView mUserBean;
	@ViewInject(R.id.id_shop_details_status)
	private TextView mItemStatusTv;
	@ViewInject(R.id.id_shop_details_warning_counts)
	private TextView mWarningCountTv;
	@ViewInject(R.id.id_avaluable_amount)
	private EditText mCountEditText;
	
	private String mGoodId;
	private String mGoodType;
	/**
	 * Set in initGoodsDetail whenever the limit is non-zero; it decides whether the plus handler
	 * checks the remaining allowance at all.
	 */
	private boolean bHasSetLimit = false;
	private final static String INIT_ITEM_DETAIL_URL = "/exchange/exchange-goods-detail.lahtml";
	private final static String EXCHANGE_ITEM_URL = "/exchange/detail-exchange-process.lahtml";

	/**
	 * The network callbacks post these codes to mHandler rather than touching views themselves, so
	 * the view work runs on the Handler's looper thread.
	 */
	private static final int INIT_DATA = 0;
	private static final int EROOR_EXCHANGE = 2;
	private static final int NO_DATA = 3;
	private static final int JUDGE_STATUS = 4;
	private static final int REFRESH_DATA = 5;
	private static final int TO_EXCHANGE = 1;

	private GoodsBean.Data.GoodsDetail mGoodsDetail;

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA:
				// INIT_DATA carries the GoodsBean.Data parsed by ShopItemDetailCallback; both
				// fields must be set before initGoodsDetail reads them.
				mData = (GoodsBean.Data) msg.obj;
				mGoodsDetail = mData.getGoodsDetail();
				initGoodsDetail();
				// Queued after the views are filled, so the minus button is judged against the
				// count text that initGoodsDetail may have just reset.
				mHandler.sendEmptyMessage(JUDGE_STATUS);
				break;

			case TO_EXCHANGE:
				mConfirmExchangeFragment = new ConfirmExchangeFragment();
				// The keys goodsId, count, sum_beans, goodType and is_real_goods are what
				// ConfirmExchangeFragment receives; the values are the count and total checked on
				// the last exchange click.
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", mGoodId);
				bundle.putInt("count", mCurItemCount);
				bundle.putInt("sum_beans", mSumCostBeans);
				bundle.putString("goodType", mGoodType);
				bundle.putBoolean("is_real_goods", bIsRealGoods);
				mConfirmExchangeFragment.setArguments(bundle);
				// The fragment is added to the back stack, so Back returns to this detail view. The reply
				// may arrive after the host saved its state (the user left), so state loss is allowed.
				mActivity.getSupportFragmentManager().beginTransaction().replace(R.id.id_container, mConfirmExchangeFragment).addToBackStack(null).commitAllowingStateLoss();

				break;

			case EROOR_EXCHANGE:
				// 添加返回值类型为String的消息数据
				String errorMessage = (String) msg.obj;
				MyConfig.showMsg(mActivity, errorMessage);
				break;

			case NO_DATA:
				// NO_DATA is only sent for network errors, and it can arrive after the fragment
				// has detached, hence the null check.
				if (mActivity != null) {
					MyConfig.showMsg(mActivity, mActivity.getResources().getString(R.string.server_error));
				}
				break;
			case JUDGE_STATUS:
				// When the activity flags a return from the result screen, the count goes back to
				// 1 and the flag is cleared, so the reset happens once.
				if (mActivity.bIsFromResult == true) {
					mCountEditText.setText("1");
					mCurItemCount = 1;
					mActivity.bIsFromResult = false;
				}
				// This compares the text field, not mCurItemCount, so the minus state follows
				// whatever the field shows.
				if (mCountEditText.getText().toString().equals("1")) {
					mMinusBtn.setEnabled(false);
					mMinusBtn.setClickable(false);
				} else {
					mMinusBtn.setEnabled(true);
					mMinusBtn.setClickable(true);
				}
				break;
			case REFRESH_DATA:
				// E0404 and E0407 replies land here: the detail is fetched again to refresh stock
				// and limits, and then the server's message is shown.
				requestData(true);
				MyConfig.showMsg(mActivity, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
	private Fragment mConfirmExchangeFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the fragment container decides where the view goes.
		mView = inflater.inflate(R.layout.shop_item_detail_layout, null);

		// Injection must come before initData, because initData writes to the injected title view.
		ViewUtils.inject(this, mView);
		initData();

		// With no arguments, mGoodId stays null and is still sent as goodsId by requestData.
		if (getArguments() != null) {
			mGoodId = getArguments().getString("Goods_Id");
			bIsRealGoods = getArguments().getBoolean("is_real_goods", false);
		}

		mConfig = new BitmapDisplayConfig();
		// The same placeholder image is used while loading and when loading fails.
		if (mActivity != null) {
			mConfig.setLoadingDrawable(mActivity.getResources().getDrawable(R.drawable.activity_default_img));
			mConfig.setLoadFailedDrawable(mActivity.getResources().getDrawable(R.drawable.activity_default_img));
		}

		mSettings = mItemDetailTv.getSettings();
		// JavaScript is enabled for the item's HTML description. TEXT_AUTOSIZING exists only from
		// KitKat, so older devices use NORMAL.
		mSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}

		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ShopItemDetailActivity) activity;
	}

	/**
	 * 初始化回调、标题和图片加载工具
	 */
	private void initData() {
		mCallback = new ShopItemDetailCallback();
		mCallback2 = new ExchangeItemCallback();
		mTitle.setText("商品详情");
		// Uses mActivity, which onAttach has already set before onCreateView runs.
		mBitmapUtils = new BitmapUtils(mActivity);
	}

	private void initGoodsDetail() {
		bIsLogin = mData.getIsLogin();
		if (bIsLogin.equals("1")) {
			// The available bean count is parsed here for the plus checks and also shown as text.
			mUserBeans = Integer.valueOf(mData.getAvailableOtayoniiCount());

			mCanUseTv.setVisibility(View.VISIBLE);
			mUserBean.setVisibility(View.VISIBLE);
			mUserBean.setText(mData.getAvailableOtayoniiCount());
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
			mPlusBtn.setClickable(true);
			mPlusBtn.setEnabled(true);
			if (mActivity != null) {
				mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn));
			}
		} else {
			// When signed out, the balance is hidden and both count buttons are disabled.
			// mUserBeans keeps any earlier value, which is 0 on the first load.
			mCanUseTv.setVisibility(View.INVISIBLE);
			mUserBean.setVisibility(View.INVISIBLE);
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
			mPlusBtn.setClickable(false);
			mPlusBtn.setEnabled(false);
		}
		// The exchanged count is parsed only when present; otherwise the earlier value, initially
		// 0, is kept.
		if (mGoodsDetail.getExchangedCount() != null) {
			mHasExchangeCount = Integer.valueOf(mGoodsDetail.getExchangedCount());
		}
		mItemDetailCostBean.setText(mGoodsDetail.getExchangePrice());
		mCostBeans = Integer.valueOf(mGoodsDetail.getExchangePrice());
		// The total is reset to the price of one item on every detail load.
		mSumCostBeans = mCostBeans;
		mGoodType = mGoodsDetail.getGoodType();
		mItemDetailName.setText(mGoodsDetail.getGoodName());
		// Out of stock: the exchange and plus buttons are disabled and the count is reset. mStocks
		// is not updated in this branch and keeps its earlier value.
		if (Integer.valueOf(mGoodsDetail.getStock()) == 0) {
			mItemStatusTv.setText("已兑完");
			mExchangeBtn.setEnabled(false);
			mExchangeBtn.setClickable(false);
			mPlusBtn.setClickable(false);
			mPlusBtn.setEnabled(false);
			mCountEditText.setText("1");
			mCurItemCount = 1;
			mActivity.bIsFromResult = false;
		} else {
			mStocks = Integer.valueOf(mGoodsDetail.getStock());
			if (mActivity != null) {
				mItemStatusTv.setText(String.format(mActivity.getResources().getString(R.string.shop_item_remains), mGoodsDetail.getStock()));
			}
			mExchangeBtn.setClickable(true);
			mExchangeBtn.setEnabled(true);
		}
	    // The image path goes through HomeFragment.encodeUrl before BitmapUtils loads it with
	    // mConfig's placeholders.
	    mBitmapUtils.display(mItemDetailImg,HomeFragment.encodeUrl(mGoodsDetail.getImgPath()),mConfig);

		// Html.fromHtml turns the memo into text, and getHtmlData wraps that text in a page; with
		// a null base URL there is no origin for relative links.
		mItemDetailTv.loadDataWithBaseURL(null, getHtmlData(Html.fromHtml(mGoodsDetail.getMemo()).toString()), "text/html", "UTF-8", null);
		
		mExchangeLimit = Integer.valueOf(mGoodsDetail.getExchangeUpperLimit());
		if (mExchangeLimit != 0) {
			bHasSetLimit = true;
			mWarningLayout.setVisibility(View.VISIBLE);
			mWarningCountTv.setText(String.format(getString(R.string.shop_item_max_count), mExchangeLimit));

			// Greys the plus icon when the current count already uses the remaining allowance.
			// Example: limit 5, exchanged 3, count 2; 2 >= 5 - 3, so plus is greyed.
			if (Integer.valueOf(mCountEditText.getText().toString()) >= mExchangeLimit - mHasExchangeCount) {
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
				}
			}
		} else {
			bHasSetLimit = false;
			mWarningLayout.setVisibility(View.GONE);
		}
		// 账户金豆不足时
		if (mUserBeans < mSumCostBeans) {
			if (mActivity != null) {
				mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
			}
		}
		// 库存不足时
		if (mCurItemCount == mStocks) {
			if (mActivity != null) {
				mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches every time the fragment resumes, including after returning from the login or
		// confirm screens, with the progress dialog shown.
		requestData(true);
	}

	/**
	 * 请求商品详情
	 */
	private void requestData(boolean isShowDialog) {
		mParams = new HashMap<String, String>();
		mParams.clear();
		mParams.put("goodsId", mGoodId);
		// A GET request with only goodsId; the reply goes to ShopItemDetailCallback.
		AnsynHttpUtilsRequest.requestByGet(mActivity, INIT_ITEM_DETAIL_URL, mCallback, 0, mParams, false, isShowDialog);

	}

	/**
	 * 确认兑换
	 * 
	 * @param goodsId
	 *            :商品Id
	 * @param count
	 *            :数量
	 * @param isShowDialog
	 */
	private void gotoExchange(String goodsId, int count, boolean isShowDialog) {
		mParams = new HashMap<String, String>();
		mParams.clear();
		mParams.put("goodsId", goodsId);
		mParams.put("count", String.valueOf(count));
		// Sends the count as a string; the reply goes to ExchangeItemCallback.
		AnsynHttpUtilsRequest.requestByGet(mActivity, EXCHANGE_ITEM_URL, mCallback2, 0, mParams, false, isShowDialog);
	}

	class ShopItemDetailCallback implements ObserverCallBack2 {

		@Override
		public void back(String json, int messageFlag) {

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int flag) {
			
			Log.e("商品详情"+responseInfo.result);
			Gson gson = new Gson();
			// The reply is parsed twice: JSONObject reads "code", and Gson maps the whole reply
			// only when the code is SUCCESS. Other codes and JSON errors change nothing on screen.
			if (responseInfo.result != null) {
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					if (codeObject.getString("code").equals("SUCCESS")) {
						mGoodsBean = gson.fromJson(responseInfo.result, GoodsBean.class);
						Message msg = mHandler.obtainMessage();
						msg.what = INIT_DATA;
						msg.obj = mGoodsBean.getData();
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int flag) {
			error.printStackTrace();
			// Only NETWORK_ERROR reaches the user as NO_DATA; other failures are only printed.
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(NO_DATA);
			}

		}
	};

	/**
	 * 兑奖回调
	 */
	class ExchangeItemCallback implements ObserverCallBack2 {

		@Override
		public void back(String json, int messageFlag) {

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int flag) {
			if (responseInfo.result != null) {
				Log.e("去兑换"+responseInfo.result);
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					// Three outcomes: SUCCESS opens the confirm screen, E0404 and E0407 refetch
					// the detail, and any other code shows its message.
					if (codeObject.getString("code").equals("SUCCESS")) {
						mHandler.sendEmptyMessage(TO_EXCHANGE);
					}
					// E0404、E0407时重新请求商品详情
					else if (codeObject.getString("code").equals("E0404") || codeObject.getString("code").equals("E0407")) {

						Message msg = mHandler.obtainMessage();
						msg.what = REFRESH_DATA;
						msg.obj = codeObject.get("message");
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = EROOR_EXCHANGE;
						// The EROOR_EXCHANGE case casts msg.obj to String, so the "message" value
						// must be a JSON string. The REFRESH_DATA case only calls toString.
						msg.obj = codeObject.get("message");
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int flag) {
			error.printStackTrace();
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(NO_DATA);
			}
		}
	};

	private String getHtmlData(String bodyHTML) {
		// The viewport meta turns off user zoom, and the img rule caps images at the WebView's
		// width.
		String head = "<head>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " + "user-scalable=no\"> " + "<style>img{max-width: 100%; width:auto; height:auto;}</style>" + "</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	/**
	 * xUtils binds these four ids to this method when ViewUtils.inject runs in onCreateView.
	 */
	@OnClick({ R.id.id_minus_button, R.id.id_plus_button, R.id.id_shop_details_exchange_btn, R.id.back })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mActivity.finish();
			break;
		case R.id.id_shop_details_exchange_btn:
			if (bIsLogin.equals("1")) {
				// The total is recomputed before sending, so the confirm screen gets count *
				// price. Signed-out users are sent to login instead, with MainActivity.FLG set
				// first.
				mSumCostBeans = mCurItemCount * mCostBeans;
				gotoExchange(mGoodId, mCurItemCount, true);
			} else {

				Intent intent = new Intent(mActivity, LoginActivity.class);
				MainActivity.FLG = true;
				startActivity(intent);
			}
			break;
		case R.id.id_plus_button:
			// 最多兑换数量设置时
			if (bHasSetLimit == true) {
				if (mCurItemCount >= (mExchangeLimit - mHasExchangeCount)) {
					MyConfig.showMsg(mActivity, "超过单人兑换上限");
					if (mActivity != null) {
						mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
					}
					break;
				}
			}

			if (mUserBeans < ((mCurItemCount + 1) * mCostBeans)) {
				MyConfig.showMsg(mActivity, "您的金豆不足");
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));

				}
				break;
			}
			if (mCurItemCount >= mStocks) {
				MyConfig.showMsg(mActivity, "商品数量不足");
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
				}
				break;
			}
			// After the increment, these checks look one step ahead and grey plus if the next
			// press would fail. Example: limit 5, exchanged 3, the count becomes 2, which equals 5
			// - 3, so plus is greyed.
			mCurItemCount++;
			mSumCostBeans = mCurItemCount * mCostBeans;
			mCountEditText.setText(String.valueOf(mCurItemCount));
			mMinusBtn.setClickable(true);
			mMinusBtn.setEnabled(true);
			if (mUserBeans < (mCurItemCount + 1) * mCostBeans) {
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
				}
				break;
			}
			// 达到最多兑换数量设置时
			if (bHasSetLimit == true) {
				if (mCurItemCount == (mExchangeLimit - mHasExchangeCount)) {
					if (mActivity != null) {
						mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
					}
					break;
				}
			}
			if (mCurItemCount == mStocks) {
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn_no));
				}
			}
			break;
		case R.id.id_minus_button:
			// Decrements and disables itself once the count is 1. The plus icon is always restored
			// to normal here, and the next plus press checks the limits again.
			if (mCurItemCount >= 1) {
				mCurItemCount--;
				mSumCostBeans = mCurItemCount * mCostBeans;
				mCountEditText.setText(String.valueOf(mCurItemCount));
				if (mCurItemCount == 1) {
					mMinusBtn.setClickable(false);
					mMinusBtn.setEnabled(false);
				}
				if (mActivity != null) {
					mPlusBtn.setBackground(mActivity.getResources().getDrawable(R.drawable.plus_btn));
				}
			}
			break;
		default:
			break;
		}
	}
}
