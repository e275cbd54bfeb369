/*
 * Loads the proof images for a product with an HTTP GET keyed on the "productNo" intent extra,
 * then shows them as a grid of thumbnails. The network callback parses the JSON into
 * listImageAndText and posts a Message to mHandler, which builds the grid on what 1 or passes text
 * to MyConfig.showMsg on what 999. Tapping a thumbnail builds one dot and one MatrixImageView per
 * image the first time, attaches MyAdapter to the pager, and reveals the full-screen overlay at
 * that position. Page callbacks keep the dots, the title and the zoom of each page in step, and
 * taps on the overlay or the pager hide it again.
 */
package com.fentelor.lc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.gridview.ImageAndText;
import com.fentelor.lc.gridview.ImageAndTextListAdapter;
import com.fentelor.lc.gridview.IncludeImageViewPager;
import com.fentelor.lc.gridview.MatrixImageView;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 项目证明图片页面
 */
@ContentView(R.layout.activity_event)
public class ProjectProveImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 项目图片集合
     */
    private List<ImageAndText> listImageAndText;
    /**
     * Looked up only when the first successful response arrives, so it stays null until then.
     */
    private GridView gridview;
    private ImageAndTextListAdapter adapter;
    private TextView[] imgtitles;
    /**
     * Dot indicators, one per image, created on the first thumbnail tap and reused for every later
     * tap.
     */
    private ImageView[] tips;
    /**
     * One zoomable view per image, indexed by page position; the pager adapter adds and removes
     * these same instances rather than creating new ones.
     */
    private MatrixImageView[] mImageViews;
    private IncludeImageViewPager viewPager;
    /**
     * Set at the end of onCreate so getInstance returns the running screen.
     */
    private static ProjectProveImageActivity mActivity = null;
    @ViewInject(R.id.project_img_title)
    private RelativeLayout project_prove_title;
    /**
     * Full-screen overlay holding the pager, the dots and the title; GONE hides it and showBigImg
     * makes it VISIBLE.
     */
    @ViewInject(R.id.bigimagediv)
    RelativeLayout bigimagediv;
    @ViewInject(R.id.bigimgtitle)
    TextView bigimgtitle;
    /**
     * Receives the answer to the request sent in initData; type carries the tag passed there, -256
     * for this screen.
     */
    private ObserverCallBack2 callbackData = new ObserverCallBack2() {// 异步请求回调

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo, int type) {
            Message msg = new Message();
            switch (type) {
                case -256://项目证明图片
                    // A null response posts no message, so nothing is shown at all.
                    if (responseInfo != null) {
                        try {
                            JSONObject mJson = new JSONObject(responseInfo.result);
                            // Success needs code equal to "SUCCESS" and a non-null "data"; an
                            // empty array still gives what 1 and an empty grid.
                            if (mJson.getString("code").equals("SUCCESS") && !mJson.isNull("data")) {
                                JSONArray dataArry = mJson.getJSONArray("data");
                                // A fresh list replaces any earlier one instead of being appended
                                // to.
                                listImageAndText = new ArrayList<ImageAndText>();
                                for (int i = 0; i < dataArry.length(); i++) {
                                    // Each entry needs "path" and "remark" strings. A missing key
                                    // throws, and the catch drops the whole response and shows
                                    // server_error.
                                    ImageAndText iat = new ImageAndText(((JSONObject) dataArry.get(i)).getString("path"), ((JSONObject) dataArry.get(i)).getString("remark"));
                                    listImageAndText.add(iat);
                                }
                                // Only what 1 builds the grid. A refusal goes as what 999 with the
                                // server's message; the what 0 from the default branch is ignored.
                                msg.what = 1;
                            } else {
                                msg.what = 999;
                                msg.obj = mJson.getString("message");
                            }
                            mHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg.what = 999;
                            msg.obj = getString(R.string.server_error);
                            mHandler.sendMessage(msg);
                        }
                    }
                    break;

                default:
                    msg = new Message();
                    mHandler.sendMessage(msg);
                    break;
            }
        }

        @Override
        public void onFailure(HttpException error, String msg, int type) {
            Message message = new Message();
            message.what = 999;
            message.obj = msg;
            mHandler.sendMessage(message);
        }

        @Override
        public void back(String data, int url) {

        }
    };
    /**
     * Created while the activity is being constructed, so it is bound to that thread's Looper and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setImgView();
                    break;
                case 999:
                    // Both senders put a String in obj, which toString returns unchanged.
                    MyConfig.showMsg(ProjectProveImageActivity.this, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last page whose zoom was reset; onPageScrolled compares against it so onNarrowImage runs
     * once per page change, not on every scroll frame. Starts at 0.
     */
    private int old_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which reads project_prove_title.
        ViewUtils.inject(this);
        initView();
        // The request goes out only after viewPager has been looked up, since the later tap path
        // relies on it.
        initData();
        mActivity = this;
    }

    public static ProjectProveImageActivity getInstance() {
        if (mActivity == null) {
            mActivity = new ProjectProveImageActivity();
        }
        return mActivity;
    }

    private void initView() {
        TextView text = (TextView) project_prove_title.findViewById(R.id.title_text);
        text.setText("项目证明");
        viewPager = (IncludeImageViewPager) findViewById(R.id.viewPager);

    }

    @Override
    @OnClick({R.id.back, R.id.bigimagediv, R.id.viewPager})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://点击返回
                finish();
                break;
            case R.id.bigimagediv:
                bigimagediv.setVisibility(View.GONE);
                break;
            case R.id.viewPager:
                bigimagediv.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * The null check covers a call made before injection has filled the field.
     */
    public void hideBigImgDiv() {
        if (bigimagediv != null)
            bigimagediv.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    private void initData() {
        Map<String, String> params = new HashMap<String, String>();
        // A missing extra puts null into the params map.
        params.put("productNo", this.getIntent().getStringExtra("productNo"));
        // -256 is the type value that onSuccess switches on to parse this response.
        AnsynHttpUtilsRequest.requestByGet(this, "/product/project-certify.lahtml", callbackData,
                -256, params, false, true);
    }

    /**
     * 加载项目图片
     */
    private void setImgView() {
        // Runs on each what 1 message, building a new adapter over the current list.
        gridview = (GridView) findViewById(R.id.gridView1);
        adapter = new ImageAndTextListAdapter(this, listImageAndText, gridview);
        gridview.setAdapter(adapter);
        // 事件监听器让每一个图片都有反应
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                showBigImg(position);
            }
        });
    }

    private void showBigImg(int position) {
        ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);

        // 显示图片标题和点信息
        if (tips == null) {
            tips = new ImageView[listImageAndText.size()];
            for (int i = 0; i < tips.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                tips[i] = imageView;

                if (i == 0) {
                    tips[i].setImageResource(R.drawable.xuanzhong_point);
                } else {
                    tips[i].setImageResource(R.drawable.weixuan_point);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                // Dots are added in list order, so dot i matches page i for setImageBackground.
                group.addView(imageView, layoutParams);
            }
        }
        // 实例化图片资源
        if (mImageViews == null) {
            mImageViews = new MatrixImageView[listImageAndText.size()];
            for (int i = 0; i < mImageViews.length; i++) {
                MatrixImageView imgView = new MatrixImageView(this);

                mImageViews[i] = imgView;
            }

            // 实例化ViewPager适配器
            viewPager.setAdapter(new MyAdapter());
            viewPager.setOnPageChangeListener(this);
        }
        // onPageSelected fires only when the page changes, so the title is also set here for a tap
        // on the page already shown.
        viewPager.setCurrentItem(position);
        bigimgtitle.setText(listImageAndText.get(position).getText());
        bigimagediv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    /**
     * position is the page at the left edge of the scroll; when it differs from old_page, that
     * page's zoom is reset and old_page is updated.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (old_page != position) {
            MatrixImageView imageview = mImageViews[position];
            imageview.onNarrowImage();
            old_page = position;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Recording the selection here stops onPageScrolled from resetting the newly selected page
        // again as the scroll settles.
        old_page = position;
        setImageBackground(position);
        bigimgtitle.setText(listImageAndText.get(position).getText());
    }

    /**
     * Marks exactly one dot as selected and sets the title for that index, the same text
     * onPageSelected sets next.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (i == selectItems) {
                tips[i].setImageResource(R.drawable.xuanzhong_point);
                bigimgtitle.setText(listImageAndText.get(i).getText());
            } else {
                tips[i].setImageResource(R.drawable.weixuan_point);
            }
        }
    }

    /**
     * Pages are the prebuilt mImageViews entries, so getCount depends on that array having the
     * same length as listImageAndText.
     */
    public class MyAdapter extends PagerAdapter {
        private MatrixImageView mCurrentView;
        private BitmapUtils bitmapUtils;

        @Override
        public int getCount() {
            return listImageAndText.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Zoom is reset before the view is detached, so a revisited page starts unzoomed.
            MatrixImageView imageview = mImageViews[position];
            imageview.onNarrowImage();
            ((IncludeImageViewPager) container).removeView(mImageViews[position]);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page currently shown, which getPrimaryItem returns.
            mCurrentView = ((MatrixImageView) object);

        }

        public MatrixImageView getPrimaryItem() {

            return mCurrentView;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Created on the first page and shared by all pages; failed loads show
            // activity_default_img and reads time out after 10000 ms.
            if (bitmapUtils == null) {
                bitmapUtils = new BitmapUtils(
                        ProjectProveImageActivity.this);
                bitmapUtils.configDefaultLoadFailedImage(R.drawable.activity_default_img);
                bitmapUtils.configDefaultReadTimeout(10000);
            }
            // The image is requested again each time the page is instantiated, since destroyItem
            // detaches it once it leaves the pager's retained range.
            bitmapUtils.display(mImageViews[position], listImageAndText.get(position).getImageUrl());
            ((IncludeImageViewPager) container).addView(mImageViews[position]);
            return mImageViews[position];
        }
    }
}
