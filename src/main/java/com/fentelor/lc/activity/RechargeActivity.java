/*
 * Recharge screen with two tabs in a ViewPager: index 0 is a UserInfo_SetCash_Fragment that
 * receives this activity's intent extras, index 1 a TransferAccountFragment. Tapping a tag label
 * or swiping both switch pages, and each path recolours the two labels and swaps which underline
 * is visible so the header tracks the page. The right title item is hidden in initView; its click
 * case opens a rules page in WebViewActivity.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.jazzyviewpager.MyFragmentPagerAdapter;
import com.fentelor.lc.fragment.UserInfo_SetCash_Fragment;
import com.fentelor.lc.home.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 充值页面
 *
 */
@ContentView(R.layout.activity_recharge_layout)
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    private ImageButton mBackBtn;                // 返回

    @ViewInject(R.id.title_text)
    private TextView mTitle;                    // 标题

    @ViewInject(R.id.id_intros_tag)
    private TextView mIntrosTagTv;                // 对应的fragment

    @ViewInject(R.id.id_honor_tag)
    private TextView mHonorTagTv;                // 对应的fragment

    // 下面的tag
    @ViewInject(R.id.id_intros_line)
    private View mIntrosLine;

    @ViewInject(R.id.id_honor_line)
    private View mHonorLine;

    // viewpager
    @ViewInject(R.id.id_jpt_intros_pager)
    private ViewPager mPager;

    /**
     * List order fixes the page indexes: 0 is direct recharge, 1 is transfer recharge.
     */
    private ArrayList<Fragment> mFragments;
    private MyFragmentPagerAdapter mAdapter;
    private Fragment mIntrosFragment;    // 直接充值
    private Fragment mHonorFragment;        // 转账充值

    @ViewInject(R.id.title_text_right)
    private TextView textRightRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, which uses mTitle, textRightRule and mPager.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fragment 滑动屏幕
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the transfer tab, which fits the
                // two-page list.
                if (position == 0) {
                    mIntrosTagTv.setTextColor(getResources().getColor(R.color.web_text_color));
                    mIntrosLine.setVisibility(View.VISIBLE);
                    mHonorTagTv.setTextColor(getResources().getColor(R.color.home_message_text_color));
                    mHonorLine.setVisibility(View.INVISIBLE);

                    mPager.setCurrentItem(0);
                } else {
                    mIntrosTagTv.setTextColor(getResources().getColor(R.color.home_message_text_color));
                    mIntrosLine.setVisibility(View.INVISIBLE);
                    mHonorTagTv.setTextColor(getResources().getColor(R.color.web_text_color));
                    mHonorLine.setVisibility(View.VISIBLE);
                    mPager.setCurrentItem(1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initView() {
        mTitle.setText("充值");

        // INVISIBLE keeps the item's space in the title bar while hiding it.
        textRightRule.setVisibility(View.INVISIBLE);

        mFragments = new ArrayList<Fragment>();

        mFragments.clear();

        mIntrosFragment = new UserInfo_SetCash_Fragment();
        // the callers' extras (remains, fromPay) are the fragment's arguments
        mIntrosFragment.setArguments(getIntent().getExtras());
        mHonorFragment = new TransferAccountFragment();

        mFragments.add(mIntrosFragment);
        mFragments.add(mHonorFragment);

        // The adapter receives the fragment list in the order built above, so tab index and list
        // index match.
        mAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragments);
        mPager.setAdapter(mAdapter);
    }

    @Override
    @OnClick({R.id.back, R.id.id_intros_tag, R.id.id_honor_tag, R.id.title_text_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_intros_tag:
                // Same styling as onPageSelected applies for position 0; setCurrentItem below then
                // triggers that listener when the page changes.
                mIntrosTagTv.setTextColor(getResources().getColor(R.color.web_text_color));
                mIntrosLine.setVisibility(View.VISIBLE);
                mHonorTagTv.setTextColor(getResources().getColor(R.color.home_message_text_color));
                mHonorLine.setVisibility(View.INVISIBLE);

                mPager.setCurrentItem(0);

                break;
            case R.id.id_honor_tag:
                // Mirror of the tag 0 case with the colours and underlines swapped.
                mIntrosTagTv.setTextColor(getResources().getColor(R.color.home_message_text_color));
                mIntrosLine.setVisibility(View.INVISIBLE);
                mHonorTagTv.setTextColor(getResources().getColor(R.color.web_text_color));
                mHonorLine.setVisibility(View.VISIBLE);

                mPager.setCurrentItem(1);

                break;
            case R.id.back:
                finish();
                break;
            case R.id.title_text_right:
                // The rules page is passed to WebViewActivity as "title" and "url" extras.
                Intent intent = new Intent(RechargeActivity.this, WebViewActivity.class);
                intent.putExtra("title", "规则");
                intent.putExtra("url", "https://app.example/pageslc/self/rechargeRule.html?fromMode=a");
                startActivity(intent);
                break;
        }
    }
}
