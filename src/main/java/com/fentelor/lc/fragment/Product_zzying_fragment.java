/*
 * Shows a pull-to-refresh list of products, fetched page by page from one GET endpoint, with a
 * tappable header that opens a web page. The three request methods share mParams and differ only
 * in the callback they hand to AnsynHttpUtilsRequest. Each callback parses the JSON response and
 * posts a message to mHandler, which rebuilds or extends the lists backing the adapter and ends
 * the refresh. The first load and pull-down replace the list, while pull-up appends to it. mPage
 * tracks the page last asked for, and isShowSoldout makes initData insert its separator entry only
 * once until it is reset.
 */
package com.fentelor.lc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velratro.R;
import com.fentelor.bean.ProductsBean;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.home.BaseFragment;
import com.fentelor.lc.home.MainActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.MyConfig;
import com.velvidex.ProductAdapter;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the header layout; onClick ignores any other view id.
 */
public class Product_zzying_fragment extends BaseFragment implements View.OnClickListener{


    /**
     * Set by the first constructor, then always overwritten in onCreateView with getActivity(), so
     * it is non-null from view creation on.
     */
    private MainActivity mActivity;
    private View mMainView;
    private PullToRefreshListView mListView;
    /**
     * Holds the separator text; the handler clears it together with mDataList so that initData's
     * addAll copies just one entry.
     */
    private List<String> mLine;
    /**
     * Mixed rows for the adapter: product objects and, at most once per rebuild, the separator
     * string before the first sold-out product.
     */
    private List<Object> mDataList;
    /**
     * Reassigned to the list from each response, not filled in place, so after a load-more it
     * holds only the newest page.
     */
    private List<ProductsBean.Data> mProductList;
    private ProductAdapter mAdapter;
    private LinearLayout mLayout;

    private View mFootView;
    private View mHeadView;

    /**
     * Set at the end of onCreateView; lazyLoad does nothing before that because the list and
     * callbacks would not exist yet.
     */
    protected boolean isCreate;

    /**
     * What values for mHandler messages; each callback posts exactly one of them per response that
     * has a body.
     */
    private static final int INIT_HY_PRODUCT = 0;
    private static final int UPDATE_HY_PRODUCT = 1;
    private static final int LOAD_MROE_HY_PRODUCT = 2;
    private static final int NO_DATA = 3;
    private static final int REQUEST_FAIL = 4;
    private static final int NOT_LOAD_MORE_HY = 5;
    private static final int TIME_OUT = 6;

    /**
     * Starts at 1; pull-down sets it to 1, pull-up raises it before requesting and the load-more
     * failure paths lower it again.
     */
    private int mPage = 1;

    private Map<String, String> mParams;

    private static final String ZZY_PRODUCT_URL = "/product/zzy.lahtml";
    /**
     * Selling flags compared in initData; a product with either value counts as sold out.
     */
    private static final String FINISH_SELLOUT = "9";
    private static final String SELLOUT = "8";

    /**
     * The same ListView as getRefreshableView() in initView, used to attach and detach the
     * no-more-data footer.
     */
    private ListView mFootListview;

    /**
     * False means no separator has been inserted yet; initData flips it on the first sold-out
     * product, and RefreshUI, lazyLoad and UPDATE_HY_PRODUCT clear it.
     */
    private boolean isShowSoldout = false;

    private InitProductCallback mCallback;
    private UpdateProductCallback mCallback2;
    private LoadMoreCallback mCallback3;

    private ProductsBean mProductBean;

    /**
     * Stores the activity early, although onCreateView replaces it with getActivity().
     */
    public Product_zzying_fragment(MainActivity activity) {
        this.mActivity = activity;

    }

