/*
 * Lets the user tick any number of coupons for an investment. On creation it requests the coupons
 * usable for the product, amount and type in its arguments, fills a multiple-choice list, and
 * re-ticks those already held in ConfirmInvestActivity's last coupon list. Every tick rebuilds
 * that list and the summed coupon profit in the activity and updates the total shown. Back or
 * confirm reports the ticked count to the listener and pops this page.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券多选界面：列出本次投资可用的优惠券，选中的优惠券及其收益记在ConfirmInvestActivity中。
 * 返回时把选中的张数交给CoupondCountListener，再回到上一界面。
 */
public class MultiselectCoupondFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// 选中优惠券张数的回调
	public interface CoupondCountListener {
		/**
		 * Receives the number of ticked coupons when the page closes, on both back and confirm.
		 */
		void getSelectedCouponds(int selectedCount);
	}

	private CoupondCountListener mCoupondCountListener;
	/**
	 * Starts from the activity's stored selection size, so closing before the reply arrives still
	 * reports the previous count.
	 */
	private int mSelectedCount = 0;
	private ConfirmInvestActivity mParentActivity;
	private DecimalFormat mFormat = new DecimalFormat("###,###,##0.00");

	/** 可用优惠券的ID和本次投资可得的收益，与列表一一对应 */
	private List<String> mCoupondIds;
	/**
	 * Appended in the same loop as mCoupondIds and the adapter rows, which keeps index i aligned
	 * across all three.
	 */
	private List<Double> mCoupondProfits;
	private ArrayAdapter<String> mAdapter;

	@ViewInject(R.id.title_text)
	private TextView mTitle;

	@ViewInject(R.id.id_coupond_listview)
	private ListView mListView;

	@ViewInject(R.id.id_coupond_sum_profit)
	private TextView mSumProfitTv;

	public MultiselectCoupondFragment(CoupondCountListener listener) {
		mCoupondCountListener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mParentActivity = (ConfirmInvestActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_multiselect_coupond_layout, null);
		ViewUtils.inject(this, view);
		mTitle.setText("选择优惠券");
		mSelectedCount = mParentActivity.getLastCoupondList().size();
		mCoupondIds = new ArrayList<String>();
		mCoupondProfits = new ArrayList<Double>();
		// Before any coupon reply the total shows Sum_Profit; afterwards onItemClick shows
		// Detriment_Profit plus the ticked coupons' profit.
		mSumProfitTv.setText("预期总收益：" + mFormat.format(getArguments().getDouble("Sum_Profit")) + "元");
		mAdapter = new ArrayAdapter<String>(mParentActivity,
				android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		requestCouponds();
		return view;
	}

	private void requestCouponds() {
		Map<String, String> params = new HashMap<String, String>();
		Bundle args = getArguments();
		// Debt_Product_Id takes precedence over Product_Id when present.
		params.put("productId", args.containsKey("Debt_Product_Id") ? args.getString("Debt_Product_Id")
				: args.getString("Product_Id"));
		params.put("amount", String.valueOf(args.getLong("Invest_Amount")));
		params.put("type", String.valueOf(args.getInt("Product_Type")));
		AnsynHttpUtilsRequest.requestByGet(mParentActivity, HttpRequestUtil.http.http_request_coupon,
				new CoupondCallback(), 0, params, false, true);
	}

	/** 把勾选的优惠券及其收益记到ConfirmInvestActivity中 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The activity's list is cleared and rebuilt from the ticked rows, so it always mirrors
		// the checkboxes; the position and view arguments are not used.
		List<String> picked = mParentActivity.getLastCoupondList();
		picked.clear();
		double profit = 0;
		for (int i = 0; i < mCoupondIds.size(); i++) {
			if (mListView.isItemChecked(i)) {
				picked.add(mCoupondIds.get(i));
				// Example: ticking rows with profits 1.20 and 3.50 gives a profit of 4.70, and the
				// text shows Detriment_Profit + 4.70 with grouping and two decimals.
				profit += mCoupondProfits.get(i);
			}
		}
		mSelectedCount = picked.size();
		mParentActivity.setHasChoose(mSelectedCount != 0);
		mParentActivity.setSumCoupondProfit(profit);
		mParentActivity.setLastInvestMoney(getArguments().getLong("Invest_Amount"));
		mSumProfitTv.setText("预期总收益：" + mFormat.format(getArguments().getDouble("Detriment_Profit") + profit) + "元");
	}

	@Override
	@OnClick({ R.id.back, R.id.id_coupond_confirm_btn })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.id_coupond_confirm_btn:
			mCoupondCountListener.getSelectedCouponds(mSelectedCount);
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}

	class CoupondCallback implements ObserverCallBack2 {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			try {
				JSONObject codeObject = new JSONObject(responseInfo.result);
				// On a non-SUCCESS code the list stays empty and the stored selection is left as
				// it was.
				if (!codeObject.getString("code").equals("SUCCESS")) {
					MyConfig.showMsg(mParentActivity, codeObject.getString("message"));
					return;
				}
				JSONArray data = codeObject.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject coupond = data.getJSONObject(i);
					mCoupondIds.add(coupond.getString("id"));
					mCoupondProfits.add(coupond.getDouble("profit"));
					mAdapter.add(coupond.getString("name") + "  收益" + coupond.getString("profit") + "元");
				}
				// 重新进入时勾选上次选中且仍可用的优惠券
				for (int i = 0; i < mCoupondIds.size(); i++) {
					// Coupons chosen before but no longer returned are not ticked, so they drop
					// out of the stored list on the next line.
					mListView.setItemChecked(i, mParentActivity.getLastCoupondList().contains(mCoupondIds.get(i)));
				}
				// Called with dummy arguments to sync the activity's list and profit, and the
				// total shown, with the restored ticks.
				onItemClick(mListView, null, -1, -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void back(String data, int url) {

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			// The transport message is ignored and a generic server-error string is shown.
			MyConfig.showMsg(mParentActivity, mParentActivity.getResources().getString(R.string.server_error));
		}
	}
}
