/*
 * Reuses the accumulated-earnings screen for pending interest, changing only the title, the
 * request path and how the reply is parsed.
 */
package com.fentelor.lc.fragment;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.IncomingMoneyBean;

/**
 * 待收利息：各产品未到账收益（IncomingMoneyBean），与累计收益同一界面
 */
public class UserInfo_IncomingMoney_Fragment extends UserInfo_AllEarn_Fragment {

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_incoming_money);
	}

	@Override
	protected String getUrl() {
		return "/self/incomingMoney.lahtml";
	}

	@Override
	protected String showData(String result) {
		IncomingMoneyBean bean = new Gson().fromJson(result, IncomingMoneyBean.class);
		// Any code other than SUCCESS returns the server message and skips showAmounts; the null
		// at the end marks the success path.
		if (!"SUCCESS".equals(bean.getCode())) {
			return bean.getMessage();
		}
		IncomingMoneyBean.Data data = bean.getData();
		// The ten amounts go in a fixed order, which must match the parameter order of showAmounts
		// in the parent class.
		showAmounts(data.getSum(), data.getNetsum(), data.getZzy(), data.getHy(), data.getHq(), data.getDyr(), data.getJrc(),
				data.getBp(), data.getYlb(), data.getYlbopen());
		return null;
	}
}
