/*
 * Shows the detail page of a transferred fixed-term product, lets the user start an investment,
 * and offers a profit calculator. On each resume, initData issues two GET requests: one for the
 * product detail and one for a reward list. callbackData parses each reply by its request id and
 * posts a message to mHandler, and the handler's case 1 passes the product bean to setData, which
 * fills the views and sets rate_total, product_daysDecimal, the buy button state and the sale
 * countdown. A buy click checks login, account opening and trade password in turn, and may open
 * another screen. The hasAlreadyJumped, jumpAuth and jumpTradePsw flags survive that trip, so
 * reflushStatus can resume the flow when the next load sees LoginActivity.NEW_INVESTER set.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velratro.R;
import com.fentelor.bean.DingqiProductInfoBean;
import com.fentelor.lc.activity.ConfirmInvestActivity;
import com.fentelor.lc.activity.LoginActivity;
import com.fentelor.lc.activity.ProductDetail_InvestRecordActivity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.UserInfo_UserCount_Detail_Activity;
import com.fentelor.lc.activity.WebViewActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.http.RequestHttpClient;
import com.fentelor.lc.util.Log;
import com.fentelor.lc.util.MapData;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.AlertDialogWithOnekey;
import com.fentelor.lc.widget.VerticalRollingTextView;
import com.fentelor.lc.widget.progress_seekbar;
import com.velvidex.DataSetAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, popup-dismiss and rolling-text item listener, so onClick, onDismiss and
 * onItemClick receive every event of this screen.
 */
public class DebtTransfer_Zzy_Detail_dingqi_Fragment extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener, VerticalRollingTextView.OnItemClickListener{
    private View mView;
    private TextView dyrTopTips; // 购买规则 转出
    public RelativeLayout bottomdiv;
    public LinearLayout function_model2;
    public LinearLayout investRecordLayout, projectIntroLayout;
    public LinearLayout projectRule, projectFee;
    public TextView investPeoples;
    public TextView tvDan;
    public RelativeLayout product_level_layout;

