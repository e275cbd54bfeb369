/*
 * Shows one exchangeable goods item, lets the user pick a quantity bounded by coin balance,
 * remaining stock and a per-person limit, and submits an exchange request for it. onResume fetches
 * the item detail over HTTP; the callback parses the JSON with Gson and posts it to mHandler,
 * which fills the views through initGoodsDetail and then queues JUDGE_STATUS to set the minus
 * button. The plus and minus buttons keep mCurItemCount and mSumCostBeans in step, and the
 * exchange button sends the current count. On SUCCESS the handler swaps in ConfirmExchangeFragment
 * with the goods id, count, total and type; codes E0404 and E0407 re-fetch the detail, and other
 * codes show the server message.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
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
import com.fentelor.lc.fragment.ConfirmExchangeFragment;
import com.fentelor.lc.fragment.HomeFragment;
import com.fentelor.lc.home.BaseActivity;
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
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
@ContentView(R.layout.shop_item_detail_layout)
public class ShopItemDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 获取商品详情URL
	private static final String INIT_ITEM_DETAIL_URL = "/exchange/exchange-goods-detail.lahtml";
	// 兑换此商品URL
	private static final String EXCHANGE_ITEM_URL = "/exchange/detail-exchange-process.lahtml";
	// 初始化数据
	private static final int INIT_DATA = 0;
	// 去兑换
	private static final int TO_EXCHANGE = 1;
	// 兑换错误
	private static final int EROOR_EXCHANGE = 2;
	// 没有数据
	private static final int NO_DATA = 3;
	// 判断按钮状态
	private static final int JUDGE_STATUS = 4;
	/**
	 * Sent when the exchange reply carries code E0404 or E0407; the handler re-requests the detail
	 * and then shows the server message.
	 */
	private static final int REFRESH_DATA = 5;
	/**
	 * mData and mGoodsDetail are only assigned in the INIT_DATA handler branch, so initGoodsDetail
	 * must not run before a detail reply has arrived.
	 */
	private GoodsBean mGoodsBean;
	private GoodsBean.Data.GoodsDetail mGoodsDetail;
	private GoodsBean.Data mData;

	@ViewInject(R.id.back)
	private ImageButton mBackBtn;
	@ViewInject(R.id.title_text)
	private TextView mTitle;
	@ViewInject(R.id.id_minus_button)
	private Button mMinusBtn;
	@ViewInject(R.id.id_plus_button)
	private Button mPlusBtn;
	@ViewInject(R.id.id_shop_details_goldenbean)
	private TextView mItemDetailCostBean;
	@ViewInject(R.id.id_shop_details_img)
	private ImageView mItemDetailImg;
	@ViewInject(R.id.id_shop_details_webview)
	private WebView mItemDetailTv;
	@ViewInject(R.id.id_shop_details_status)
	private TextView mItemStatusTv;
	@ViewInject(R.id.id_shop_details_name)
	private TextView mItemDetailName;
	@ViewInject(R.id.id_can_use_beans)
	private TextView mCanUseTv;
	@ViewInject(R.id.id_shop_details_useful_goldenbean)
	private TextView mUserBean;
	@ViewInject(R.id.id_shop_details_warning_counts)
	private TextView mWarningCountTv;
	@ViewInject(R.id.id_shop_details_warning_layout)
	private RelativeLayout mWarningLayout;
	@ViewInject(R.id.id_shop_details_exchange_btn)
	private Button mExchangeBtn;
	@ViewInject(R.id.id_avaluable_amount)
	private EditText mCountEditText;
	/**
	 * Set only when the login flag is "1"; otherwise it keeps its previous value, which starts at
	 * 0.
	 */
	private int mUserBeans;// 已有金币数
	/**
	 * Set only when stock is non-zero, so with zero stock it keeps the value from an earlier load.
	 */
	private int mStocks;// 商品剩余数量
	private int mExchangeLimit;// 单人兑换上限
	/**
	 * Left unchanged when the reply's exchanged count is null.
	 */
	private int mHasExchangeCount;// 已兑换数量
	/**
	 * When true, the next JUDGE_STATUS resets the quantity to 1 and clears this flag; a zero-stock
	 * load also clears it.
	 */
	public boolean bIsFromResult = false;
	private int mCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields; it must run before initData, which already writes to
		// mTitle.
		ViewUtils.inject(this);
		if (getIntent() != null) {
			// The goods id goes into every detail and exchange request, and the real-goods flag is
			// only forwarded to the confirm fragment.
			mGoodsId = getIntent().getStringExtra("Goods_Id");
			bIsRealGoods = getIntent().getBooleanExtra("is_real_goods", false);
		}
		// Creates both callbacks before onResume fires the first request that uses them.
		initData();
		// The same default image is shown while the item picture loads and if loading fails.
		mConfig = new BitmapDisplayConfig();
		if (this != null) {
			mConfig.setLoadingDrawable(getResources().getDrawable(
					R.drawable.activity_default_img));
			mConfig.setLoadFailedDrawable(getResources().getDrawable(
					R.drawable.activity_default_img));
		}
		mSettings = mItemDetailTv.getSettings();
		// The memo HTML may contain script; KitKat and newer get TEXT_AUTOSIZING so text reflows
		// to the screen, older releases use NORMAL.
		mSettings.setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		} else {
			mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
	}

	private void initData() {
		mCallback = new ShopItemDetailCallback();
		mCallback2 = new ExchangeItemCallback();
		mTitle.setText("商品详情");
		mBitmapUtils = new BitmapUtils(this);
	}

	private void initGoodsDetail() {
		// Only the string "1" counts as logged in; any other value hides the balance and disables
		// both quantity buttons.
		bIsLogin = mData.getIsLogin();
		// "1" 表示已登录
		if (bIsLogin.equals("1")) {
			// Integer.valueOf throws NumberFormatException if the server sends a non-numeric
			// balance.
			mUserBeans = Integer.valueOf(mData.getAvailableOtayoniiCount());
			mCanUseTv.setVisibility(View.VISIBLE);
			mUserBean.setVisibility(View.VISIBLE);
			mUserBean.setText(mData.getAvailableOtayoniiCount());
			// Minus starts disabled because the quantity starts at 1.
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
			mPlusBtn.setClickable(true);
			mPlusBtn.setEnabled(true);
			if (this != null) {
				mPlusBtn.setBackground(getResources().getDrawable(
						R.drawable.plus_btn));
			}
		} else {
			mCanUseTv.setVisibility(View.INVISIBLE);
			mUserBean.setVisibility(View.INVISIBLE);
			mMinusBtn.setClickable(false);
			mMinusBtn.setEnabled(false);
			mPlusBtn.setClickable(false);
			mPlusBtn.setEnabled(false);
		}

		if (mGoodsDetail.getExchangedCount() != null) {
			mHasExchangeCount = Integer.valueOf(mGoodsDetail
					.getExchangedCount());
		}

		mItemDetailCostBean.setText(mGoodsDetail.getExchangePrice());// 获取当前单品的兑换价格
		// mCostBeans is the unit price; the running total is reset here to one unit's price.
		mCostBeans = Integer.valueOf(mGoodsDetail.getExchangePrice());// 当前需要兑换的金豆数量
		mSumCostBeans = mCostBeans;
		mGoodType = mGoodsDetail.getGoodType();// 获取商品类型
		mItemDetailName.setText(mGoodsDetail.getGoodName());// 设置商品名称

		// 剩余库存
		if (Integer.valueOf(mGoodsDetail.getStock()) == 0) {
			mItemStatusTv.setText("已兑完");
			mExchangeBtn.setEnabled(false);
			mExchangeBtn.setClickable(false);
			mPlusBtn.setClickable(false);
			mPlusBtn.setEnabled(false);
			mCountEditText.setText("1");
			mCurItemCount = 1;
			bIsFromResult = false;
		} else {
			mStocks = Integer.valueOf(mGoodsDetail.getStock());
			if (this != null) {
				mItemStatusTv.setText(String.format(getResources().getString(
						R.string.shop_item_remains), mGoodsDetail.getStock()));
			}
			mExchangeBtn.setClickable(true);
			mExchangeBtn.setEnabled(true);
		}

		mBitmapUtils.display(mItemDetailImg,
				HomeFragment.encodeUrl(mGoodsDetail.getImgPath()), mConfig);// 设置商品图片
		// Html.fromHtml turns the memo into plain text, which getHtmlData then wraps in a page;
		// the base URL is null.
		mItemDetailTv.loadDataWithBaseURL(null, getHtmlData(Html.fromHtml(
				mGoodsDetail.getMemo()).toString()), "text/html", "UTF-8", null);// 设置商品简介

		// A limit of 0 means no per-person limit. Otherwise the user may still take limit minus
		// already exchanged, e.g. limit 5 with 3 exchanged leaves 2.
		mExchangeLimit = Integer.valueOf(mGoodsDetail.getExchangeUpperLimit());
		// 如果为0，就隐藏该布局
		if (mExchangeLimit != 0) {
			bHasSetLimit = true;
			mWarningLayout.setVisibility(View.VISIBLE);// 设置警告layout可见
			mWarningCountTv.setText(String.format(
					getString(R.string.shop_item_max_count), mExchangeLimit));
			// Reads the quantity from the edit text, so the plus background is greyed when the
			// shown count already reaches the remaining allowance.
			if (Integer.valueOf(mCountEditText.getText().toString()) >= mExchangeLimit
					- mHasExchangeCount) {
				if (this != null) {
					mPlusBtn.setBackground(getResources().getDrawable(
							R.drawable.plus_btn_no));
				}
			}
		} else {
			bHasSetLimit = false;
			mWarningLayout.setVisibility(View.GONE);// 设置警告布局隐藏
		}

		// Only the background changes; the plus button stays enabled and onClick rechecks coins on
		// each tap.
		if (mUserBeans < mSumCostBeans) {
			if (this != null) {
				mPlusBtn.setBackground(getResources().getDrawable(
						R.drawable.plus_btn_no));
			}
		}

		if (mCurItemCount == mStocks) {
			if (this != null) {
				mPlusBtn.setBackground(getResources().getDrawable(
						R.drawable.plus_btn_no));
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
		// Runs on every resume, so coming back from LoginActivity reloads the login flag and coin
		// balance.
		requestData(true);// 获取商品详情
	}

	private String mGoodsId = "";// 商品ID
	private String mGoodType;// 商品类型
	private Map<String, String> mParams;// 请求参数集合
	private ShopItemDetailCallback mCallback;
	private ExchangeItemCallback mCallback2;

	/**
	 * 获取商品详情
	 * 
	 * @param isShowDialog
	 */
	private void requestData(boolean isShowDialog) {
		// A fresh map per request, shared by requestData and gotoExchange through the mParams
		// field.
		mParams = new HashMap<String, String>();
		mParams.clear();
		mParams.put("goodsId", mGoodsId);
		// Both requests pass INIT_DATA as the request code; the replies are told apart by their
		// callback object, not by this code.
		AnsynHttpUtilsRequest.requestByGet(this, INIT_ITEM_DETAIL_URL,
				mCallback, INIT_DATA, mParams, false, isShowDialog);
	}

	/**
	 * 提交兑换请求
	 * 
	 * @param id
	 * @param count
	 * @param isShowDialog
	 */
	private void gotoExchange(String id, int count, boolean isShowDialog) {
		mParams = new HashMap<String, String>();
		mParams.clear();
		mParams.put("goodsId", id);
		mParams.put("count", String.valueOf(count));
		AnsynHttpUtilsRequest.requestByGet(this, EXCHANGE_ITEM_URL, mCallback2,
				INIT_DATA, mParams, false, isShowDialog);
	}

	/**
	 * @param bodyHTML
	 *            源数据
	 * @return 完整的HTML页面
	 */
	private String getHtmlData(String bodyHTML) {
		// The viewport meta and the img rule scale memo images down to the screen width.
		String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
				+ "<style>img{max-width: 100%; width:auto; height:auto;}</style>"
				+ "</head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	private int mCurItemCount = 1; // 当前商品数量
	private int mCostBeans; // 当前消耗的金豆数
	private boolean bHasSetLimit = false;// 是否设置了单人兑换上限;
	private Fragment mConfirmExchangeFragment; // 确认兑换Fragment
	private int mSumCostBeans; // 总共消耗的金豆数
	private BitmapUtils mBitmapUtils;
	private BitmapDisplayConfig mConfig;
	private WebSettings mSettings;
	private String bIsLogin;// 是否登录标记
	private boolean bIsRealGoods;

	@OnClick({ R.id.id_minus_button, R.id.id_plus_button, R.id.back,
			R.id.id_shop_details_exchange_btn })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_minus_button:// 减号按钮
			// Each decrement recomputes the total; reaching 1 disables minus, and plus gets its
			// normal background back because one fewer unit always frees room.
			if (mCurItemCount >= 1) {
				mCurItemCount--;
				mSumCostBeans = mCurItemCount * mCostBeans;
				mCountEditText.setText(String.valueOf(mCurItemCount));
				if (mCurItemCount == 1) {
					mMinusBtn.setClickable(false);
					mMinusBtn.setEnabled(false);
				}
				if (this != null) {
					mPlusBtn.setBackground(getResources().getDrawable(
							R.drawable.plus_btn));
				}
			}
			break;
		case R.id.id_plus_button:// 加号按钮
			// 如果设置了上限，并且兑换的数量超过了上限
			if (bHasSetLimit && mCurItemCount >= mExchangeLimit - mHasExchangeCount) {
				MyConfig.showMsg(this, "超过单人兑换上限");
				if (this != null) {
					mPlusBtn.setBackground(getResources().getDrawable(
							R.drawable.plus_btn_no));
				}
				break;
			}
			if (!(mUserBeans < (mCurItemCount + 1) * mCostBeans)) {
				if (mCurItemCount < mStocks) {
					mCurItemCount++;
					mSumCostBeans = mCurItemCount * mCostBeans;
					mCountEditText.setText(String.valueOf(mCurItemCount));
					mMinusBtn.setClickable(true);
					mMinusBtn.setEnabled(true);
					// Looks one unit ahead: at price 100 and balance 350, going from 2 to 3 greys
					// plus at once because a fourth would cost 400.
					if (mUserBeans < (mCurItemCount + 1) * mCostBeans) {
						if (this != null) {
							mPlusBtn.setBackground(getResources().getDrawable(
									R.drawable.plus_btn_no));
						}
					} else {
						if (bHasSetLimit
								&& mCurItemCount == mExchangeLimit
										- mHasExchangeCount) {
							if (this != null) {
								mPlusBtn.setBackground(getResources()
										.getDrawable(R.drawable.plus_btn_no));
							}
						} else {
							if (mCurItemCount == mStocks) {
								if (this != null) {
									mPlusBtn.setBackground(getResources()
											.getDrawable(
													R.drawable.plus_btn_no));
								}
							}
						}
					}
				} else {
					MyConfig.showMsg(this, "商品数量不足");
					if (this != null) {
						mPlusBtn.setBackground(getResources().getDrawable(
								R.drawable.plus_btn_no));
					}
				}
			} else {
				MyConfig.showMsg(this, "您的金豆不足");
				if (this != null) {
					mPlusBtn.setBackground(getResources().getDrawable(
							R.drawable.plus_btn_no));
				}
			}
			break;
		case R.id.back:// 返回按钮
			this.finish();
			break;
		case R.id.id_shop_details_exchange_btn:// 去兑换按钮

			// Logged-in users submit the current quantity; others are sent to LoginActivity, and
			// onResume reloads the detail when they return.
			if (bIsLogin.equals("1")) {
				mSumCostBeans = mCurItemCount * mCostBeans;
				gotoExchange(mGoodsId, mCurItemCount, true);
			} else {
				Intent intent = new Intent(ShopItemDetailActivity.this,
						LoginActivity.class);
				MainActivity.FLG = true;
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	class ShopItemDetailCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int what) {
			Log.e("商品详情" + responseInfo.result);
			Gson gson = new Gson();
			// Only code SUCCESS posts data; any other code or a JSON parse error just leaves the
			// screen as it was.
			if (responseInfo.result != null) {
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					// 获取商品详情成功
					if (codeObject.getString("code").equals("SUCCESS")) {
						mGoodsBean = gson.fromJson(responseInfo.result,
								GoodsBean.class);
						// Posting to mHandler moves the view updates onto the thread whose Looper
						// the handler was created with, the activity's main thread.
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
		public void onFailure(HttpException error, String msg, int what) {
			error.printStackTrace();
			// Only NETWORK_ERROR produces the server-error message; other failures are just
			// printed.
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(NO_DATA);
			}
		}

		@Override
		public void back(String data, int url) {
		}

	}

	class ExchangeItemCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int what) {
			if (responseInfo.result != null) {
				Log.e("去兑换" + responseInfo.result);
				try {
					JSONObject codeObject = new JSONObject(responseInfo.result);
					// Three outcomes: SUCCESS opens the confirm step, E0404 or E0407 refresh the
					// detail, and anything else shows the server's message.
					if (codeObject.getString("code").equals("SUCCESS")) {
						mHandler.sendEmptyMessage(TO_EXCHANGE);
					} else if (codeObject.getString("code").equals("E0404")
							|| codeObject.getString("code").equals("E0407")) {
						Message msg = mHandler.obtainMessage();
						msg.what = REFRESH_DATA;
						msg.obj = codeObject.get("message");
						mHandler.sendMessage(msg);
					} else {
						Message msg = mHandler.obtainMessage();
						msg.what = EROOR_EXCHANGE;
						msg.obj = codeObject.get("message");
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int what) {
			error.printStackTrace();
			if (error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
				mHandler.sendEmptyMessage(NO_DATA);
			}
		}

		@Override
		public void back(String data, int url) {
		}

	}

	/**
	 * Created during activity construction with the no-argument constructor, so it dispatches on
	 * the main thread's Looper.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INIT_DATA:// 初始化数据
				mData = (GoodsBean.Data) msg.obj;
				mGoodsDetail = mData.getGoodsDetail();
				initGoodsDetail();
				// Queued behind INIT_DATA so the minus state is judged after initGoodsDetail has
				// filled the views.
				mHandler.sendEmptyMessage(JUDGE_STATUS);
				break;

			case EROOR_EXCHANGE:// 兑换失败
				String eroor = (String) msg.obj;
				MyConfig.showMsg(ShopItemDetailActivity.this, eroor);
				break;
			case TO_EXCHANGE:// 兑换成功
				// The fragment receives goods id, quantity, total coin cost, goods type and the
				// real-goods flag as arguments.
				mConfirmExchangeFragment = new ConfirmExchangeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", mGoodsId);
				bundle.putInt("count", mCurItemCount);
				bundle.putInt("sum_beans", mSumCostBeans);
				bundle.putString("goodType", mGoodType);
				bundle.putBoolean("is_real_goods", bIsRealGoods);
				mConfirmExchangeFragment.setArguments(bundle);
				// Replaces id_container and adds to the back stack, so Back returns to this detail
				// page.
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.id_container, mConfirmExchangeFragment)
						.addToBackStack(null).commit();
				break;

			case NO_DATA:// 服务异常
				if (this != null) {
					MyConfig.showMsg(ShopItemDetailActivity.this,
							getResources().getString(R.string.server_error));
				}
				break;
			case JUDGE_STATUS:
				if (bIsFromResult) {
					mCountEditText.setText("1");
					mCurItemCount = 1;
					bIsFromResult = false;
				}
				// 判断数量
				if (mCountEditText.getText().toString().equals("1")) {
					mMinusBtn.setEnabled(false);
					mMinusBtn.setClickable(false);
				} else {
					mMinusBtn.setEnabled(true);
					mMinusBtn.setClickable(true);
				}
				break;
			case REFRESH_DATA:
				// The detail is re-requested before the message is shown, so stock and balance are
				// reloaded after these codes.
				requestData(true);// 刷新界面数据
				MyConfig.showMsg(ShopItemDetailActivity.this, msg.obj.toString());
				break;
			default:
				break;
			}
		};
	};
}
