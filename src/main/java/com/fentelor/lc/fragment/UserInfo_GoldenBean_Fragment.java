/*
 * Shows the golden-bean shop's goods list. onCreateView builds the adapter over mRealList and a
 * CodeCallBack. Every onResume then sends a GET for SHOP_ITEMS_URL, and a successful reply
 * replaces the list contents and refreshes the adapter. onResume uses the callback created in
 * onCreateView, so the view must exist before the first request.
 */
package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.ShopItemBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.CodeCallBack;
import com.fentelor.lc.http.Constant;
import com.velvidex.RealItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金豆：金豆商城的商品列表，点击商品进入商品详情
 */
public class UserInfo_GoldenBean_Fragment extends TitlePageFragment {

	// 获取商品列表URL
	private static final String SHOP_ITEMS_URL = "/exchange/shop-items.lahtml";
	/**
	 * This is the same list instance the adapter holds, so it is cleared and refilled in place and
	 * never reassigned.
	 */
	private List<ShopItemBean.Data.RealGoods> mRealList = new ArrayList<ShopItemBean.Data.RealGoods>();
	private RealItemAdapter mAdapter;
	private CodeCallBack mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Constant.isLogin is read once here, so the adapter only sees a later login change when
		// the view is created again.
		mAdapter = new RealItemAdapter(getActivity(), mRealList, Constant.isLogin);
		((ListView) mView.findViewById(R.id.id_shop_listview)).setAdapter(mAdapter);
		mCallback = new CodeCallBack(getActivity()) {

			@Override
			protected void onSuccess(String result) {
				// Clearing first makes each refresh replace the goods rather than append to them.
				mRealList.clear();
				mRealList.addAll(new Gson().fromJson(result, ShopItemBean.class).getData().getRealGoods());
				mAdapter.notifyDataSetChanged();
			}
		};
		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到列表都重新获取，兑换后的库存随之更新
		AnsynHttpUtilsRequest.requestByGet(getActivity(), SHOP_ITEMS_URL, mCallback, 0, null, false, true);
	}

	@Override
	protected int getLayout() {
		return R.layout.userinfo_goldenbean_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return getText(R.string.title_golden_bean);
	}
}