    /** The system recreates the fragment through this one; onCreateView takes its activity. */
    public Product_zzying_fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initView, which inflates layouts and builds the adapter with this
        // activity.
        mActivity = (MainActivity) getActivity();
        mMainView = inflater.inflate(R.layout.product_fragment_huiyin, null);
        initView();
        isCreate = true;
        RefreshUI();
        return mMainView;
    }

    /**
     * Fetches the current mPage if the network is up; with no network it only resets the separator
     * flag and leaves the list as it is.
     */
    public void RefreshUI() {
        if(BaseActivity.isNetworkAvailable(mActivity)){
            isShowSoldout = false;
            requestData(mPage);
        }else{
            isShowSoldout = false;
        }
    }

    private void initView() {
        mListView = (PullToRefreshListView) mMainView.findViewById(R.id.id_product_listview);
        mCallback = new InitProductCallback();
        mCallback2 = new UpdateProductCallback();
        mCallback3 = new LoadMoreCallback();
        mDataList = new ArrayList<>();
        mLine = new ArrayList<>();
        mProductList = new ArrayList<>();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mHeadView = LayoutInflater.from(mActivity).inflate(R.layout.product_display_zzy_layout, null);
        mHeadView.setLayoutParams(layoutParams);
        ListView lv = mListView.getRefreshableView();
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The header becomes row 0 of the inner ListView, so adapter rows are shifted down by one
        // in it.
        lv.addHeaderView(mHeadView);
        mLayout = (LinearLayout) mHeadView.findViewById(R.id.id_display_layout);
        mLayout.setOnClickListener(this);
        // BOTH enables pull-down and pull-up; NO_DATA and NOT_LOAD_MORE_HY narrow it to pull-down,
        // and the reload cases restore it.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(false, true).setPullLabel(getActivity().getResources().getString(R.string.pull_up));
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getActivity().getResources().getString(R.string.loading));
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getActivity().getResources().getString(R.string.give_up));

        mListView.getLoadingLayoutProxy(true, false).setPullLabel(getActivity().getResources().getString(R.string.pull_down));
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getActivity().getResources().getString(R.string.loading));
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getActivity().getResources().getString(R.string.give_up));
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always reloads from the first page, whatever page was reached.
                mPage = 1;
                updateData(mPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mPage is advanced before the request, so the number sent is the next page to
                // fetch. A failed pull-up takes it back; a load of page 1 resets it to 1.
                mPage++;
                loadMoreData(mPage);
            }
        });
        AbsListView.LayoutParams layoutParams2 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated once and kept detached; only NOT_LOAD_MORE_HY adds it, and the reload and
        // load-more cases remove it.
        mFootView = LayoutInflater.from(mActivity).inflate(R.layout.footer_earns_detail_layout, null);
        mFootView.setLayoutParams(layoutParams2);
        mFootListview = mListView.getRefreshableView();
        // mDataList and mLine are the lists that the handler clears and refills before calling
        // notifyDataSetChanged.
        mAdapter = new ProductAdapter(mActivity, mDataList, mLine, 8);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds a fresh parameter map and routes the response to InitProductCallback.
     */
    private void requestData(int page) {
        mParams = new HashMap<>();
        mParams.put("page", String.valueOf(page));
        AnsynHttpUtilsRequest.requestByGet(mActivity, ZZY_PRODUCT_URL, mCallback, 0, mParams, false, true);
    }

    /**
     * Reuses mParams, clearing it so only the page key is sent, and routes the response to
     * UpdateProductCallback.
     */
    private void updateData(int page) {
        if (mParams != null) {
            mParams.clear();
        } else {
            mParams = new HashMap<>();
        }
        mParams.put("page", String.valueOf(page));
        AnsynHttpUtilsRequest.requestByGet(mActivity, ZZY_PRODUCT_URL, mCallback2, 1, mParams, false, false);
    }

    /**
     * Same as updateData except the response goes to LoadMoreCallback, which undoes mPage's
     * increment on failure.
     */
    private void loadMoreData(int page) {
        if (mParams != null) {
            mParams.clear();
        } else {
            mParams = new HashMap<>();
        }
        mParams.put("page", String.valueOf(page));
        AnsynHttpUtilsRequest.requestByGet(mActivity, ZZY_PRODUCT_URL, mCallback3, 2, mParams, false, false);
    }

    /**
     * Appends mProductList to mDataList in order. For example, with flags [other, other, "8", "9"]
     * and the flag cleared, the rows become product 0, product 1, separator, product 2, product 3.
     * During a load-more the flag may already be set by an earlier page, so no second separator
     * appears.
     */
    private void initData() {
        for (int i = 0; i < mProductList.size(); i++) {
            if (!isShowSoldout) {
                // insert a separator line once, before the first sold-out product
                if (mProductList.get(i).getSellingFlag().equals(SELLOUT) || mProductList.get(i).getSellingFlag().equals(FINISH_SELLOUT)) {
                    mLine.add("\u4ee5\u4e0b\u4e3a\u5df2\u552e\u7f44\u4ea7\u54c1");
                    mDataList.addAll(mLine);
                    isShowSoldout = true;
                }
            }
            mDataList.add(mProductList.get(i));

        }
    }

    /**
     * Opens the introduction page in ShareWebviewActivity, passing the title, share title and
     * share URL as extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_display_layout:
                Intent intent = new Intent(mActivity, ShareWebviewActivity.class);
                intent.putExtra("webview_title", "\u4ea7\u54c1\u4ecb\u7ecd");
                intent.putExtra("webview_share_title", "\u4ea7\u54c1\u4ecb\u7ecd");
                intent.putExtra("webview_share_url", "https://app.example/pageslc/product/itemZzyIntroduce.html?fromMode=a&mode=8");
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs only once the view exists and the fragment is visible, and always asks for page 1, not
     * mPage.
     */
    @Override
    protected void lazyLoad() {
        if (isCreate && isVisible) {
            isShowSoldout = false;
            if(BaseActivity.isNetworkAvailable(mActivity)){
                requestData(1);
            }
        }
    }

    /**
     * Handles the first load: SUCCESS with a non-empty data array goes to INIT_HY_PRODUCT, an
     * empty array to NO_DATA, and any other code is shown as a message.
     */
    class InitProductCallback implements ObserverCallBack2 {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int url) {
            Message message;
            Gson gson = new Gson();
            if (responseInfo.result != null) {
                try {
                    JSONObject codeObject = new JSONObject(responseInfo.result);
                    // The response is parsed twice: JSONObject for the code and the emptiness
                    // check, and Gson for the typed product list passed on to the handler.
                    if (codeObject.getString("code").equals("SUCCESS")) {
                        mProductBean = gson.fromJson(responseInfo.result, ProductsBean.class);
                        JSONArray dataArray = codeObject.getJSONArray("data");
                        if (dataArray.length() == 0 || dataArray == null) {
                            mHandler.sendEmptyMessage(NO_DATA);
                        } else {
                            message = mHandler.obtainMessage();
                            message.what = INIT_HY_PRODUCT;
                            message.obj = mProductBean.getData();
                            mHandler.sendMessage(message);
                        }
                    } else {
                        message = mHandler.obtainMessage();
                        message.what = REQUEST_FAIL;
                        message.obj = codeObject.getString("code");
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void back(String url, int status){}

        @Override
        public void onFailure(HttpException error, String msg, int parm) {
            // every failure (1001: no connection) shows the server error and ends the refresh
            mHandler.sendEmptyMessage(TIME_OUT);
            error.printStackTrace();
        }

    }

    /**
     * Same parsing as InitProductCallback, but success goes to UPDATE_HY_PRODUCT, which also ends
     * the pull-down animation.
     */
    class UpdateProductCallback implements ObserverCallBack2 {

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int url) {
            Message message;
            Gson gson = new Gson();

            if (responseInfo.result != null) {
                try {
                    JSONObject codeObject = new JSONObject(responseInfo.result);
                    if (codeObject.getString("code").equals("SUCCESS")) {
                        mProductBean = gson.fromJson(responseInfo.result, ProductsBean.class);
                        JSONArray dataArray = codeObject.getJSONArray("data");
                        if (dataArray.length() == 0 || dataArray == null) {
                            mHandler.sendEmptyMessage(NO_DATA);
                        } else {
                            message = mHandler.obtainMessage();
                            message.what = UPDATE_HY_PRODUCT;
                            message.obj = mProductBean.getData();
                            mHandler.sendMessage(message);
                        }
                    } else {
                        message = mHandler.obtainMessage();
                        message.what = REQUEST_FAIL;
                        message.obj = codeObject.getString("code");
                        mHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }

        @Override
        public void back(String url, int status) {

        }

        @Override
        public void onFailure(HttpException error, String msg, int parm) {
            // every failure (1001: no connection) shows the server error and ends the refresh
            mHandler.sendEmptyMessage(TIME_OUT);
            error.printStackTrace();
        }
    }

    /**
     * For pull-up: an empty page means the end was reached; any failure takes mPage back so that
     * the next pull-up asks for the same page again.
     */
    class LoadMoreCallback implements ObserverCallBack2 {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int url) {
            Message message;
            Gson gson = new Gson();

            if (responseInfo.result != null) {
                try {
                    JSONObject codeObject = new JSONObject(responseInfo.result);
                    if (codeObject.getString("code").equals("SUCCESS")) {
                        mProductBean = gson.fromJson(responseInfo.result, ProductsBean.class);
                        JSONArray dataArray = codeObject.getJSONArray("data");
                        if (dataArray.length() == 0 || dataArray == null) {
                            mHandler.sendEmptyMessage(NOT_LOAD_MORE_HY);
                        } else {
                            message = mHandler.obtainMessage();
                            message.what = LOAD_MROE_HY_PRODUCT;
                            message.obj = mProductBean.getData();
                            mHandler.sendMessage(message);
                        }
                    } else {
                        // A non-SUCCESS code means this page was not loaded, so mPage goes back to
                        // the last page shown.
                        mPage--;
                        message = mHandler.obtainMessage();
                        message.what = REQUEST_FAIL;
                        message.obj = codeObject.getString("code");
                        mHandler.sendMessage(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    mPage--;
                    mHandler.sendEmptyMessage(TIME_OUT);
                }
            }
        }

        @Override
        public void back(String url, int status) {

        }

        @Override
        public void onFailure(HttpException error, String msg, int parm) {
            // Undoes the increment made in onPullUpToRefresh; e.g. at page 2 a failed pull-up
            // requests 3 and leaves mPage at 2.
            mPage--;
            // every failure (1001: no connection) shows the server error and ends the refresh
            mHandler.sendEmptyMessage(TIME_OUT);
            error.printStackTrace();
        }
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment;
     * every list and view change from the callbacks runs here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The initial load does not call onRefreshComplete, since no pull gesture started
                // it.
                case INIT_HY_PRODUCT:
                    mPage = 1;
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    mFootListview.removeFooterView(mFootView);
                    mProductList.clear();
                    mDataList.clear();
                    mLine.clear();
                    // The old list is cleared before the reference is replaced with the parsed
                    // page.
                    mProductList = (List<ProductsBean.Data>) msg.obj;
                    initData();
                    mAdapter.notifyDataSetChanged();
                    break;

                // Resets the separator flag before initData so that a sold-out section on the new
                // first page gets its separator again.
                case UPDATE_HY_PRODUCT:
                    isShowSoldout = false;
                    mPage = 1;
                    mProductList.clear();
                    mDataList.clear();
                    mLine.clear();
                    mProductList = (List<ProductsBean.Data>) msg.obj;
                    initData();
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (mFootView != null) {
                        mFootListview.removeFooterView(mFootView);
                    }
                    if (mAdapter == null) {
                        mAdapter = new ProductAdapter(mActivity, mDataList, mLine, 8);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                // Appends to mDataList without clearing it; mProductList now holds only this page.
                case LOAD_MROE_HY_PRODUCT:
                    mProductList = (List<ProductsBean.Data>) msg.obj;
                    if (mFootView != null) {
                        mFootListview.removeFooterView(mFootView);
                    }
                    initData();
                    if (mAdapter == null) {
                        mAdapter = new ProductAdapter(mActivity, mDataList, mLine, 8);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                // Clears the rows but not mProductList, and turns off pull-up until a reload
                // restores BOTH.
                case NO_DATA:
                    mDataList.clear();
                    mLine.clear();
                    try {
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // nothing to load further, allow only pull-down refresh
                    mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

                    mListView.onRefreshComplete();
                    break;
                // msg.obj is the server's code string, shown as is.
                case REQUEST_FAIL:
                    mListView.onRefreshComplete();
                    MyConfig.showMsg(mActivity, msg.obj.toString());
                    break;
                // An empty page: show the footer and allow only pull-down. mPage keeps the
                // increment from the pull-up.
                case NOT_LOAD_MORE_HY:
                    mListView.onRefreshComplete();
                    mFootListview.addFooterView(mFootView);
                    mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    break;
                // Posted by onFailure and by JSON errors in the update and load-more callbacks; it
                // shows one fixed message.
                case TIME_OUT:
                    mListView.onRefreshComplete();
                    MyConfig.showMsg(mActivity, mActivity.getResources().getString(R.string.server_error));
                    break;
            }
        }
    };
}
