/*
 * Shows the outcome of a withdrawal or recharge. onCreate reads the "date" and "title" extras.
 * With a date, the result is filled in locally as a submitted withdrawal. Without one, the trade
 * number in the "no" extra is queried from the server, and Callback fills resultCode and
 * mResultMsg. Both paths end in initView, which picks the icon and texts from resultCode. The
 * finish button also closes UserInfo_Detail_Activity when its static instance exists.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现结果界面
 */
@ContentView(R.layout.userinfo_result_fragment_layout)
public class SinaPay_Result_Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回
	 */
	@ViewInject(R.id.back)
	private ImageButton mBackBtn;
	/**
	 * 完成
	 */
	@ViewInject(R.id.result_bt)
	private Button mFinishBtn;
	/**
	 * 结果图片
	 */
	@ViewInject(R.id.result_img)
	private ImageView resultImg;

	/**
	 * 结果提示文字
	 */
	@ViewInject(R.id.result_text)
	private TextView resultText;

	/**
	 * Text for resultText. It starts empty and is filled from a fixed string, the server's
	 * "Status" or "message", or the failure message.
	 */
	private String mResultMsg = "";

	@ViewInject(R.id.result_notic)
	private TextView resultNotic;

	/**
	 * Only set when a "date" extra is given. When it stays empty, the notice view is hidden in the
	 * success case.
	 */
	private String mResultNoticeMsg = "";

	/**
	 * 0 until a result is known, so initView then only sets the title. 1 selects the success
	 * layout and 2 selects the failure layout.
	 */
	private int resultCode;

	/**
	 * A null value chooses the server query path in onCreate.
	 */
	private String date;

	private String title; //标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields and @OnClick handler. It must run before initView, which
		// dereferences resultImg, resultText and resultNotic.
		ViewUtils.inject(this);
		date = getIntent().getStringExtra("date");
		title = getIntent().getStringExtra("title");
		if (date == null) {
			String outTradeNo = getIntent().getStringExtra("no");
			// initView below runs at once with resultCode 0, so the result area stays unset until
			// Callback answers.
			requestResult(outTradeNo);
		} else {
			resultCode = 1;
			mResultMsg = "提现申请已提交，等待银行处理";
			mResultNoticeMsg = "预计" + date + "到账，实际以银行到账为准";
		}
		initView();
	}

	/**
	 * 查询返回结果
	 *
	 * @param outTradeNo
	 */
	public void requestResult(String outTradeNo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("outTradeNo", outTradeNo);
		// The reply arrives in Callback. The trailing numeric and boolean arguments go to
		// AnsynHttpUtilsRequest as they stand.
		AnsynHttpUtilsRequest.requestByGet(this, "/self/recharge-res.lahtml", Callback, -254, params, false,
				true);
	}

	/**
	 * 异步回调
	 */
	private ObserverCallBack2 Callback = new ObserverCallBack2() {

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			// With no body the screen keeps whatever initView last drew.
			if (responseInfo.result == null) {
				return;
			}
			JSONObject json;
			try {
				json = new JSONObject(responseInfo.result);
				Log.e("Result" + responseInfo.result);
				// A missing "code", "data" or field throws JSONException, which is caught below,
				// leaving the screen unchanged.
				String code = json.getString("code");
				if (code.equals("SUCCESS")) {
					resultCode = 1;
					JSONObject data = json.getJSONObject("data");
					// The exact text "处理中" later switches the icon to the in-progress image.
					mResultMsg = data.getString("Status");
					if (date != null) {
						resultNotic.setText("预计" + date + "到账，实际以银行到账为准");
					}
					initView();
				} else {
					// Any code other than "SUCCESS" is shown as a failure with the server's
					// message text.
					resultCode = 2;
					mResultMsg = json.getString("message");
					initView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			Log.i("result == " + msg);
			// A transport failure is rendered like a server failure, using the library's message.
			resultCode = 2;
			mResultMsg = msg;
			initView();
		}

		@Override
		public void back(String data, int url) {
		}
	};

	/**
	 * 加载界面
	 */
	public void initView() {
		TextView title_text = (TextView) findViewById(R.id.title_layout).findViewById(R.id.title_text);
		// title may be null when the extra is absent.
		title_text.setText(title);
		((ImageButton) findViewById(R.id.title_layout).findViewById(R.id.back)).setOnClickListener(this);
		switch (resultCode) {
		case 1:
			// An exact string match decides between the in-progress and success icons.
			if (mResultMsg.equals("处理中")) {
				resultImg.setImageResource(R.drawable.icon_chuli);
			} else {
				resultImg.setImageResource(R.drawable.result_success);
			}
			resultText.setText(mResultMsg);
			if (StringUtil.isNotEmpty(mResultNoticeMsg)) {
				resultNotic.setText(mResultNoticeMsg);
			} else {
				resultNotic.setVisibility(View.GONE);
			}
			break;
		case 2:
			resultImg.setImageResource(R.drawable.result_false);
			resultText.setText(mResultMsg);
			// The notice is made visible again because an earlier success render may have set it
			// to GONE.
			resultNotic.setVisibility(View.VISIBLE);
			resultNotic.setText(mResultNoticeMsg);
			break;
		default:
			break;
		}
	}

	@Override
	@OnClick({ R.id.back, R.id.result_bt })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.result_bt:
			// Finishing the detail screen first means that leaving here does not return to it.
			if (UserInfo_Detail_Activity.getInstanse() != null) {
				UserInfo_Detail_Activity.getInstanse().finish();
			}
			finish();
			break;
		default:
			break;
		}

	}

}
