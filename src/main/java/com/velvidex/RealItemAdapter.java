/*
 * Shows a list of real goods in a single row layout, each row holding an image, a title, an
 * exchange price and a stock line, and opens ShopItemDetailActivity for the tapped item. getView
 * inflates a row once and caches its views in a ViewHolder tag. It then rebinds every field from
 * mRealList on each call and replaces the click listener. Images are loaded through BitmapUtils
 * from URLs that have first passed through HomeFragment.encodeUrl, and one placeholder drawable is
 * used both while loading and on failure.
 */
package com.velvidex;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.ShopItemBean;
import com.fentelor.lc.activity.ShopItemDetailActivity;
import com.fentelor.lc.fragment.HomeFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.List;

/**
 * 实体商品item
 */
public class RealItemAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Held by reference; the caller must call notifyDataSetChanged after changing it.
	 */
	private List<ShopItemBean.Data.RealGoods> mRealList;
	private BitmapUtils mBitmapUtils;
	private boolean bIsLogin;
	private BitmapDisplayConfig mConfig;

	public RealItemAdapter(Context context, List<ShopItemBean.Data.RealGoods> realList,
			boolean isLogin) {
		super();
		this.mContext = context;
		this.mRealList = realList;
		mInflater = LayoutInflater.from(mContext);
		mBitmapUtils = new BitmapUtils(mContext);
		bIsLogin = isLogin;
		// One display config shared by all rows, so every row shows the same default image while
		// loading and when a load fails.
		mConfig = new BitmapDisplayConfig();
		mConfig.setLoadingDrawable(mContext.getResources().getDrawable(
				R.drawable.activity_default_img));
		mConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(
				R.drawable.activity_default_img));
	}

	@Override
	public int getCount() {
		return mRealList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRealList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_shopping, null);
			holder.mShopItemImg = (ImageView) convertView
					.findViewById(R.id.id_shop_item_img);
			holder.mShopItemTitle = (TextView) convertView
					.findViewById(R.id.id_shop_item_title);
			holder.mShopItemCostBean = (TextView) convertView
					.findViewById(R.id.id_shop_item_goldbean);
			holder.mShopItemCount = (TextView) convertView
					.findViewById(R.id.id_shop_item_counts);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The image path is passed through HomeFragment.encodeUrl before loading, and mConfig
		// supplies the placeholder.
		mBitmapUtils.display(holder.mShopItemImg,HomeFragment.encodeUrl(mRealList.get(position).getImgPath()),mConfig);
		
        // The name is parsed as HTML, so an entity such as "&amp;" shows as "&".
        holder.mShopItemTitle.setText(Html.fromHtml(mRealList.get(position).getGoodName()));
        holder.mShopItemCostBean.setText(String.format(
				mContext.getString(R.string.shop_item_cost_bean),
				Html.fromHtml(mRealList.get(position).getExchangePrice())));
        
        // The stock string is parsed as an integer: "0" or "00" shows "已兑完", any other number
        // fills the remaining-count string, and a non-numeric or null value throws.
        if(Integer.valueOf(mRealList.get(position).getStock()) == 0){
        	holder.mShopItemCount.setText("已兑完");
        }else{
        	holder.mShopItemCount.setText(String.format(
					mContext.getString(R.string.shop_item_remains),
					Html.fromHtml(mRealList.get(position).getStock())));
        }
		// The listener is replaced on every bind and reads the item's id when tapped; the intent
		// marks the item as real goods.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, ShopItemDetailActivity.class);
				intent.putExtra("Goods_Id", mRealList.get(position).getId());
				intent.putExtra("is_real_goods", true);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and reused whenever the row is recycled.
	 */
	class ViewHolder {
		ImageView mShopItemImg;
		TextView mShopItemTitle;
		TextView mShopItemCostBean;
		TextView mShopItemCount;
	}

}
