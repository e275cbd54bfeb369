/*
 * Fragment form of the transfer-details screen. onCreateView inflates the layout, binds the views
 * and sends one GET request, and TransferAccountCallback parses the JSON reply into six string
 * fields. mHandler then writes those fields into the text views, and the copy buttons read the
 * same fields to put the company name or the account number on the clipboard. Because the fields
 * are shared by the callback, the handler and onClick, copying does nothing until a SUCCESS reply
 * has filled them. The back button finishes the hosting activity rather than popping the fragment.
 */
package com.fentelor.lc.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view from onCreateView. initView looks up every child through it, so it must be
     * assigned before initView runs.
     */
    private View mView;
    private TextView mTitle;
    private ImageButton mBackBtn;
    private TransferAccountCallback mCallback;
    private static final int SUCCESS_RESULT = 0;
    /**
     * Path passed to AnsynHttpUtilsRequest.requestByGet to fetch the transfer details.
     */
    private static final String TRANSFER_ACCOUNT_URL = "/getTransferAccountsBank.lahtml";

    private TextView mAccountKeyTv;
    private TextView mAccountValueTv;
    private TextView mCompanyKeyTv;
    private TextView mCompanyValueTv;
    private TextView mBankKeyTv;
    private TextView mBankValueTv;
    private TextView mCopyBtn;
    private TextView mCopyNameBtn;
    /**
     * Label and value pairs from the reply's data object. Each is null until a SUCCESS reply sets
     * it, and onClick treats null or empty as nothing to copy.
     */
    private String mAcountKey;
    private String mAcountValue;
    private String mCompanyKey;
    private String mCompanyValue;
    private String mBankKey;
    private String mBankValue;

    private ClipboardManager mClipboardManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's params are not resolved against
        // container; the fragment manager attaches the returned view.
        mView = inflater.inflate(R.layout.transfer_account_layout, null);
        ViewUtils.inject(this, mView);

        // Must precede requestData because it creates mCallback, which requestData passes to the
        // request.
        initView();

        // Runs on every view creation, so recreating the view, for example on return from the back
        // stack, sends a fresh request.
        requestData();

        return mView;
    }

    private void initView() {
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        mClipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        mTitle = (TextView) mView.findViewById(R.id.title_text);
        mTitle.setText(getResources().getString(R.string.setcash_bt));
        mBackBtn = (ImageButton) mView.findViewById(R.id.back);
        mBackBtn.setOnClickListener(this);

        mAccountKeyTv = (TextView) mView.findViewById(R.id.id_account_key);
        mAccountValueTv = (TextView) mView.findViewById(R.id.id_user_name);
        mCompanyKeyTv = (TextView) mView.findViewById(R.id.id_name_key);
        mCompanyValueTv = (TextView) mView.findViewById(R.id.id_user_card_no);
        mBankKeyTv = (TextView) mView.findViewById(R.id.id_bank_key);
        mBankValueTv = (TextView) mView.findViewById(R.id.id_bank_value);

        mCopyBtn = (TextView) mView.findViewById(R.id.id_copy_btn);
        mCopyBtn.setOnClickListener(this);
        mCopyNameBtn = (TextView) mView.findViewById(R.id.id_copy_account_btn);
        mCopyNameBtn.setOnClickListener(this);

        mCallback = new TransferAccountCallback();
    }

    private void requestData() {
        // Uses the hosting activity as the context. The reply arrives later in mCallback, and
        // nothing here waits for it.
        AnsynHttpUtilsRequest.requestByGet(getActivity(), TRANSFER_ACCOUNT_URL, mCallback, 1, null, false, true);
    }

    /**
     * Acts only when the reply's code equals SUCCESS; any other code leaves every field and view
     * unchanged.
     */
    class TransferAccountCallback implements ObserverCallBack2 {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int type) {
            if (responseInfo.result != null) {
                Log.e(responseInfo.result);
                try {
                    // A malformed body, or a missing code, data or data key, throws JSONException.
                    // The catch swallows it, so fields parsed before the throw stay set, but no
                    // message reaches the handler and the views keep their layout text.
                    JSONObject codeObject = new JSONObject(responseInfo.result);
                    String code = codeObject.getString("code");
                    if (code.equals("SUCCESS")) {
                        if (codeObject.getJSONObject("data") != null) {
                            JSONObject dataObject = codeObject.getJSONObject("data");
                            if (dataObject.get("accountTag") != null) {
                                mAcountKey = dataObject.getString("accountTag");
                            }
                            if (dataObject.get("accountNo") != null) {
                                mAcountValue = dataObject.getString("accountNo");
                            }
                            if (dataObject.get("companyTag") != null) {
                                mCompanyKey = dataObject.getString("companyTag");
                            }
                            if (dataObject.get("companyName") != null) {
                                mCompanyValue = dataObject.getString("companyName");
                            }
                            if (dataObject.get("banksTag") != null) {
                                mBankKey = dataObject.getString("banksTag");
                            }
                            if (dataObject.get("banksName") != null) {
                                mBankValue = dataObject.getString("banksName");
                                // turn escaped "\n" sequences into real line breaks
                                mBankValue = mBankValue.replace("\\n", "\n").toString();
                            }
                        }

                        // Posting to mHandler moves the view updates onto the main thread, where
                        // the handler was built with the fragment.
                        mHandler.sendEmptyMessage(SUCCESS_RESULT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Failures are dropped: the fields stay null and the copy buttons stay inactive.
         */
        @Override
        public void onFailure(HttpException error, String msg, int type) {
        }

        @Override
        public void back(String data, int url) {
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                // Ends the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            // This button copies the company name, and id_copy_account_btn copies the account
            // number. Both skip the copy and the toast while the value is null or empty.
            case R.id.id_copy_btn:
                if (mCompanyValue != null && !mCompanyValue.equals("")) {
                    copyCode(mCompanyValue);
                    MyConfig.showMsg(getActivity(), getResources().getString(R.string.copy_hint));
                }
                break;
            case R.id.id_copy_account_btn:
                if (mAcountValue != null && !mAcountValue.equals("")) {
                    copyCode(mAcountValue);
                    MyConfig.showMsg(getActivity(), getResources().getString(R.string.copy_hint));
                }
                break;
        }
    }

    /**
     * Replaces the clipboard text with the given value, using the service fetched in initView.
     */
    private void copyCode(String code) {
        mClipboardManager.setText(code);
    }

    /**
     * Created on the main thread with the fragment, so its setText calls are allowed. The account
     * number goes into id_user_name and the company name into id_user_card_no.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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
