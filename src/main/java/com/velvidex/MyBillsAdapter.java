/*
 * Binds one flat list that mixes month headings with bill records to a list view that has two row
 * layouts. An entry whose toString() is in the month set is a heading; any other entry is cast to
 * MyBillsBean.Data. getItemViewType and isEnabled both use this membership test, so the caller
 * must keep the month set in step with the list. getView inflates a row once per layout, caches
 * its views in a holder stored as the row's tag, and fills the holder on every call.
 */
package com.velvidex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.MyBillsBean;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

/**
 * 我的账单Adapter
 */
public class MyBillsAdapter extends BaseAdapter {

	/**
	 * View type ids; ListView uses them as indexes into its recycle pools, so they must stay
	 * within 0 to getViewTypeCount() - 1.
	 */
	private static final int TAG_TYPE = 0;

	private static final int CONTENT_TYPE = 1;

	private Context mContext;

	private List<Object> mList;

	private LayoutInflater mInflater;

	private DecimalFormat mDecimalFormat;

	/**
	 * Strings that mark heading entries; the set passed in is held, so later changes by the caller
	 * take effect here.
	 */
	private Set<String> mMonthSet;

	public MyBillsAdapter(Context mContext, List<Object> list,
			Set<String> monthSet) {
		this.mContext = mContext;
		this.mList = list;
		this.mMonthSet = monthSet;
		// Always two decimals with thousands grouping: 1234.5 becomes "1,234.50" and 0.5 becomes
		// "0.50"; the separator symbols come from the default locale.
		this.mDecimalFormat = new DecimalFormat("###,###,##0.00");
		this.mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 2;
	}

	public int getItemViewType(int position) {
		// Heading or content depends only on whether the item's toString() is in mMonthSet, so a
		// bill record must never print as one of those strings.
		return mMonthSet.contains(getItem(position).toString()) ? TAG_TYPE
				: CONTENT_TYPE;
	}

	// 月份分组标题不可点击
	public boolean isEnabled(int position) {
		return mMonthSet.contains(getItem(position).toString()) ? false
				: super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ContentHolder contentHolder = null;
		TagHolder tagHolder = null;
		int type = getItemViewType(position);
		// A recycled convertView always comes from the same type pool, so the getTag() cast in the
		// else branch matches the holder created here.
		if (convertView == null) {
			switch (type) {
			case TAG_TYPE:
				tagHolder = new TagHolder();
				convertView = mInflater.inflate(
						R.layout.item_groupkey_goldenbean, null);
				tagHolder.groupKey = (TextView) convertView
						.findViewById(R.id.id_groupkey_goldenbean);
				convertView.setTag(tagHolder);
				break;
			case CONTENT_TYPE:
				contentHolder = new ContentHolder();
				convertView = mInflater.inflate(R.layout.item_content_mybills,
						null);
				contentHolder.flagTv = (TextView) convertView
						.findViewById(R.id.id_flag);
				contentHolder.amountTv = (TextView) convertView
						.findViewById(R.id.id_amount);
				contentHolder.statusTv = (TextView) convertView
						.findViewById(R.id.id_status);
				contentHolder.memoTv = (TextView) convertView
						.findViewById(R.id.id_reason);
				contentHolder.formatTimeTv = (TextView) convertView
						.findViewById(R.id.id_time);
				convertView.setTag(contentHolder);
				break;
			}
		} else {
			switch (type) {
			case TAG_TYPE:
				tagHolder = (TagHolder) convertView.getTag();
				break;
			case CONTENT_TYPE:
				contentHolder = (ContentHolder) convertView.getTag();
				break;
			}
		}

		// 当前 item 是 groupkey
		switch (type) {
		case TAG_TYPE:
			// A null or empty heading skips setText, and the view keeps the text it already had.
			if ((getItem(position) != null)
					&& (!getItem(position).toString().equals("")))
				tagHolder.groupKey.setText(getItem(position).toString());
			break;
		// 当前 item 是 content
		case CONTENT_TYPE:
			MyBillsBean.Data data = (MyBillsBean.Data)(mList.get(position));
			contentHolder.flagTv.setText(data.getMinusPlusFlag());
			// The amount string is parsed and then formatted, so "1234.5" shows as "1,234.50"; a
			// non-numeric amount throws NumberFormatException, and a null amount throws
			// NullPointerException.
			contentHolder.amountTv.setText(mDecimalFormat.format(Double.valueOf(data.getAmount())));
			// A null or empty status is cleared so that a recycled row does not keep the status of
			// the bill it showed before.
			if ((data.getStatus() != null) && (!data.getStatus().equals("")))
				contentHolder.statusTv.setText(data.getStatus());
			else
				contentHolder.statusTv.setText("");
			contentHolder.memoTv.setText(data.getMemo());
			contentHolder.formatTimeTv.setText(data.getFormattedInTime());
			break;
		}
		return convertView;
	}

}
