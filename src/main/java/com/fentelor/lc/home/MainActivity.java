/*
 * Hosts three tab fragments in one container. Each is created lazily on first selection and
 * afterwards only hidden and shown, so each tab keeps its state. onResume reads a one-shot page
 * request from preferences and onClick maps tab views to page indexes. Both go through selectPage,
 * which also recolours the tabs. The static FLG is set in onCreate and cleared in onDestroy.
 */
package com.fentelor.lc.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.fragment.HomeFragment;
import com.fentelor.lc.fragment.Product_zzying_fragment;
import com.fentelor.lc.fragment.UserInfoFragment;
import com.fentelor.lc.widget.AlertDialogWithOnekey;

/**
 * 主页面：首页、理财、我的三个页签。
 * 每次回到前台时，若SharedPreferences common/mpage（0 首页，1 理财，2 我的）有值，就切换到该页签并清除它；否则首次显示首页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/** 主页面存在时为true：登录完成后只需关闭登录页 */
	public static boolean FLG;

	public static final int PAGE_HOME = 0;
	public static final int PAGE_PRODUCT = 1;
	public static final int PAGE_MINE = 2;

	/** “我的”页签发现福袋时的回调 */
	public interface DisplayLuckyBagListener {
		void popLuckyBag(String custLevel);

		void popNewYearBag(String message);
	}

	private TextView[] mTabs;
	private Fragment[] mFragments = new Fragment[3];
	/**
	 * -1 means nothing is shown yet; selectPage hides a previous fragment only when this holds a
	 * valid index.
	 */
	private int mCurrentPage = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FLG = true;
		mTabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_product),
				(TextView) findViewById(R.id.tab_mine) };
		for (TextView tab : mTabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("common", MODE_PRIVATE);
		int page = sp.getInt("mpage", -1);
		// Values outside 0 to 2 are ignored, including the -1 default when the key is absent, so a
		// bad value never indexes past mFragments.
		if (page >= PAGE_HOME && page <= PAGE_MINE) {
			// The request is removed before switching so it is honoured only once; commit writes
			// synchronously.
			sp.edit().remove("mpage").commit();
			selectPage(page);
		} else if (mCurrentPage < 0) {
			selectPage(PAGE_HOME);
		}
	}

	@Override
	protected void onDestroy() {
		FLG = false;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			selectPage(PAGE_HOME);
			break;
		case R.id.tab_product:
			selectPage(PAGE_PRODUCT);
			break;
		case R.id.tab_mine:
			selectPage(PAGE_MINE);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示一个页签，第一次显示时创建它的Fragment
	 */
	public void selectPage(int page) {
		// Reselecting the current tab does nothing, which avoids an empty transaction and a
		// needless recolour.
		if (page == mCurrentPage) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCurrentPage >= 0) {
			transaction.hide(mFragments[mCurrentPage]);
		}
		// Fragments are hidden rather than removed, so their views and data survive tab switches.
		if (mFragments[page] == null) {
			mFragments[page] = createFragment(page);
			transaction.add(R.id.main_container, mFragments[page]);
		} else {
			transaction.show(mFragments[page]);
		}
		// commitAllowingStateLoss lets the switch go through even after the state has been saved,
		// at the cost of this change not being restored.
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setTextColor(getResources().getColor(i == page ? R.color.main_tab_selected : R.color.main_tab_normal));
		}
		// Set after the transaction, so the next call hides this page.
		mCurrentPage = page;
	}

	private Fragment createFragment(int page) {
		switch (page) {
		case PAGE_PRODUCT:
			// Product_zzying_fragment receives this activity and UserInfoFragment the lucky-bag
			// listener; any other index falls back to HomeFragment.
			return new Product_zzying_fragment(this);
		case PAGE_MINE:
			return new UserInfoFragment(mLuckyBagListener);
		default:
			return new HomeFragment();
		}
	}

	/** 福袋信息用单按钮提示框显示 */
	private DisplayLuckyBagListener mLuckyBagListener = new DisplayLuckyBagListener() {
		@Override
		public void popLuckyBag(String custLevel) {
			// The customer level fills the placeholder in the lucky_bag_message string.
			showOneKeyDialog(getString(R.string.lucky_bag_message, custLevel));
		}

		@Override
		public void popNewYearBag(String message) {
			showOneKeyDialog(message);
		}
	};

	private void showOneKeyDialog(String message) {
		final AlertDialogWithOnekey dialog = new AlertDialogWithOnekey(this);
		dialog.setMessage(message);
		dialog.setPositiveButton(getString(R.string.dialog_i_know), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
