/*
 * Lists delivery addresses, one row per DeliveryAddrBean.Data, showing name, phone and a joined
 * address line. A row whose default status is "1" gets a colored "[默认地址]" prefix on its address.
 * Tapping a row passes its position to the AddrClickListener given by the caller, and that
 * listener decides what selecting means.
 */
package com.velvidex;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.DeliveryAddrBean;
import com.fentelor.lc.activity.SelectDeliveryAddrActivity;

import java.util.List;

/**
 *  地址列表适配器界面
 */
public class UserAddressAdapter extends BaseAdapter {

	private Context mContext;
	private List<DeliveryAddrBean.Data> mList;
	private LayoutInflater mInflater;
	/**
	 * Called with the row position on every tap.
	 */
	private SelectDeliveryAddrActivity.AddrClickListener mAddrClickListener;

	public UserAddressAdapter(Context context, SelectDeliveryAddrActivity.AddrClickListener addrClickListener, List<DeliveryAddrBean.Data> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		this.mAddrClickListener = addrClickListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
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
			convertView = mInflater.inflate(R.layout.select_delivery_addr_item, null);
			holder.userAddrLayout = (RelativeLayout) convertView.findViewById(R.id.id_select_basic_info_layout);
			holder.userName = (TextView) convertView.findViewById(R.id.id_select_delivery_name_tv);
			holder.userPhone = (TextView) convertView.findViewById(R.id.id_select_delivery_phone_tv);
			holder.userAddress = (TextView) convertView.findViewById(R.id.id_select_delivery_address_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Name and phone go through Html.fromHtml and back to plain text, so entities such as
		// &amp; show as & and tags are dropped.
		holder.userName.setText(Html.fromHtml(mList.get(position).getName()).toString());
		holder.userPhone.setText(Html.fromHtml(mList.get(position).getPhone()).toString());

		// The default status is tested with equals on the bean value, so a null status throws
		// here.
		if (mList.get(position).getDefaultStatus().equals("1")) {

			// The address is joined as prefix, province, city, area and detail, with the post code
			// in parentheses.
			SpannableStringBuilder addrBuilder = new SpannableStringBuilder(Html.fromHtml("[默认地址]" + mList.get(position).getProvince()
					+ mList.get(position).getCity() + mList.get(position).getArea() + mList.get(position).getDetailAddress() + "(" + mList.get(position).getPost() + ")").toString());

			ForegroundColorSpan CountryColor = new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_for_button));

			// The span covers indices 0 to 6, exactly the six characters of "[默认地址]", so only the
			// prefix is colored.
			addrBuilder.setSpan(CountryColor, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.userAddress.setText(addrBuilder);

		} else {
			// A non-default row is set to plain text, so a recycled default row does not keep its
			// prefix or color.
			holder.userAddress.setText(Html.fromHtml(mList.get(position).getProvince() + mList.get(position).getCity() + mList.get(position).getArea()
					+ mList.get(position).getDetailAddress() + "(" + mList.get(position).getPost() + ")").toString());
		}

		// The listener is replaced on each bind, so the position it reports matches the row now
		// shown.
		holder.userAddrLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mAddrClickListener.selectItem(position);
			}
		});
		return convertView;
	}

	class ViewHolder {

		RelativeLayout userAddrLayout;
		TextView userName;
		TextView userPhone;
		TextView userAddress;
	}
}
