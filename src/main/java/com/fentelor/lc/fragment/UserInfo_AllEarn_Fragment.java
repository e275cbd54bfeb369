/*
 * Shows accumulated earnings per product. Every onResume GETs getUrl(), and the ResultCallBack
 * passes the body to showData. showData parses AllEarnBean, fills each amount through showAmounts,
 * and on a non-SUCCESS code returns the server message for display. getUrl, showData and
 * showAmounts are protected, so a subclass can change the fetch or the layout.
 */
package com.fentelor.lc.fragment;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.AllEarnBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.util.MyConfig;

import java.text.DecimalFormat;

/**
 * 累计收益：各产品已到账收益（AllEarnBean）
 */
public class UserInfo_AllEarn_Fragment extends TitlePageFragment {

	private DecimalFormat mDecimalFormat = new DecimalFormat(",###,##0.00");

	@Override
	public void onResume() {
		super.onResume();
		// Requesting in onResume refreshes the figures each time the page returns to the front.
		AnsynHttpUtilsRequest.requestByGet(getActivity(), getUrl(), mCallback, 0, null, false, true);
	}

	@Override
	protected int getLayout() {
		return R.layout.userinfo_earn_fragment_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_all_earn);
	}

	protected String getUrl() {
		return "/self/allEarn.lahtml";
	}

	/** 显示返回的数据，失败时返回提示信息 */
	protected String showData(String result) {
		AllEarnBean bean = new Gson().fromJson(result, AllEarnBean.class);
		if (!"SUCCESS".equals(bean.getCode())) {
			return bean.getMessage();
		}
		AllEarnBean.Data data = bean.getData();
		showAmounts(data.getSum(), data.getNetSum(), data.getZzy(), data.getHy(), data.getHq(), data.getDyr(), data.getJrc(),
				data.getBp(), data.getYlb(), data.getYlbopen());
		return null;
	}

	protected void showAmounts(String sum, String netSum, String zzy, String hy, String hq, String dyr, String jrc, String bp,
			String ylb, String ylbopen) {
		setMoney(R.id.id_earn_sum, sum);
		((TextView) mView.findViewById(R.id.id_earn_net_sum)).setText(getString(R.string.earn_net_sum, format(netSum)));
		setMoney(R.id.id_earn_zzy, zzy);
		setMoney(R.id.id_earn_hy, hy);
		setMoney(R.id.id_earn_hq, hq);
		setMoney(R.id.id_earn_dyr, dyr);
		setMoney(R.id.id_earn_jrc, jrc);
		setMoney(R.id.id_earn_bp, bp);
		setMoney(R.id.id_earn_ylb, ylb);
		// The ylb row is only visible when ylbopen is the string "1"; its amount is set either
		// way.
		mView.findViewById(R.id.id_earn_ylb_layout).setVisibility("1".equals(ylbopen) ? View.VISIBLE : View.GONE);
	}

	private void setMoney(int id, String value) {
		((TextView) mView.findViewById(id)).setText(format(value));
	}

	private String format(String value) {
		// A null amount shows 0.00; otherwise it is parsed as a double, so "12345.6" becomes
		// 12,345.60, and non-numeric text throws NumberFormatException.
		return value == null ? "0.00" : mDecimalFormat.format(Double.valueOf(value));
	}

	private ResultCallBack mCallback = new ResultCallBack(this) {
		@Override
		void onResult(String result) {
			String message = showData(result);
			if (message != null) {
				MyConfig.showMsg(getActivity(), message);
			}
		}
	};
}
