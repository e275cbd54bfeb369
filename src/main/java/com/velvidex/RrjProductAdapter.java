/*
 * Binds a mixed list of separator texts and products to an Android list, drawing each entry either
 * as a separator row or as a product card. getItemViewType sends an entry to the separator type
 * when its toString is in the line list, and sends every other entry to the product type. getView
 * then inflates or reuses the matching holder by that type and fills it, casting product entries
 * to RRJBean.Data. The adapter reports two view types, so the list only hands back a recycled view
 * of the same type. A card click opens the detail screen with the product id, and a click on the
 * recommend icon opens a web page.
 */
package com.velvidex;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.RRJBean;
import com.fentelor.lc.activity.Rrj_Product_Detail_Activity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.widget.FinanceProgressBar;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class RrjProductAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds separator strings and product Data objects side by side; an entry that is not in mLine
	 * and is not a Data fails the cast in getView.
	 */
	private List<Object> mList;
	/**
	 * Texts that mark separator rows, matched against each entry's toString, so a product whose
	 * toString equals one of them would be drawn as a separator.
	 */
	private List<String> mLine;
	private LayoutInflater mInflater;
	/**
	 * Written only by a card click, just before the detail screen is launched.
	 */
	private String mProductId;
	/**
	 * Values returned by getItemViewType; the list view uses them as indices, so they must stay
	 * between 0 and getViewTypeCount() - 1.
	 */
	private static final int PRODUCT_TAG = 0;
	private static final int SEPERATOR_TAG = 1;
	private ViewGroup.LayoutParams mParams;

	private BitmapUtils mUtils;
	/**
	 * Selling-flag values, compared by equals against data.getSellingFlag() in getView.
	 */
	private static final String SHOW_PROGRESS = "1";
	private static final String WAITSELL = "2";
	private static final String SELLOUT = "8";
	private static final String FINISH_SELLOUT = "9";

	// 定义不同布局元素
	private static final int HUO_DONG_TAG = 1;
	private static final int WEI_FEN_TAG = 2;
	private static final int XIN_SHOU_TAG = 3;
	private static final int JIE_RI_TAG = 4;

	/**
	 * Both lists are kept by reference, so later changes to them show after the list is redrawn.
	 */
	public RrjProductAdapter(Context context, List<Object> list, List<String> line) {
		this.mContext = context;
		this.mList = list;
		this.mLine = line;
		mInflater = LayoutInflater.from(mContext);
		// Loads the recommend icon into its ImageView from the bean's icon value in getView.
		mUtils = new BitmapUtils(mContext);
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
	public int getItemViewType(int position) {
		// The separator test is a contains over mLine, so it scans the whole line list on each
		// call; for example, with line ["已售罄"], the entry "已售罄" gives SEPERATOR_TAG.
		if (mLine.contains(getItem(position).toString())) {
			return SEPERATOR_TAG;
		} else {
			return PRODUCT_TAG;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, so that recycled views
		// come back only for the same type and the holder casts in getView hold.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		SellingHolder sellingHolder = null;
		SoldoutHolder soldoutHolder = null;

		// For a new view, the layout for its type is inflated and its child views are cached in a
		// holder set as the tag, so later binds skip findViewById.
		if (convertView == null) {

			switch (type) {
			case PRODUCT_TAG:

				sellingHolder = new SellingHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.finanace_product_item_layout, null);
				sellingHolder.financeItemLayout = (RelativeLayout) convertView.findViewById(R.id.id_finance_item_layout);
				sellingHolder.financeItemContentLayout = (RelativeLayout) convertView.findViewById(R.id.id_finance_item_content);
				sellingHolder.financeItemProductName = (TextView) convertView.findViewById(R.id.id_finance_item_name);
				sellingHolder.financeItemProductTag = (ImageView) convertView.findViewById(R.id.id_finance_item_tag);
				sellingHolder.financeItemProductRate = (TextView) convertView.findViewById(R.id.id_finance_item_rate_tv);
				sellingHolder.financeItemSubRateLayout = (RelativeLayout) convertView.findViewById(R.id.id_finance_item_sub_rate_layout);
				sellingHolder.financeItemProductSubRate = (TextView) convertView.findViewById(R.id.id_id_finance_item_sub_rate_tv);
				sellingHolder.financeItemProductDays = (TextView) convertView.findViewById(R.id.id_finance_item_days_tv);
				sellingHolder.financeItemProductDaysHint = (TextView) convertView.findViewById(R.id.id_finance_item_days_hint);
				sellingHolder.financeItemProductProgress = (TextView) convertView.findViewById(R.id.id_finance_item_progress_tv);
				sellingHolder.financeItemProductRRJSymbol = (TextView) convertView.findViewById(R.id.id_finance_item_days_symbol);
				sellingHolder.financeItemProductProgessLayout = (RelativeLayout) convertView
						.findViewById(R.id.id_finance_item_progress_status_layout);
				sellingHolder.financeItemProductProgressStatus = (TextView) convertView.findViewById(R.id.id_finance_item_progress_status);
				sellingHolder.financeItemProductProgressBar = (FinanceProgressBar) convertView
						.findViewById(R.id.id_finance_item_progressbar);
				sellingHolder.financeItemProductFooter = (TextView) convertView.findViewById(R.id.id_finance_item_footer_tv);
				sellingHolder.financeItemRecommendTag = (ImageView) convertView.findViewById(R.id.id_recommend_tag);
				sellingHolder.financeItemHyProductFooter = (TextView) convertView.findViewById(R.id.id_hy_finance_item_footer_tv);

				sellingHolder.experieceItemContentLayout = (RelativeLayout) convertView.findViewById(R.id.id_experience_money_layout);
				sellingHolder.experieceItemRate = (TextView) convertView.findViewById(R.id.id_experience_money_rate);
				sellingHolder.experieceItemDay = (TextView) convertView.findViewById(R.id.id_experience_money_days_tv);
				sellingHolder.experienceItemFooter = (TextView) convertView.findViewById(R.id.id_experience_money_footer_tv);

				convertView.setTag(sellingHolder);
				break;

			case SEPERATOR_TAG:
				soldoutHolder = new SoldoutHolder();
				convertView = mInflater.inflate(R.layout.product_seperator_layout, null);
				soldoutHolder.noticeTv = (TextView) convertView.findViewById(R.id.id_seperator);
				convertView.setTag(soldoutHolder);
				break;

			default:

				break;
			}

		} else {
			// A reused view always arrives with the same type as this position, so its tag is the
			// matching holder class.
			switch (type) {
			case PRODUCT_TAG:
				sellingHolder = (SellingHolder) convertView.getTag();
				break;
			case SEPERATOR_TAG:
				soldoutHolder = (SoldoutHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case PRODUCT_TAG:
			// Both layouts are set on every bind, since the holder may come from any earlier
			// product row.
			sellingHolder.financeItemContentLayout.setVisibility(View.VISIBLE);
			sellingHolder.experieceItemContentLayout.setVisibility(View.GONE);

			// getItemViewType has already routed the strings in mLine to separators, so this entry
			// is taken to be a Data.
			RRJBean.Data data = (RRJBean.Data) mList.get(position);
			// A null title or rate empties the field, so a recycled row shows nothing of the item it
			// showed before.
			if (data.getTitle() != null) {
				sellingHolder.financeItemProductName.setText(Html.fromHtml(data.getTitle()).toString());
			} else {
				sellingHolder.financeItemProductName.setText("");
			}
			if (data.getRate() != null) {
				sellingHolder.financeItemProductRate.setText(data.getRate());
			} else {
				sellingHolder.financeItemProductRate.setText("");
			}

			// The days views carry the minimum amount here: a fixed hint, the bean's unit value
			// and a fixed suffix.
			sellingHolder.financeItemProductDaysHint.setText("起投金额");
			sellingHolder.financeItemProductDays.setText(data.getUnit());
			sellingHolder.financeItemProductRRJSymbol.setText("元起投");

			// "1" shows the progress layout, "2" shows the waiting text, and "8" or "9" shows the
			// sold-out text. A null or any other value shows neither, whatever the recycled view had.
			sellingHolder.financeItemProductProgressStatus.setVisibility(View.GONE);
			sellingHolder.financeItemProductProgessLayout.setVisibility(View.GONE);
			if (data.getSellingFlag() != null) {
				if (data.getSellingFlag().equals(SHOW_PROGRESS)) {
					sellingHolder.financeItemProductProgressStatus.setVisibility(View.GONE);
					sellingHolder.financeItemProductProgessLayout.setVisibility(View.VISIBLE);
					// The progress text is set only under flag "1"; other flags leave the old text
					// in place, inside a hidden layout.
					sellingHolder.financeItemProductProgress.setText(data.getProgress());
				} else if (data.getSellingFlag().equals(WAITSELL)) {
					sellingHolder.financeItemProductProgressStatus.setText(mContext.getResources().getString(R.string.wait_for_sell));
					sellingHolder.financeItemProductProgressStatus.setVisibility(View.VISIBLE);
					sellingHolder.financeItemProductProgessLayout.setVisibility(View.GONE);
				} else if (data.getSellingFlag().equals(SELLOUT) || data.getSellingFlag().equals(FINISH_SELLOUT)) {
					sellingHolder.financeItemProductProgressStatus.setVisibility(View.VISIBLE);
					sellingHolder.financeItemProductProgessLayout.setVisibility(View.GONE);
					sellingHolder.financeItemProductProgressStatus.setText(mContext.getResources().getString(R.string.sold_out));
				}
			}
			// A non-empty progress must parse as a decimal number; otherwise parseDouble throws
			// NumberFormatException out of getView.
			if (data.getProgress() != null && !data.getProgress().isEmpty()) {
				// The bar takes whole percents, so "45.5" fills it to 45; an empty progress leaves it
				// as it is. The bar animation restarts on every bind, including while scrolling.
				sellingHolder.financeItemProductProgressBar.setNewProgress((int) Double.parseDouble(data.getProgress()));
				sellingHolder.financeItemProductProgressBar.startCustomedAnimation();

			}

			// Only the plain product footer is shown, with fixed text; the experience and Hy
			// footers are hidden on each bind.
			sellingHolder.experienceItemFooter.setVisibility(View.GONE);
			sellingHolder.financeItemHyProductFooter.setVisibility(View.GONE);
			sellingHolder.financeItemProductFooter.setVisibility(View.VISIBLE);
			sellingHolder.financeItemProductFooter.setText("期限灵活    优质票据资产    稳定收益");
			// INVISIBLE, unlike GONE, keeps the icon's space, so rows with and without an icon
			// keep the same layout.
			if (data.getRecommendIconApp() != null) {
				sellingHolder.financeItemRecommendTag.setVisibility(View.VISIBLE);
				mUtils.display(sellingHolder.financeItemRecommendTag, data.getRecommendIconApp());
			} else {
				sellingHolder.financeItemRecommendTag.setVisibility(View.INVISIBLE);
			}
			// A new listener replaces the old one on each bind; the page it opens is the same for
			// every row.
			sellingHolder.financeItemRecommendTag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到推荐有礼页面
					Intent intent = new Intent(mContext, ShareWebviewActivity.class);
					intent.putExtra("webview_title", "推荐有礼");
					intent.putExtra("webview_share_title", "推荐有礼");
					intent.putExtra("webview_share_url", "https://mall.example/activity/recommend-activity.ljhtml?fromMode=a");
					mContext.startActivity(intent);
				}
			});

			// On a click, the item is read again from mList at the captured position, so it
			// reflects the list at click time; its id goes to the detail screen under "productId".
			sellingHolder.financeItemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					RRJBean.Data data = (RRJBean.Data) mList.get(position);
					mProductId = data.getId();
					Intent intent = new Intent(mContext, Rrj_Product_Detail_Activity.class);
					intent.putExtra("productId", mProductId);
					mContext.startActivity(intent);
				}
			});
			break;
		case SEPERATOR_TAG:
			// The separator shows the entry's own toString, the same string that matched mLine.
			soldoutHolder.noticeTv.setText(mList.get(position).toString());
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Caches the one text view of a separator row.
	 */
	class SoldoutHolder {

		TextView noticeTv;
	}

	/**
	 * Caches the child views of a product card, found once when the view is inflated.
	 */
	class SellingHolder {

		RelativeLayout financeItemLayout;
		RelativeLayout financeItemContentLayout;
		TextView financeItemProductName;
		ImageView financeItemProductTag;
		TextView financeItemProductRate;
		RelativeLayout financeItemSubRateLayout;
		TextView financeItemProductSubRate;
		TextView financeItemProductDays;
		TextView financeItemProductDaysHint;
		TextView financeItemProductProgress;
		TextView financeItemProductRRJSymbol;
		RelativeLayout financeItemProductProgessLayout;
		TextView financeItemProductProgressStatus;
		FinanceProgressBar financeItemProductProgressBar;
		TextView financeItemProductFooter;
		ImageView financeItemRecommendTag;
		TextView financeItemHyProductFooter;

		RelativeLayout experieceItemContentLayout;
		TextView experieceItemRate;
		TextView experieceItemDay;
		TextView experienceItemFooter;
	}
}
