package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velratro.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 优惠券多选界面。返回时把选中的张数交给CoupondCountListener，再回到上一界面。
 */
public class MultiselectCoupondFragment extends Fragment implements View.OnClickListener {

	// 选中优惠券张数的回调
	public interface CoupondCountListener {
		void getSelectedCouponds(int selectedCount);
	}

	private CoupondCountListener mCoupondCountListener;
	private int mSelectedCount = 0;

	@ViewInject(R.id.title_text)
	private TextView mTitle;

	public MultiselectCoupondFragment(CoupondCountListener listener) {
		mCoupondCountListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_multiselect_coupond_layout, null);
		ViewUtils.inject(this, view);
		mTitle.setText("选择优惠券");
		return view;
	}

	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			mCoupondCountListener.getSelectedCouponds(mSelectedCount);
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
}
