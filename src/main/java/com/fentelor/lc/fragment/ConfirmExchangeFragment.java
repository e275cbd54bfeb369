/*
 * Confirms a goods exchange. It reads the goods id, count, bean total, type and a real-goods flag
 * from its arguments, shows them, and GETs the goods detail to fill in the name. For real goods
 * the address row becomes tappable and opens SelectDeliveryAddrActivity, whose result is kept in
 * mAddr. The confirm button POSTs the goods id, the count and, for real goods, the address id. On
 * success showResult pops this page and puts ShopExchangeResultFragment in id_container.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.DeliveryAddrBean;
import com.fentelor.bean.GoodsBean;
import com.fentelor.lc.activity.SelectDeliveryAddrActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.CodeCallBack;
import com.fentelor.lc.util.MyConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认兑换，由商品详情页放入，返回键回到详情页。实物商品须选择收货地址；兑换成功后显示兑换结果。
 */
public class ConfirmExchangeFragment extends Fragment implements View.OnClickListener {

	// 获取商品详情URL
	private static final String ITEM_DETAIL_URL = "/exchange/exchange-goods-detail.lahtml";
	// 确认兑换URL
	private static final String CONFIRM_EXCHANGE_URL = "/exchange/confirm-exchange.lahtml";
	/**
	 * Request code matched in onActivityResult to recognize the address picker's reply.
	 */
	private static final int SELECT_ADDR = 1;
	private View mView;
	private TextView mAddrTv;
	private String mGoodsId;
	private String mGoodType;
	/**
	 * Filled asynchronously by the detail GET; if the exchange succeeds before that reply arrives,
	 * the result page receives null as the product name.
	 */
	private String mProductName;
	private int mCount;
	private int mSumBeans;
	private boolean bIsRealGoods;
	private DeliveryAddrBean.Data mAddr;// 所选收货地址

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.confirm_exchange_layout, null);
		mGoodsId = getArguments().getString("goodsId");
		mCount = getArguments().getInt("count");
		mSumBeans = getArguments().getInt("sum_beans");
		mGoodType = getArguments().getString("goodType");
		bIsRealGoods = getArguments().getBoolean("is_real_goods");
		((TextView) mView.findViewById(R.id.title_text)).setText("确认兑换");
		((ImageButton) mView.findViewById(R.id.back)).setOnClickListener(this);
		((TextView) mView.findViewById(R.id.id_confirm_count)).setText("兑换数量：" + mCount);
		((TextView) mView.findViewById(R.id.id_confirm_sum_beans)).setText("消耗金豆：" + mSumBeans);
		mAddrTv = (TextView) mView.findViewById(R.id.id_confirm_addr_tv);
		// The address row is only made visible for real goods; otherwise it keeps the visibility
		// set in the layout.
		if (bIsRealGoods) {
			mAddrTv.setVisibility(View.VISIBLE);
			mAddrTv.setOnClickListener(this);
		}
		mView.findViewById(R.id.id_confirm_exchange_btn).setOnClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsId", mGoodsId);
		AnsynHttpUtilsRequest.requestByGet(getActivity(), ITEM_DETAIL_URL, new CodeCallBack(getActivity()) {

			@Override
			protected void onSuccess(String result) {
				mProductName = new Gson().fromJson(result, GoodsBean.class).getData().getGoodsDetail().getGoodName();
				((TextView) mView.findViewById(R.id.id_confirm_goods_name)).setText(mProductName);
			}
		}, 0, params, false, false);
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelling the picker leaves mAddr and the shown address text unchanged.
		if (requestCode == SELECT_ADDR && resultCode == Activity.RESULT_OK) {
			mAddr = (DeliveryAddrBean.Data) data.getSerializableExtra("address");
			mAddrTv.setText(mAddr.getName() + "  " + mAddr.getPhone() + "\n" + mAddr.getProvince() + mAddr.getCity()
					+ mAddr.getArea() + mAddr.getDetailAddress());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getFragmentManager().popBackStack();
			break;
		case R.id.id_confirm_addr_tv:// 选择收货地址
			startActivityForResult(new Intent(getActivity(), SelectDeliveryAddrActivity.class), SELECT_ADDR);
			break;
		case R.id.id_confirm_exchange_btn:// 确认兑换
			// Real goods cannot be submitted until an address has been chosen; virtual goods skip
			// this check.
			if (bIsRealGoods && mAddr == null) {
				MyConfig.showMsg(getActivity(), "请选择收货地址");
				break;
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("goodsId", mGoodsId);
			params.put("count", String.valueOf(mCount));
			if (bIsRealGoods) {
				params.put("addrId", mAddr.getId());
			}
			AnsynHttpUtilsRequest.requestByPost(getActivity(), CONFIRM_EXCHANGE_URL, new CodeCallBack(getActivity()) {

				@Override
				protected void onSuccess(String result) {
					// Skips showResult when the reply arrives after the fragment has left its
					// activity.
					if (getActivity() != null) {
						showResult();
					}
				}
			}, 0, params, false, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 兑换成功：确认页出栈，详情页的容器中显示兑换结果
	 */
	private void showResult() {
		Fragment result = new ShopExchangeResultFragment();
		Bundle bundle = new Bundle();
		bundle.putString("product_name", mProductName);
		bundle.putString("goods_id", mGoodsId);
		// goodType must be an integer string; Integer.valueOf throws NumberFormatException
		// otherwise, including on null.
		bundle.putInt("goods_type", Integer.valueOf(mGoodType));
		bundle.putBoolean("is_real_good", bIsRealGoods);
		result.setArguments(bundle);
		// The pop drops this confirm page from the back stack, then the replace puts the result
		// fragment in id_container in place of what it holds.
		getFragmentManager().popBackStack();
		getFragmentManager().beginTransaction().replace(R.id.id_container, result).commit();
	}
}
