/*
 * Title-bar fragment that inflates fragment_title, binds its back, caption, right-button and
 * sign-in views with ButterKnife, and sets them up from a TitleInfo passed in its arguments.
 * Clicks go to optional listeners set by the host, and back falls back to finishing the activity.
 * The setters touch the bound views directly, so they work only after onCreateView has run.
 */
package com.fentelor.lc.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.velratro.R;
import com.fentelor.lc.widget.IndicatorButton;

/**
 * 应用程序Activity的标题部分的Fragment
 *
 */
public class TitleFragment extends Fragment {
	
	/**
	 * Argument key under which the host must put a Serializable TitleInfo; init reads it from
	 * getArguments.
	 */
	public static final String INIT_PARAM = "INIT_PARAM";
	
	@InjectView(R.id.title_back) View titleBack;
	@InjectView(R.id.title_text) TextView titleText;
	@InjectView(R.id.title_right) IndicatorButton titleRight;
	@InjectView(R.id.title_signin) ImageView titleSignin;
	
	private TitleBackClickListener backClickListener;
	private TitleRightClickListener rightClickListener;
	private TitleSignInClickListener signInClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.fragment_title, container, false);
		// Binding must precede init, since init's setters use the injected views.
		ButterKnife.inject(this, fragView);
		
		init();
		
		return fragView;
	}
	
	private void init() {
		// getArguments() returns null for a fragment created without arguments, which would throw
		// here; a missing TitleInfo only leaves the layout defaults. Sign-in is always hidden at
		// start.
		TitleInfo titleInfo = (TitleInfo) getArguments().getSerializable(INIT_PARAM);
		if(titleInfo != null) {
			setBackVisible(titleInfo.isBackVisible());
			setTitleCaption(titleInfo.getCaption());
			setRightText(titleInfo.getRightText());
			setRightVisible(titleInfo.isRightVisible());
			setSignInVisible(false);
		}
	}
	
	/**
	 * Listeners can be set before or after the view exists; each click handler checks for null at
	 * click time.
	 */
	public void setBackClickListener(TitleBackClickListener backClickListener) {
		this.backClickListener = backClickListener;
	}
	
	public void setRightClickListener(TitleRightClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}
	
	
	public void setSignInClickListener(TitleSignInClickListener signInClickListener) {
		this.signInClickListener = signInClickListener;
	}

	/**
	 * 右侧文字被点击时的响应方法，调用listener
	 */
	@OnClick(R.id.title_right)
	public void rightClicked() {
		if(rightClickListener != null) {
			rightClickListener.onTitleRightClicked();
		}
	}
	
	/**
	 * 签到被点击时的响应
	 */
	@OnClick(R.id.title_signin)
	public void signinClicked() {
		if(signInClickListener != null) {
			signInClickListener.onTitleSignInClicked();
		}
	}

	public void setTitleCaption(String text) {
		titleText.setText(text);
	}
	
	/**
	 * 左侧文字被点击时的响应方法，调用listener，没有listener时关闭当前Activity
	 */
	@OnClick(R.id.title_back)
	public void backClicked() {
		if(backClickListener != null) {
			backClickListener.onTitleBackClicked();
		} else {
			getActivity().finish();
		}
	}
	
	public void setBackVisible(boolean isVisible) {
		titleBack.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setSignInVisible(boolean isVisible) {
		titleSignin.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setRightVisible(boolean isVisible) {		
		titleRight.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Reads the right button's current text, which reflects setRightText or the TitleInfo value
	 * once init has run.
	 */
	public String getRightText() {
		return titleRight.getText().toString();
	}
	
	public void setRightText(String rightText) {
		titleRight.setText(rightText);
	}
	
	public void setRightIndicatorVisible(boolean isVisible) {
		titleRight.setIndicatorVisible(isVisible);
	}

}
