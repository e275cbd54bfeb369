package com.fentelor.lc.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.velratro.R;

/**
 * 发送短信验证码按钮的倒计时：计时中按钮置灰不可点，结束后恢复可点。
 */
public class CodeTimeCountUtil extends CountDownTimer {
	private Activity mActivity;

	private Button btn;// 按钮

	public CodeTimeCountUtil(Activity mActivity, long millisInFuture,
			long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.mActivity = mActivity;
		this.btn = btn;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程显示
		btn.setClickable(false);
		btn.setText(millisUntilFinished / 1000 + "s后重获");
		btn.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.background_black));
		btn.setTextColor(Color.parseColor("#aaaaaa"));
	}

	@Override
	public void onFinish() {
		btn.setText(mActivity.getResources().getString(R.string.sms_send_again));
		btn.setClickable(true);
		btn.setBackgroundDrawable(mActivity.getResources().getDrawable(
				R.drawable.bg_send_sms_en));
		btn.setTextColor(mActivity.getResources().getColor(R.color.debt_match_select));
	}
}
