/*
 * Shows one product's detail screen by adding a single fragment to R.id.container: zzyType 0 picks
 * the debt-transfer detail fragment and 1 the product detail fragment. onCreate copies the Intent
 * extras into fields, and changePage then packs those fields into the fragment arguments, so the
 * fields must be set before changePage runs. The most recently created instance is kept in a
 * static field and returned by getInstance.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;

import com.velratro.R;
import com.fentelor.lc.fragment.DebtTransfer_Zzy_Detail_dingqi_Fragment;
import com.fentelor.lc.fragment.ProductZzyDetailFragment;
import com.fentelor.lc.home.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.Map;

@ContentView(R.layout.activity_product_detail)
public class Ylb_Product_Detail_Activity extends BaseActivity {
	private ProductZzyDetailFragment ylbDetailfragment;
	private DebtTransfer_Zzy_Detail_dingqi_Fragment zzyDetailFragment;
	private String productName, productId;
	/** 标的类型 */
	private int productType;
	/** 是否从新手标跳入,默认为否 */
	public boolean isNewPlayer;
	public boolean isFrom = false;
	public String transferId;
	public static Ylb_Product_Detail_Activity mProduct_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// zzyType arrives as a string extra and is parsed here; a missing or non-numeric value
		// throws NumberFormatException, and any number other than 0 or 1 shows no fragment.
		int zzyType = Integer.parseInt(getIntent().getStringExtra("zzyType"));
		productId = getIntent().getStringExtra("productId");
		productName = getIntent().getStringExtra("productName");
		isFrom = getIntent().getBooleanExtra("isFrom", false);
		productType = getIntent().getIntExtra("productType", 0);
		transferId = getIntent().getStringExtra("transferId");
		isFrom = getIntent().getBooleanExtra("isFrom", false);
		isNewPlayer = getIntent().getBooleanExtra("is_new_player", false);
		// a recreated screen gets its detail fragment back from the fragment manager
		if (savedInstanceState == null) {
			changePage(zzyType, null);
		}
		// getInstance returns null until an instance has reached this line; after that it returns
		// the latest one created.
		mProduct_Activity = this;
	}

	public static Ylb_Product_Detail_Activity getInstance() {
		return mProduct_Activity;
	}

	/**
	 * Each call adds a new fragment on top of whatever the container already holds; only case 0
	 * passes transferId to its fragment.
	 */
	public void changePage(int addPage, Map<String, String> map) {
		switch (addPage) {
		case 0:
			// 债权转让详情界面
			zzyDetailFragment = new DebtTransfer_Zzy_Detail_dingqi_Fragment();
			Bundle systemBundle = new Bundle();
			systemBundle.putString("productId", productId);
			systemBundle.putString("productName", productName);
			systemBundle.putInt("productType", productType);
			systemBundle.putBoolean("isNewPlayer", isNewPlayer);
			systemBundle.putBoolean("isFrom", isFrom);
			systemBundle.putString("transferId", transferId);
			zzyDetailFragment.setArguments(systemBundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, zzyDetailFragment).commit();
			break;
		case 1:
			// 产品详情界面
			ylbDetailfragment = new ProductZzyDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("productId", productId);
			bundle.putString("productName", productName);
			bundle.putInt("productType", productType);
			bundle.putBoolean("isNewPlayer", isNewPlayer);
			bundle.putBoolean("isFrom", isFrom);
			ylbDetailfragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, ylbDetailfragment).commit();
			break;
		default:
			break;
		}
	}
}
