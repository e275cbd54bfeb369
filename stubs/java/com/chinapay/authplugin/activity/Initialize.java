// Stand-in for ChinaPay's card authentication plugin screen (a bank service that can't be had
// here). It is started with the "authXml" extra and authenticates nothing: it only says so, and
// back returns to the app with the card still unauthenticated.
package com.chinapay.authplugin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class Initialize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("银行卡认证服务暂不可用");
		setContentView(text);
	}
}
