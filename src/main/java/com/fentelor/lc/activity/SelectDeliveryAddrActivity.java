/*
 * Lists the user's delivery addresses and returns the one tapped. onCreate binds
 * UserAddressAdapter to mList and starts the fetch, and the callback refills that same list and
 * notifies the adapter. The adapter reports a tap through AddrClickListener, which puts the chosen
 * Data into the result as address with RESULT_OK and then finishes.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.velratro.R;
import com.fentelor.bean.DeliveryAddrBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.CodeCallBack;
import com.velvidex.UserAddressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址：列出用户的收货地址，点选的地址以 extra "address" 返回
 */
public class SelectDeliveryAddrActivity extends TitlePageActivity {

	// 获取收货地址URL
	private static final String DELIVERY_ADDRS_URL = "/self/delivery-addrs.lahtml";
	/**
	 * The adapter holds this list by reference, so it must be changed in place and never replaced
	 * by a new list object.
	 */
	private List<DeliveryAddrBean.Data> mList = new ArrayList<DeliveryAddrBean.Data>();
	private UserAddressAdapter mAdapter;

	/**
	 * 地址列表点击回调，position 为所选地址在列表中的位置
	 */
	public interface AddrClickListener {
		void selectItem(int position);
	}

	private AddrClickListener mAddrClickListener = new AddrClickListener() {

		@Override
		public void selectItem(int position) {
			Intent intent = new Intent();
			// position indexes mList directly, so it must refer to the list as currently shown;
			// because Data is Serializable, putExtra carries the whole address.
			intent.putExtra("address", mList.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new UserAddressAdapter(this, mAddrClickListener, mList);
		((ListView) findViewById(R.id.id_addr_listview)).setAdapter(mAdapter);
		AnsynHttpUtilsRequest.requestByGet(this, DELIVERY_ADDRS_URL, mCallback, 0, null, false, true);
	}

	/**
	 * Gets the raw response text in onSuccess, and that text is parsed with Gson into
	 * DeliveryAddrBean.
	 */
	private CodeCallBack mCallback = new CodeCallBack(this) {

		@Override
		protected void onSuccess(String result) {
			// Clearing first makes a repeated load replace the list instead of appending, so three
			// addresses fetched twice still show as three.
			mList.clear();
			mList.addAll(new Gson().fromJson(result, DeliveryAddrBean.class).getData());
			mAdapter.notifyDataSetChanged();
		}
	};

	@Override
	protected int getLayout() {
		return R.layout.activity_select_delivery_addr_layout;
	}

	@Override
	protected CharSequence getPageTitle() {
		return "选择收货地址";
	}
}
