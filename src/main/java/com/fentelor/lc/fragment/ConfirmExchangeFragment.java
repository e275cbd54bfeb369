package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;

/**
 * 确认兑换，由商品详情页放入，返回键回到详情页
 */
public class ConfirmExchangeFragment extends Fragment implements View.OnClickListener {

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.confirm_exchange_layout, null);
		((TextView) mView.findViewById(R.id.title_text)).setText("确认兑换");
		((ImageButton) mView.findViewById(R.id.back)).setOnClickListener(this);
		return mView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getFragmentManager().popBackStack();
			break;
		default:
			break;
		}
	}
}
