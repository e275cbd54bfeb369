/*
 * Shows the account's bill history with month headings. onCreateView attaches MyBillsAdapter to
 * mList and mMonthSet and sends one GET straight away. The ResultCallBack then turns the reply
 * into rows through showBills, or shows the server message when data is missing. mList mixes two
 * row types, month-title Strings and MyBillsBean.Data items. The adapter holds these same list and
 * set instances, so they are only ever changed in place.
 */
package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.MyBillsBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.MyConfig;
import com.velvidex.MyBillsAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 账单明细：账户资金流水，按月分组显示
 */
public class UserInfo_UserBills_Fragment extends TitlePageFragment {

	private List<Object> mList = new ArrayList<Object>();
	private Set<String> mMonthSet = new HashSet<String>();
	private MyBillsAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mAdapter = new MyBillsAdapter(getActivity(), mList, mMonthSet);
		((ListView) mView.findViewById(R.id.id_bills_listview)).setAdapter(mAdapter);
		AnsynHttpUtilsRequest.requestByGet(getActivity(), HttpRequestUtil.http.http_request_user_gift, mCallback, 0, null, false, true);
		return mView;
	}

	/** 每月第一条记录前加月份标题 */
	private void showBills(List<MyBillsBean.Data> bills) {
		mList.clear();
		mMonthSet.clear();
		for (MyBillsBean.Data bill : bills) {
			String time = bill.getFormattedInTime();
			// Takes the year from the first four characters of the formatted time and the month
			// from characters five and six.
			String month = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
			// Set.add returns true only the first time a month is seen, so the heading goes just
			// before that month's first bill; a month whose bills are not adjacent in the reply
			// still gets only one heading.
			if (mMonthSet.add(month)) {
				mList.add(month);
			}
			mList.add(bill);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * This is a field initializer, so the callback already exists when onCreateView passes it to
	 * the request.
	 */
	private ResultCallBack mCallback = new ResultCallBack(this) {
		@Override
		void onResult(String result) {
			MyBillsBean bean = new Gson().fromJson(result, MyBillsBean.class);
			if (bean.getData() != null) {
				showBills(bean.getData());
			} else {
				MyConfig.showMsg(getActivity(), bean.getMessage());
			}
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.userinfo_bills_fragment_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_user_bills);
	}
}
