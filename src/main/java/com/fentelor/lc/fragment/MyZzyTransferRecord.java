/*
 * Shows a pull-to-refresh list of a user's redeem or transfer records, loaded page by page from
 * the server. The `flag` argument picks the /zzy or the /dyr redeem-list endpoint, and `orderNo`
 * filters the list when present. Each request ends in `callback`, which parses the JSON and posts
 * a message code to `mHandler`: 1 builds the list, 2 appends a page, 3 shows the empty view, 5
 * marks the last page, and 4 or 6 end the refresh spinner. `flushCallBack` handles a separate
 * transferables request whose rows only go into `recordList2`. `page` and `isLoading` are the
 * shared state that tie the gestures, callbacks and handler together.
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
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.activity.ZzyTransferRecord_Activity;
import com.fentelor.lc.activity.ZzyTransferRecord_Detail_Activity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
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

@SuppressLint("ValidFragment")
public class MyZzyTransferRecord extends Fragment{

	/**
	 * Holds the fragment whose view was created most recently. It stays null until the first
	 * onCreateView, and getInstance returns it.
	 */
	public  static MyZzyTransferRecord investAllFragment; 


	@ViewInject(R.id.listView1)
	private PullToRefreshListView DebtTransferAbleBenList;
	
	/**
	 * Next page number to request. Every full reload resets it to 1, and callback adds one after
	 * each non-empty page. So once page 1 has rows, a pull-up asks for page 2.
	 */
	public int page =1;
	/**
	 * Blocks overlapping pull gestures and chooses setData's path. It is set by pull-down,
	 * RefreshData and getRequestData, and cleared by setData and by handler cases 3, 4 and 6.
	 */
	public boolean isLoading = false;
	/**
	 * Sent only by flushPositionData, as the productType parameter.
	 */
	public String productType ="0";
	/**
	 * When nonzero, getRequestData marks a load in progress before reloading and then sets it back
	 * to 0.
	 */
	public int changeInvestShowFlag = 0;

	public DebtTransferAbleBenListAdapter mDebtTransferAbleBenAdapter;

	/**
	 * When true, onResume also re-fetches the transferables page that holds `position`, then
	 * clears the flag.
	 */
	private boolean needFlush = false;

	private int position = 0;
	
	public  View mView;
	public  Context context;
	
	/**
	 * Rows the adapter draws. The adapter reads this field directly, so assigning a new list here
	 * takes effect on the next notifyDataSetChanged.
	 */
	public  List<DyrTransferRecordBen.data> recordList;
	
	// 没有数据页面
	@ViewInject(R.id.novalue_layout)
	private RelativeLayout nullDataView;


	/**
	 * Time-range filter kept as a string. getData and both pull gestures send it, and
	 * flushData(int) overwrites it.
	 */
	public String timeRange ="0";

	// 设置 footerview
	public ListView lv;
	/**
	 * Footer inflated in initView and attached by handler case 5 once the last page has been
	 * reached.
	 */
	public View mFootView;
	// 活动页
	private ZzyTransferRecord_Activity mActivity;
	/**
	 * Last page number requested by flushPositionData, after it has been clamped to at least 1.
	 */
	public int flushPage;
	/**
	 * Read from the arguments. 0 selects the /zzy endpoint and any other value selects /dyr. It is
	 * also forwarded to the detail screen.
	 */
	private int flag ;
	//获取哪一个数据
	public String orderNo;
	/**
	 * Rows from the transferables request, stored by handler case 666. They are never shown in the
	 * list.
	 */
	public List<DyrTransferRecordBen.data> recordList2;
	
		
	/**
	 * Keeps the product type and a context. The context is replaced by the host activity in
	 * onAttach.
	 */
	public	MyZzyTransferRecord(String productType,Context context) {
		this.productType = productType;
		this.context = context;
		
	}

	/** The system recreates the fragment through this one; onAttach gives it its context. */
	public MyZzyTransferRecord() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.my_debt_base_layout, null);
		ViewUtils.inject(this, mView);
		// The fragment needs an arguments bundle: getArguments() is dereferenced here with no null
		// check.
		orderNo = getArguments().getString("orderNo");
		flag = getArguments().getInt("flag");
		// Publishes this instance through the static field, so other code can reach it with
		// getInstance.
		investAllFragment = this; 

		// initView inflates the footer with `context`, which onAttach has already set, since
		// attach comes before view creation.
		initView();
		return mView; 
	 }
	
		/**
		 * Reloads page 1 using `status` as the time range, without storing it in timeRange and
		 * without the orderNo filter. Setting isLoading first makes setData replace the rows in
		 * place when an adapter already exists.
		 */
		public void RefreshData(int status) {

			isLoading = true;
			page = 1;
			Map<String, String> params = new HashMap<String, String>();
			params.put("page", "" + page);
			params.put("timeRange", "" + status);
			Log.i("status == "+status);
			String url ;
			if (flag == 0) {
				url = "/zzy/redeem-list.lahtml";
			} else {
				 url = "/dyr/redeem-list.lahtml";
			}
			AnsynHttpUtilsRequest.requestByGet(context, url, callback, -254, params, false, true);
			
		}
		
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The host must be a ZzyTransferRecord_Activity; any other activity makes this cast
			// throw ClassCastException.
			mActivity = (ZzyTransferRecord_Activity) activity;
			context = activity;
		}
		
		public static MyZzyTransferRecord getInstance(){
			return investAllFragment;
		}

		public void initView() {
			mFootView = LayoutInflater.from(context).inflate(
					R.layout.footer_earns_detail_layout, null);
			// Pull-down reloads from page 1. Pull-up requests the current `page`, which callback
			// has already advanced past the last page received.
			DebtTransferAbleBenList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// page is reset before the isLoading check, so it is reset even when a
					// pull-down is ignored because a load is running.
					page = 1;
					if (!isLoading) {
						isLoading = true;
						Map<String, String> params = new HashMap<String, String>();

						params.put("page", "" + page);
						params.put("timeRange", "" + timeRange);
						if(orderNo != null){
							params.put("orderNo", "" + orderNo);
						}
						String url;
						if (flag == 0) {
							url = "/zzy/redeem-list.lahtml";
						} else {
							 url = "/dyr/redeem-list.lahtml";
						}
						AnsynHttpUtilsRequest.requestByGet(context, url,
								callback, -254, params, false, false);
					}
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-up leaves isLoading unset, so its response takes the append path (what
					// 2) whenever page is above 1.
					if (!isLoading) {
						Map<String, String> params = new HashMap<String, String>();

						params.put("page", "" + page);

						params.put("timeRange", "" + timeRange);
						if(orderNo != null){
							params.put("orderNo", "" + orderNo);
						}
						String url;
						if (flag == 0) {
							url = "/zzy/redeem-list.lahtml";
						} else {
							 url = "/dyr/redeem-list.lahtml";
						}
						AnsynHttpUtilsRequest.requestByGet(context, url,
								callback, -254, params, false, false);
					}
				}

			});
			// BOTH turns on the pull-down (start) and pull-up (end) gestures.
			DebtTransferAbleBenList.setMode(PullToRefreshBase.Mode.BOTH);
			// The (false, true) proxy labels the end loading layout, used by pull-up; the (true,
			// false) calls below label the start layout, used by pull-down.
			DebtTransferAbleBenList.getLoadingLayoutProxy(false, true)
					.setPullLabel(getText(R.string.pull_up));
			DebtTransferAbleBenList.getLoadingLayoutProxy(false, true)
					.setRefreshingLabel(getText(R.string.loading));
			DebtTransferAbleBenList.getLoadingLayoutProxy(false, true)
					.setReleaseLabel(getText(R.string.give_up));

			DebtTransferAbleBenList.getLoadingLayoutProxy(true, false)
					.setPullLabel(getText(R.string.pull_down));
			DebtTransferAbleBenList.getLoadingLayoutProxy(true, false)
					.setRefreshingLabel(getText(R.string.loading));
			DebtTransferAbleBenList.getLoadingLayoutProxy(true, false)
					.setReleaseLabel(getText(R.string.give_up));
			lv = DebtTransferAbleBenList.getRefreshableView();// get listview

			// A transparent selector removes the highlight drawn on a pressed row.
			lv.setSelector(new ColorDrawable(Color.TRANSPARENT));

		}

		public void getRequestData() {
			if (changeInvestShowFlag != 0) {
				isLoading = true;
				getData();
				changeInvestShowFlag = 0;
			} else {
				getData();
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Every resume reloads page 1 with the stored timeRange, so rows changed on another
			// screen appear on return.
			getData();
			
			if (needFlush) {
				// Turns a row position into a 1-based page number, assuming 10 rows per page. For
				// example, position 23 gives 23/10 + 1 = 3.
				flushPositionData((position / 10) + 1);
				needFlush = false;
			}
			
		}
		
		/**
		 * Requests one page of the transferables endpoint filtered by productType. Its answer goes
		 * through flushCallBack to handler case 666, which updates recordList2 but not the visible
		 * list.
		 */
		public void flushPositionData(int page) {
			// Clamps the page to at least 1; for example, 0 or -4 becomes 1.
			if (page < 1) {
				page = 1;
			}

			flushPage = page;

			Map<String, String> params = new HashMap<String, String>();

			params.put("page", "" + page);
			params.put("productType", productType);
			params.put("statusType", "0");
			if(orderNo != null){
				params.put("orderNo", "" + orderNo);
			}
			AnsynHttpUtilsRequest.requestByGet(context, "/self/transferables.lahtml", flushCallBack, -256, params,
					false,false);

		}

		/**
		 * Reloads page 1 for a new time range and stores it, so later pulls and resumes keep using
		 * the same range.
		 */
		public void flushData(int timeRange) {

			Log.i("request data");
			Map<String, String> params = new HashMap<String, String>();

			page = 1;
			params.put("page", "" + page);
			params.put("timeRange", "" + timeRange); //查询时间段
			this.timeRange = ""+timeRange;
			if(orderNo != null){
				params.put("orderNo", "" + orderNo);
			}
			AnsynHttpUtilsRequest.requestByGet(context, flag == 0 ? "/zzy/redeem-list.lahtml" : "/dyr/redeem-list.lahtml", callback, -254, params, false,
					true);

		}

		/**
		 * Reloads page 1 with the stored timeRange. Unlike RefreshData, it does not set isLoading,
		 * so its result builds a fresh adapter in setData.
		 */
		public void getData() {

			Log.i("request data");
			Map<String, String> params = new HashMap<String, String>();

			page = 1;
			params.put("page", "" + page);
			params.put("timeRange", timeRange); //查询时间段
			if(orderNo != null){
				params.put("orderNo", "" + orderNo);
			}
			String url;
			if (flag == 0) {
				url = "/zzy/redeem-list.lahtml";
			} else {
				 url = "/dyr/redeem-list.lahtml";
			}
			AnsynHttpUtilsRequest.requestByGet(context, url, callback, -254, params, false,
					true);
		}

		public void setData(DyrTransferRecordBen records) {
			if (records != null) {
				// isLoading chooses the path. When it is true and the adapter exists, the new rows
				// replace the old list in place. Otherwise (no rows shown yet, as after an empty or
				// failed first load) a new adapter is built around the fresh list, and a refresh in
				// progress ends there.
				if (isLoading && mDebtTransferAbleBenAdapter != null) {
					DebtTransferAbleBenList.onRefreshComplete();
					isLoading = false;
					// Empties the old list object before the field is pointed at the new page's
					// rows.
					recordList.clear();
					recordList = records.getData();
					mDebtTransferAbleBenAdapter.notifyDataSetChanged();
				} else {
					DebtTransferAbleBenList.onRefreshComplete();
					isLoading = false;
					recordList = records.getData();
					mDebtTransferAbleBenAdapter = new DebtTransferAbleBenListAdapter(
							context);

					DebtTransferAbleBenList
							.setAdapter(mDebtTransferAbleBenAdapter);
				}
			}

		}

		/**
		 * Appends a later page to the shown rows. It relies on an earlier setData having created
		 * recordList and the adapter.
		 */
		public void flushData(DyrTransferRecordBen record) {
			if (record != null) {
				recordList.addAll(record.getData());
				mDebtTransferAbleBenAdapter.notifyDataSetChanged();

				DebtTransferAbleBenList.onRefreshComplete();
			}
		}

		/**
		 * Row count and row data come from the outer recordList by position. getItem and getItemId
		 * do not supply row data.
		 */
		public class DebtTransferAbleBenListAdapter extends BaseAdapter {
			private LayoutInflater mLayoutInflater;
			private BitmapUtils mBitmapUtils;

			public DebtTransferAbleBenListAdapter(Context context) {
				mLayoutInflater = LayoutInflater.from(context);

			}

			@Override
			public int getCount() {
				return recordList.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(final int position, View contentView, ViewGroup arg2) {
				
				// Reuses the ViewHolder kept as the row's tag when a row view is recycled. A new
				// MyListener is built on every call, so a recycled row's buttons act on the
				// position it shows now.
				ViewHolder mHolder = null;
				MyListener myListener = null;
				if (contentView == null) {
					contentView = mLayoutInflater.inflate(
							R.layout.zzy_transfers_item_layout, null);
					
				
					mHolder = new ViewHolder();
					myListener = new MyListener(position);

					mHolder.title = (TextView) contentView.findViewById(R.id.item_title); //项目名称
					mHolder.bill_create_time_value = (TextView) contentView
							.findViewById(R.id.bill_create_time_value); //可投
					mHolder.bill_award_percent = (TextView) contentView
							.findViewById(R.id.bill_award_percent); //预期年化
					mHolder.bill_award_percent_value = (TextView) contentView
							.findViewById(R.id.bill_award_percent_value); //转让金额
					mHolder.invest_amount_value = (TextView) contentView.findViewById(R.id.invest_amount_value); //投资金额
					
					mHolder.bill_qixi = (TextView) contentView.findViewById(R.id.bill_qixi);
					mHolder.bill_qixi_value = (TextView) contentView.findViewById(R.id.bill_qixi_value);
					
					mHolder.check_assets = (Button) contentView
							.findViewById(R.id.check_assets);// 查看资产
					mHolder.check_detail = (Button) contentView.findViewById(R.id.check_detail); //查看详情
					
					mHolder.debt_value =  (TextView) contentView.findViewById(R.id.debt_value); 
					mHolder.transfer_icon = (ImageView) contentView.findViewById(R.id.transfer_icon); 
					mHolder.iconQue = (ImageView) contentView.findViewById(R.id.ques_icon); 
					mHolder.item_type = (TextView) contentView.findViewById(R.id.item_type); //转让结束 转让中..
					mHolder.invest_no_value = (TextView) contentView
							.findViewById(R.id.invest_no_value);
					mHolder.create_time_value = (TextView)
							contentView.findViewById(R.id.create_time_value);
					mHolder.bill_award_succ_value = (TextView)
							contentView.findViewById(R.id.bill_award_succ_value);
					mHolder.bill_award_own_value = (TextView)
							contentView.findViewById(R.id.bill_award_own_value);
					mHolder.service_charge_value = (TextView)
							contentView.findViewById(R.id.service_charge_value);
					

					contentView.setTag(mHolder);

				} else {
					mHolder = (ViewHolder) contentView.getTag();
					myListener = new MyListener(position);
				}
				mHolder.iconQue.setVisibility(View.VISIBLE); // 显示提示
				mHolder.iconQue.setOnClickListener(myListener); // 疑问点击 提示
				
				mBitmapUtils = new BitmapUtils(getActivity());
				mHolder.invest_no_value.setText(recordList.get(position).getOrderNo());  //投资编号

				mHolder.create_time_value.setText(recordList.get(position).getOrderTimeStr());  //投资时间
				
				mHolder.title.setText(recordList.get(position).getProductName());
				
				// Money fields are shown with a "￥" prefix before the server's formatted string.
				mHolder.invest_amount_value.setText("￥"+recordList.get(position).getSumMoneyStr()); // 投资金额
				mHolder.bill_create_time_value.setText("￥"+recordList.get(position).getHaveMoneyStr());
				mHolder.bill_award_percent_value.setText("￥"+recordList.get(position).getAmountStr()); //转让金额
				
				mHolder.bill_qixi_value.setText(recordList.get(position).getRedeemTimeStr());
				
				// The image URL passes through HomeFragment.encodeUrl before BitmapUtils loads it
				// into the icon.
				mBitmapUtils.display(mHolder.transfer_icon,
						HomeFragment.encodeUrl(recordList.get(position).getImgApp()));
				
				mHolder.item_type.setText(recordList.get(position).getTradeStatusName());
				
				mHolder.check_assets.setOnClickListener(myListener); // 合同
				mHolder.check_detail.setOnClickListener(myListener); // 查看详情
				
					// The detail button shows only when the success amount is not exactly "0.00".
					// The status check after it runs last and wins: for example, "12.00" with
					// status "已结束" still hides the button.
					if (recordList.get(position).getSuccessAmountStr().equals("0.00")) {
						mHolder.check_detail.setVisibility(View.GONE);
					}else{
						mHolder.check_detail.setVisibility(View.VISIBLE);
					}
					
					if (recordList.get(position).getTradeStatusName().equals("已结束")) {
						mHolder.check_detail.setVisibility(View.GONE);
					}
				
				 mHolder.bill_award_succ_value.setText(recordList.get(position).getCurrentRateStr()+"%");
				 mHolder.bill_award_own_value.setText(recordList.get(position).getCurrentOrderDaysStr());
				 mHolder.service_charge_value.setText("￥"+recordList.get(position).getProfitStr());
		

				return contentView;
			}
		}

		/**
		 * Holds the views found once per inflated row, so recycled rows skip the findViewById
		 * lookups. getView fills only part of these fields.
		 */
		public class ViewHolder {

			public TextView invest_no_value; // 订单编号
			public TextView create_time_value;
			public TextView bill_create_time_value;
			public TextView invest_amount_value;
			public TextView bill_award_percent_value; // 转让金额
			
			public TextView status;
			public TextView title; // 标题
			
			public TextView bill_award_succ_value;
			public TextView bill_award_own_value;
			public TextView service_charge_value;
			
	
			public TextView yuji_daozhangri;
			public TextView bill_daoqi_;
			public TextView bill_no_name;
			public TextView invest_amount;
			public TextView bill_award_percent;
			public TextView bill_daoqi;
			public TextView bill_daoqi_value;
			public TextView bill_daoqi_value_;
			public TextView bill_no_value;
			public TextView yuji_daozhangri_;
			public TextView bill_total;
			public TextView bill_total_value;
			public TextView bill_yuji;
			public TextView bill_yuji_value;
			public TextView bill_kaifang;
			public TextView bill_kaifang_value;
			public TextView bill_qixi;
			public TextView bill_qixi_value;

			public Button check_assets; // 查看资产
			public Button check_detail; // 查看详情
			public Button check_protocal;
			
			public TextView debtTv;
			public TextView debt_value;  //可转让债权
			public ImageView transfer_icon;  //项目图标
			public ImageView iconQue;  // 提示
			public ImageView iconQuan;
			public TextView item_type;  //是否转让 转让中...
			
			public Button bill_change_invest;
			public Button bill_callback;

 
		}

		/**
		 * Handles clicks for one row. The position is captured when the row is bound and selects
		 * that row's record in recordList.
		 */
		public class MyListener implements View.OnClickListener {

			Intent intent;
			int position;

			public MyListener(int position) {
				this.position = position;
				
			}

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.ques_icon: // 疑问点击 提示
					// Builds a one-button tip dialog with the ques_tips2 text; its button
					// dismisses the dialog.
					final AlertDialogWithOnekey al = new AlertDialogWithOnekey(getActivity());
					al.setMessage(R.string.ques_tips2);
					al.setPositiveButton("我知道了", new View.OnClickListener() {		
						@Override
						public void onClick(View arg0) {
							al.dismiss();
						}
					});
					break;
				case R.id.check_assets:// 查看资产
					Intent intent = new Intent(getActivity(), WebViewActivity.class);
					// The agreement page URL is built from the row's order number, amount and id,
					// with fromMode=a added at the end.
					String url = "https://app.example/self/agreement-transferApply-zzy.ljhtml?orderNo="+
					recordList.get(position).getOrderNo()+"&amount="+recordList.get(position).getAmount()+"&redeemId="+recordList.get(position).getId()+"&fromMode=a";
					intent.putExtra("url",url);//拼接URL
					intent.putExtra("hasTitle", true);
					intent.putExtra("title", "协议");
					startActivity(intent);
					break;
				case R.id.check_detail:// 查看详情
					Intent intents = new Intent(getActivity(), ZzyTransferRecord_Detail_Activity.class);
					// The detail screen receives the row's id under the key "orderNo", plus `flag`
					// so it knows which record type to load.
					intents.putExtra("orderNo", recordList.get(position).getId());
					intents.putExtra("flag", flag);  //获取详情类别
					startActivity(intents);
					break;

				default:
					break;
				}

			}

		}

		/**
		 * Parses each redeem-list response into one handler message. With page 1, rows give what 1
		 * and no rows give what 3. With later pages, rows give what 2 and no rows give what 5. For
		 * example, page 1 with rows sets page to 2; a pull-up then fetches page 2, and if it is
		 * empty, what 5 adds the footer.
		 */
		public ObserverCallBack2 callback = new ObserverCallBack2() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo, int url) {

				try {
					Log.i("可转列表::"+responseInfo.result);
					if (responseInfo.result != null) {
						JSONObject jObj = new JSONObject(responseInfo.result);
						Message msg = new Message();
						if (jObj.getString("code").equals("SUCCESS")) {
							JSONArray data = jObj.getJSONArray("data");

							if (data != null && data.length() > 0) {

								// Gson maps the whole response body onto the bean, which then
								// travels to the handler as a Parcelable inside the message
								// Bundle.
								Gson gson = new Gson();
								DyrTransferRecordBen records = new DyrTransferRecordBen();

								records = gson.fromJson(responseInfo.result,
										DyrTransferRecordBen.class);

								if (page == 1) {
									msg.what = 1; // 设置页面
								} else {
									msg.what = 2; // 刷新页面
								}

								// page advances here, on the callback, before the handler applies
								// the rows. A pull-up that starts in between therefore already
								// asks for the next page.
								page = page + 1; // 页数加+1
								Bundle bundle = new Bundle();

								bundle.putParcelable("record", records);
								msg.setData(bundle);
							
								// UI changes are left to mHandler, whose handleMessage runs on the
								// looper of the thread that created the fragment.
								mHandler.sendMessage(msg);
							} else {
								if (page == 1) {
									msg.what = 3; // 显示暂无数据
									mHandler.sendMessage(msg);
								} else {
									msg.what = 5; // 提示最后一页
									mHandler.sendMessage(msg);
								}
							}

						} else {
							// A code other than SUCCESS is reported as what 4. A response without
							// a code field throws JSONException, which is reported as what 6.
							msg.what = 4;
							mHandler.sendMessage(msg);
						}
					} else {
						mHandler.sendEmptyMessage(6); // 提示网络错误
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(6);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg, int url) {
				Log.i("error == " + msg);
				// HTTP 500 switches to the empty view; other failures are reported as what 6.
				if (error.getExceptionCode() == 500) {
					mHandler.sendEmptyMessage(3); // 显示暂无数据
				} else {
					mHandler.sendEmptyMessage(6);
				}
			}

			@Override
			public void back(String data, int url) {
			}
		};
		
		/**
		 * Parses the transferables response the same way as callback. Rows go out as what 666, and
		 * a missing or empty data array reuses the list's `page` to pick what 3 or 5. JSON errors
		 * are only printed, and HTTP failures send no message.
		 */
		public ObserverCallBack2 flushCallBack = new ObserverCallBack2() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo, int url) {

				try {
					if (responseInfo.result != null) {
						JSONObject jObj = new JSONObject(responseInfo.result);
						Message msg = new Message();
						if (jObj.getString("code").equals("SUCCESS")) {
							JSONArray data = jObj.getJSONArray("data");

							if (data != null && data.length() > 0) {

								Gson gson = new Gson();
								DyrTransferRecordBen records2 = new DyrTransferRecordBen();

								records2 = gson.fromJson(responseInfo.result,
										DyrTransferRecordBen.class);

								 msg.what = 666;

									Bundle bundle = new Bundle();

									bundle.putParcelable("record", records2);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								
								} else {
									if (page == 1) {
										msg.what = 3; // 显示暂无数据
										mHandler.sendMessage(msg);
									} else {
										msg.what = 5; // 提示最后一页
										mHandler.sendMessage(msg);
									}
								}

							} else {
								msg.what = 4;
								mHandler.sendMessage(msg);
							}
						
					} else {
						mHandler.sendEmptyMessage(6); // 提示网络错误
					}
				} catch (JSONException e) {
					e.printStackTrace();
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
		 * Applies the results posted by both callbacks on the handler's thread, keyed by msg.what.
		 */
		public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Shows the list and hides the empty view before rows are applied, since an
					// earlier empty result may have swapped them.
					if (DebtTransferAbleBenList != null && nullDataView != null) {

						DebtTransferAbleBenList.setVisibility(View.VISIBLE);
						nullDataView.setVisibility(View.INVISIBLE);
					}
					DyrTransferRecordBen records = new DyrTransferRecordBen();
					records = msg.getData().getParcelable("record");
					setData(records);
					break;
					
				case 666: // 更新
					DyrTransferRecordBen flushRecord = new DyrTransferRecordBen();
					flushRecord = msg.getData().getParcelable("record");
					// Only stores the transferables rows; the adapter is not notified.
					recordList2 = flushRecord.getData();   //获取刷新数据
					break;	
					
				case 2:
					DyrTransferRecordBen record = new DyrTransferRecordBen();
					record = msg.getData().getParcelable("record");
					flushData(record);
					break;
				case 3: // 提示无数据
					Log.i("case 3...");
					if (DebtTransferAbleBenList != null && nullDataView != null) {
						DebtTransferAbleBenList.setVisibility(View.INVISIBLE);
						nullDataView.setVisibility(View.VISIBLE);
					}
					// Ends the spinner and clears isLoading, so an empty first page does not block
					// later pull gestures.
					DebtTransferAbleBenList.onRefreshComplete();
					isLoading = false;
					break;

				case 5: // 显示加载提示的最后一页
						// Adds the footer only when exactly one footer is present. Once it is
						// added the count rises past 1, so later last-page hits do not add it
						// again.
						if (lv.getFooterViewsCount() == 1) {
							lv.addFooterView(mFootView);
						}
						DebtTransferAbleBenList.onRefreshComplete();
					break;
					
				// A non-SUCCESS code and a network or parse failure both only stop the spinner and
				// clear isLoading. The rows already shown stay as they are.
				case 4: // 请求失败
				case 6: // 提示网络问题
					DebtTransferAbleBenList.onRefreshComplete();
					isLoading = false;
					break;
				}
			}
		};

}
