/*
 * Lists one month's repayments, one row per NetRepaymentList entry. Each row shows the product
 * name, whether the funds have arrived, the amount due as principal plus interest, three dates,
 * and a hint button for entries of type "8". Tapping a row's title area builds a dialog holding a
 * fixed hint about how the actual earnings are computed.
 */
package com.velvidex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.MonthPaymentPlanBean;
import com.fentelor.lc.widget.AlertDialogWithOnekey;

import java.text.DecimalFormat;
import java.util.List;

public class WebMonthPaymentPlanAdapter extends BaseAdapter {

	private Context mContext;
	private List<MonthPaymentPlanBean.Data.NetRepaymentList> mList;
	private LayoutInflater mInflater;
	/**
	 * Scratch values, rewritten for each row in getView; only the row being bound uses them.
	 */
	private double mInvestMoney, mInvestProfit;
	private DecimalFormat mDecimalFormat;

	public WebMonthPaymentPlanAdapter(Context context, List<MonthPaymentPlanBean.Data.NetRepaymentList> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
		// Groups digits by three and always shows two decimals; for example, 12345.6 gives
		// "12,345.60".
		mDecimalFormat = new DecimalFormat(",###,##0.00");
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
			convertView = mInflater.inflate(R.layout.item_month_payment_plan_layout, null);
			holder = new ViewHolder();
			holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.id_first_layout);
			holder.productName = (TextView) convertView.findViewById(R.id.id_payment_plan_title_tv);
			holder.productStatus = (TextView) convertView.findViewById(R.id.id_payment_plan_status_tv);
			holder.productMoney = (TextView) convertView.findViewById(R.id.id_future_money_tv);
			holder.productReturnDay = (TextView) convertView.findViewById(R.id.id_return_date_tv);
			holder.productLatestRetrunDay = (TextView) convertView.findViewById(R.id.id_return_latest_date_tv);
			holder.productReturnBackDay = (TextView) convertView.findViewById(R.id.id_return_back_date_tv);
			holder.productHintBtn = (Button) convertView.findViewById(R.id.id_future_hint_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.productName.setText(mList.get(position).getProductName());

		// Both branches set the color as well as the text, so a recycled row never keeps the other
		// status's color.
		if (mList.get(position).getFundStatus().equals("1")) {
			holder.productStatus.setTextColor(mContext.getResources().getColor(R.color.home_message_text_color));
			holder.productStatus.setText("已到账");
		} else {
			holder.productStatus.setTextColor(mContext.getResources().getColor(R.color.red_for_button));
			holder.productStatus.setText("未到账");
		}
		
		// Money and interest are strings parsed by Double.valueOf; for example, "1000" and "12.5"
		// show as "￥1,012.50". A non-numeric value throws NumberFormatException.
		mInvestMoney = Double.valueOf(mList.get(position).getMoney());
		mInvestProfit = Double.valueOf(mList.get(position).getInterest());
		holder.productMoney.setText("￥" + mDecimalFormat.format(mInvestMoney + mInvestProfit));

		holder.productReturnDay.setText(mList.get(position).getBillsMaturityDate());
		holder.productLatestRetrunDay.setText(mList.get(position).getFinalMaturityDate());
		holder.productReturnBackDay.setText(mList.get(position).getDueDate());
		// The button is shown or hidden on every bind, so recycled rows follow their own type.
		if (mList.get(position).getType().equals("8")) {
			holder.productHintBtn.setVisibility(View.VISIBLE);
		} else {
			holder.productHintBtn.setVisibility(View.GONE);
		}
		// Every row opens the same hint text, whatever its position.
		holder.titleLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String mHintStr = "实际到账收益以实际持有项目天数及对应的预期年化收益率计算。";
				showHasInvestDialog(mHintStr);
			}
		});
		return convertView;
	}

	/**
	 * 提示框
	 */
	private void showHasInvestDialog(String str) {

		// Declared final so the button's listener can reach it and dismiss the dialog on a click.
		final AlertDialogWithOnekey dialog = new AlertDialogWithOnekey(mContext);
		dialog.setMessage(str);
		dialog.setPositiveButton("我知道了", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	class ViewHolder {

		LinearLayout titleLayout;
		TextView productName;
		TextView productStatus;
		TextView productMoney;
		TextView productReturnDay;
		TextView productLatestRetrunDay;
		TextView productReturnBackDay;
		Button productHintBtn;
	}
}
