/*
 * Hosts a confirm-invest fragment chosen by the FragmentKey extra and holds coupon state for
 * callers to read and update. Keys 0, 1 and 4 all open ZzyConfirmInvestFragment with proId,
 * productType and pt as arguments, while any other key, or none, leaves the container empty. It
 * also watches touches, so a tap outside the focused text field hides the keyboard and notifies a
 * registered listener.
 */
package com.fentelor.lc.activity;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velratro.R;
import com.fentelor.lc.fragment.UnregularInvestFragment;
import com.fentelor.lc.fragment.ZzyConfirmInvestFragment;
import com.fentelor.lc.home.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认投资：在container中显示确认投资界面，并为其保存优惠券的选择结果和上次输入的金额。
 */
@ContentView(R.layout.activity_confirm_invest_layout)
public class ConfirmInvestActivity extends BaseActivity {

	/** 支付界面是否正在显示 */
	public static boolean isPayFragmentShow = false;

	/** 上次选择优惠券时的投资金额 */
	private long mLastInvestMoney = 0;
	/** 上次选中的优惠券ID */
	private List<String> mLastCoupondList = new ArrayList<String>();
	/** 上次选中的优惠券的总收益 */
	private double mSumCoupondProfit = 0;

	/**
	 * Null until setHideSoftInputListener is called, so the touch handler checks it before each
	 * use.
	 */
	private UnregularInvestFragment.HideSoftInputListener mHideSoftInputListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// A missing extra gives -1, which falls to default and adds no fragment.
		switch (getIntent().getIntExtra("FragmentKey", -1)) {
		case 0:
		case 1:
		case 4:
			Fragment confirmFragment = new ZzyConfirmInvestFragment();
			Bundle bundle = new Bundle();
			bundle.putString("proId", getIntent().getStringExtra("proId"));
			// productType is 0 when the extra is absent.
			bundle.putInt("productType", getIntent().getIntExtra("productType", 0));
			// 调用方传入的pt有int也有String，这里统一为String
			if (getIntent().getExtras().get("pt") != null) {
				bundle.putString("pt", String.valueOf(getIntent().getExtras().get("pt")));
			}
			confirmFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, confirmFragment).commit();
			break;
		default:
			break;
		}
	}

	/** 点击输入框以外的地方时收起软键盘，并通知HideSoftInputListener */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, so a drag that starts inside the field and moves out of it
		// does not hide the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View focus = getCurrentFocus();
			if (focus instanceof EditText) {
				Rect rect = new Rect();
				// The visible rect and the raw coordinates are both in screen space, so for a
				// field at y 200 to 300, a tap at y 500 falls outside the rect and hides the
				// keyboard.
				focus.getGlobalVisibleRect(rect);
				if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					if (mHideSoftInputListener != null) {
						mHideSoftInputListener.hideSoftInputKeybroad();
					}
				}
			}
		}
		// Always passes the event on, so the tap still reaches its target view after the keyboard
		// is hidden.
		return super.dispatchTouchEvent(ev);
	}

	public void setHideSoftInputListener(
			UnregularInvestFragment.HideSoftInputListener listener) {
		mHideSoftInputListener = listener;
	}

	/** 设置是否已选择优惠券；取消选择时清空上次的优惠券和收益 */
	public void setHasChoose(boolean hasChoose) {
		// Passing true changes nothing. Passing false empties the id list and zeroes the profit
		// but leaves mLastInvestMoney as it was.
		if (!hasChoose) {
			mLastCoupondList.clear();
			mSumCoupondProfit = 0;
		}
	}

	public long getLastInvestMoney() {
		return mLastInvestMoney;
	}

	public void setLastInvestMoney(long lastInvestMoney) {
		mLastInvestMoney = lastInvestMoney;
	}

	/**
	 * Returns the live list, so callers change the ids in place, and setHasChoose(false) empties
	 * this same list.
	 */
	public List<String> getLastCoupondList() {
		return mLastCoupondList;
	}

	public double getSumCoupondProfit() {
		return mSumCoupondProfit;
	}

	public void setSumCoupondProfit(double sumCoupondProfit) {
		mSumCoupondProfit = sumCoupondProfit;
	}
}
