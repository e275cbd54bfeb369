/*
 * Countdown that locks a button while running, showing remaining seconds on a grey background,
 * then restores it with red styling and the acheive_again string; nothing runs until start() is
 * called on it.
 */
package com.fentelor.lc.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.velratro.R;

public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;

	private Button btn;// 按钮

	public TimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval,Button btn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.mActivity=mActivity;
		this.btn = btn;
	}

	@SuppressLint("NewApi")
	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程显示
		btn.setClickable(false);
		// Integer division truncates, so 59500 ms left shows 59s.
		btn.setText(millisUntilFinished / 1000 + "s后重获");
		btn.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.background_black));
		btn.setTextColor(Color.parseColor("#aaaaaa"));
	}

	@SuppressLint("NewApi")
	@Override
	public void onFinish() {
		btn.setText(mActivity.getResources().getString(R.string.acheive_again));
		btn.setClickable(true);
		btn.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.background_red));
		btn.setTextColor(mActivity.getResources().getColor(R.color.text_color_red));
	}
}
