package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 支付界面：显示交给它的订单。
 */
public class PayFragment extends TitlePageFragment {

	/** 支付类型：定期 */
	public static final int DINGQI = 0;
	/** 支付类型：月利宝 */
	public static final int YLB = 1;
	/** 支付类型：债权转让 */
	public static final int ZQZR_PAY = 2;
	/** 支付类型：金日成 */
	public static final int JINRICHENG_PAY = 3;
	/** 支付类型：多易人 */
	public static final int DYR = 5;
	/** 支付类型：周周盈 */
	public static final int ZZY = 8;

	private String mOrder;

	@ViewInject(R.id.id_pay_order_value)
	private TextView mOrderTv;

	public PayFragment(int payType, String order, String pt) {
		mOrder = order;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ViewUtils.inject(this, view);
		ConfirmInvestActivity.isPayFragmentShow = true;
		mOrderTv.setText(mOrder);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ConfirmInvestActivity.isPayFragmentShow = false;
	}

	@Override
	protected int getLayout() {
		return R.layout.fragment_pay_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return "支付";
	}
}
