/*
 * Shows the current year's repayment months. onCreate reads today's year and month, finds the
 * grid, then requests the year plan for that year. The callback turns the reply's data array into
 * one Boolean per entry and gives it to YearPaymentPlanAdapter together with the current month and
 * year. A code other than SUCCESS shows the server message, a network failure shows its text, and
 * malformed JSON is only printed.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velvidex.YearPaymentPlanAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回款明细：本年十二个月，有回款的月份带红点，点击月份显示该月回款
 */
public class PaymentPlanActivity extends TitlePageActivity {

	private int mCurYear;
	private int mCurMonth;
	private GridView mGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Calendar calendar = Calendar.getInstance();
		mCurYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; in March this yields 3.
		mCurMonth = calendar.get(Calendar.MONTH) + 1;
		((TextView) findViewById(R.id.id_year_tv)).setText(mCurYear + "年");
		mGridView = (GridView) findViewById(R.id.id_year_gridview);
		Map<String, String> params = new HashMap<String, String>();
		params.put("year", String.valueOf(mCurYear));
		// The grid is looked up before the request is sent, so mGridView is set by the time the
		// callback uses it.
		AnsynHttpUtilsRequest.requestByGet(this, "/self/yearPaymentPlan.lahtml", mCallback, 0, params, false, true);
	}

	/**
	 * A field initializer runs when the instance is constructed, so mCallback is already non-null
	 * when onCreate passes it to the request, even though it is declared further down.
	 */
	private ObserverCallBack2 mCallback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int url) {
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				if (json.getString("code").equals("SUCCESS")) {
					// Each entry must be a boolean; getBoolean also accepts the strings true and
					// false, and any other value throws, so the adapter is not updated.
					JSONArray months = json.getJSONArray("data");
					List<Boolean> list = new ArrayList<Boolean>();
					for (int i = 0; i < months.length(); i++) {
						list.add(months.getBoolean(i));
					}
					// A new adapter replaces the old one on every success, and the grid shows as
					// many cells as the server sent entries.
					mGridView.setAdapter(new YearPaymentPlanAdapter(PaymentPlanActivity.this, list, mCurMonth, mCurYear));
				} else {
					MyConfig.showMsg(PaymentPlanActivity.this, json.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int url) {
			MyConfig.showMsg(PaymentPlanActivity.this, msg);
		}

		@Override
		public void back(String data, int url) {
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_payment_plan_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_payment_plan);
	}
}
