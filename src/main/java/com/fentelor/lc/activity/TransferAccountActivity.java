/*
 * Shows the bank-transfer details for topping up an account. onCreate binds the views and sends
 * one GET request. TransferAccountCallback parses the JSON reply into six string fields, and
 * mHandler copies those fields into six text views. The string fields are state shared by the
 * callback, the handler and the click listener, so the copy buttons act only after a reply with
 * code SUCCESS has filled them. Two copy buttons put the company name or the account number on the
 * clipboard and show a toast, and the back button closes the screen.
 */
package com.fentelor.lc.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and both copy buttons.
 */
public class TransferAccountActivity extends BaseActivity implements View.OnClickListener{

    private TextView mTitle;
    private ImageButton mBackBtn;
    private TransferAccountCallback mCallback;
    /**
     * The only message code mHandler acts on; it is sent once per successful parse.
     */
    private static final int SUCCESS_RESULT=0;
    /**
     * Path passed to AnsynHttpUtilsRequest.requestByGet to fetch the transfer details.
     */
    private static final String TRANSFER_ACCOUNT_URL="/getTransferAccountsBank.lahtml";

    private TextView mAccountKeyTv;
    private TextView mAccountValueTv;
    private TextView mCompanyKeyTv;
    private TextView mCompanyValueTv;
    private TextView mBankKeyTv;
    private TextView mBankValueTv;
    private TextView mCopyBtn;
    private TextView mCopyNameBtn;

    /**
     * Label and value pairs read from the reply's data object. Each stays null until a SUCCESS
     * reply sets it, and onClick treats null or empty as nothing to copy.
     */
    private String mAcountKey;
    private String mAcountValue;
    private String mCompanyKey;
    private String mCompanyValue;
    private String mBankKey;
    private String mBankValue;

    private ClipboardManager mClipboardManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transfer_account_layout);

        // initView must run before requestData because it creates mCallback, which requestData
        // passes on; reversing the calls would hand the request a null callback.
        initView();

        requestData();
    }

    private void initView() {
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mTitle=(TextView)findViewById(R.id.title_text);
        mTitle.setText("转账充值");
        mBackBtn=(ImageButton)findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);

        mAccountKeyTv=(TextView)findViewById(R.id.id_account_key);
        mAccountValueTv=(TextView)findViewById(R.id.id_user_name);
        mCompanyKeyTv=(TextView)findViewById(R.id.id_name_key);
        mCompanyValueTv=(TextView)findViewById(R.id.id_user_card_no);
        mBankKeyTv=(TextView)findViewById(R.id.id_bank_key);
        mBankValueTv=(TextView)findViewById(R.id.id_bank_value);
        mCopyBtn=(TextView) findViewById(R.id.id_copy_btn);
        mCopyBtn.setOnClickListener(this);
        mCopyNameBtn=(TextView)findViewById(R.id.id_copy_account_btn);
        mCopyNameBtn.setOnClickListener(this);

        mCallback=new TransferAccountCallback();
    }

    private void requestData(){
        // Returns at once and the reply reaches mCallback later; this screen makes no further
        // request, so nothing here retries a failed one.
        AnsynHttpUtilsRequest.requestByGet(TransferAccountActivity.this,TRANSFER_ACCOUNT_URL,mCallback,1,null,false,true);
    }

    /**
     * Parses the reply only when its code field equals SUCCESS; any other code leaves every field
     * and view unchanged.
     */
    class TransferAccountCallback implements ObserverCallBack2 {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int type) {
            if(responseInfo.result!=null){
                Log.e(responseInfo.result);
                try {
                    // A malformed body, or a missing code, data or data key, makes org.json throw
                    // JSONException. The catch swallows it, so fields set before the throw keep
                    // their values, but the handler is never messaged and the views keep their
                    // layout text.
                    JSONObject codeObject = new JSONObject(responseInfo.result);
                    String code=codeObject.getString("code");
                    if(code.equals("SUCCESS")){
                        if(codeObject.getJSONObject("data")!=null){
                            JSONObject dataObject=codeObject.getJSONObject("data");
                            if(dataObject.get("accountTag")!=null){
                                mAcountKey=dataObject.getString("accountTag");
                            }
                            if(dataObject.get("accountNo")!=null){
                                mAcountValue=dataObject.getString("accountNo");
                            }
                            if(dataObject.get("companyTag")!=null){
                                mCompanyKey=dataObject.getString("companyTag");
                            }
                            if(dataObject.get("companyName")!=null){
                                mCompanyValue=dataObject.getString("companyName");
                            }
                            if(dataObject.get("banksTag")!=null){
                                mBankKey=dataObject.getString("banksTag");
                            }
                            if(dataObject.get("banksName")!=null){
                                mBankValue=dataObject.getString("banksName");
                                // turn escaped "\n" sequences into real line breaks
                                mBankValue=mBankValue.replace("\\n","\n").toString();
                            }
                        }

                        // Handing the view updates to mHandler runs them on the main thread, where
                        // the handler was created along with the activity.
                        mHandler.sendEmptyMessage(SUCCESS_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Failures are dropped: the fields stay null, the views keep their layout text and the
         * copy buttons do nothing.
         */
        @Override
        public void onFailure(HttpException error, String msg, int type) {
        }

        @Override
        public void back(String data, int url) {
        }

    }

    /**
     * Uses the clipboard service fetched in initView and replaces whatever text the clipboard
     * held.
     */
    private void copyCode(String code) {
        mClipboardManager.setText(code);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            // This button copies the company name, while id_copy_account_btn copies the account
            // number. The check skips both the copy and the toast before a reply has arrived or
            // when the value is empty.
            case R.id.id_copy_btn:
                if(mCompanyValue!=null && !mCompanyValue.equals("")){
                    copyCode(mCompanyValue);
                    MyConfig.showMsg(TransferAccountActivity.this,getResources().getString(R.string.copy_hint));
                }
                break;
            case R.id.id_copy_account_btn:
                if(mAcountValue!=null && !mAcountValue.equals("")){
                    copyCode(mAcountValue);
                    MyConfig.showMsg(TransferAccountActivity.this,getResources().getString(R.string.copy_hint));
                }
                break;
        }
    }

    /**
     * Bound to the looper of the thread that built the activity, the main thread, so the setText
     * calls are allowed here. The account number goes into the view with id id_user_name, and the
     * company name into id_user_card_no.
     */
    private Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SUCCESS_RESULT:
                    mAccountKeyTv.setText(mAcountKey);
                    mAccountValueTv.setText(mAcountValue);
                    mCompanyKeyTv.setText(mCompanyKey);
                    mCompanyValueTv.setText(mCompanyValue);
                    mBankKeyTv.setText(mBankKey);
                    mBankValueTv.setText(mBankValue);
                    break;
            }
        }
    };
}
