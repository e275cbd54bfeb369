/*
 * Shows a paged, pull-to-refresh list of redemption transfer records and opens an agreement page
 * or a detail screen for a row. Requests to the redeem-list endpoint start from onResume, the pull
 * handlers and the public refresh methods. callback parses the JSON, wraps the result in a
 * numbered Message and posts it to mHandler, which swaps in a first page through setData or
 * appends a later page through flushData(DyrTransferRecordBen). All these paths share page, the
 * next page to request, and isLoading, which decides whether setData reuses or replaces the
 * adapter; flushPositionData takes a similar route through flushCallBack but only stores its rows
 * in recordList2.
 */
package com.fentelor.lc.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velratro.R;
import com.fentelor.bean.DyrTransferRecordBen;
import com.fentelor.lc.activity.DyrTransferRecord_Activity;
import com.fentelor.lc.activity.DyrTransferRecord_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的-兑换转让记录fragment
 */
@SuppressLint("ValidFragment")
public class MyDyrTransferRecord extends Fragment {
	public String orderNo;
	public View mView;
	public View mFootView;
	/**
	 * Next page to request: callback increments it after each non-empty page, so page 1 loaded
	 * means a pull-up asks for page 2.
	 */
	public int page = 1;
	/**
	 * Set by pull-down, RefreshData and getRequestData; cleared by setData and by messages 3, 4
	 * and 6, which end a refresh.
	 */
	public boolean isLoading = false;
	public String productType = "0";
	/**
	 * When non-zero, getRequestData marks the reload as in progress so setData keeps the existing
	 * adapter, then resets this to 0.
	 */
	public int changeInvestShowFlag = 0;
	/**
	 * When true, onResume also refetches the page that contains position.
	 */
	private boolean needFlush = false;
	/**
	 * Holds the most recent instance whose view was created; getInstance returns it, and it is
	 * null before any view exists.
	 */
	public static MyDyrTransferRecord investAllFragment;
	public DebtTransferAbleBenListAdapter mDebtTransferAbleBenAdapter;
	@ViewInject(R.id.listView1)
	private PullToRefreshListView DebtTransferAbleBenList;
	/**
	 * Rows read by the adapter; setData replaces it and flushData(DyrTransferRecordBen) appends to
	 * it.
	 */
	public List<DyrTransferRecordBen.data> recordList;
	/**
	 * Filled only by the flushPositionData response (message 666); the adapter never reads it.
	 */
	public List<DyrTransferRecordBen.data> recordList2;
	public Context context;
	public int flushPage;
	public ListView lv;
	private int position = 0;
	@ViewInject(R.id.novalue_layout)
	private RelativeLayout nullDataView;
	/**
	 * Time range sent with each request, kept as a string; flushData(int) is the only method here
	 * that changes it.
	 */
	public String timeRange = "0";
	private DyrTransferRecord_Activity mActivity;
	/**
	 * Read from the arguments and passed on to the detail screen.
	 */
	private int flag;
	/**
	 * Takes the context directly; onAttach overwrites it with the host activity in any case.
	 */
	public MyDyrTransferRecord(String productType, Context context) {
		this.productType = productType;
		this.context = context;
	}

	/** The system recreates the fragment through this one; onAttach gives it its context. */
	public MyDyrTransferRecord() {
	}

	/**
	 * getArguments() must be set before the view is created, or the reads below throw; a missing
	 * flag reads as 0 and a missing orderNo as null, which leaves orderNo out of every request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.my_debt_base_layout, null);
		// Injection has to come before initView, which uses the injected list view.
		ViewUtils.inject(this, mView);
		orderNo = getArguments().getString("orderNo");
		flag=getArguments().getInt("flag");
		investAllFragment = this;
		initView();
		return mView;

	}

	/**
	 * Marks a reload and resets to page 1, so setData refills the current adapter. Unlike
	 * flushData(int), it leaves the timeRange field as it was and sends no orderNo, so later pulls
	 * still send the stored range.
	 */
	public void RefreshData(int timeRange) {
		this.isLoading = true;
		this.page = 1;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("timeRange", "" + timeRange);
		Log.i("status == " + timeRange);
		String url = "/dyr/redeem-list.lahtml";

		AnsynHttpUtilsRequest.requestByGet(context, url, callback, -254, params, false, true);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a DyrTransferRecord_Activity; any other activity makes this cast throw
		// a ClassCastException.
		mActivity=(DyrTransferRecord_Activity) activity;
		context = activity;
	}

