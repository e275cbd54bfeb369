/*
 * Binds a product list, interleaved with separator strings, to list rows, and starts the detail or
 * share screens when a row is tapped. An entry whose toString() is in mLine is shown as separator
 * text; any other entry is cast to ProductsBean.Data. For a product row, getView decodes the
 * title, fills the rate, sub-rate, term, selling status, progress bar and footer from the item's
 * fields, and then picks the icon tags. It then installs click listeners that read the item again
 * from mList when tapped. One BitmapUtils instance loads the images for every row, and productType
 * is passed unchanged into the detail intent.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratro.R;
import com.fentelor.bean.ProductsBean;
import com.fentelor.lc.activity.Product_Detail_Activity;
import com.fentelor.lc.activity.ShareWebviewActivity;
import com.fentelor.lc.activity.Ylb_Product_Detail_Activity;
import com.fentelor.lc.application.JptApplication;
import com.fentelor.lc.util.MyConfig;
import com.fentelor.lc.util.StringUtil;
import com.fentelor.lc.widget.FinanceProgressBar;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

	/**
	 * View type ids returned by getItemViewType; they must stay below getViewTypeCount().
	 */
	private static final int PRODUCT_TAG = 0;

	private static final int SEPERATOR_TAG = 1;

	/**
	 * Selling-flag codes compared as strings against getSellingFlag(); a flag that matches none of
	 * them leaves the status views as they are.
	 */
	private static final String WAITSELL = "2";// 代表即将开售

	private static final String SELLOUT = "8";// 代表已经售空

	private static final String FINISH_SELLOUT = "9";// 赎回和已兑付

	private static final String SHOW_PROGRESS = "1";// 代表正在售卖

	/**
	 * Codes parsed from getType() that select a tag drawable when the item has no icon URL; any
	 * other non-zero value hides the tag.
	 */
	private static final int HUO_DONG_TAG = 1;

	private static final int WEI_FEN_TAG = 2;

	private static final int XIN_SHOU_TAG = 3;

	private static final int JIE_RI_TAG = 4;

	private Context mContext;

	private List<Object> mList;

	/**
	 * Separator strings; membership of an item's toString() in this list makes its row a
	 * separator.
	 */
	private List<String> mLine;

	private LayoutInflater mInflater;

	private BitmapUtils mUtils;

	private DecimalFormat mIntDecimalFormat;

	/**
	 * Stored from the constructor and put as "productType" into every detail intent.
	 */
	public int productType = 0;// 产品类型	
	
	/**
	 * Overwritten with the tapped product's id on each click, just before the intent is built.
	 */
	private String mProductId;
	
	/**
	 * The lists are held by reference, so the caller must call notifyDataSetChanged after changing
	 * them.
	 */
	public ProductAdapter(Context context, List<Object> list, List<String> line,int productType) {
		super();
		this.mContext = context;
		this.mList = list;
		this.mLine = line;
		this.productType = productType;
		mInflater = LayoutInflater.from(mContext);
		mUtils = new BitmapUtils(mContext);
		mIntDecimalFormat = new DecimalFormat("###,###,###");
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
		return (mLine.contains(getItem(position).toString()) ? SEPERATOR_TAG
				: PRODUCT_TAG);
	}

	@Override
	public int getViewTypeCount() {
		return 2;// [商品、分隔线]
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		SellingHolder sellingHolder = null;
		SoldoutHolder soldoutHolder = null;
		if (convertView == null) {
			switch (type) {
			case PRODUCT_TAG:
				sellingHolder = new SellingHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.finanace_product_item_layout, null);
				sellingHolder.financeItemLayout = (RelativeLayout) convertView.findViewById(R.id.id_finance_item_layout);
				sellingHolder.financeItemContentLayout = (RelativeLayout) convertView
						.findViewById(R.id.id_finance_item_content);
				sellingHolder.financeItemProductName = (TextView) convertView
						.findViewById(R.id.id_finance_item_name);
				sellingHolder.financeItemProductTag = (ImageView) convertView.findViewById(R.id.id_finance_item_tag);
				sellingHolder.financeItemProductRate = (TextView) convertView
						.findViewById(R.id.id_finance_item_rate_tv);
				sellingHolder.financeItemSubRateLayout = (RelativeLayout) convertView.findViewById(R.id.id_finance_item_sub_rate_layout);
				sellingHolder.financeItemProductSubRate = (TextView) convertView
						.findViewById(R.id.id_id_finance_item_sub_rate_tv);
				sellingHolder.financeItemProductDays = (TextView) convertView
						.findViewById(R.id.id_finance_item_days_tv);
				sellingHolder.financeItemProductDaysHint = (TextView) convertView
						.findViewById(R.id.id_finance_item_days_hint);
				sellingHolder.financeItemProductProgress = (TextView) convertView
						.findViewById(R.id.id_finance_item_progress_tv);
				sellingHolder.financeItemProductRRJSymbol = (TextView) convertView
						.findViewById(R.id.id_finance_item_days_symbol);
				sellingHolder.financeItemProductProgessLayout = (RelativeLayout) convertView
						.findViewById(R.id.id_finance_item_progress_status_layout);
				sellingHolder.financeItemProductProgressStatus = (TextView) convertView
						.findViewById(R.id.id_finance_item_progress_status);
				sellingHolder.financeItemProductProgressBar = (FinanceProgressBar) convertView
						.findViewById(R.id.id_finance_item_progressbar);
				sellingHolder.financeItemProductFooter = (TextView) convertView
						.findViewById(R.id.id_finance_item_footer_tv);
				sellingHolder.financeItemHyProductFooter = (TextView) convertView
						.findViewById(R.id.id_hy_finance_item_footer_tv);
				sellingHolder.financeItemRecommendTag = (ImageView) convertView.findViewById(R.id.id_recommend_tag);
				sellingHolder.financeItemTailTag = (TextView) convertView
						.findViewById(R.id.id_finance_item_tailtag_tv);
				sellingHolder.id_finance_item_tag1 = (ImageView) convertView.findViewById(R.id.id_finance_item_tag1);
				
				// The experience views are looked up here, but every product bind hides their
				// layout.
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
			}

		} else {
			switch (type) {
			case PRODUCT_TAG:
				sellingHolder = (SellingHolder) convertView.getTag();
				break;
			case SEPERATOR_TAG:
				soldoutHolder = (SoldoutHolder) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case PRODUCT_TAG:
			// Each product bind resets which content block is visible, because a recycled row may
			// carry any earlier state.
			sellingHolder.financeItemContentLayout.setVisibility(View.VISIBLE);
			sellingHolder.experieceItemContentLayout.setVisibility(View.GONE);
			ProductsBean.Data data = (ProductsBean.Data) (mList.get(position));
			// Rate, sub-rate, term, status, progress and footer are bound only inside this branch,
			// that is, only when the title is non-null.
			if (data.getTitle() != null) {
				// 将&#039;转换为'，将&quot;转换为"，将&lt;转换为<，将&gt;转换为>，将&amp;转换为&,将&ldquo;转换为",将&rdquo;转换为"
				String title = data.getTitle();
				// Decoding runs only when '&' is present. "&amp;" is replaced after "&lt;"/"&gt;",
				// so the decoding is one level deep: "&amp;lt;" becomes "&lt;", not "<".
				if(title.contains("&")){
					title = title.replace("&#039;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
							.replace("&amp;", "&").replace("&ldquo;", "\"").replace("&rdquo;", "\"");
				}
				sellingHolder.financeItemProductName.setText(title);

				//稳富宝【产品编号=“8”】
				if(data.getPtdiv().equals("8")){
					// Items with ptdiv "8" show a range built from two fields: rate "6.00" and max
					// rate "9.00" give "6.00~9.00".
					sellingHolder.financeItemProductRate.setText(data.getRate()+"~"+data.getMaxRate());
				}else{
					if (data.getRate() != null) {
						sellingHolder.financeItemProductRate.setText(data.getRate());
					}
				}

				// The sub-rate is hidden only when it is null or exactly "0.00"; "0" or "0.0"
				// would still show. INVISIBLE keeps its layout space, while GONE would let the
				// neighbouring views shift.
				if (data.getSubRate() != null && !data.getSubRate().equals("0.00")) {
					sellingHolder.financeItemSubRateLayout.setVisibility(View.VISIBLE);
					sellingHolder.financeItemProductSubRate.setText(data.getSubRate());
				} else {
					sellingHolder.financeItemSubRateLayout.setVisibility(View.INVISIBLE);
				}

				// The unit "天" is set only together with a non-null day count, and the hint text
				// is set on every bind.
				if (data.getDays() != null) {
					sellingHolder.financeItemProductDays.setText(data.getDays());
					sellingHolder.financeItemProductRRJSymbol.setText("天");
				}
				sellingHolder.financeItemProductDaysHint.setText("项目期限");

				if (data.getSellingFlag() != null) {
					// Flag "1" shows the progress text, "2" shows the wait-for-sale string, and
					// "8" or "9" shows the sold-out string; in each case the unused one of the two
					// views is hidden.
					if (data.getSellingFlag().equals(SHOW_PROGRESS)) {// 在售的情况
						sellingHolder.financeItemProductProgressStatus.setVisibility(View.GONE);
						sellingHolder.financeItemProductProgessLayout.setVisibility(View.VISIBLE);
						sellingHolder.financeItemProductProgress.setText(data.getProgress());
					} else if (data.getSellingFlag().equals(WAITSELL)) {// 即将开售
						sellingHolder.financeItemProductProgessLayout.setVisibility(View.GONE);
						sellingHolder.financeItemProductProgressStatus.setVisibility(View.VISIBLE);
						sellingHolder.financeItemProductProgressStatus.setText(mContext
								.getResources().getString(
										R.string.wait_for_sell));
					} else if (data.getSellingFlag().equals(SELLOUT)
							|| data.getSellingFlag().equals(FINISH_SELLOUT)) {// 售罄
						sellingHolder.financeItemProductProgessLayout.setVisibility(View.GONE);
						sellingHolder.financeItemProductProgressStatus.setVisibility(View.VISIBLE);
						sellingHolder.financeItemProductProgressStatus.setText(mContext
								.getResources().getString(R.string.sold_out));
					}
				}
				if (data.getProgress() != null && !data.getProgress().isEmpty()) {
					// The bar takes whole percents, so "45.5" fills it to 45; an empty progress leaves it
					// as it is. The bar animation restarts on every bind, including rebinds of recycled rows.
					sellingHolder.financeItemProductProgressBar.setNewProgress((int) Double.parseDouble(data.getProgress()));
					sellingHolder.financeItemProductProgressBar.startCustomedAnimation();
				}
				
				//隐藏体验金和普通脚底标签，只显示另一种脚底标签
				sellingHolder.experienceItemFooter.setVisibility(View.GONE);
				sellingHolder.financeItemProductFooter.setVisibility(View.GONE);
				sellingHolder.financeItemHyProductFooter.setVisibility(View.VISIBLE);
				//小时项目或代偿项目
				if(data.getPtdiv().equals("2")||data.getPtdiv().equals("6")){
					sellingHolder.financeItemHyProductFooter.setText(data.getGuaranteeType());//小时项目这个字段获取的就是安全保障方
				}else if(data.getPtdiv().equals("1")){
					sellingHolder.financeItemHyProductFooter.setText(data.getBank());
				}else if(data.getPtdiv().equals("8")){//稳富宝
					sellingHolder.financeItemHyProductFooter.setText(data.getGuaranteeType());
				}
			}
			// StringUtil.isEmpty decides whether the transfer-cycle image is shown. Before each
			// load, clearCache() empties the cache of the BitmapUtils shared by every row.
			if(!StringUtil.isEmpty(data.getTransferCycleDaysImgApp())){
				mUtils.clearCache();
				sellingHolder.id_finance_item_tag1.setVisibility(View.VISIBLE);
				mUtils.display(sellingHolder.id_finance_item_tag1,
						data.getTransferCycleDaysImgApp());
			}else{
				sellingHolder.id_finance_item_tag1.setVisibility(View.GONE);
			}
			
			// An icon URL takes precedence over the type code; with no URL, type "3" selects xs1,
			// while null, "", "0" or any code other than 1 to 4 hides the tag. A non-numeric type
			// throws NumberFormatException in Integer.valueOf.
			if (data.getProductIconImgForApp() != null) {
				mUtils.clearCache();
				sellingHolder.financeItemProductTag.setVisibility(View.VISIBLE);
				mUtils.display(sellingHolder.financeItemProductTag,
						data.getProductIconImgForApp());
			} else {
				if ((data.getType() != null) && (!data.getType().equals(""))) {
					if(data.getType().equals("0")){
						sellingHolder.financeItemProductTag.setVisibility(View.INVISIBLE);
					}else{
						sellingHolder.financeItemProductTag.setVisibility(View.VISIBLE);
						switch (Integer.valueOf(data.getType())) {
						case HUO_DONG_TAG:
							sellingHolder.financeItemProductTag.setImageResource(R.drawable.hd1);
							break;
						case WEI_FEN_TAG:
							sellingHolder.financeItemProductTag.setImageResource(R.drawable.wf1);
							break;
						case XIN_SHOU_TAG:
							sellingHolder.financeItemProductTag.setImageResource(R.drawable.xs1);
							break;
						case JIE_RI_TAG:
							sellingHolder.financeItemProductTag.setImageResource(R.drawable.jr1);
							break;
						default:
							sellingHolder.financeItemProductTag.setVisibility(View.INVISIBLE);
							break;
							}
					}
				} else {
					sellingHolder.financeItemProductTag.setVisibility(View.INVISIBLE);
				}
			}

			// The recommend icon is loaded from a URL when present; otherwise it is made
			// INVISIBLE, so it keeps its space.
			if (data.getRecommendIconApp() != null) {
				sellingHolder.financeItemRecommendTag.setVisibility(View.VISIBLE);
				mUtils.display(sellingHolder.financeItemRecommendTag, data.getRecommendIconApp());
			} else {
				sellingHolder.financeItemRecommendTag.setVisibility(View.INVISIBLE);
			}
			// The tail memo is rendered as HTML, so markup such as "<b>新</b>" appears bold and not
			// as literal tags.
			if ((data.getTailedMarkMemo() != null) && (!data.getTailedMarkMemo().equals(""))) {
				sellingHolder.financeItemTailTag.setVisibility(View.VISIBLE);
				sellingHolder.financeItemTailTag.setText(Html.fromHtml(data.getTailedMarkMemo()));
			} else {
				sellingHolder.financeItemTailTag.setVisibility(View.GONE);
			}
			
			// A new listener replaces the old one on every bind, so a recycled view never keeps a
			// handler from an earlier row.
			sellingHolder.financeItemRecommendTag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, ShareWebviewActivity.class);
					i.putExtra("webview_title", "推荐有礼");
					i.putExtra("webview_share_title", "推荐有礼");
					i.putExtra("webview_share_url", "https://promo.example/activity/recommend-activity.ljhtml?fromMode=a");
					mContext.startActivity(i);
				}
			});
			
			// The listener captures position and looks the item up in mList when tapped, so it
			// uses whatever entry is at that index at click time.
			sellingHolder.financeItemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When the application-wide flag is set, the tap is handed to MyConfig.toJpGj
					// and no detail screen opens.
					if(JptApplication.TO_JPGJ_FILTER){
						MyConfig.toJpGj(mContext);
						return;
					}
					ProductsBean.Data data = (ProductsBean.Data) mList.get(position);
					mProductId = data.getId();
					Intent i;
					// Items with ptdiv "8" open Ylb_Product_Detail_Activity with their zzyType,
					// and transferId is added only when zzyType is "0"; all other items open
					// Product_Detail_Activity.
					if(data.getPtdiv().equals("8")){
						i = new Intent(mContext, Ylb_Product_Detail_Activity.class);
						i.putExtra("zzyType", data.getZzyType());
						if(data.getZzyType().equals("0")){
							i.putExtra("transferId", data.getId());
						}
					}else{
						i = new Intent(mContext, Product_Detail_Activity.class);
					}
					
					// "3".equals(...) is null-safe, so a null type yields is_new_player false; "3"
					// is the same code as XIN_SHOU_TAG.
					if("3".equals(data.getType())){//新手标
						i.putExtra("is_new_player", true);
					}else{
						i.putExtra("is_new_player", false);
					}
					i.putExtra("productId", mProductId);
					i.putExtra("productName", data.getTitle());
					i.putExtra("productType", productType);
					mContext.startActivity(i);
				}
			});			
			break;
		case SEPERATOR_TAG:
			// Separator rows show the entry's own string, which is the same value that matched
			// mLine.
			soldoutHolder.noticeTv.setText(mList.get(position).toString());
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Cached text view of a separator row, stored as that row's tag.
	 */
	class SoldoutHolder {
		TextView noticeTv;
	}
	
	/**
	 * Cached views of a product row, looked up once at inflation and reused on every later bind of
	 * the recycled view.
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
		TextView financeItemHyProductFooter;
		ImageView financeItemRecommendTag;
		TextView financeItemTailTag;
		ImageView id_finance_item_tag1;
		
		RelativeLayout experieceItemContentLayout;
		TextView experieceItemRate;
		TextView experieceItemDay;
		TextView experienceItemFooter;
	}
      
}
