/*
 * Shows the outcome screen after a shop item is exchanged inside ShopItemDetailActivity, with the
 * product name formatted into a success message. The arguments bundle supplies the product name,
 * goods id, goods type and real-goods flag, and the three buttons use them to keep shopping, open
 * the exchange records for that goods type, or go back to a fresh detail screen. Clicks are bound
 * by xUtils through the OnClick annotation when ViewUtils.inject runs.
 */
package com.fentelor.lc.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.ExchangeRecordsActivity;
import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ShopExchangeResultFragment extends Fragment implements View.OnClickListener {

    @ViewInject(R.id.id_shop_exchange_status_img)
    private ImageView mExchangeResultImg;
    @ViewInject(R.id.id_shop_exchange_hint)
    private TextView mExchangeResultHint;
    @ViewInject(R.id.id_shop_exchange_result_goon_btn)
    private Button mGoOnBtn;
    @ViewInject(R.id.id_shop_exchange_result_gocheck_btn)
    private Button mReviewItemBtn;
    @ViewInject(R.id.back)
    private ImageButton mBackBtn;
    @ViewInject(R.id.title_text)
    private TextView mTitle;
    private ShopItemDetailActivity mActivity;
    private View mView;
    private String mProductName;
    private String mGoodsId;
    private int mGoodsType;
    private boolean bIsRealGood;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.shop_exchange_result_layout,null);
        ViewUtils.inject(this, mView);
        // Arguments are read before initData because the hint needs mProductName; without a bundle
        // the fields keep their defaults and String.format renders the name as "null".
        if(getArguments() != null){
            mProductName = getArguments().getString("product_name");
            mGoodsId = getArguments().getString("goods_id");
            mGoodsType = getArguments().getInt("goods_type",0);
            bIsRealGood = getArguments().getBoolean("is_real_good", false);
        }
        initData();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to ShopItemDetailActivity, whose bIsFromResult flag the back
        // button sets.
        mActivity = (ShopItemDetailActivity) activity;
    }

    private void initData() {
        mTitle.setText("兑换商品");
        mExchangeResultHint.setText(String.format(getActivity().getResources().getString(R.string.success_exchange),mProductName));
    }

    @Override
    @OnClick({R.id.id_shop_exchange_result_goon_btn,R.id.id_shop_exchange_result_gocheck_btn,R.id.back})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_shop_exchange_result_goon_btn:
                mActivity.finish();
            break;
            case R.id.id_shop_exchange_result_gocheck_btn:
                //查看兑换记录
                Intent intent = new Intent();
                intent.setClass(mActivity, ExchangeRecordsActivity.class);
                intent.putExtra("goods_type",mGoodsType);
                startActivity(intent);
                mActivity.finish();
            break;
            case R.id.back:
                // The flag is set on the current activity before it finishes, then a new detail
                // screen is started with the same goods id and real-goods flag in place of the one
                // being closed.
                mActivity.bIsFromResult = true;
                mActivity.finish();
                Intent intentFromResult = new Intent();
                intentFromResult.setClass(mActivity, ShopItemDetailActivity.class);
                intentFromResult.putExtra("Goods_Id",mGoodsId);
                intentFromResult.putExtra("is_real_goods",bIsRealGood);
                startActivity(intentFromResult);
                //返回商品详情
                break;
        }
    }
}
