/*
 * Shows one transfer record's details as a scrolling column of label–value text rows. onCreate
 * builds the column inside the container, then GETs the detail with the record id as redeemId,
 * choosing the weekly or the other detail path by the flag extra. The callback parses the data
 * object with Gson into DyrTransferRecordBen.data and appends one row per field. A non-SUCCESS
 * code shows the server message instead.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.DyrTransferRecordBen;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.MyConfig;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转让记录详情（MyZzyTransferRecord 的"查看详情"打开，extras orderNo 为记录 id、flag 为详情类别：0 周周盈，其它 定易融）
 */
public class ZzyTransferRecord_Detail_Activity extends TitlePageActivity {

	/**
	 * Vertical column inside the ScrollView that addRow appends to; it is created before the
	 * request starts, so the callback always has it.
	 */
	private LinearLayout mRows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRows = new LinearLayout(this);
		mRows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(mRows);
		((ViewGroup) findViewById(R.id.container)).addView(scroll);
		Map<String, String> params = new HashMap<String, String>();
		params.put("redeemId", getIntent().getStringExtra("orderNo"));
		// A missing flag extra reads as 0 and picks the weekly detail path; any other value picks
		// the other path.
		AnsynHttpUtilsRequest.requestByGet(this, getIntent().getIntExtra("flag", 0) == 0
				? HttpRequestUtil.http.http_request_zzy_transferRecord_detail
				: HttpRequestUtil.http.http_request_dyr_transferRecord_detail, mCallback, 0, params, false, true);
	}

	private ObserverCallBack2 mCallback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				if (json.getString("code").equals("SUCCESS")) {
					DyrTransferRecordBen.data record = new Gson().fromJson(json.getJSONObject("data").toString(),
							DyrTransferRecordBen.data.class);
					// Money fields get a ￥ prefix; a null getter value is rendered as the text
					// null by string concatenation.
					addRow("产品名称", record.getProductName());
					addRow("投资单号", record.getOrderNo());
					addRow("投资金额", "￥" + record.getSumMoneyStr());
					addRow("持有金额", "￥" + record.getHaveMoneyStr());
					addRow("转让金额", "￥" + record.getAmountStr());
					addRow("已转让金额", "￥" + record.getSuccessAmountStr());
					addRow("手续费", "￥" + record.getFeeStr());
					addRow("申请日期", record.getRedeemTimeStr());
					addRow("状态", record.getTradeStatusName());
				} else {
					MyConfig.showMsg(ZzyTransferRecord_Detail_Activity.this, json.getString("message"));
				}
			} catch (JSONException e) {
				// A malformed body is only logged, so neither rows nor a message appear.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {
			MyConfig.showMsg(ZzyTransferRecord_Detail_Activity.this, msg);
		}

		@Override
		public void back(String data, int url) {
		}
	};

	private void addRow(String label, String value) {
		TextView row = new TextView(this);
		row.setPadding(24, 16, 24, 16);
		// Example: label 状态 and value X become the single line 状态：X; setPadding takes raw pixels,
		// not dp.
		row.setText(label + "：" + value);
		mRows.addView(row);
	}

	@Override
	protected CharSequence getPageTitle() {
		return "转让详情";
	}
}
