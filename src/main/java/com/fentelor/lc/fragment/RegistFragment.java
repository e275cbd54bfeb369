/*
 * Drives a reservation form where the user enters a name, an 11-character phone number, a captcha
 * and an optional referrer, then submits them with a GET request. Views are injected by xUtils,
 * and every text change funnels into checkBtnEnabled, which enables the submit button only when
 * the fields and the agreement toggle all pass. DownAuthImg fetches the captcha bitmap off the
 * main thread at start, on tap and after a wrong-code reply. Both that background task and the
 * HTTP callback report back through mHandler by message code, which turns them into toasts, a
 * fresh captcha or the final success dialog.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.ExperienceMoneyActivity;
import com.fentelor.lc.activity.HomePageWebViewActivity;
import com.fentelor.lc.activity.RegistActivity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.Constant;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.Network;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.AlertDialog;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.fentelor.lc.widget.DoubleWithoutTitleDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class RegistFragment extends Fragment implements OnClickListener{
	
	/**
	 * Set in onAttach by a cast, so hosting this fragment in any activity other than
	 * RegistActivity throws ClassCastException.
	 */
	private RegistActivity mActivity;
	private View rootView;
	@ViewInject(R.id.username)
	EditText username;
	@ViewInject(R.id.nickname)
	EditText nickName;
	@ViewInject(R.id.push_no)
	EditText push_no;
	@ViewInject(R.id.textView1)
	TextView textView1;
	AlertDialog ad;
	@ViewInject(R.id.codeline)
	View line;
	@ViewInject(R.id.regist_rule)
	TextView regist_rule;
	private Map<String, String> advregistParams;
	private DoubleWithoutTitleDialog mDialog;
	
	@ViewInject(R.id.request_code)
	EditText request_code;
	@ViewInject(R.id.button1)
	Button registstep1Buttom;
	
	@ViewInject(R.id.code_img)
	ImageView code_img;
	/**
	 * Captcha endpoint used by every DownAuthImg started here: on create, on image tap and on the
	 * wrong-code reply handled in mHandler.
	 */
	private String imageauth_url = "https://app.example/captcha.ahtml";
	/**
	 * Message codes for mHandler; each what value picks one case, so two constants that share a
	 * value are handled by the same branch.
	 */
	private static final int SEND_CODE_SUCCESS = 0;
	private static final int SEND_CODE_FAILED = 1;
	private static final int ERROR_IMG_CODE = 6;
	/**
	 * Guards against double submits: set when a request goes out and cleared in both onSuccess and
	 * onFailure, so further taps are ignored until the server answers.
	 */
	private boolean clickingBtnFlg = false;
	@ViewInject(R.id.checkBox1)
	ImageView checkBox1;
	/**
	 * Starts true, so an untouched agreement toggle does not hold the submit button back.
	 */
	private boolean xieyicheckFlg = true;//协议图片是否点亮
	
	private boolean bIsPhoneEt = false;
	private boolean bIsImgCodeEt = false;
	private boolean bIsSmsCodeEt = false;
	private boolean bIsCounting = false;
	@ViewInject(R.id.authcode)
	private ClearEditText mVeritfyCodeEt;
	private boolean bIsNickNameEt = false;
	
	private static final int  PROPOSAL =3;
	/**
	 * Both failure codes are 999, so a no-network or connection message from DownAuthImg lands in
	 * the ON_REQUEST_FAILED case of mHandler and is toasted like a server error.
	 */
	private static final int NETWORK_FAILED = 999;
	private static final int ON_REQUEST_FAILED = 999;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Annotated fields stay null until ViewUtils.inject runs on the inflated view, so initView
		// must come after it.
		rootView = inflater.inflate(R.layout.fragment_regist, null);
		ViewUtils.inject(this, rootView);
		initView();
		return rootView;
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (RegistActivity) activity;
	}
	public void initView(){
		((TextView) rootView.findViewById(R.id.regist_title).findViewById(R.id.title_text)).setText("预约");
		ImageButton mback = (ImageButton) rootView.findViewById(R.id.regist_title).findViewById(R.id.back);
		mback.setOnClickListener(this);
		code_img.setOnClickListener(this);
		textView1.setOnClickListener(this);
		registstep1Buttom.setOnClickListener(this);
		regist_rule.setOnClickListener(this);
		checkBox1.setOnClickListener(this);
		// AsyncTask.execute takes varargs, so a typed null Void is passed to start the captcha
		// download with no parameters.
		Void params = null;
		new DownAuthImg(code_img,imageauth_url).execute(params);
		// One watcher is shared by the four inputs; each edit re-runs checkBtnEnabled, so the
		// button state follows the latest text in all of them.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkBtnEnabled();
			}
		};
		nickName.addTextChangedListener(watcher);
		username.addTextChangedListener(watcher);
		request_code.addTextChangedListener(watcher);
		mVeritfyCodeEt.addTextChangedListener(watcher);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Sets the same three flags as checkBtnEnabled but requires the nickname to be exactly 11
	 * characters and leaves the button untouched.
	 */
	private void checkSendSmsBtn(){
		if(!username.getText().toString().equals("") && username.getText().toString().length() == 11){
			bIsPhoneEt = true;
		}else{
			bIsPhoneEt = false;
		}
		if(!nickName.getText().toString().equals("") && nickName.getText().toString().length() == 11){
			bIsNickNameEt = true;
		}else{
			bIsNickNameEt = false;
		}
		if(!request_code.getText().toString().equals("")){
			bIsImgCodeEt = true;
		}else{
			bIsImgCodeEt = false;
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			registAction();
			break;
		case R.id.back:
			showBackDialog();
			break;
		case R.id.code_img:
            Void params = null;
			new DownAuthImg(code_img,imageauth_url).execute(params);
       		break;
		// Toggles the referrer field and its divider; the divider goes INVISIBLE rather than GONE,
		// so it keeps its space in the layout while hidden.
		case R.id.textView1:
			Resources res = getActivity().getResources();
			if(push_no.getVisibility()==View.GONE){
			    Drawable arrow = res.getDrawable(R.drawable.blue_arrowup); 
			    // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
			    // set to its minimum size first.
			    arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());   
			    textView1.setCompoundDrawables(null,null,arrow,null);
       	        push_no.setVisibility(View.VISIBLE);
       	        line.setVisibility(View.VISIBLE);
       	        
			}else{
				Resources res_down = getActivity().getResources();
				Drawable arrow_down = res_down.getDrawable(R.drawable.blue_arrowdown); 
				arrow_down.setBounds(0, 0, arrow_down.getMinimumWidth(), arrow_down.getMinimumHeight());   
				textView1.setCompoundDrawables(null,null,arrow_down,null);
				push_no.setVisibility(View.GONE);
				line.setVisibility(View.INVISIBLE);
			}
			break;
		
		// Flips the agreement flag and icon, then rechecks the button because the flag is one of
		// its four conditions.
		case R.id.checkBox1:
			if(xieyicheckFlg){
				xieyicheckFlg = false;
				checkBox1.setImageResource(R.drawable.icon_protocol_default);
				checkBtnEnabled();
			}else{
				xieyicheckFlg = true;
				checkBox1.setImageResource(R.drawable.icon_protocol_checked);
				checkBtnEnabled();
			}
			break;
			
		case R.id.regist_rule:
			Intent intent = new Intent(mActivity, ShareWebviewActivity.class);
			intent.putExtra("webview_title", "协议");
			intent.putExtra("webview_share_title", "协议");
			intent.putExtra("webview_share_url", "https://app.example/pageslc/security/registerLicaiAgreement.html?fromMode=a");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a confirm dialog whose continue button just dismisses it and whose give-up button
	 * dismisses it and finishes the hosting activity.
	 */
	public void showBackDialog() 
	{
		ad = new AlertDialog(getActivity());
		ad.setMessage("是否放弃预约?");
		ad.setPositiveButton("继续预约", new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				ad.dismiss();
			}
		});
		ad.setNegativeButton("放弃", new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				 ad.dismiss();
				 RegistFragment.this.getActivity().finish();
			}
		});
	}

	/**
	 * Opens the home web page in HomePageWebViewActivity with hasTitle set to false.
	 */
	public void startMainPage()
	{
		Intent mIntent= new Intent(getActivity(),HomePageWebViewActivity.class);
		mIntent.putExtra("title", "协议");
		mIntent.putExtra("hasTitle", false);
		mIntent.putExtra("url", "https://app.example/pageslc/home/jplcIndex.html");
		startActivity(mIntent);
	}
	
	/**
	 * One-button dialog used after a successful reservation; confirming closes it and finishes the
	 * activity, ending the flow.
	 */
	private void showHasInvestDialog(String hint) 
	{
		final AlertDialogWithOnekey al = new AlertDialogWithOnekey(mActivity);
		al.setMessage(hint);
		al.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				al.dismiss();
				RegistFragment.this.getActivity().finish();
			}
		});
	}
	
	/**
	 * The first button opens the account detail screen with key 4 and type 1; the second clears
	 * Constant.isClick and opens ExperienceMoneyActivity with from 1; both finish the current
	 * activity.
	 */
	private void showExpMsgDialog(String content,String mFirstBtnStr,String mSecBtnStr) throws Exception
	{
		mDialog = new DoubleWithoutTitleDialog(getActivity());
		mDialog.setMessage(content);
		mDialog.setPositiveButton(mFirstBtnStr, new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				Intent intent=new Intent(mActivity,UserInfo_UserCount_Detail_Activity.class);
				intent.putExtra("key", 4);
				intent.putExtra("type", 1);
				startActivity(intent);
				mActivity.finish();
			}
		});
		mDialog.setNegativeButton(mSecBtnStr, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Constant.isClick = false;
						mDialog.dismiss();
						Intent intent=new Intent(mActivity,ExperienceMoneyActivity.class);
						intent.putExtra("from", 1);
						startActivity(intent);
						mActivity.finish();
					}
				});
	}
	
	//点击时也要做判断，EditTxtView时间侦听是否相应更改按钮颜色
	private void checkBtnEnabled(){
		// The phone must be non-empty and exactly 11 characters, so "13800001111" passes while a
		// 10-digit entry keeps the button off; the referrer field plays no part here.
		if(!username.getText().toString().equals("") && username.getText().toString().length() == 11){
			bIsPhoneEt = true;
		}else{
			bIsPhoneEt = false;
		}
		if(! nickName.getText().toString().equals("")){
			bIsNickNameEt = true;
		}else{
			bIsNickNameEt = false;
		}
		if(!request_code.getText().toString().equals("")){
			bIsImgCodeEt = true;
		}else{
			bIsImgCodeEt = false;
		}
		Log.e("1 or 0 == "+bIsPhoneEt +bIsImgCodeEt+bIsNickNameEt+xieyicheckFlg);
		// All four conditions must hold; enabled and clickable are always set together.
		if(bIsPhoneEt && bIsImgCodeEt && bIsNickNameEt && xieyicheckFlg){
			registstep1Buttom.setEnabled(true);
			registstep1Buttom.setClickable(true);
		}else{
			registstep1Buttom.setEnabled(false);
			registstep1Buttom.setClickable(false);
		}
	}
	
	/**
	 * Validates name, illegal characters in the name, phone and captcha in that order, toasting
	 * only the first failure; phone length is not rechecked here, since the button is only enabled
	 * at 11 characters.
	 */
	private void registAction(){
		String nickname = nickName.getText().toString();
		String userName = username.getText().toString();
		String requestcode = request_code.getText().toString();
		String vertifycode = mVeritfyCodeEt.getText().toString();
		Map<String, String> params;
		if (StringUtil.isEmpty(nickname)) {
			MyConfig.showMsg(mActivity, StringUtil.getMessage("请输入{0}", "称呼"));

		} else if (StringUtil.check(nickname)) {
			MyConfig.showMsg(mActivity, StringUtil.getMessage("输入的{0}内容包含非法字符", "称呼"));

		} else if (StringUtil.isEmpty(userName)) {
			MyConfig.showMsg(mActivity, StringUtil.getMessage("请输入{0}", "手机号码"));

		} else if (StringUtil.isEmpty(requestcode)) {
			MyConfig.showMsg(mActivity, StringUtil.getMessage("请输入{0}", "验证码"));
		}
		else if(!clickingBtnFlg){
			clickingBtnFlg = true;
			params = new HashMap<String,String>();
			params.put("callName", nickname);
			params.put("phoneNo",userName);
			params.put("imgCode",requestcode);
			// The referrer comes from mVeritfyCodeEt and may be empty, since nothing above
			// requires it.
			params.put("referrer", vertifycode);
			params = new MapData().addData(params, mActivity);
			// The id is handed back to callbackData, whose onSuccess only handles -256, so this
			// value and that case label must change together.
			int requestId_checkRegist = -256;
			AnsynHttpUtilsRequest.requestByGet(mActivity, "/reservation-registration.lahtml", callbackData, requestId_checkRegist, params, false,true);
		}
	}
	
	/**
	 * Returns true when the string contains at least one space character, false otherwise.
	 */
	public boolean checkNullStr(String str){
		if(str.contains(" ")){
			return true;
		}else{
			return false;
		}
	}
	//加载验证码图片，出错时提示
	public class DownAuthImg extends AsyncTask<Void, Void, Bitmap>{
	   
	   	/**
	   	 * Target view and URL are fixed per task; a new DownAuthImg is built for every refresh
	   	 * because an AsyncTask instance runs only once.
	   	 */
	   	private ImageView imageView;
	    private String url;
	    /**
	     * Kept as a field so the finally block can close it whether decoding succeeded or threw.
	     */
	    private InputStream is;
	    
	    public DownAuthImg(ImageView imageView,String url) {
	        this.imageView = imageView;
	        this.url = url;
	    }
		@Override
		protected void onPreExecute() {
			
		}
		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap img = null;
			try {
				// With no network, a 999 message is posted and img stays null, so onPostExecute
				// clears the captcha image.
				if(Network.checkNetWorkType(mActivity)==Network.NONE){
					Message msg = new Message();
					msg.what = NETWORK_FAILED;
					msg.obj = "网络不给力";
	            	mHandler.sendMessage(msg);
				}else{
					DefaultHttpClient httpClient = new DefaultHttpClient(); 
					HttpGet get = new HttpGet(url);
					// The stored cookie from the "common" preferences is sent along with the
					// client-type header.
					String cookie = MyConfig.getSharePreStr(mActivity, "common", "cookie");
					get.setHeader("cookie", cookie);
					get.setHeader("clienttype","app-android");
					SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					HttpResponse response = httpClient.execute(get);
					// The same client is passed to HttpRequestUtil.setCookie after the response
					// has arrived, with the activity as context.
					HttpRequestUtil.setCookie(httpClient, mActivity);
					is = response.getEntity().getContent();
					// decodeStream returns null for data it cannot decode, which also leaves the
					// image view empty.
					img = BitmapFactory.decodeStream(is);
				}
			} catch (Exception e) {
				// Any failure in the request or decoding becomes a 999 toast instead of escaping
				// the background thread; img then stays null.
				Message msg = new Message();
				msg.what = NETWORK_FAILED;
				msg.obj = "服务器连接不上，请稍后再试";
				mHandler.sendMessage(msg);
			}finally{
				try {
					if(is!=null)
						is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return img;
		}
		@Override
	    protected void onPostExecute(Bitmap result) {
	        // Runs on the main thread, so the view may be touched here; a null result clears the
	        // previous captcha.
	        imageView.setImageBitmap(result);
	    }
	}
	//callback data
	private ObserverCallBack2 callbackData = new ObserverCallBack2() {
		// Parses the JSON reply: SUCCESS leads to the success dialog, E0007 toasts the server
		// message at once and then refreshes the captcha, and any other code toasts the server
		// message.
		@Override
		public void onSuccess(ResponseInfo<String> response, int advregistViewFlag) {
			switch(advregistViewFlag)
			{
				case -256:
					// Reset before parsing so a bad reply still lets the user submit again.
					clickingBtnFlg = false;
					if(response!=null)
					try {
						Message msg = new Message();
						JSONObject mJson = new JSONObject(response.result);
						if(mJson.getString("code").equals("SUCCESS"))
						{
							msg.what = PROPOSAL;
						}else if(mJson.getString("code").equals("E0007")){
							msg.what = ERROR_IMG_CODE;
							MyConfig.showMsg(mActivity, mJson.getString("message"));
						}
						else
						{
							msg.what = ON_REQUEST_FAILED;
							msg.obj=mJson.getString("message");

						}
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						// A parse error or missing code field is only printed; no message reaches
						// mHandler.
						e.printStackTrace();
					}
			}
		}
		//失败时Toast Failure!
		@Override
		public void onFailure(HttpException error, String msg, int advregistViewFlag) {
			// Network or HTTP errors reset the submit guard and toast the text supplied by the
			// request layer.
			clickingBtnFlg = false;
			Message msg1 = new Message();
			msg1.what = ON_REQUEST_FAILED;
			msg1.obj=msg;
			mHandler.sendMessage(msg1);
		}

		@Override
		public void back(String backTAG, int advregistViewFlag) {
			
		}
	};   
    /**
     * Created without an explicit Looper, so it delivers on the thread that builds the fragment;
     * DownAuthImg and the HTTP callback reach the views through it.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Refreshes the captcha and toasts the text carried in obj.
                case SEND_CODE_FAILED:
                	//验证码刷新问题
            		Void params = null;
        			new DownAuthImg(code_img,imageauth_url).execute(params);
                	MyConfig.showMsg(mActivity,msg.obj.toString());
                    break;
                case PROPOSAL:
					showHasInvestDialog("恭喜您预约成功，稍后将有专属客服跟您联系，请您保持电话畅通。");
					break;
    			case ON_REQUEST_FAILED:
    				MyConfig.showMsg(mActivity, msg.obj.toString());
    				break;
    			// A wrong captcha gets a new image; its toast was already shown in onSuccess, so
    			// obj is not read here.
    			case ERROR_IMG_CODE:
    				//验证码图片刷新
    				Void param = null;
        			new DownAuthImg(code_img, imageauth_url).execute(param);
    				break;
            }
        }
    };

}
