/*
 * Shows one month's repayment plan. It titles the page from the Current_Year and Current_Month
 * arguments, GETs the plan for that year and month, and in the ResultCallBack fills the list and
 * toggles an empty-state text.
 */
package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.MonthPaymentPlanBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.util.MyConfig;
import com.velvidex.WebMonthPaymentPlanAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 某月的回款计划，参数 Current_Year、Current_Month(从1开始)
 */
public class MonthPaymentPlanFragment extends Fragment {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_month_payment_plan_layout, container, false);
		int year = getArguments().getInt("Current_Year");
		// Missing arguments read as 0, so the request would then ask for year 0 and month 0.
		int month = getArguments().getInt("Current_Month");
		((TextView) mView.findViewById(R.id.id_month_title_tv)).setText(getString(R.string.month_title, year, month));
		Map<String, String> params = new HashMap<String, String>();
		params.put("year", String.valueOf(year));
		params.put("month", String.valueOf(month));
		AnsynHttpUtilsRequest.requestByGet(getActivity(), "/self/monthPaymentPlan.lahtml", mCallback, 0, params, false, true);
		return mView;
	}

	/**
	 * ResultCallBack drops the reply once the fragment has no activity, so mView and getActivity()
	 * are only used while attached.
	 */
	private ResultCallBack mCallback = new ResultCallBack(this) {
		@Override
		void onResult(String result) {
			MonthPaymentPlanBean bean = new Gson().fromJson(result, MonthPaymentPlanBean.class);
			// A null data object is treated as failure: the server message is shown, and the list
			// and empty text are left untouched.
			if (bean.getData() == null) {
				MyConfig.showMsg(getActivity(), bean.getMessage());
				return;
			}
			List<MonthPaymentPlanBean.Data.NetRepaymentList> list = bean.getData().getNetRepaymentList();
			((ListView) mView.findViewById(R.id.id_month_listview)).setAdapter(new WebMonthPaymentPlanAdapter(getActivity(), list));
			// The empty text is visible exactly when the returned list has no items.
			mView.findViewById(R.id.id_month_empty_tv).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	};
}
