/*
 * Shows a user's investment totals: one request fetches the breakdown, a handler writes it into
 * labels and a pie ring, and taps open record screens. onAttach stores the host activity,
 * onCreateView binds the views and builds the callback and number format, and onResume sends the
 * request, so every resume fetches again. InvestCallback parses the JSON reply and posts one of
 * four message codes to mInvestHandler, which switches between the content and reload layouts and
 * fills the views. The float fields hold the last parsed per-product amounts and feed getPieData,
 * so they must be set before the chart is built. The reload button and all navigation taps go
 * through the single onClick switch.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.InvestmentBean;
import com.fentelor.lc.activity.DyrTransferRecord_Activity;
import com.fentelor.lc.activity.UserInfo_Detail_Activity;
import com.fentelor.lc.activity.UserInfo_InvestRecord_Activity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.fentelor.lc.widget.ShapeImageView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo_Invest_Fragment extends Fragment implements View.OnClickListener{
	private static final String INVEST_MONEY_URL = "/self/investment.lahtml";
	/**
	 * Request type sent with the call; the success message posted by the callback and the
	 * handler's first case both use the literal 0, which equals this value.
	 */
	private static final int INVEST_MONEY_REQUEST = 0;
	private static final int NO_DATA = 1;
	private static final int REQUEST_FAIL = 2;
	
	/**
	 * Used by the callback for transport failures and for replies that cannot be parsed as JSON;
	 * the handler treats it exactly like NO_DATA.
	 */
	private static final int TIME_OUT = 3;
	private View mView;
	private DecimalFormat mDecimalFormat;
	/**
	 * Per-product amounts parsed from the last successful reply; getPieData reads them as slice
	 * values, so they keep the previous reply's numbers until a new success arrives.
	 */
	private float mHYValue;
	private float mHQVaule;
	private float mDyrValue;
	private float mYLBValue;
	private float mJRCValue;
	private String mJrcProfit;
	private String mRedeemHint;
	/**
	 * Read from the "hasAuth" argument in onCreateView; with no arguments it stays null, and here
	 * it is only logged.
	 */
	private String mHasAuth;
	
	private PieChart mChart;
	
	private ShapeImageView mYLBCircle;
	private ShapeImageView mHQCircle;	
	private ShapeImageView mDYRCircle;
	private ShapeImageView mHYCircle;
	
	
	private TextView mInvestMoneyTv;
	
	private TextView mYLBtv;
	private TextView mHQtv;
	private TextView mHYtv;
	private TextView mDYRtv;
	private TextView mJRCtv;
	
	private TextView mYLBTitle;
	private TextView mHQTitle;
	private TextView mDYRTitle;
	private TextView mHYTitle;
	
	
	private TextView mRRJMoneyTv;
		
	private TextView mYLBMoneyTv;//账转盈待处理钱数
	private TextView mDYRDealTv;//待转让待处理钱数
	
	private LinearLayout mYLBLayout;
	private LinearLayout mHQLayout;	
	private LinearLayout mDYRLayout;
	private LinearLayout mHYLayout;	
	
		
	private ImageButton mBackBtn;
	
	private Button mReloadBtn;
	private Button mBackButton2;//定易融转让中
	private Button mBackButton4;//账转盈
	/**
	 * Replaced on every reply, success or not; mInvestData holds only the data of the last success
	 * and is read again by showChart for the centre text.
	 */
	private InvestmentBean mInvestmentBean;
	private InvestmentBean.Data mInvestData;
	
	private InvestCallback mInvestCallback;
	
	/**
	 * Set in onAttach by a cast, so attaching this fragment to any other activity type throws
	 * ClassCastException.
	 */
	private UserInfo_Detail_Activity mActivity;
	
	/**
	 * After a reply exactly one of these is visible: content on success or server error, reload on
	 * no data, timeout or failure.
	 */
	private View mContentLayout;
	private View mReloadLayout;
	
	private TextView mHYMoneyTv;//惠盈钱数
	
	private TextView  mHQMoneyTv;//汇钱钱数
	
	private TextView mDYRMoneyTv;//定定易融待转让钱数
	
	private LinearLayout dyr_layout;
	
	
	/**
	 * Runs after onAttach, so mActivity is already set when the window flags are changed.
	 * Arguments are read before initView, and the number format is created before any reply can
	 * arrive because the request is only sent from onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.userinfo_invest_fragment_layout, null);
		
		// The flag hides the navigation bar for the host's whole window, not only this fragment;
		// the check limits the call to API 16 and above.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			View decorView =  mActivity.getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ;
			decorView.setSystemUiVisibility(uiOptions);
		}
		
		mChart = (PieChart) mView.findViewById(R.id.spread_pie_chart);
		// An empty no-data text keeps the chart blank until the first reply sets data.
		mChart.setNoDataText("");
		
		mYLBLayout = (LinearLayout) mView.findViewById(R.id.id_invest_yuelibao_layout);
		mHYLayout  = (LinearLayout) mView.findViewById(R.id.id_invest_huiyin_layout);	
		mHQLayout = (LinearLayout) mView.findViewById(R.id.id_invest_huiqi_layout);
		mDYRLayout = (LinearLayout) mView.findViewById(R.id.id_invest_dyr_layout);		
		
		mYLBLayout.setOnClickListener(this);
		mHYLayout.setOnClickListener(this);
		mHQLayout.setOnClickListener(this);
		mDYRLayout.setOnClickListener(this);	
		
		mYLBMoneyTv=(TextView) mView.findViewById(R.id.id_ylb_money);
		mHYMoneyTv=(TextView) mView.findViewById(R.id.id_hy_money);
		mHQMoneyTv=(TextView) mView.findViewById(R.id.id_hq_money);
		mDYRMoneyTv=(TextView) mView.findViewById(R.id.id_dyr_money);
		mDYRDealTv=(TextView) mView.findViewById(R.id.id_dyr_deal);
		
		mDYRMoneyTv.setOnClickListener(this);
		mDYRDealTv.setOnClickListener(this);
		mYLBMoneyTv.setOnClickListener(this);
		
		// Looked up inside mDYRLayout rather than mView, so the id must belong to a child of that
		// row.
		dyr_layout=(LinearLayout) mDYRLayout.findViewById(R.id.dyr_layout);
		
		
		if(getArguments()!=null){
			mHasAuth=getArguments().getString("hasAuth");
			Log.i("用户是否认证："+mHasAuth);
		}
		
		
		initView();
		
		// Groups thousands and always keeps two decimals: 1234567.5 becomes "1,234,567.50" and 0
		// becomes "0.00".
		mDecimalFormat = new DecimalFormat(",###,##0.00");
		
		
		return mView;
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (UserInfo_Detail_Activity) activity;
	}
	
	/**
	 * Fetching on every resume means the amounts refresh after returning from any record screen
	 * opened here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		requestData();
	}

	
	/**
	 * mInvestCallback must already exist; initView creates it from onCreateView, which runs before
	 * onResume. The reload button also calls this.
	 */
	public void requestData() {
		AnsynHttpUtilsRequest.requestByGet(mActivity, INVEST_MONEY_URL, mInvestCallback, INVEST_MONEY_REQUEST, null, false, true);//接口一
	}
	
	
	
	/**
	 * 初始化控件
	 */
	public void initView() {
		// Each product row reuses one included layout, so shared ids such as jinri_money and
		// id_shapeview are resolved inside that row's container; a lookup on mView alone would
		// return only the first match.
		TextView text =(TextView) mView.findViewById(R.id.invest_title).findViewById(R.id.title_text);		
			text.setText(getActivity().getResources().getString(R.string.invest_moneys));

			((ImageButton) mView.findViewById(R.id.invest_title).findViewById(R.id.back)).setOnClickListener(this);
	
			
			mInvestMoneyTv = (TextView) mView.findViewById(R.id.chart_center_money);
			mYLBtv = (TextView) mView.findViewById(R.id.id_invest_yuelibao_layout).findViewById(R.id.jinri_money);
			mHYtv = (TextView) mView.findViewById(R.id.id_invest_huiyin_layout).findViewById(R.id.jinri_money);
			mHQtv = (TextView) mView.findViewById(R.id.id_invest_huiqi_layout).findViewById(R.id.jinri_money);
			mDYRtv = (TextView) mView.findViewById(R.id.id_invest_dyr_layout).findViewById(R.id.jinri_money);
			
			mBackButton2= (Button) mView.findViewById(R.id.dyr_transfer);
			mBackButton4= (Button) mView.findViewById(R.id.back_withmoney1);
			
			mBackButton4.setOnClickListener(this);
			mBackButton2.setOnClickListener(this);
			
			mYLBTitle = (TextView) mView.findViewById(R.id.id_invest_yuelibao_layout).findViewById(R.id.id_jinricheng_tv);
			mHQTitle = (TextView) mView.findViewById(R.id.id_invest_huiqi_layout).findViewById(R.id.id_jinricheng_tv);
			mDYRTitle = (TextView) mView.findViewById(R.id.id_invest_dyr_layout).findViewById(R.id.id_jinricheng_tv);
			
			mYLBTitle.setText("周周盈");
			mHQTitle.setText("汇企众通");
			mDYRTitle.setText("定易融");
			
			mYLBCircle = (ShapeImageView) mView.findViewById(R.id.id_invest_yuelibao_layout).findViewById(R.id.id_shapeview);
			mYLBCircle.setBorderColor(Color.parseColor("#faa200"));
			
			mHQCircle = (ShapeImageView) mView.findViewById(R.id.id_invest_huiqi_layout).findViewById(R.id.id_shapeview);
			mHQCircle.setBorderColor(Color.parseColor("#40cbf8"));
			
			mDYRCircle = (ShapeImageView) mView.findViewById(R.id.id_invest_dyr_layout).findViewById(R.id.id_shapeview);
			mDYRCircle.setBorderColor(Color.parseColor("#fa5528"));
			
				
			mBackBtn = (ImageButton) mView.findViewById(R.id.invest_title).findViewById(R.id.back);
			mBackBtn.setOnClickListener(this);
			
			
			// Created here so that requestData, first called from onResume, always has a callback
			// to pass.
			mInvestCallback = new InvestCallback();
			
			mContentLayout = mView.findViewById(R.id.id_content_layout);
			mReloadLayout = mView.findViewById(R.id.id_reload_layout);	
			
			mReloadBtn = (Button) mView.findViewById(R.id.id_reload_btn);
			mReloadBtn.setOnClickListener(this);
			
	}
	
	/**
	 * Built with the no-argument constructor on the thread that creates the fragment, so
	 * handleMessage runs there and may touch views; the callback itself only posts messages.
	 */
	private Handler mInvestHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The sum is parsed with Float.valueOf and Double.valueOf, so blank or non-numeric
			// text throws here. A sum of "1234.5" shows as "1,234.50" in mInvestMoneyTv.
			case 0://接口一
				
				mReloadLayout.setVisibility(View.INVISIBLE);
				mContentLayout.setVisibility(View.VISIBLE);
				
				mInvestData = (InvestmentBean.Data) msg.obj;
				
				mRedeemHint = mInvestData.getJrcCanRedeemOut();
				
				mYLBValue = Float.valueOf(mInvestData.getZzy());
				
				mHYValue = Float.valueOf(mInvestData.getHy());
				mHQVaule = Float.valueOf(mInvestData.getHq());
				mDyrValue = Float.valueOf(mInvestData.getDyr());
						
				mInvestMoneyTv.setText(mDecimalFormat.format(Double.valueOf((mInvestData.getSum()))));
				
				mYLBtv.setText(mDecimalFormat.format(Double.valueOf(mYLBValue)));
				
				mHYtv.setText(mDecimalFormat.format(Double.valueOf(mHYValue)));
				mHQtv.setText(mDecimalFormat.format(Double.valueOf(mHQVaule)));
				mDYRtv.setText(mDecimalFormat.format(Double.valueOf(mDyrValue)));
				
				// A zero total would make every slice zero, so a single placeholder slice of value
				// 1 is drawn instead; any other total draws the five product slices.
				if(Float.valueOf(mInvestData.getSum())==0){
					PieData mPieData = getPieData(1, 1);
					showChart(mChart, mPieData);
				}else{
					PieData mPieData = getPieData(5, Float.valueOf(mInvestData.getSum()));
					showChart(mChart, mPieData);
				}
				// Each pending-amount label shows only for a nonzero value, formatted and followed
				// by its status text, e.g. "2,500.00  转让中"; zero uses GONE so the row collapses.
				if(Float.valueOf(mInvestData.getDyrTransfer())!=0){
					mDYRMoneyTv.setVisibility(View.VISIBLE);
					mDYRMoneyTv.setText(mDecimalFormat.format(Double.valueOf(mInvestData.getDyrTransfer()))+"  转让中");
				}else{
					mDYRMoneyTv.setVisibility(View.GONE);
				}
				
				if (Float.valueOf(mInvestData.getDyrDealing())!=0) {
					mDYRDealTv.setVisibility(View.VISIBLE);
					mDYRDealTv.setText(mDecimalFormat.format(Double.valueOf(mInvestData.getDyrDealing()))+"  待处理");
				}else{
					mDYRDealTv.setVisibility(View.GONE);
				}
				if (Float.valueOf(mInvestData.getZzyDealing())!=0) {
					mYLBMoneyTv.setVisibility(View.VISIBLE);
					mYLBMoneyTv.setText(mDecimalFormat.format(Double.valueOf(mInvestData.getZzyDealing()))+"  待处理");
				}else{
					mYLBMoneyTv.setVisibility(View.GONE);
				}
				
				
					//='1'显示，不为'1'不显示
				if (mInvestData.getDyrOpen()!=null) {
					if(mInvestData.getDyrOpen().equals("1")){
						mBackButton2.setVisibility(View.VISIBLE);
					}else{
						mBackButton2.setVisibility(View.INVISIBLE);
					}
				}
				if (mInvestData.getZzyopen()!=null) {
					if(mInvestData.getZzyopen().equals("1")){
						mBackButton4.setVisibility(View.VISIBLE);
					}else{
						mBackButton4.setVisibility(View.INVISIBLE);
					}
				}
				
				break;
			// A server-side error keeps the content layout and shows the server's message; amounts
			// from any earlier success stay on screen.
			case REQUEST_FAIL://服务器返回异常
				mReloadLayout.setVisibility(View.INVISIBLE);
				mContentLayout.setVisibility(View.VISIBLE);
				MyConfig.showMsg(mActivity, msg.obj.toString());
				break;
			// Both codes show the reload layout, whose button calls requestData again; control
			// then falls into default, which does nothing.
			case NO_DATA:
			case TIME_OUT:
				
				mReloadLayout.setVisibility(View.VISIBLE);
				mContentLayout.setVisibility(View.INVISIBLE);
				

			default:
				break;
			}
		};
	};
	
	/**
	 * Handles replies to the investment request and only posts messages; all view changes happen
	 * in mInvestHandler.
	 */
	class InvestCallback implements ObserverCallBack2{
		
		/**
		 * A "code" of "SUCCESS" leads to a data or no-data message, and any other code becomes
		 * REQUEST_FAIL carrying the reply's message. Text that is not a JSON object, or that has
		 * no "code", throws JSONException and is reported as TIME_OUT.
		 */
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			Gson gson = new Gson();
			Log.i("Init data :"+responseInfo.result);
			JSONObject codeObject;
			try {
				codeObject = new JSONObject(responseInfo.result);
				if (codeObject.getString("code").equals("SUCCESS")) {
					mInvestmentBean = gson.fromJson(responseInfo.result, InvestmentBean.class);
					
					// throws JSONException if the "data" key is missing
					codeObject.get("data");
					// A missing "data" key throws on the line above and ends in the catch, which
					// shows the reload layout.
					if(!codeObject.isNull("data")){//服务器返回数据
						Message msg = mInvestHandler.obtainMessage();
						msg.what = 0;
						msg.obj = mInvestmentBean.getData();
						mInvestHandler.sendMessage(msg);
					}else {//服务器未返回数据
						mInvestHandler.sendEmptyMessage(NO_DATA);
					}
				}else{//服务器内部异常
					mInvestmentBean = gson.fromJson(responseInfo.result, InvestmentBean.class);
					Message msg = mInvestHandler.obtainMessage();
					msg.what = REQUEST_FAIL;
					msg.obj = mInvestmentBean.getMessage();
					mInvestHandler.sendMessage(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mInvestHandler.sendEmptyMessage(TIME_OUT);
			}
			
		}
		
		@Override
		public void onFailure(HttpException error, String msg, int type) {
			
			// Every failure, no network (1001) or an HTTP error, shows the reload layout.
			mInvestHandler.sendEmptyMessage(TIME_OUT);
			error.printStackTrace();
		}
		
		/**
		 * Left empty; this fragment handles its replies in onSuccess and onFailure.
		 */
		@Override
		public void back(String data, int url) {
			
		}
		
	}
	
	/**
	 * 更新圆环上的value
	 * @param pieChart
	 * @param pieData
	 */
	public void showChart(PieChart pieChart, PieData pieData) {
		
		// Called for each successful reply: it resets the ring settings, replaces the data, hides
		// the legend and runs a one-second animation on both axes.
		pieChart.setHoleColorTransparent(true);//圆环内容区域透明
		
        pieChart.setHoleRadius(60);//设置圆环宽度
        
        pieChart.setDescription("");
        
        
        // Centre text drawing is off, so the total the user sees comes from mInvestMoneyTv, not
        // from the chart.
        pieChart.setDrawCenterText(false);
       
		// Reads mInvestData, so this method must run only after the handler has stored a reply.
		if(!mInvestData.getSum().equals("")){
			pieChart.setCenterText(mInvestData.getSum());
		}else{
			pieChart.setCenterText("");
		}
        
        
        pieChart.setDrawHoleEnabled(true);
        // Slices start from the 90-degree position, and touch rotation is turned off below, so the
        // layout stays fixed.
        pieChart.setRotationAngle(90);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(false);
		
		pieChart.setData(pieData);
		
		
		Legend mLegend = pieChart.getLegend(); 
		mLegend.setEnabled(false);
		
		// animation
		pieChart.animateXY(1000, 1000);
	}
	
	
	/**
	 * count selects the shape: 1 gives one placeholder entry of value 1, and any other count gives
	 * five entries built from the product fields. Each entry needs its own x index and x label, so
	 * xValues gets count empty labels.
	 */
	private PieData getPieData(int count, float range) {
		
				
		ArrayList<String> xValues = new ArrayList<String>(); 
		if (count==1) {
			
			for (int i = 0; i < count; i++) {
				xValues.add("");
			}

			ArrayList<Entry> yValues = new ArrayList<Entry>();
			
			float value = 1;
			
			yValues.add(new Entry(value, 0));
			
			PieDataSet pieDataSet = new PieDataSet(yValues, "");
			pieDataSet.setSliceSpace(0f);
			
			ArrayList<Integer> colors = new ArrayList<Integer>();
			colors.add(Color.parseColor("#EFEFEF"));

			
			pieDataSet.setColors(colors);
			pieDataSet.setDrawValues(false);
			
			// Converts 5 dp to pixels: densityDpi / 160f is the dp scale, so 480 dpi gives 5 × 3 =
			// 15 px. The float divisor keeps 240 dpi at 1.5, giving 7.5 px instead of a truncated
			// 5.
			float px = 5 * (getActivity().getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataSet.setSelectionShift(px);

			return new PieData(xValues, pieDataSet);
			
			
		}else{
			
			// IMPORTANT: In a PieChart, no values (Entry) should have the same // // xIndex (even if from different DataSets)
			for (int i = 0; i < count; i++) {
				xValues.add("");
			}

			ArrayList<Entry> yValues = new ArrayList<Entry>();
			
			// Entry x indexes 0 to 4 must stay unique and line up with the five colors below,
			// which are applied in this order.
			yValues.add(new Entry(mJRCValue, 0));
			yValues.add(new Entry(mYLBValue, 1));
			yValues.add(new Entry(mHYValue, 2));
			yValues.add(new Entry(mHQVaule, 3));
			yValues.add(new Entry(mDyrValue, 4));
			
			PieDataSet pieDataSet = new PieDataSet(yValues, "");
			pieDataSet.setSliceSpace(0f);
			
			// Index 1 (mYLBValue) and index 3 (mHQVaule) reuse their rows' circle border colors,
			// index 4 (mDyrValue) uses mDYRCircle's color, and index 2 (mHYValue) shares that same
			// color.
			ArrayList<Integer> colors = new ArrayList<Integer>();
			colors.add(Color.parseColor("#ffd859"));
			colors.add(Color.parseColor("#faa200"));
			colors.add(Color.parseColor("#fa5528"));
			colors.add(Color.parseColor("#40cbf8"));
			colors.add(Color.parseColor("#fa5528"));
			
			
			pieDataSet.setColors(colors);
			pieDataSet.setDrawValues(false);
			
			// Uses mActivity where the placeholder branch uses getActivity(); both give the host's
			// resources while the fragment is attached.
			float px = 5 * (mActivity.getResources().getDisplayMetrics().densityDpi / 160f);
			pieDataSet.setSelectionShift(px);

			return new PieData(xValues, pieDataSet);
		}
	}
	  
	  
		/**
		 * Routes every registered click by view id. Record screens get an "entertainment" int of
		 * 0, 1 or 2 and an "isFrom" flag, which only the huiyin row sets to false. The yuelibao
		 * row and back_withmoney1 send identical extras.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			Intent financialIntent = null;
			Intent zzyIntent = null;
			Intent dyrIntent=null;
			Intent hqIntent=null;
			Intent hyIntent=null;
			Intent zzyTIntent=null;
			
			switch (v.getId()) {
			case R.id.back:
				mActivity.finish();
				break;
			
			case R.id.id_invest_yuelibao_layout://账转盈Intent

				zzyTIntent = new Intent(mActivity, UserInfo_InvestRecord_Activity.class);				
				
				zzyTIntent.putExtra("entertainment", 0);
				
				zzyTIntent.putExtra("isFrom", true);
				
				startActivity(zzyTIntent);
				break;
			// Opens the transfer list with type "zzy"; the dyr money and dyr deal labels below
			// share one case and pass "dyr".
			case R.id.id_ylb_money:
				
				zzyIntent = new Intent(mActivity, DyrTransferRecord_Activity.class);
				
				//区分 转让中---dyr，账转盈--zzy，定存宝---dcb，其余的不设置
				zzyIntent.putExtra("type", "zzy");
				
				startActivity(zzyIntent);
				break;
			case R.id.id_dyr_money:
			case R.id.id_dyr_deal:
				dyrIntent = new Intent(mActivity, DyrTransferRecord_Activity.class);
				
				//区分 转让中---dyr，账转盈--zzy，定存宝---dcb，其余的不设置
				dyrIntent.putExtra("type", "dyr");
				
				startActivity(dyrIntent);
				break;
		
			// Only this case adds "statusType" "0" next to entertainment 0; dyr_transfer passes
			// entertainment 1 without it.
			case R.id.id_invest_dyr_layout://判断区分（可退出资金1，投资中0），定易融Intent
				financialIntent = new Intent(mActivity, UserInfo_InvestRecord_Activity.class);
				
				financialIntent.putExtra("statusType", "0");
				financialIntent.putExtra("entertainment", 0);
				
				financialIntent.putExtra("isFrom", true);
				
				startActivity(financialIntent);
				break;
			case R.id.dyr_transfer:   //进入到可退出资金，定易融中
				
				financialIntent = new Intent(mActivity, UserInfo_InvestRecord_Activity.class);
				
				financialIntent.putExtra("entertainment", 1);
				
				financialIntent.putExtra("isFrom", true);
				
				startActivity(financialIntent);
				
				break;
			//汇企众通
			case R.id.id_invest_huiqi_layout:
				hqIntent=new Intent(mActivity, UserInfo_InvestRecord_Activity.class);
				

				hqIntent.putExtra("entertainment", 1);
				hqIntent.putExtra("isFrom", true);
				startActivity(hqIntent);
				break;
			case R.id.back_withmoney1:
				zzyTIntent = new Intent(mActivity, UserInfo_InvestRecord_Activity.class);
				zzyTIntent.putExtra("entertainment", 0);
				zzyTIntent.putExtra("isFrom", true);
				startActivity(zzyTIntent);
				break;
			case R.id.id_invest_huiyin_layout:
				hyIntent=new Intent(mActivity, UserInfo_InvestRecord_Activity.class);
				hyIntent.putExtra("entertainment", 2);
				hyIntent.putExtra("isFrom", false);
				startActivity(hyIntent);
				break;
				
			// Sends the same request as onResume; the handler then chooses between the content and
			// reload layouts again.
			case R.id.id_reload_btn:
				requestData();
				break;
			default:
				break;
			}
		}
		/**
		 * Prepares a one-button dialog that carries msg, whose button dismisses that same dialog
		 * instance.
		 */
		private void showCanInvestDialog(String msg){
			AlertDialogWithOnekey al = new AlertDialogWithOnekey(getActivity());
			al.setMessage(msg);
			al.setPositiveButton("我知道了", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					al.dismiss();
					
				}
			});
		}
	
	
}
