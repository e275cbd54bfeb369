/*
 * Draws a twelve-cell month grid for one year. Cell n shows month n+1, a red dot where the boolean
 * list holds true, and a highlight on the current month. Tapping a cell adds a new
 * MonthPaymentPlanFragment to the activity's container, with the year and the tapped month as
 * arguments.
 */
package com.velvidex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.lc.activity.PaymentPlanActivity;
import com.fentelor.lc.fragment.MonthPaymentPlanFragment;
import com.fentelor.lc.util.Log;

import java.util.List;

public class YearPaymentPlanAdapter extends BaseAdapter {

	private PaymentPlanActivity mContext;
	private LayoutInflater mInflater;
	/**
	 * One flag per month, starting at January; getView reads indexes 0 to 11, so a list shorter
	 * than 12 throws IndexOutOfBoundsException.
	 */
	private List<Boolean> mList;
	private int mCurMonth, mCurYear;
	private Fragment mMonthPaymentPlanFragment;

	public YearPaymentPlanAdapter(PaymentPlanActivity mContext, List<Boolean> list, int curMonth, int curYear) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
		this.mCurMonth = curMonth;
		this.mCurYear = curYear;
	}

	@Override
	public int getCount() {
		// Fixed at twelve months, whatever the size of mList.
		return 12;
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
			convertView = mInflater.inflate(R.layout.item_year_layout, null);
			holder = new ViewHolder();
			holder.monthLayout = (RelativeLayout) convertView.findViewById(R.id.id_month_layout);
			holder.everyMonth = (TextView) convertView.findViewById(R.id.id_year_item_no);
			holder.redDotImg = (ImageView) convertView.findViewById(R.id.id_month_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Months are 1-based in the label, so position 0 shows "1".
		holder.everyMonth.setText(String.valueOf(position + 1));

		// A null entry throws NullPointerException when it is unboxed.
		if (mList.get(position)) {
			holder.redDotImg.setVisibility(View.VISIBLE);
		} else {
			holder.redDotImg.setVisibility(View.GONE);
		}

		// mCurMonth is 1-based, so 3 highlights position 2; the background of other cells is set
		// to null, so a recycled cell loses its highlight.
		if (mCurMonth == position + 1) {
			Log.e("month1->" + mCurMonth);
			holder.monthLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.month_item_choose));
		} else {
			Log.e("month2->" + mCurMonth);
			holder.monthLayout.setBackgroundDrawable(null);
		}
		holder.monthLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click gets its own fragment: an added one can't take new arguments.
				mMonthPaymentPlanFragment = new MonthPaymentPlanFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("Current_Year", mCurYear);
				// The month is passed 1-based, like mCurMonth.
				bundle.putInt("Current_Month", position + 1);
				mMonthPaymentPlanFragment.setArguments(bundle);
				// add, not replace, so each tap puts another fragment into R.id.container on top
				// of the earlier ones.
				mContext.getSupportFragmentManager().beginTransaction().add(R.id.container, mMonthPaymentPlanFragment).commit();
			}
		});
		return convertView;
	}

	class ViewHolder {

		RelativeLayout monthLayout;
		TextView everyMonth;
		ImageView redDotImg;
	}
}