    @ViewInject(R.id.product_process)
    progress_seekbar product_process;
    // 进度条数字显示
    @ViewInject(R.id.process_text)
    TextView process_text;
    // 投资详情
    @ViewInject(R.id.product_project1)
    TextView product_project1;
    @ViewInject(R.id.product_project2)
    TextView product_project2;
    @ViewInject(R.id.product_project3)
    TextView product_project3;
    @ViewInject(R.id.project_line1)
    View project_line1;
    @ViewInject(R.id.project_line2)
    View project_line2;
    // 融资总额
    @ViewInject(R.id.financing_amount_info)
    TextView financing_amount;
    // 剩余可投
    @ViewInject(R.id.remainder_amount_info)
    TextView remainder_amount;
    // 计算器
    @ViewInject(R.id.calc_icon)
    ImageView calc_icon_btn;
    @ViewInject(R.id.input_value)
    EditText calc_input_amount;
    @ViewInject(R.id.value)
    TextView calc_profit;
    @ViewInject(R.id.year_rate_value)
    TextView calc_year_rate_value;
    @ViewInject(R.id.invest_date_value)
    TextView calc_invest_date_value;
    @ViewInject(R.id.invest_date_head)
    TextView calc_date_key;
    @ViewInject(R.id.annualized)
    TextView annualized;
    @ViewInject(R.id.act_flag)
    ImageView actImg;
    @ViewInject(R.id.buy)
    Button buyBtn;
    @ViewInject(R.id.zhezhao)
    public View overView;
    @ViewInject(R.id.zhezhao1)
    public View overView1;
    @ViewInject(R.id.add_fee)
    private TextView add_fee;
    @ViewInject(R.id.sub1)
    TextView sub1;
    @ViewInject(R.id.sub2)
    TextView sub2;
    @ViewInject(R.id.sub_annualized)
    TextView sub_annualized;
    @ViewInject(R.id.product_days)
    TextView product_days;
    @ViewInject(R.id.quality_rating_tv)
    ImageView quality_rating_tv;
    // 倒计时
    @ViewInject(R.id.id_count_hour)
    TextView mHourTv;
    @ViewInject(R.id.id_count_minute)
    TextView mMinuteTv;
    @ViewInject(R.id.id_count_second)
    TextView mSecondTv;
    @ViewInject(R.id.act_msg_info)
    TextView act_msg_info;
    /**
     * Countdown to the sale start, seeded from the product's hour, minute and second fields in
     * setData, decremented by ComputeTime and shown by the COUNT_DOWN_TIME handler case.
     */
    private int mHours;
    private int mMinutes;
    private int mSeconds;
    /**
     * Handler message codes; 0x0 ticks the countdown and 0x6 ends it, and neither collides with
     * the codes 1 to 4, 7, 8, 999 and 1001 used elsewhere in mHandler.
     */
    private static final int  COUNT_DOWN_TIME = 0x0;
    private static final int  REFRESH_LAYOUT = 0x6;
    @ViewInject(R.id.buy_tips)
    private TextView buy_tips;
    private String productId;
    @ViewInject(R.id.id_count_time_layout)
    RelativeLayout mCountTimeLayout;
    @ViewInject(R.id.question)
    ImageView questionView;
    //推荐有礼
    @ViewInject(R.id.id_tail_tag_tv)
    private TextView mTailTagHint;
    /***领取奖励的list***/
    private List<String> mRecommendList;
    @ViewInject(R.id.id_award_recoed_value)
    private VerticalRollingTextView mVerticalRollingTv;
    @ViewInject(R.id.id_award_recoed_key)
    private ImageView mAwardRecordImg;
    @ViewInject(R.id.id_award_record_layout)
    private RelativeLayout mAwardRecordLayout;
    /**
     * Posted by the reward-list reply: 0x7 after mRecommendList is filled, 0x8 when the data array
     * is missing or empty.
     */
    private final static int HAS_RECOMMEND_LIST = 0x7;
    private final static int HAS_NOT_RECOMMEND_LIST = 0x8;
    private BitmapUtils mBitmapUtils;
    private Ylb_Product_Detail_Activity mActivity;
    private View mPopView;
    private PopupWindow mPopupWindow;
    @ViewInject(R.id.award_title)
    private TextView mCalculateProfitTv;
    @ViewInject(R.id.id_start_time_value)
    private TextView mDebtStartTimeTv;
    @ViewInject(R.id.id_end_time_value)
    private TextView mDebtEndTimeTv;
    @ViewInject(R.id.id_until_time_value)
    private TextView mDebtUntilTimeTv;
    @ViewInject(R.id.id_until_time_img)
    private ImageView mUntilImg;
    @ViewInject(R.id.id_end_time_img)
    private ImageView mEndImg;
    @ViewInject(R.id.id_start_time_img)
    private ImageView mStartImg;
    public String qrUrlString;
    public String shortUrl;
    private String oProductId;
    public int productType;
    private String productName;
    /**数据**/
    DingqiProductInfoBean dingqiProductInfoAll;
    private String productNo;
    public boolean isFrom;
    // 上个界面转来的转让id
    public String mTransferId;
    // 透支转让的规则
    public String dyrProject_rule;
    private String feeUrl;
    /**
     * rate_total is the max rate plus any sub rate, and product_daysDecimal is the term in days;
     * both are set by setData and both are needed by calcProfit and showCaculator.
     */
    private BigDecimal rate_total, product_daysDecimal;
    @ViewInject(R.id.id_finance_item_tag1)
    private ImageView id_finance_item_tag1;
    /** 项目规则 */
    public TextView projectRuleTv;
    private TextView titlePs;
    @ViewInject(R.id.no_net_view)
    View no_net_view;
    /**
     * 下列变量控制按钮状态
     */
    // 是否新手标
    private boolean isNewPlayer = false;
    // 是否已经设置交易密码
    private boolean hasTradePsw = true;
    //是否已经跳到设置交易密码或者开户界面
    private boolean hasAlreadyJumped = false;
    /**
     * Login and account-opening state from the last product reply; jumpAuth and jumpTradePsw
     * record that the account-opening or trade-password screen was already opened once, so
     * reflushStatus opens each at most once per jump chain.
     */
    private boolean hasAlreadyAuth = false;
    private boolean hasAlreadyLogined = false;
    private boolean jumpAuth = false;
    private boolean jumpTradePsw = false;
    /**
     * Resumes an interrupted buy after the user returns from another screen. Only when logged in
     * and hasAlreadyJumped is set does it re-run the checks; every other path just hides the
     * overView1 mask that onResume showed.
     */
    public void reflushStatus() {
        if(hasAlreadyLogined) {
            // Clearing the flag first means a later resume does nothing unless a new screen is
            // opened below, which sets it again.
            if(hasAlreadyJumped){
                hasAlreadyJumped = false;
                // When the account is opened, jumpAuth is reset so that a later missing account
                // can trigger the account-opening screen again.
                if(hasAlreadyAuth) {
                    jumpAuth = false;
                    // With both the account and the password in place, the buy button is clicked
                    // programmatically, which runs the onClick buy checks again from the start.
                    if(hasTradePsw) {
                        // performClick runs onClick synchronously, so jumpTradePsw is reset after
                        // the buy request has been sent.
                        buyBtn.performClick();
                        jumpTradePsw = false;
                    } else { //设置交易密码
                        // The first time the password is missing, the password screen opens; if
                        // the user came back from that screen still without a password, the mask
                        // is just hidden instead of reopening it.
                        if(!jumpTradePsw){
                            Intent intent = new Intent(mActivity, UserInfo_UserCount_Detail_Activity.class);
                            intent.putExtra("psw_title", "设置交易密码");
                            intent.putExtra("key",UserInfo_UserCount_Detail_Activity.SET_DEAL_PSW);
                            startActivity(intent);
                            hasAlreadyJumped = true;
                            jumpTradePsw = true;
                        }else{
                            overView1.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Same once-only rule as the password branch, but for the account-opening
                    // screen, which receives the product id.
                    if(!jumpAuth){
                        Intent intent = new Intent(mActivity, UserInfo_UserCount_Detail_Activity.class);
                        intent.putExtra("key",4);
                        intent.putExtra("proId", productId);
                        startActivity(intent);
                        hasAlreadyJumped = true;
                        jumpAuth = true;
                    }else{
                        overView1.setVisibility(View.GONE);
                    }
                }
            } else {
                overView1.setVisibility(View.GONE);
            }
        } else {
            overView1.setVisibility(View.GONE);
        }
    }

    /**
     * Shared callback for all requests in this class; urlid tells the replies apart (3 is the
     * reward list, -256 the product detail, -254 the account info). Each result is posted to
     * mHandler rather than touching views here.
     */
    private ObserverCallBack2 callbackData = new ObserverCallBack2() {
        @Override
        public void onSuccess(ResponseInfo<String> response, int urlid) {
            JSONObject jsonObj = null, data;
            JSONArray array;
            Message msg = new Message();
            // urlid values come from the requestByGet calls in initData and onClick; an id not
            // listed here is ignored.
            switch (urlid) {
                case 3:
                    Log.e("推荐奖励列表--->" + response.result);
                    try {
                        jsonObj = new JSONObject(response.result);
                        String code = jsonObj.getString("code");
                        if(code.equals("SUCCESS")) {
                            array = jsonObj.optJSONArray("data");
                            // optJSONArray returns null for a missing or non-array field, so both
                            // a missing list and an empty list hide the reward row.
                            if(array == null || array.length() == 0) {
                                mHandler.sendEmptyMessage(HAS_NOT_RECOMMEND_LIST);
                            } else {
                                Gson gson = new Gson();
                                // Gson maps the JSON array straight to List<String>; the rolling
                                // text shows the strings as they are.
                                mRecommendList = gson.fromJson(array.toString(), new TypeToken<List<String>>(){}.getType());
                                mHandler.sendEmptyMessage(HAS_RECOMMEND_LIST);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // The product detail is parsed into a DingqiProductInfoBean and passed in a Bundle
                // as a Parcelable, so the bean class must implement Parcelable; what == 1 routes
                // it to setData.
                case -256: /* 产品详情 */
                    Log.i("result == " + response.result);
                    try {
                        jsonObj = new JSONObject(response.result);
                        if (jsonObj.get("code").equals("SUCCESS")) {
                            Gson gson = new Gson();
                            DingqiProductInfoBean hyProduct = new DingqiProductInfoBean();
                            // getString throws JSONException when the reply has no data field, and
                            // the catch below then drops the reply without updating the page.
                            hyProduct = gson.fromJson(jsonObj.getString("data").toString(),DingqiProductInfoBean.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("product", hyProduct);
                            msg.setData(bundle);
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Account-info reply for the buy flow: if the account is opened, the flow moves to
                // the confirm screen; otherwise it either shows a dialog or opens the
                // account-opening screen.
                case -254:
                    Log.i("result == " + response.result);
                    try {
                        jsonObj = new JSONObject(response.result);
                        data = null;
                        // Without a data object, a SUCCESS reply posts nothing and the buy click
                        // ends silently.
                        if (jsonObj.has("data")) { // 有data数据才传
                            data = jsonObj.getJSONObject("data");
                        }
                        String code = jsonObj.getString("code");
                        String auth = null;
                        // Any code other than SUCCESS is treated as a missing trade password and
                        // shows the instruction dialog instead of moving on.
                        if (code.equals("SUCCESS")) {
                            if (data != null) {
                                auth = data.getString("auth"); // 未开户，已开户
                                // The auth field is compared with the exact text for an opened
                                // account; any other value counts as not opened.
                                if(auth.equals("已开户")){
                                    mHandler.sendEmptyMessage(2);
                                }else{
                                    // New-player products only explain the menu path in a dialog,
                                    // while other products jump to the account-opening screen
                                    // through handler case 4.
                                    if(isNewPlayer){
                                        //新手标未开户
                                        showHasInvestDialog("请先开户认证:【我的】->【我的账户】->【开户认证】");
                                    }else{
                                        //其他未开户
                                        mHandler.sendEmptyMessage(4);
                                    }
                                }

                            }
                        }else{
                            //未设置交易密码
                            showHasInvestDialog("请先设置交易密码:【我的】->【我的账户】->【设置交易密码】");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failure routing: an Unauthorized message leads to the login screen (handler case 3), a
        // network error shows the no-network view (1001), and anything else is shown as a message
        // (999) carrying the error text.
        @Override
        public void onFailure(HttpException error, String msg, int urlid) {
            if(msg.equals("Unauthorized")){
                mHandler.sendEmptyMessage(3);
            } else if(error.getExceptionCode() == RequestHttpClient.NETWORK_ERROR) {
                mHandler.sendEmptyMessage(1001);
            }else {
                Message msg1 = new Message();
                msg1.what = 999;
                msg1.obj = msg;
                mHandler.sendMessage(msg1);
            }
        }

        @Override
        public void back(String msg, int code) {
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so all
     * the view updates below run on that thread no matter which thread called callbackData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Any message other than 1001 hides the no-network view, so a countdown tick or a
            // successful reply also clears it.
            if(msg.what == 1001) {
                no_net_view.setVisibility(View.VISIBLE);
            } else {
                no_net_view.setVisibility(View.GONE);
            }
            Intent intent;
            Intent userCountIntent = new Intent(Ylb_Product_Detail_Activity.getInstance(),UserInfo_UserCount_Detail_Activity.class);
            switch(msg.what) {
                // Draws the current time, then either finishes the countdown or schedules the next
                // tick through ComputeTime.
                case COUNT_DOWN_TIME:
                    // Values 0 to 9 get a leading zero, so 7 hours 5 minutes 3 seconds shows as 07
                    // 05 03; values of 10 or more, including seconds above 59, print as they are.
                    if(mHours < 10 && mHours >= 0) {
                        mHourTv.setText("0" + mHours);
                    } else {
                        mHourTv.setText(mHours + "");
                    }
                    if(mMinutes < 10 && mMinutes >= 0) {
                        mMinuteTv.setText("0" + mMinutes);
                    } else {
                        mMinuteTv.setText(mMinutes + "");
                    }
                    if(mSeconds < 10 && mSeconds >= 0) {
                        mSecondTv.setText("0" + mSeconds);
                    } else {
                        mSecondTv.setText(mSeconds + "");
                    }
                    // The zero check runs before decrementing, so 00:00:00 is drawn once and then
                    // REFRESH_LAYOUT swaps the countdown for an enabled buy button.
                    if(mHours == 0 && mMinutes == 0 && mSeconds == 0) {
                        mHandler.removeMessages(COUNT_DOWN_TIME);
                        mHandler.sendEmptyMessage(REFRESH_LAYOUT);
                    } else {
                        // ComputeTime decrements and posts the next COUNT_DOWN_TIME one second
                        // later, which keeps the loop going.
                        ComputeTime();
                    }
                    break;
                // Result of the product-detail request; the same Parcelable is stored both as the
                // local bean and in dingqiProductInfoAll.
                case 1:
                    DingqiProductInfoBean dingqiProductInfo = new DingqiProductInfoBean();
                    Bundle bundle = msg.getData();
                    dingqiProductInfo = (DingqiProductInfoBean) bundle.getParcelable("product");
                    // dingqiProductInfoAll must be set before setData runs, because setData and
                    // showCaculator read the days and rates from it.
                    dingqiProductInfoAll = (DingqiProductInfoBean) bundle.getParcelable("product");
                    // 初始化数据
                    setData(dingqiProductInfo);
                    shortUrl = dingqiProductInfo.getShortShareUrl();
                    break;

                // Reached when the account-info reply shows an opened account; the confirm screen
                // receives the product id, the fixed type 8, and productType as a string.
                case 2: // 跳到购买
                    intent = new Intent(mActivity, ConfirmInvestActivity.class);
                    intent.putExtra("FragmentKey", 4);
                    intent.putExtra("proId", productId);
                    intent.putExtra("productType", 8);
                    intent.putExtra("pt", productType+"");
                    startActivity(intent);
                    break;

                // Posted by onFailure on an Unauthorized reply, not by urlid 3; the login screen
                // gets the product id so it can return to this product.
                case 3: // 登录
                    intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("product", 1);
                    intent.putExtra("proId", productId);
                    startActivity(intent);
                    break;

                // Account-opening screen for non-new-player products, reached from the
                // account-info reply.
                case 4: // 开户
                    userCountIntent.putExtra("key",4);
                    userCountIntent.putExtra("streamMode",1);
                    userCountIntent.putExtra("streamEndPoint", 3);
                    userCountIntent.putExtra("proId", productId);
                    startActivity(userCountIntent);
                    break;

                // Countdown finished: invalidReason is cleared so the buy checks in onClick no
                // longer block on it, and the button becomes visible and enabled.
                case REFRESH_LAYOUT: // 倒计时结束
                    invalidReason = "";
                    mCountTimeLayout.setVisibility(View.INVISIBLE);
                    buyBtn.setVisibility(View.VISIBLE);
                    buyBtn.setEnabled(true);
                    break;
                // Binds mRecommendList to the rolling text; the adapter returns each string
                // unchanged as its display text.
                case HAS_RECOMMEND_LIST: // 有推荐奖励列表
                    //领取推荐有礼的滚动列表
                    mVerticalRollingTv.setDataSetAdapter(new DataSetAdapter<String>(mRecommendList) {
                        @Override
                        protected String text(String data) {
                            return data;
                        }
                    });
                    // Rolling stops in onPause and resumes after the next load posts this message
                    // again.
                    mVerticalRollingTv.run(); // 开启文字滚动
                    break;
                case HAS_NOT_RECOMMEND_LIST: // 无推荐奖励列表
                    mAwardRecordLayout.setVisibility(View.GONE);
                    break;
                // msg.obj holds the error text that onFailure put there.
                case 999: // 未知错误
                    MyConfig.showMsg(mActivity, msg.obj.toString());
                    break;
            }
        }
    };

    private String gradeQualityUrl = "https://app.example/pageslc/product/levelDetail.html?fromMode=a&qualityGrade=";
    // 质量评级
    private String qualityGrade;

    /**
     * 判断标的情况
     */
    private String lookDetailUrl = ""; // 查看详情/查看募集资金项目
    private String itemHjIntroduceUrl = ""; // 项目介绍
    private String invalidReason = ""; // 无效原因

    /**
     * Reads the product id, name, type, transfer id and flags from the arguments Bundle, which
     * must be present because getArguments is used without a null check. It then wires the views
     * and builds the share link; the data itself loads in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.zzy_product_detail_dingqi, null);
        // Fills every @ViewInject field found in this layout; fields whose ids live only in the
        // calculator popup are filled later in showCaculator.
        ViewUtils.inject(this, mView);// 获得XUtils注解的对象
        mBitmapUtils = new BitmapUtils(JptApplication.ctx());
        // 获取传递过来的产品ID
        productId = getArguments().getString("productId");
        Log.e("productID -- >>>" + productId);
        productName = getArguments().getString("productName");
        productType = getArguments().getInt("productType");
        mTransferId = getArguments().getString("transferId");
        isNewPlayer = getArguments().getBoolean("isNewPlayer");
        isFrom = getArguments().getBoolean("isFrom");
        function_model2 = (LinearLayout) mView.findViewById(R.id.function_model_2);
        dyrTopTips = (TextView) mView.findViewById(R.id.dyr_top_tips);
        dyrTopTips.setVisibility(View.VISIBLE);;
        projectIntroLayout = (LinearLayout) function_model2.findViewById(R.id.product_profile_id);
        investRecordLayout = (LinearLayout) function_model2.findViewById(R.id.invest_record_id);
        projectRule = (LinearLayout) function_model2.findViewById(R.id.product_profile_rule);
        projectFee = (LinearLayout) function_model2.findViewById(R.id.product_lilv);
        investPeoples = (TextView) function_model2.findViewById(R.id.invest_amount_p);
        tvDan = (TextView) function_model2.findViewById(R.id.invest_amount_dan);
        product_level_layout = (RelativeLayout) mView.findViewById(R.id.product_level_layout);
        tvDan.setVisibility(View.VISIBLE);
        bottomdiv = (RelativeLayout) mView.findViewById(R.id.bottomdiv);
        // isFrom hides the whole bottom bar, buy button included.
        if(isFrom){
            bottomdiv.setVisibility(View.GONE);
        } else {
            bottomdiv.setVisibility(View.VISIBLE);
        }
        // Share link built only from productId, used as both share target and link in the share_bt
        // branch of onClick.
        qrUrlString = "https://app.example/pageslc/product/transferDyrDetail.html?productId=" + productId;
        initView();
        return mView;
    }

    /**
     * Casts the host to Ylb_Product_Detail_Activity, so attaching this fragment to any other
     * activity throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (Ylb_Product_Detail_Activity) activity;
    }

    /**
     * Starts the two GET requests; their ids, -256 and 3, select the branches in callbackData. It
     * runs on every onResume and on the reload button, so the page refreshes after returning from
     * login or account screens.
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("productId", productId);
        // MapData.addData returns the map that is sent, so the result is reassigned rather than
        // the original map being kept.
        params = new MapData().addData(params, mActivity);
        AnsynHttpUtilsRequest.requestByGet(mActivity, "/product/zzyTrans-detail.lahtml", callbackData, -256, params, false, true);
        AnsynHttpUtilsRequest.requestByGet(mActivity, "/getRecommendReward.lahtml", callbackData, 3, null, false, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending countdown tick while the page is hidden; the next load restarts it
        // through setData.
        mHandler.removeMessages(COUNT_DOWN_TIME);
        mVerticalRollingTv.stop();
    }

    /**
     * Shows the overView1 mask while a jumped buy flow is being resumed, then reloads;
     * reflushStatus hides the mask again once the reply arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(LoginActivity.NEW_INVESTER && hasAlreadyJumped){
            overView1.setVisibility(View.VISIBLE);
        }
        // 初始化数据
        itemHjIntroduceUrl = "";
        // The reload refreshes the login, account and password flags before reflushStatus reads
        // them in setData.
        initData();
    }

    /**
     * Expected profit is amount times annual rate times days divided by 36000, rounded half up to
     * two places. For example, 10000 at 9.50 for 30 days gives 10000 × 9.50 × 30 / 36000 = 79.17.
     */
    private void calcProfit() {
        // Both an empty input and missing rate data give 0.00; rate_total is still null until the
        // first product reply.
        if (StringUtil.isNotEmpty(calc_input_amount.getText().toString()) && rate_total != null) {
            // 输入金额乘以利率，再乘以产品期限，再除以36000,保留两位小数
            BigDecimal profit = ((((new BigDecimal(calc_input_amount.getText().toString()).multiply(rate_total)))
                    .multiply(product_daysDecimal))).divide(new BigDecimal(36000), 2, BigDecimal.ROUND_HALF_UP);
            // The 0.00 pattern keeps two decimals, so a profit of 5 shows as 5.00.
            DecimalFormat df = new DecimalFormat("0.00");
            calc_profit.setText(df.format(profit));
        } else {
            calc_profit.setText("0.00");
        }
    }

    /**
     * 修改倒计时
     **/
    private void ComputeTime() {
        // Borrows across units when a field drops below zero. For example, 1:00:00 becomes
        // 0:59:59: seconds go to -1 and then 59, minutes go to -1 and then 59, and hours drop to
        // 0. Hours are floored at 0.
        mSeconds--;
        if(mSeconds < 0) {
            mMinutes--;
            mSeconds = 59;
            if(mMinutes < 0) {
                mMinutes = 59;
                mHours--;
                if(mHours < 0) {
                    mHours = 0;
                }
            }
        }
        // The next tick goes through mHandler, so removeMessages(COUNT_DOWN_TIME) in onPause or
        // setData cancels the loop.
        mHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME, 1000);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // A title passed in the arguments wins; setData only fills the title when productName is
        // empty.
        if (StringUtil.isNotEmpty(productName)) {
            TextView title_text = (TextView) mView.findViewById(R.id.product_detail_dingqi_title).findViewById(R.id.title_text);
            title_text.setText(Html.fromHtml(productName));
        }
        //设置可分享
        mView.findViewById(R.id.share_bt).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.share_bt).setOnClickListener(this);
        /** 返回 **/
        ImageView backBtn = (ImageView) mView.findViewById(R.id.product_detail_dingqi_title).findViewById(R.id.back);
        backBtn.setOnClickListener(this);
        mVerticalRollingTv.setOnItemClickListener(this); // 领取推荐有礼
    }

    /**
     * One switch handles all the injected click ids plus share_bt and back, which initView also
     * registers by hand; ids not listed in the switch, such as rate_info, fall through without
     * action.
     */
    @Override
    @OnClick({R.id.id_award_recoed_key,R.id.id_rate_hint_layout,R.id.buy,R.id.back,R.id.calc_icon,R.id.quality_rating_tv,R.id.question,R.id.pop_close,R.id.product_profile_id,R.id.invest_record_id,R.id.id_reload_btn,R.id.share_bt,R.id.product_profile_rule,R.id.product_lilv,R.id.rate_info,R.id.annualized_cont})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The reward icon and any rolling-text item (onItemClick) open the same recommendation
            // page.
            case R.id.id_award_recoed_key:
                intent = new Intent(mActivity, ShareWebviewActivity.class);
                intent.putExtra("webview_title", "推荐有礼");
                intent.putExtra("webview_share_title", "推荐有礼");
                intent.putExtra("webview_share_url", "https://app.example/activity/recommend-activity.ljhtml?fromMode=a");
                startActivity(intent);
                break;
            case R.id.id_rate_hint_layout:
                showHasInvestDialog(getString(R.string.fature_rate_hint));
                break;
            // Button state comes from setData: the flags there decide whether this click sends the
            // account-info request or opens the login, account-opening or password screen.
            case R.id.buy:
                // 新手标：依次检查登录、开户、交易密码；非新手标直接查询账户信息
                if(isNewPlayer){
                    if(hasAlreadyLogined){
                        if(hasAlreadyAuth){
                            if(hasTradePsw){
                                // A non-empty invalidReason blocks the purchase and is shown as a
                                // message; REFRESH_LAYOUT clears it when the countdown ends.
                                if(StringUtil.isEmpty(invalidReason)) {
                                    if(isNewPlayer) {
                                        AnsynHttpUtilsRequest.requestByGet(mActivity, "/self/assetsinfoExt.lahtml", callbackData, -254, null, false, true);
                                    } else {
                                        AnsynHttpUtilsRequest.requestByGet(mActivity, "/self/assetsinfo.lahtml", callbackData, -254, null, false, true);
                                    }
                                } else {
                                    // Hides the mask in case this click came from reflushStatus
                                    // while resuming.
                                    overView1.setVisibility(View.GONE);
                                    MyConfig.showMsg(mActivity, invalidReason);
                                }
                            }else{
                                // Missing trade password: opens the password screen and sets both
                                // flags, so reflushStatus resumes or stops on return.
                                intent = new Intent(mActivity, UserInfo_UserCount_Detail_Activity.class);
                                intent.putExtra("psw_title", "设置交易密码");
                                intent.putExtra("key",UserInfo_UserCount_Detail_Activity.SET_DEAL_PSW);
                                startActivity(intent);
                                hasAlreadyJumped = true;
                                jumpTradePsw = true;
                            }
                        }else{
                            // Account not opened: opens the account-opening screen and sets
                            // jumpAuth so it is not reopened automatically.
                            intent = new Intent(mActivity, UserInfo_UserCount_Detail_Activity.class);
                            intent.putExtra("key",4);
                            intent.putExtra("proId", productId);
                            startActivity(intent);
                            hasAlreadyJumped = true;
                            jumpAuth = true;
                        }

                    }else{
                        // Not logged in: marks the jump before starting login, so that when the
                        // page resumes, reflushStatus runs with fresh flags.
                        intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("product", 1);
                        intent.putExtra("proId", productId);
                        hasAlreadyJumped = true;
                        startActivity(intent);
                    }

                }else {
                    // Non-new-player products skip the local flag checks and let the -254
                    // account-info reply decide the next step.
                    AnsynHttpUtilsRequest.requestByGet(mActivity, "/self/assetsinfo.lahtml", callbackData, -254, null, false, true);
                }
                break;
            case R.id.back:
                mActivity.finish();
                break;
            case R.id.calc_icon: // 显示计算器
                showCaculator();
                break;

            case R.id.quality_rating_tv: // 显示风险评级
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "风险等级说明");
                intent.putExtra("url", gradeQualityUrl + qualityGrade);
                startActivity(intent);
                break;

            case R.id.question:
                showHasInvestDialog("最迟三个工作日内到账");
                break;

            case R.id.pop_close:
                if(mPopupWindow != null){
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.product_profile_id:
                // Opens the detail screen of the original product using the id from the last
                // reply; before the first load oProductId is still null.
                Intent intent1 = new Intent(getActivity(), Ylb_Product_Detail_Activity.class);
                intent1.putExtra("zzyType", "1");
                intent1.putExtra("productId", oProductId);
                intent1.putExtra("productType", 8);
                startActivity(intent1);
                break;
            case R.id.invest_record_id:
                Log.e("投资记录...>>");
                // The record list is keyed by productNo from the last reply together with this
                // product's id, with type 8.
                Intent intent3 = new Intent(mActivity, ProductDetail_InvestRecordActivity.class);
                intent3.putExtra("productNo", productNo);
                intent3.putExtra("productId", productId);
                intent3.putExtra("isZzyLittle", true);
                intent3.putExtra("type", 8);
                startActivity(intent3);
                break;
            // Reload button on the no-network view; it repeats both requests.
            case R.id.id_reload_btn:
                initData();
                break;
            case R.id.share_bt:
                // Shares qrUrlString as both the link and the QR content.
                MyConfig.OnkeyShare(mActivity, null, true, "示例平台-资产好，“财”安心", "国资入股、专注优质票据资产，银行资金存管。一元即可理财，期限灵活，立刻加入！", qrUrlString, qrUrlString, null,false);
                break;
            case R.id.product_profile_rule:
                //透支转让规则
                intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", "项目规则");
                intent.putExtra("transferId", mTransferId);
                intent.putExtra("url", dyrProject_rule);
                startActivity(intent);
                break;
            case R.id.product_lilv:
                //项目利率
                intent = new Intent(mActivity,WebViewActivity.class);
                intent.putExtra("title","项目利率");
                intent.putExtra("url",feeUrl);
                startActivity(intent);
                break;
        }
    }

    /**
     * One-button dialog; the button just dismisses it. The lambda-free inner class can read al
     * because the local is effectively final.
     */
    private void showHasInvestDialog(String hint) {
        AlertDialogWithOnekey al = new AlertDialogWithOnekey(getActivity());
        al.setMessage(hint);
        al.setPositiveButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                al.dismiss();
            }
        });
    }

    /**
     * 显示计算器界面
     */
    public void showCaculator() {
        // Builds a new calculator popup on every call. Injecting with the popup view points
        // calc_input_amount, calc_profit and the other calculator fields at the views of this
        // popup. Needs a loaded product, because it reads rate_total and dingqiProductInfoAll.
        mPopView = LayoutInflater.from(mActivity).inflate(R.layout.popwindow_calculator_dingqi_layout, null);
        // Fields whose ids are not in the popup layout keep their earlier bindings, so only the
        // calculator views are replaced.
        ViewUtils.inject(this, mPopView);
        titlePs = (TextView) mPopView.findViewById(R.id.award_title_ps);
        titlePs.setVisibility(View.VISIBLE);
        // Heading and date label are overwritten here, so the popup layout's own texts for them
        // are not shown.
        mCalculateProfitTv.setText(getActivity().getResources().getString(R.string.dingqi_futrue_money));
        calc_date_key.setText("剩余期限");

        // 监听事件
        calc_input_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                calcProfit();
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Dims the page behind the popup; onDismiss hides it again.
        overView.setVisibility(View.VISIBLE);
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // The last argument makes the popup focusable, so its input can receive the keyboard.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000)); // 背景透明的蒙版
        mPopupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true); // 以便控件捕捉到物理按键消息
        mPopupWindow.setTouchable(true); // 触摸监听
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        // Anchored to the bottom of the fragment's root view, full width and as tall as its
        // content.
        mPopupWindow.showAtLocation(mView, Gravity.BOTTOM, 0, 0);

        // 默认情况下输入框内容为空，收益0
        calc_input_amount.setText("");
        // Clearing the input fires the watcher, which also ends in 0.00; this line covers an input
        // that was already empty and so fires no change.
        calc_profit.setText("0.00");
        // "%,.2f" formats the BigDecimal with grouping and two decimals, so 9.5 shows as 9.50%.
        calc_year_rate_value.setText(String.format("%,.2f", rate_total) + "%");
        // Shows the term text from the stored bean, the same value used for product_daysDecimal.
        calc_invest_date_value.setText(dingqiProductInfoAll.getDays());
    }

    /**
     * Any dismissal (close button, outside touch or back key) removes the dim layer.
     */
    @Override
    public void onDismiss() {
        // 弹窗隐藏
        overView.setVisibility(View.GONE);
    }

    /**
     * Applies one product reply to the page and updates the state the buy flow and calculator
     * depend on. Lookups such as getSubRate().equals, getMemo().length and getDateProgress()[2]
     * need those fields present, or the call throws.
     */
    private void setData(DingqiProductInfoBean dingqiProductInfo) {
        dyrTopTips.setText(dingqiProductInfo.getZzyExplainContext());
        // oProductId feeds the intro button and both rule links built later in this method.
        oProductId = dingqiProductInfo.getOriginProductId();
        //获取title
        if(StringUtil.isEmpty(productName)){
            TextView title_text = (TextView) mView.findViewById(R.id.product_detail_dingqi_title).findViewById(R.id.title_text);
            title_text.setText(Html.fromHtml(dingqiProductInfo.getTitle()));
        }
        quality_rating_tv.setVisibility(View.GONE);
        if (StringUtil.isEmpty(dingqiProductInfo.getType())) {
            product_level_layout.setVisibility(View.GONE);
        } else {
            product_level_layout.setVisibility(View.VISIBLE);
        }
        // An empty no-trade-password tip means the password is set; any tip text marks it missing
        // and is shown above the button.
        if (StringUtil.isEmpty(dingqiProductInfo.getNoTradePwdTipMsg())) {
            buy_tips.setVisibility(View.GONE);
            buyBtn.setText("立即投资");
            hasTradePsw = true;
        } else {
            buy_tips.setVisibility(View.VISIBLE);
            buy_tips.setText(dingqiProductInfo.getNoTradePwdTipMsg());
            // hasAlreadyAuth is refreshed further down, so this label uses the value from the
            // previous reply (false on the first load).
            if(!hasAlreadyAuth){
                buyBtn.setText("立即设置");
            }else{
                buyBtn.setText("立即投资");
            }
            hasTradePsw = false;
        }
        // Without an intro, the intro row is hidden only when productType is 1; for other types it
        // keeps its layout visibility.
        if (dingqiProductInfo.getHasIntroduce() == 1) {
            projectIntroLayout.setVisibility(View.VISIBLE);
        } else {
            if(productType == 1) {
                projectIntroLayout.setVisibility(View.GONE);
            }
        }

        // isAuth 0 means the account is not opened; any other number counts as opened.
        if (dingqiProductInfo.getIsAuth() == 0) {
            hasAlreadyAuth = false;
        } else {
            hasAlreadyAuth = true;
        }
        // isLogined 0 clears the login flag only for new-player products; other products count as
        // logged in, because their buy click never checks this flag.
        if (dingqiProductInfo.getIsLogined() == 0) {
            if (isNewPlayer) {
                hasAlreadyLogined = false;
            } else {
                hasAlreadyLogined = true;
            }
        } else {
            hasAlreadyLogined = true;
        }

        // A remote icon takes precedence; otherwise type 1 to 4 picks a bundled badge, and other
        // type values leave the badge as it was.
        if((dingqiProductInfo.getProductIconImgForApp() != null) && !dingqiProductInfo.getProductIconImgForApp().equals("")){
            actImg.setVisibility(View.VISIBLE);
            mBitmapUtils.display(actImg, dingqiProductInfo.getProductIconImgForApp());
        } else {
            if (StringUtil.isEmpty(dingqiProductInfo.getType())) {
                actImg.setVisibility(View.GONE);
            } else if (dingqiProductInfo.getType().equals("1")) {
                actImg.setVisibility(View.VISIBLE);
                actImg.setImageResource(R.drawable.hd1);
            } else if (dingqiProductInfo.getType().equals("2")) {// 往返
                actImg.setVisibility(View.VISIBLE);
                actImg.setImageResource(R.drawable.wf1);
            } else if (dingqiProductInfo.getType().equals("3")) {// 新手标
                actImg.setVisibility(View.VISIBLE);
                actImg.setImageResource(R.drawable.xs1);
            } else if (dingqiProductInfo.getType().equals("4")) {// 金融
                actImg.setVisibility(View.VISIBLE);
                actImg.setImageResource(R.drawable.jr1);
            }
        }
            // Starts from the max rate; a non-zero sub rate is added below. For example, 8.00 with
            // a sub rate of 1.50 gives rate_total 9.50, the rate used by the calculator.
            rate_total = new BigDecimal(dingqiProductInfo.getMaxRate());
            // Only the exact texts 0.00 and 0 skip the sub rate; the label then ends in a bare %,
            // otherwise in "% +1.50%".
            if (dingqiProductInfo.getSubRate().equals("0.00") || dingqiProductInfo.getSubRate().equals("0")) {
                // 显示利率
                sub_annualized.setVisibility(View.GONE);
                add_fee.setText("%");
                sub1.setVisibility(View.GONE);
                sub2.setVisibility(View.GONE);
            } else {
                // 显示利率
                sub_annualized.setVisibility(View.GONE);
                add_fee.setText("% +" + dingqiProductInfo.getSubRate() + "%");
                sub1.setVisibility(View.GONE);
                sub2.setVisibility(View.GONE);
                sub_annualized.setText(dingqiProductInfo.getSubRate());

                // Uses BigDecimal parsing, so the sub rate must be a plain numeric string or the
                // constructor throws NumberFormatException.
                rate_total = rate_total.add(new BigDecimal(dingqiProductInfo.getSubRate()));
            }
            /**项目细节**/
            if(dingqiProductInfo.getMemo().length == 3) {
                // Memo arrays of three, two or one entries fill that many rows and hide the rest
                // together with their divider lines; other lengths leave the rows untouched.
                product_project1.setText(dingqiProductInfo.getMemo()[0]);
                product_project2.setText(dingqiProductInfo.getMemo()[1]);
                product_project3.setText(dingqiProductInfo.getMemo()[2]);
            } else if(dingqiProductInfo.getMemo().length == 2) {
                product_project1.setText(dingqiProductInfo.getMemo()[0]);
                product_project2.setText(dingqiProductInfo.getMemo()[1]);
                product_project3.setVisibility(View.GONE);
                project_line2.setVisibility(View.GONE);
            } else if(dingqiProductInfo.getMemo().length == 1) {
                product_project1.setText(dingqiProductInfo.getMemo()[0]);
                product_project2.setVisibility(View.GONE);
                product_project3.setVisibility(View.GONE);
                project_line1.setVisibility(View.GONE);
                project_line2.setVisibility(View.GONE);
            }
            /**活动介绍**/
            if(StringUtil.isEmpty(dingqiProductInfo.getDesc())) {
                // Hides the activity note when the description is empty.
                act_msg_info.setVisibility(View.GONE);
            } else {
                act_msg_info.setVisibility(View.VISIBLE);
                act_msg_info.setText(dingqiProductInfo.getDesc());
            }

            // Term and rate range come from dingqiProductInfoAll, which handler case 1 sets to the
            // same reply just before calling this method.
            product_days.setText(dingqiProductInfoAll.getDays());
            annualized.setText(dingqiProductInfoAll.getRate() + "~" +dingqiProductInfoAll.getMaxRate());
            // Amounts must be whole-number strings within int range; "%,d" then groups the digits
            // by locale, so 1500000 shows as 1,500,000元.
            financing_amount.setText(String.format("%,d", Integer.parseInt(dingqiProductInfo.getIssueAmount())) + "元");
            remainder_amount.setText(String.format("%,d", Integer.parseInt(dingqiProductInfo.getRestAmount())) + "元");
            process_text.setText(dingqiProductInfo.getProgress() + "%");
            // The seek bar's custom scale is 100 times the percentage, so a progress of 45 gives
            // 4500 here, while the text shows 45%.
            product_process.setNewProgress(Integer.parseInt(dingqiProductInfo.getProgress()) * 100);
            // A progress of 0 removes the thumb; any other value restores the point drawable.
            if(Integer.parseInt(dingqiProductInfo.getProgress()) == 0) {
                product_process.setThumb(null);
            } else {
                product_process.setThumb(getActivity().getResources().getDrawable(R.drawable.point));
            }
            product_process.startCustomedAnimation();
            product_process.setProgress(Integer.parseInt(dingqiProductInfo.getProgress()));

            // Time range: productType 1 uses only the back time, other types use back time ~
            // expect time.
            String time = "";
            if (productType == 1) {
                time  = dingqiProductInfo.getBackTime();
            } else {
                time  = dingqiProductInfo.getBackTime() + " ~" + dingqiProductInfo.getExpectTime();
            }

            investPeoples.setText(String.valueOf(dingqiProductInfo.getOrderCount()));

            productNo = dingqiProductInfo.getProductNo();
            // 点击查看详情的链接地址
            if (dingqiProductInfo.getPtdiv().equals("1")) {// 新三板
                // For ptdiv 1, a non-empty scan path becomes lookDetailUrl; other ptdiv values
                // leave it as it was.
                if (StringUtil.isNotEmpty(dingqiProductInfo.getScanItemsPath())) {
                    lookDetailUrl = dingqiProductInfo.getScanItemsPath();
                }
            } else if (dingqiProductInfo.getPtdiv().equals("2")) {// 债权
            }
            // Transfer products of ptdiv 6 with a cycle image show that tag through a separate
            // BitmapUtils bound to the activity.
            if(dingqiProductInfo.getPtdiv().equals("6") && (dingqiProductInfo.getTransferCycleDaysImgApp() != null)) {
                // 显示图片
                id_finance_item_tag1.setVisibility(View.VISIBLE);
                BitmapUtils mUtils = new BitmapUtils(mActivity);
                mUtils.display(id_finance_item_tag1, dingqiProductInfo.getTransferCycleDaysImgApp());
                dyrProject_rule = "https://app.example/pageslc/product/itemDyrRules.html?fromMode=a" + "&transferCycleDate=" + dingqiProductInfo.getTransferCycleDate() + "&transferFeeRate=" + dingqiProductInfo.getTransferFeeRate() + "&transferId=" + dingqiProductInfo.getId() + "&originProductId=" + oProductId;
            }
            // The term must be a plain number string, since calcProfit multiplies by it directly.
            product_daysDecimal = new BigDecimal(dingqiProductInfo.getDays());
            // 无效原因
            invalidReason = dingqiProductInfo.getInvalidReason();
            // Selling flag 8 or 9 shows a disabled button; 2 means not yet on sale and checks the
            // countdown; any other flag enables buying and the calculator.
            if (dingqiProductInfo.getSellingFlag().equals("8") || dingqiProductInfo.getSellingFlag().equals("9")/* 售罄或无效 */) {
                mCountTimeLayout.setVisibility(View.INVISIBLE);
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setEnabled(false);
            } else if (dingqiProductInfo.getSellingFlag().equals("2")) { // 未上架,需要记录剩余时间
                // 有开售倒计时
                if (dingqiProductInfo.getSaleCountdown() != 0) {
                    // A countdown under 24 hours runs on screen; 24 hours or more shows a disabled
                    // button without a timer.
                    mHours = Integer.valueOf(dingqiProductInfo.getHour());
                    if(mHours < 24) {
                        mCountTimeLayout.setVisibility(View.VISIBLE);
                        buyBtn.setVisibility(View.INVISIBLE);
                        mMinutes = Integer.valueOf(dingqiProductInfo.getMinute());
                        // The displayed seconds are padded by 5, so a second value of 58 starts
                        // the countdown at 58 + 5 = 63, and ComputeTime counts down from there.
                        mSeconds = Integer.valueOf(dingqiProductInfo.getSecond()) + 5;
                        // A reload while the countdown runs replaces its pending tick.
                        mHandler.removeMessages(COUNT_DOWN_TIME);
                        mHandler.sendEmptyMessage(COUNT_DOWN_TIME); // 倒计时
                    } else {
                        mCountTimeLayout.setVisibility(View.INVISIBLE);
                        buyBtn.setVisibility(View.VISIBLE);
                        buyBtn.setEnabled(false);
                    }
                } else {
                    // Not on sale and no countdown: buying stays disabled, but the calculator is
                    // enabled.
                    mCountTimeLayout.setVisibility(View.INVISIBLE);
                        buyBtn.setVisibility(View.VISIBLE);
                        buyBtn.setEnabled(false);
                        calc_icon_btn.setEnabled(true);
                        calc_icon_btn.setImageResource(R.drawable.calc_normal);
                }
            } else {
                // On-sale flags enable both the buy button and the calculator icon.
                mCountTimeLayout.setVisibility(View.INVISIBLE);
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setEnabled(true);
                calc_icon_btn.setEnabled(true);
                calc_icon_btn.setImageResource(R.drawable.calc_normal);
            }

            // Runs only after all flags above are set from this reply, so the resumed buy flow
            // sees current login, account and password state.
            if(LoginActivity.NEW_INVESTER) {
                reflushStatus();
            }


            // 推荐有礼图标为网络链接
            if (dingqiProductInfo.getRecommendIconApp()!= null && !dingqiProductInfo.getRecommendIconApp().equals("")) {
                // The reward icon loads from the reply's link; without one it stays INVISIBLE,
                // keeping its space in the layout.
                mAwardRecordImg.setVisibility(View.VISIBLE);
                mBitmapUtils.display(mAwardRecordImg, dingqiProductInfo.getRecommendIconApp());
            } else {
                mAwardRecordImg.setVisibility(View.INVISIBLE);
            }
            // 项目特殊备注
            if(dingqiProductInfo.getTailedMarkMemo() != null && ! dingqiProductInfo.getTailedMarkMemo().equals("")) {
                // Html.fromHtml(...).toString() strips the markup, so the hint shows plain text.
                mTailTagHint.setVisibility(View.VISIBLE);
                mTailTagHint.setText(Html.fromHtml(dingqiProductInfo.getTailedMarkMemo()).toString());
            } else {
                mTailTagHint.setVisibility(View.GONE);
            }
            /**
             * 项目介绍
             */
            if (productType == 1) {      // 传id而不是productNo
                // Intro link: productType 1 passes the id, type 3 and all other types pass
                // productNo, each to its own page.
                itemHjIntroduceUrl = "https://app.example/pageslc/product/itemHyIntroduce.html?productId=" + dingqiProductInfo.getId() + "&fromMode=a";
            } else if(productType == 3) {
                itemHjIntroduceUrl = "https://app.example/pageslc/product/dyrIntroduce.html?productNo=" + dingqiProductInfo.getProductNo() + "&fromMode=a";
            } else {
                itemHjIntroduceUrl = "https://app.example/pageslc/product/itemHjIntroduce.html?productNo=" + dingqiProductInfo.getProductNo() + "&fromMode=a";
            }
            /***时间进度**/
            if(dingqiProductInfo.getDateProgress()[0].equals("0")) {
                // Each of the three dateProgress entries turns its step icon gray when it is "0"
                // and red otherwise; the array needs at least three entries.
                mStartImg.setImageResource(R.drawable.icon_kaishouri_gray);
            } else {
                mStartImg.setImageResource(R.drawable.icon_kaishouri_red);
            }
            if(dingqiProductInfo.getDateProgress()[1].equals("0")) {
                mEndImg.setImageResource(R.drawable.icon_jiexiri_gray);
            } else {
                mEndImg.setImageResource(R.drawable.icon_jiexiri_red);
            }
            if(dingqiProductInfo.getDateProgress()[2].equals("0")) {
                mUntilImg.setImageResource(R.drawable.icon_daoqi_gray);
            } else {
                mUntilImg.setImageResource(R.drawable.icon_daoqi_red);
            }
            /**时间**/
            mDebtStartTimeTv.setText(dingqiProductInfo.getStartTime());
            mDebtEndTimeTv.setText(dingqiProductInfo.getBackTime());
            mDebtUntilTimeTv.setText(dingqiProductInfo.getBackTime() + "~\n" + dingqiProductInfo.getExpectTime());
            /*** 透支转让规则***/
            dyrProject_rule = "https://app.example/pageslc/product/itemZzyRules.html?fromMode=a" + "&transferCycleDate=" + dingqiProductInfo.getTransferCycleDate() + "&transferFeeRate=" + dingqiProductInfo.getTransferFeeRate() + "&transferId=" + dingqiProductInfo.getId() + "&originProductId=" + oProductId + "&dayTransferQuota="+dingqiProductInfo.getDayTransferQuota();
            // Interest-rate page link for the product_lilv button, built from productNo, productId
            // and the transfer id in this reply.
            feeUrl = "https://app.example/pageslc/product/itemZzyTProInterestRate.html?fromMode=a" + "&productNo=" + productNo+ "&productId=" + productId + "&transferId="+dingqiProductInfo.getId();
            actImg.setVisibility(View.GONE);

    }

    /**
     * Every item opens the same recommendation page; position is not used.
     */
    @Override
    public void onItemClick(VerticalRollingTextView itemView, int position) {
        Intent intent = new Intent(mActivity, ShareWebviewActivity.class);
        intent.putExtra("webview_title", "推荐有礼");
        intent.putExtra("webview_share_title", "推荐有礼");
        intent.putExtra("webview_share_url", "https://app.example/activity/recommend-activity.ljhtml?fromMode=a");
        startActivity(intent);
    }
}