	public static MyDyrTransferRecord getInstance() {
		return investAllFragment;
	}

	@SuppressLint("InflateParams")
	public void initView() {
		// The footer is only inflated here; handler message 5 adds it to the list once there are
		// no more pages.
		mFootView = LayoutInflater.from(context).inflate(R.layout.footer_earns_detail_layout, null);
		DebtTransferAbleBenList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Resetting page before the isLoading check means even a skipped pull-down leaves
				// the next pull-up asking for page 1.
				page = 1;
				if (!isLoading) {
					isLoading = true;
					Map<String, String> params = new HashMap<String, String>();
					params.put("page", "" + page);
					params.put("timeRange", timeRange);
					if (orderNo != null) {
						params.put("orderNo", orderNo);
					}
					
					AnsynHttpUtilsRequest.requestByGet(context, "/dyr/redeem-list.lahtml", callback, -254, params,
							false, false);
				}

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-up does not set isLoading, so the reply for page above 1 becomes message
				// 2 and is appended by flushData.
				if (!isLoading) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("page", "" + page);
					params.put("timeRange", timeRange);
					if (orderNo != null) {
						params.put("orderNo", orderNo);
					}
					AnsynHttpUtilsRequest.requestByGet( context, "/dyr/redeem-list.lahtml", callback, -254, params,
							false, false);
				}
			}
		});

		// BOTH enables pull-down at the top and pull-up at the bottom; the (false, true) proxies
		// label the bottom loader and the (true, false) ones the top.
		DebtTransferAbleBenList.setMode(PullToRefreshBase.Mode.BOTH);
		DebtTransferAbleBenList.getLoadingLayoutProxy(false, true).setPullLabel(getText(R.string.pull_up));
		DebtTransferAbleBenList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getText(R.string.loading));
		DebtTransferAbleBenList.getLoadingLayoutProxy(false, true).setReleaseLabel(getText(R.string.give_up));
		DebtTransferAbleBenList.getLoadingLayoutProxy(true, false).setPullLabel(getText(R.string.pull_down));
		DebtTransferAbleBenList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getText(R.string.loading));
		DebtTransferAbleBenList.getLoadingLayoutProxy(true, false).setReleaseLabel(getText(R.string.give_up));
		lv = DebtTransferAbleBenList.getRefreshableView();
		// A transparent selector stops rows from showing a highlight when touched.
		lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	public void getRequestData() {
		if (this.changeInvestShowFlag != 0) {
			this.isLoading = true;
			getData();
			this.changeInvestShowFlag = 0;
		} else {
			getData();
		}

	}

	/**
	 * Each resume reloads page 1 without setting isLoading, so setData builds a fresh adapter.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getData();
		if (needFlush) {
			// Turns a row position into a page number, treating pages as ten rows: position 0
			// gives page 1 and position 23 gives page 3.
			flushPositionData(position / 10 + 1);
			needFlush = false;
		}
	}

	/**
	 * Asks a separate endpoint for one page of transferable items; pages below 1 are raised to 1,
	 * so 0 or -2 both request page 1.
	 */
	public void flushPositionData(int page) {
		if (page < 1) {
			page = 1;
		}
		flushPage = page;
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("productType", productType);
		params.put("statusType", "0");
		if (orderNo != null) {
			params.put("orderNo", orderNo);
		}
		AnsynHttpUtilsRequest.requestByGet(context, "/self/transferables.lahtml", flushCallBack, -256, params,
				false, false);
	}

	/**
	 * Stores the new range so later pulls use it, then reloads page 1; isLoading stays as it is,
	 * so unless a reload is already marked setData builds a new adapter.
	 */
	public void flushData(int timeRange) {
		Log.i("request data");
		Map<String, String> params = new HashMap<String, String>();
		page = 1;
		params.put("page", "" + page);
		params.put("timeRange", "" + timeRange);
		this.timeRange = "" + timeRange;
		if (orderNo != null) {
			params.put("orderNo", orderNo);
		}
		AnsynHttpUtilsRequest.requestByGet( context, "/dyr/redeem-list.lahtml", callback, -254, params,
				false, true);
	}

	/**
	 * Reloads page 1 with the stored range and orderNo.
	 */
	public void getData() {
		Log.i("request data");
		Map<String, String> params = new HashMap<String, String>();
		this.page = 1;
		params.put("page", "" + page);
		params.put("timeRange", timeRange);
		if (orderNo != null) {
			params.put("orderNo", orderNo);
		}
		String url = "/dyr/redeem-list.lahtml";
		AnsynHttpUtilsRequest.requestByGet(context, url, callback, -254, params, false, true);
	}

	//加载数据
	public class DebtTransferAbleBenListAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private BitmapUtils mBitmapUtils;
		public DebtTransferAbleBenListAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		/**
		 * Counts rows by reading the fragment's recordList each time, so replacing that field and
		 * notifying the adapter is enough to show the new list.
		 */
		@Override
		public int getCount() {
			return recordList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Recycles row views through ViewHolder and builds a fresh MyListener on every call, so a
		 * recycled row's buttons act on the row shown now, not the one it was first created for.
		 */
		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			ViewHolder mHolder;
			MyListener myListener = null;
			if (contentView == null) {
				contentView = mLayoutInflater.inflate(R.layout.dyr_transfers_item_layout, null);
				mHolder = new ViewHolder();
				myListener = new MyListener(position);

				mHolder.title = (TextView) contentView.findViewById(R.id.item_title); // title
				mHolder.bill_create_time_value = (TextView) contentView.findViewById(R.id.bill_create_time_value);
				mHolder.bill_award_percent = (TextView) contentView.findViewById(R.id.bill_award_percent);
				mHolder.bill_award_percent_value = (TextView) contentView.findViewById(R.id.bill_award_percent_value);
				mHolder.invest_amount_value = (TextView) contentView.findViewById(R.id.invest_amount_value);
				mHolder.bill_qixi = (TextView) contentView.findViewById(R.id.bill_qixi);
				mHolder.bill_qixi_value = (TextView) contentView.findViewById(R.id.bill_qixi_value);// 兑换申请日期
				mHolder.check_assets = (Button) contentView.findViewById(R.id.check_assets);// 查看协议

				mHolder.check_detail = (Button) contentView.findViewById(R.id.check_detail);// 查看详情
				mHolder.debt_value = (TextView) contentView.findViewById(R.id.debt_value);
				mHolder.transfer_icon = (ImageView) contentView.findViewById(R.id.transfer_icon);
				mHolder.item_type = (TextView) contentView.findViewById(R.id.item_type);// 状态
				mHolder.invest_no_value = (TextView) contentView.findViewById(R.id.invest_no_value);// 投资单号
				mHolder.create_time_value = (TextView) contentView.findViewById(R.id.create_time_value);// 投资时间
				mHolder.bill_award_succ_value = (TextView) contentView.findViewById(R.id.bill_award_succ_value);// 已实现收益
				mHolder.bill_award_own_value = (TextView) contentView.findViewById(R.id.bill_award_own_value);// 待实现收益
				mHolder.service_charge_value = (TextView) contentView.findViewById(R.id.service_charge_value);// 收费
				mHolder.order_date_value = (TextView) contentView.findViewById(R.id.order_date_value);

				contentView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) contentView.getTag();
				myListener = new MyListener(position);
			}
			mBitmapUtils = new BitmapUtils(getActivity());
		    mHolder.invest_no_value.setText(recordList.get(position).getOrderNo());
			mHolder.create_time_value.setText(recordList.get(position).getOrderTimeStr());
			mHolder.title.setText(recordList.get(position).getProductName());
			// Money values from the record are shown with a yen sign added in front.
			mHolder.invest_amount_value.setText("￥" + recordList.get(position).getSumMoneyStr());
			mHolder.bill_create_time_value.setText("￥" + recordList.get(position).getHaveMoneyStr());
			mHolder.bill_award_percent_value.setText("￥" + recordList.get(position).getAmountStr());
			mHolder.bill_qixi_value.setText(recordList.get(position).getRedeemTimeStr());
			mBitmapUtils.display(mHolder.transfer_icon, HomeFragment.encodeUrl(recordList.get(position).getImgApp()));
			mHolder.item_type.setText(recordList.get(position).getTradeStatusName());
			mHolder.check_assets.setOnClickListener(myListener);
			mHolder.check_detail.setOnClickListener(myListener);
			// Plain string comparison: "0.00" hides the detail button while "0" or "0.0" still
			// shows it, and a null value throws.
			if(recordList.get(position).getSuccessAmountStr().equals("0.00")){
				mHolder.check_detail.setVisibility(View.GONE);
			}else{
				mHolder.check_detail.setVisibility(View.VISIBLE);
			}
			// 已实现收益和待实现收益
			mHolder.bill_award_succ_value.setText("￥"+recordList.get(position).getSuccessAmountStr());
			mHolder.bill_award_own_value.setText("￥"+recordList.get(position).getProfitStr());
			mHolder.service_charge_value.setText("￥"+recordList.get(position).getFeeStr());
			 mHolder.order_date_value.setText(recordList.get(position).getExpireDate());
			return contentView;
		}

	}

	/**
	 * Handles both row buttons for one list position, looking the record up in recordList when
	 * clicked.
	 */
	public class MyListener implements View.OnClickListener {
		Intent intent;
		int position;

		public MyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intents;
			Intent intent;
			String url = null;
			switch (v.getId()) {
			case R.id.check_assets:
				intent = new Intent(getActivity(), WebViewActivity.class);
				// Builds the agreement page address from the row's order number, amount and id,
				// and opens it in WebViewActivity with a title bar.
				url = "https://app.example/self/agreement-transferApply-dyr.ljhtml" + "?orderNo="+recordList.get(position).getOrderNo()+"&amount="+recordList.get(position).getAmount()+"&redeemId="+recordList.get(position).getId()+"&fromMode=a";
				intent.putExtra("url", url);
				intent.putExtra("hasTitle", true);
				intent.putExtra("title", "协议");
				startActivity(intent);
				break;
			case R.id.check_detail:
				intents = new Intent(getActivity(), DyrTransferRecord_Detail_Activity.class);
				// The extra named orderNo carries the record's id, not its order number.
				intents.putExtra("orderNo", recordList.get(position).getId());
				intents.putExtra("flag",flag);
				startActivity(intents);
			}
		}
	}

	/**
	 * Caches the row's child views in the row's tag; getView assigns only the fields it looks up,
	 * so the others stay null.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView debtTv;
		public ImageView iconQuan;
		public TextView invest_amount;
		public TextView invest_amount_value;
		public TextView bill_award_percent;
		public TextView bill_award_percent_value;
		public TextView bill_create_time_value;
		public TextView bill_qixi;
		public TextView bill_qixi_value;// 兑现申请日期
		public Button check_assets; // 查看协议
		public Button check_detail; // 查看详情
		public TextView debt_value;
		public ImageView transfer_icon;
		public TextView item_type;// 状态
		public TextView invest_no_value;// 投资单号
		public TextView create_time_value;// 投资时间
		public TextView bill_award_succ_value;// 已实现收益
		public TextView bill_award_own_value;// 待实现收益
		public TextView service_charge_value;// 服务费
		public TextView order_date_value;
		public TextView status;
		public TextView bill_total;
		public TextView bill_total_value;
		public TextView bill_no_name;
		public TextView bill_no_value;
		public TextView bill_kaifang;
		public TextView bill_kaifang_value;
		public TextView bill_daoqi;
		public TextView bill_daoqi_value;
		public TextView bill_daoqi_;
		public TextView bill_daoqi_value_;
		public TextView bill_yuji;
		public TextView bill_yuji_value;
		public Button bill_callback;
		public Button bill_change_invest;
		public TextView yuji_daozhangri;
		public TextView yuji_daozhangri_;
		public Button check_protocal;

	}

	/**
	 * Sends 666 with the parsed rows when data is non-empty; an empty page gives 3 or 5 depending
	 * on the shared page field, not flushPage.
	 */
	public ObserverCallBack2 flushCallBack = new ObserverCallBack2() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			JSONObject json;
			try {
				if (responseInfo.result != null) {
					json = new JSONObject(responseInfo.result);
					Message msg = new Message();
					// A reply without a code field throws JSONException, which is only printed
					// here, so no message is sent.
					if (json.getString("code").equals("SUCCESS")) {
						JSONArray jsons = json.getJSONArray("data");
						if (jsons != null && jsons.length() > 0) {
							Gson gson = new Gson();
							DyrTransferRecordBen flushRecord = new DyrTransferRecordBen();
							flushRecord = gson.fromJson(responseInfo.result, DyrTransferRecordBen.class);

							Bundle bundle = new Bundle();
							bundle.putParcelable("record", flushRecord);
							msg.what = 666;
							msg.setData(bundle);
							mHandler.sendMessage(msg);

						} else {
							if (page == 1) {
								msg.what = 3;
								mHandler.sendMessage(msg);
							} else {
								msg.what = 5;
								mHandler.sendMessage(msg);
							}
						}
					} else {
						msg.what = 4;
						mHandler.sendMessage(msg);
					}
				} else {
					mHandler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
		}

		@Override
		public void back(String data, int url) {
		}
	};

	// 请求网络回调
	public ObserverCallBack2 callback = new ObserverCallBack2() {
		// Parses a redeem-list reply and reports it to mHandler by the codes explained there; a
		// JSON error also sends 6 so the refresh ends.
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			JSONObject json;
			try {
				Log.i("可转列表::" + responseInfo.result);
				if (responseInfo.result != null) {
					json = new JSONObject(responseInfo.result);
					Message msg = new Message();
					if (json.getString("code").equals("SUCCESS")) {
						JSONArray jsons = json.getJSONArray("data");// 拿data对象
						if (jsons != null && jsons.length() > 0) {
							Gson gson = new Gson();
							DyrTransferRecordBen records = new DyrTransferRecordBen();
							records = gson.fromJson(responseInfo.result, DyrTransferRecordBen.class);
							// page is read before it is incremented: replying to page 1 sends 1
							// and page becomes 2; replying to page 2 sends 2 and page becomes 3.
							if (page == 1) {
								msg.what = 1;
							} else {
								msg.what = 2;
							}
							page++;
							Bundle bundle = new Bundle();
							bundle.putParcelable("record", records);
							msg.setData(bundle);
							mHandler.sendMessage(msg);
						} else {
							if (page == 1) {
								msg.what = 3;
								mHandler.sendMessage(msg);
							} else {
								msg.what = 5;
								mHandler.sendMessage(msg);
							}
						}
					} else {
						msg.what = 4;
						mHandler.sendMessage(msg);
					}
				} else {
					mHandler.sendEmptyMessage(6);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(6);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			Log.i("error == " + msg);
			// HTTP 500 shows the empty view. Other failures end the refresh as a null body does.
			if (error.getExceptionCode() == 500) {

				mHandler.sendEmptyMessage(3);
			} else {
				mHandler.sendEmptyMessage(6);
			}
		}

		@Override
		public void back(String data, int url) {

		}
	};

	/**
	 * Runs the view updates for results that the callbacks pass in as Messages;
	 * DyrTransferRecordBen travels in the Bundle as a Parcelable under "record".
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			DyrTransferRecordBen record;
			// Message codes: 1 is first page, 2 is next page, 3 is an empty first page or HTTP
			// 500, 4 is a non-SUCCESS code, 5 is no more pages, 6 is a null or unreadable body or
			// another failure, and 666 is a flushPositionData result. 3, 4 and 6 end the refresh and
			// leave the list as it is.
			switch (msg.what) {
			case 1:
				if (DebtTransferAbleBenList != null && nullDataView != null) {
					DebtTransferAbleBenList.setVisibility(View.VISIBLE);
					nullDataView.setVisibility(View.INVISIBLE);
				}
				record = new DyrTransferRecordBen();
				record = msg.getData().getParcelable("record");
				setData(record);

				break;
			case 2:
				record = new DyrTransferRecordBen();
				record = msg.getData().getParcelable("record");
				flushData(record);
				break;
			case 3:
				Log.i("case 3...");
				 if (DebtTransferAbleBenList!=null&&nullDataView!=null) {
					 DebtTransferAbleBenList.setVisibility(View.INVISIBLE);
					 nullDataView.setVisibility(View.VISIBLE); 
				 }
				// 如果为空的话 加载默认图
				DebtTransferAbleBenList.onRefreshComplete();
				isLoading = false;
				break;
			case 5:
				// Adds the end-of-list footer only while the list holds exactly one footer, so
				// repeated end-of-list replies add it only once.
				if (lv.getFooterViewsCount() == 1) {
					lv.addFooterView(mFootView);
				}
				DebtTransferAbleBenList.onRefreshComplete();
				break;
			case 4:
			case 6:
				DebtTransferAbleBenList.onRefreshComplete();
				isLoading = false;
				break;

			case 666:
				DyrTransferRecordBen flushRecord = new DyrTransferRecordBen();
				flushRecord = msg.getData().getParcelable("record");
				// Only stores the rows; the adapter is not told, so the visible list stays the
				// same.
				recordList2 = flushRecord.getData();
				break;
			}
		}
	};

	// 设置web加载的数据
	public void setData(DyrTransferRecordBen records) {
		// A null record leaves the list and any refresh in progress as they were.
		if (records != null) {
			// isLoading selects the path. When set by a pull-down or getRequestData, the existing
			// adapter keeps showing the new list. When clear, as after getData, or when no adapter
			// exists yet (the first load has not shown rows), a new adapter is built and attached,
			// and a refresh in progress ends there.
			if (isLoading && mDebtTransferAbleBenAdapter != null) { // 重新加载
				DebtTransferAbleBenList.onRefreshComplete();
				isLoading = false;
				// Clears the old list before swapping in the new one; both branches end the pull
				// animation first.
				recordList.clear();
				recordList = records.getData();
				mDebtTransferAbleBenAdapter.notifyDataSetChanged();// 刷新数据源
			} else { // 加载
				DebtTransferAbleBenList.onRefreshComplete();
				isLoading = false;
				recordList = records.getData();
				// Builds a fresh adapter, which also resets the scroll position.
				mDebtTransferAbleBenAdapter = new DebtTransferAbleBenListAdapter(context);
				DebtTransferAbleBenList.setAdapter(mDebtTransferAbleBenAdapter);
			}

		}
	}

	// 添加下一页的数据
	public void flushData(DyrTransferRecordBen record) {
		// Message 2 only comes after page has gone above 1, which needs a first page that went
		// through setData, so recordList and the adapter exist by then.
		if (record != null) {
			recordList.addAll(record.getData());
			mDebtTransferAbleBenAdapter.notifyDataSetChanged();
			DebtTransferAbleBenList.onRefreshComplete();
		}
	}

}
