/*
 * Binds ImageAndText items to grid cells. Each image loads asynchronously through one xUtils
 * BitmapUtils created per adapter, and a default picture is shown when loading fails.
 */
package com.fentelor.lc.gridview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 项目证明图片网格的适配器：每格显示图片和说明文字
 */
public class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {

	private BitmapUtils mBitmapUtils;

	public ImageAndTextListAdapter(Activity activity, List<ImageAndText> imageAndTexts, GridView gridView) {
		super(activity, 0, imageAndTexts);
		mBitmapUtils = new BitmapUtils(activity);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.activity_default_img);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses recycled cells and inflates the item layout only when none is offered; the cast
		// to Activity holds because the constructor only accepts an Activity.
		if (convertView == null) {
			convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.image_and_text_item, parent, false);
		}
		ImageAndText item = getItem(position);
		// Image and text are set on every call, so a recycled cell never keeps the previous item's
		// content.
		mBitmapUtils.display((ImageView) convertView.findViewById(R.id.item_image), item.getImageUrl());
		((TextView) convertView.findViewById(R.id.item_text)).setText(item.getText());
		return convertView;
	}
}
