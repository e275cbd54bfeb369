/*
 * Shows an order number with a balance-pay button for pay types that have a balance route. A tap
 * runs up to two POSTs that share mCallback, with the step passed as the request id: a check step
 * if the type has one, then the pay step. The check reply triggers the pay request only on
 * SUCCESS; any other reply shows its message, and a successful pay also finishes the host
 * activity. ConfirmInvestActivity.isPayFragmentShow is true while the view exists.
 */
package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面：显示交给它的订单，有余额支付路径的支付类型可用余额支付（先验证，再支付），成功后关闭界面。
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

	/**
	 * The steps double as indexes into balancePayPaths() and as the request id echoed back to
	 * onSuccess.
	 */
	private static final int CHECK = 0;
	private static final int PAY = 1;

	private int mPayType;
	private String mOrder;
	private String mPt;

	@ViewInject(R.id.id_pay_order_value)
	private TextView mOrderTv;

	@ViewInject(R.id.id_pay_btn)
	private Button mPayBtn;

	public PayFragment(int payType, String order, String pt) {
		mPayType = payType;
		mOrder = order;
		mPt = pt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ViewUtils.inject(this, view);
		ConfirmInvestActivity.isPayFragmentShow = true;
		mOrderTv.setText(mOrder);
		// Types without balance pay (ZQZR_PAY, DYR and any unlisted value) hide the button, so
		// request never sees a null path array.
		mPayBtn.setVisibility(balancePayPaths() == null ? View.GONE : View.VISIBLE);
		mPayBtn.setOnClickListener(this);
		return view;
	}

	/**
	 * 余额支付的验证路径（没有时为 null）和支付路径；该支付类型没有余额支付时为 null
	 */
	private String[] balancePayPaths() {
		switch (mPayType) {
		case DINGQI:
			return new String[] { HttpRequestUtil.http.http_request_dingqi_check, HttpRequestUtil.http.http_request_dingqi_pay };
		case YLB:
			return new String[] { HttpRequestUtil.http.http_request_ylb_check, HttpRequestUtil.http.http_request_ylb_balancePay };
		case JINRICHENG_PAY:
			return new String[] { HttpRequestUtil.http.http_request_jrc_check, HttpRequestUtil.http.http_request_J_balancePay };
		case ZZY:
			// ZZY has no check path, so onClick goes straight to PAY.
			return new String[] { null, HttpRequestUtil.http.http_request_zzy_pay };
		default:
			return null;
		}
	}

	private void request(int step) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderNo", mOrder);
		params.put("pt", mPt);
		AnsynHttpUtilsRequest.requestByPost(getActivity(), balancePayPaths()[step], mCallback, step, params, false, true);
	}

	private ObserverCallBack2 mCallback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int step) {
			try {
				JSONObject j = new JSONObject(responseInfo.result);
				// Example: a DINGQI check returns SUCCESS with step 0, so the pay path is posted;
				// a SUCCESS pay reply then shows its message and finishes the activity. A failed
				// check shows its message and stops.
				if (j.getString("code").equals("SUCCESS") && step == CHECK) {
					request(PAY);
				} else {
					MyConfig.showMsg(getActivity(), j.getString("message"));
					if (j.getString("code").equals("SUCCESS")) {
						getActivity().finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int step) {
			// Network failures show a generic server-error text, whichever step failed.
			MyConfig.showMsg(getActivity(), getString(R.string.server_error));
		}

		@Override
		public void back(String data, int url) {
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_pay_btn) {
			request(balancePayPaths()[CHECK] == null ? PAY : CHECK);
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resets the flag set in onCreateView once the view is destroyed.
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
