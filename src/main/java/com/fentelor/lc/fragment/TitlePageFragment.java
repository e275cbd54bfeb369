/*
 * Base for titled pages. onCreateView inflates getLayout(), sets the title from getPageTitle() and
 * wires the back button to finish the host activity. Subclasses may override getLayout with a
 * layout that must still contain the title_text and back views, and may extend onClick, passing
 * other ids on to super.
 */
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
 * 带标题栏的页面：显示 getPageTitle() 给出的标题，返回键关闭所在的Activity
 */
public abstract class TitlePageFragment extends Fragment implements View.OnClickListener {

	protected View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(getLayout(), container, false);
		((TextView) mView.findViewById(R.id.title_text)).setText(getPageTitle());
		((ImageButton) mView.findViewById(R.id.back)).setOnClickListener(this);
		return mView;
	}

	protected int getLayout() {
		return R.layout.title_page_layout;
	}

	protected abstract CharSequence getPageTitle();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
}
