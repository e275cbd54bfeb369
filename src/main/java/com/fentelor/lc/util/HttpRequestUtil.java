/*
 * Collects app-wide constants and small helpers in nested static classes: screen-size holders,
 * server paths and request codes, a SharedPreferences-backed string cache, paging and result
 * constants, and cookie saving. The http class builds URLs from its base address
 * http_request_head: httpPic swaps its scheme to plain http, and joinUrl appends a query string
 * built from a map. Most path constants are relative and begin with a slash, while those ending in
 * '=' expect a value appended after them. setCookie is the only method that reads an HTTP client;
 * it flattens the client's cookies into one string and passes it to MyConfig.putSharePre under the
 * names common and cookie.
 */
package com.fentelor.lc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;

public final class HttpRequestUtil {
	/**
	 * Mutable screen and content sizes shared as statics; each starts at 0, so any reader that
	 * runs before they are assigned gets 0 rather than a real size.
	 */
	public final static class display {
		public static  int widthPixels = 0;
		public static  int heightPixels = 0;
		public static  int contentWidth = 0;
		public static  int contentHeight = 0;
	}
	
	public final static class http {
		public final static String CType = "1";
		public final static String CChannel = "dev";
		
		public final static String http_test_bb = "https://service.example";
		
		public final static String http_test_cc = "https://service.example";
		/**
		 * Mutable flag shared across the app, false until some caller sets it.
		 */
		public static boolean isInstall = false;

		public static String http_img = "";
		public static String httpPic() {
			if(http_request_head.startsWith("https:")) {
				return http_request_head.replaceAll("https:", "http:");
			} else {
				return http_request_head;
			}
		}
		/**
		 * Builds head?k1=v1&k2=v2 by appending every key=value& pair in the map's keySet order and
		 * then dropping the last character. Keys and values go in as they are, with no URL
		 * encoding, and StringBuffer writes a null value as the text null. E.g. {a=1, b=2} gives
		 * head?a=1&b=2 (order per the map); a null or empty map leaves head? and the trim yields
		 * head alone.
		 */
		public static String joinUrl(Map<String, String> params) {
			StringBuffer url = new StringBuffer();
			url.append(http_request_head).append("?");
			if(params!=null && params.size()>0) {
				for(String key : params.keySet()) {
					String param = params.get(key);
					url.append(key).append("=").append(param).append("&");
				}
			}
			// The buffer always ends in either '?' or '&' here, so its length is at least 1 and
			// cutting one character never fails.
			String str = url.toString();
			// 去掉末尾多余的"&"或"?"
			return str.substring(0, str.length()-1);
		}
		
		// 激活（开通帐户）
		public final static String http_create_acount_sms_code = "/jx-sms-apply.lahtml";
		// 获取注册验证码
		public final static String http_regist_sms_code = "/send-regist-sms.lahtml";
		// 邀请码注册
		public final static String http_regist_account = "/regist.lahtml";
		// 注册帐户 - 第二版
		public final static String http_regist_version_2 = "/reservation-registration.lahtml";
		// 帐户请求认证
		public final static String http_request_auth = "/regist-auth.lahtml";
		// 绑定银行卡预接口
		public static final String http_request_bind_card_adv = "/self/bind-bankcard-adv.lahtml";
		// 解绑银行卡短信验证码获取
		public static final String http_unbundcard_mscode ="/self/unbind-bankcard-adv.lahtml";
		// 检查是否可以转让（返回转让价格）
		public static final String http_request_checkTransferAble = "/self/transferApply-detail.lahtml";
		/**
		 * http_request_D_pay_step2 and http_request_D_balancePay hold the same path, so either
		 * name reaches the same endpoint.
		 */
		public static final String http_request_d_pay = "/pay/pay.lahtml";
		public static final String http_request_D_pay_step2 = "/pay/balance.lahtml";
		public static final String http_request_D_balancePay = "/pay/balance.lahtml";
		public static final String http_request_Din_result = "/pay/result.lahtml";
		// 各种快捷支付接口
		public static final String http_request_D_quickPay = "/pay/quick.lahtml";
		/**
		 * The /pay, /jrc-pay and /ylb-pay prefixes each appear in this class with their own quick,
		 * pay, balance and result paths.
		 */
		public static final String http_request_J_quickPay = "/jrc-pay/quick.lahtml";
		public static final String http_request_ylb_quickPay = "/ylb-pay/quick.lahtml";
		
		// 投资记录
		public static final String http_request_product_invest_record_huiy = "/product/orders.lahtml";
		//	代理享
		public static final String http_request_product_invest_record_zzy_little = "/product/zzyTrans-orders.lahtml";
		// 代理享，大额
		public static final String http_request_product_invest_record_dyr = "/product/orders.lahtml";
		//动易融
		public static final String http_request_product_invest_record_dyr_little = "/product/dyrTrans-orders.lahtml";
		// 理财宝
		public static final String http_request_product_invest_record_ylb = "/product/ylb-orders.lahtml";
		// 动盈宝
		public static final String http_request_product_invest_record_jrc = "/product/jrc-orders.lahtml";
		
		// 大额转让
		public static final String http_request_dyr_transfer_detail = "/product/dyrTrans-detail.lahtml";
		/**
		 * Unlike the neighbouring .lahtml paths, this one is an .html page under /pageslc.
		 */
		public static final String http_zzy_product_detail = "/pageslc/product/productDyrDetail.html";
		/**
		 * The dyr paths mirror the zzy ones further down: redeem-list for the list and redeem-info
		 * for one entry's detail.
		 */
		public static final String http_request_dyr_transferRecord = "/dyr/redeem-list.lahtml";
		public static final String http_request_dyr_transferRecord_detail = "/dyr/redeem-info.lahtml";

		// 修改手机号码（新手机获取验证码）
		public static final String http_vertify_new_phone_sms_code = "/self/send-new-phone-sms.lahtml";
		// 修改手机号码（旧手机获取验证码）
		public static final String http_vertify_origin_phone_sms_code = "/self/send-old-phone-sms.lahtml";
		// 重置登陆密码（获取验证码）
		public static final String http_reset_passwd_sms_code = "/send-reset-login-password-sms.lahtml";
		// 重置登陆密码
		public static final String http_reset_passwd = "/reset-login-password.lahtml";
		
		public static final String http_cancel_tender_sign_sms_code = "/self/send-auto-tender-sign-sms.lahtml";
		public static final String http_cancel_transfer_sign_sms_code = "/self/send-auto-transfer-sign-sms.lahtml";
			// 判断是否有下线
		public static final String http_request_check_invest = "/self/check-investing-customer.lahtml";
			// 自动转让协议（签署）
		public static final String http_request_auto_sign = "/self/auto-tender-sign.lahtml";
			// 活动自动转让协议（签署）
		public static final String http_request_transfer_sign = "/self/auto-transfer-sign.lahtml";
			// 自动转让协议（废）
		public static final String http_request_cancle_auto = "/self/cancel-auto-tender-sign.lahtml";
			// 自动转让协议（废）
		public static final String http_request_cancle_auto_transfer = "/self/cancel-auto-transfer-sign.lahtml";
		
		/**
		 * Negative integer request codes; http_send_auth and http_sign_in share -252, so code that
		 * switches on these values cannot tell the two apart and cannot list both as case labels.
		 */
		public final static int http_send_auth = -252;
		public final static int http_sign_in = -252;
		public final static int http_sign_add = -251;
		public final static int http_log_out = -249;
		public final static int http_get_img = -253;
		public final static int http_adv = -254;
		public final static int http_menu = -255;
		public final static int http_area = -256;
		public final static String http_request_imgauth1 = "/kapcha.ljpg";
		public final static String http_request_imgauth = "/captcha.ahtml";
		
		public final static int http_bank_info = -250;
		

		/**
		 * Base address for httpPic and joinUrl; httpPic only rewrites it while it keeps the https:
		 * prefix, and joinUrl appends '?' directly, so a query string already inside it would end
		 * up with a second '?'.
		 */
		public final static String http_request_head = "https://service.example";
		
		/**
		 * Member page paths whose query ends in currentLevel=, so the level value is appended
		 * straight onto the string; each carries fromMode=a like the other page paths.
		 */
		public final static String http_url_for_addrate = "/pageslc/member/rateIncrease.html?fromMode=a&currentLevel=";
		public final static String http_url_for_kefu = "/pageslc/member/personalService.html?fromMode=a&currentLevel=";
		public final static String http_url_for_invest = "/pageslc/member/investBean.html?fromMode=a&currentLevel=";
		public final static String http_url_for_birthday = "/pageslc/member/birthdayGift.html?fromMode=a&currentLevel=";
		public final static String http_url_for_reddem = "/pageslc/member/transferPower.html?fromMode=a&currentLevel=";
		public final static String http_url_for_update = "/pageslc/member/updateGift.html?fromMode=a&currentLevel=";
		public final static String http_url_for_health = "/pageslc/member/healthCare.html?fromMode=a&currentLevel=";

		//---------------------------------------
		
		public final static int http_case_8 = -248;
		

//		***------***------***------***------***------***------***
		//理财宝相关
		public final static String http_request_auto_sign_2 = "/self/auto-tender-sign.lahtml";
		/**
		 * Several names here share one path: http_request_ylb_balancePay and
		 * http_request_Y_pay_step2 are equal, and http_request_auto_sign_2 repeats
		 * http_request_auto_sign.
		 */
		public final static String http_request_ylb_product_info = "/product/ylb-detail.lahtml";
		public final static String http_request_ylb_product_pay_info = "/ylb-order/prepare.lahtml";
		public final static String http_request_y_pay = "/ylb-pay/pay.lahtml";
		/**
		 * Page paths ending in productId= or productNo= expect the id appended; these use mode=4,
		 * while the matching pages below use mode=3 and mode=2.
		 */
		public final static String http_request_introduct_ylb_info = "/pageslc/product/itemYlbIntroduce.html?fromMode=a&mode=4&productId=";	
		public final static String http_request_invesmentRecordDetail_ylb_info = "/pageslc/product/invesmentRecordDetail.html?fromMode=a&mode=4&productNo=";	
		public final static String http_request_invesmentShow_ylb_info = "/pageslc/product/invesmentShow.html?fromMode=a&mode=4&productId=";	
		public final static String http_request_ylb_check = "/ylb-pay/balanceCheck.lahtml";//理财宝余额支付验证
		public final static String http_request_ylb_balancePay = "/ylb-pay/balance.lahtml";//理财宝余额支付
		public final static String http_request_Y_pay_step2 = "/ylb-pay/balance.lahtml";
		
		public final static String http_request_redeem_ylb_info = "/ylb-redeem/info.lahtml";//理财宝投资信息
		public final static String http_request_redeem_ylb_send = "/ylb-redeem/redeem.lahtml";//理财宝发送赎回
		public final static String http_request_ylb_result = "/ylb-pay/result.lahtml";//理财宝支付结果查询
		
		//惠聚
		public final static String http_request_dingqi_product_info = "/product/detail.lahtml";
		/**
		 * Follows the same prepare, pay and balanceCheck naming as the ylb and jrc groups, but
		 * under the /order and /pay prefixes.
		 */
		public final static String http_request_dingqi_product_pay_info = "/order/prepare.lahtml";
		public final static String http_request_dingqi_pay = "/pay/balance-asyn.lahtml";
		public final static String http_request_dingqi_check = "/pay/balanceCheck.lahtml";	
		public final static String http_request_itemHjIntroduce_info = "/pageslc/product/itemHjIntroduce.html?fromMode=a&mode=3&productNo=";	
		public final static String http_request_invesmentRecordDetail_huiju_info = "/pageslc/product/invesmentRecordDetail.html?fromMode=a&mode=3&productNo=";
		public final static String http_request_itemCertificate_huiju_info = "/pageslc/product/itemCertificate.html?fromMode=a&mode=3&productNo=";
		
		//汇印
		public final static String http_request_invesmentRecordDetail_huiyin_info = "/pageslc/product/invesmentRecordDetail.html?fromMode=a&mode=2&productNo=";
		
		//金融餐
		public final static String http_request_jin_product_info = "/product/jrc.lahtml";
		/**
		 * http_request_J_pay_step2 and http_request_J_balancePay share one path, as the D and Y
		 * pairs do.
		 */
		public final static String http_request_jin_product_detail = "/product/jrcDetail.lahtml";
		public final static String http_request_jin_product_pay_info = "/jrc-order/prepare.lahtml";
		public final static String http_request_j_pay = "/jrc-pay/pay.lahtml";
		public final static String http_request_jrc_check = "/jrc-pay/balanceCheck.lahtml";
		public final static String http_request_J_pay_step2 = "/jrc-pay/balance.lahtml";
		public final static String http_request_J_balancePay = "/jrc-pay/balance.lahtml";
		
		/**
		 * Regular and large redeem each have a redeem path and a check path under separate
		 * prefixes.
		 */
		public final static String http_request_jrc_redeem = "/jrc-redeem/redeem.lahtml";
		public final static String http_request_jrc_redeem_check = "/jrc-redeem/check.lahtml";
		public final static String http_request_jrc_large_redeem = "/jrc-large-redeem/redeem.lahtml";
		public final static String http_request_jrc_large_redeem_check = "/jrc-large-redeem/check.lahtml";
		public final static String http_request_jrc_result = "/jrc-pay/result.lahtml";
		
		//代理享
		public final static String http_request_zzy_transfer_detail = "/product/zzyTrans-detail.lahtml"; //代理享   产品详情  
		public final static String http_request_zzy_pay = "/zzy-trans-pay/balance-asyn.lahtml"; //代理享  支付
		
		public final static String http_request_zzy_transferRecord = "/zzy/redeem-list.lahtml"; // 代理享  获取可转让投资记录列表
		public final static String http_request_zzy_transferRecord_detail = "/zzy/redeem-info.lahtml"; // 代理享      获取可转让投资记录详情


		// 更多-帮助中心-常见问题
		public final static String http_request_more_helpcenter = "/pageslc/more/helpCenter.html?fromMode=a";
		//更多-安全保障
		public final static String http_request_more_safe_guard = "/pageslc/more/security.html?fromMode=a";
		//更多-关于我们
		public final static String http_request_more_aboutjpt = "/pageslc/more/about.html?fromMode=a";
		//更多-问题反馈  --- 无图	
		public final static String http_request_more_suggest_no_picture = "/more/suggest-wap.lahtml";
		//更多-问题反馈  --- 有图
		public final static String http_request_more_suggest = "/more/suggest.lahtml";
		/**
		 * An absolute http URL that already holds scheme and host, unlike the relative paths
		 * around it.
		 */
		public final static String http_request_more_guli = "http://android.myapp.com/myapp/detail.htm?apkName=com.velratro";

		// 公司公告
		public final static String http_url_platform_notic = "/media/ptgg.lahtml";
		// 报表
		public final static String http_pages_report = "/pageslc/more/report.html?fromMode=a";

		/**
		 * Some paths here repeat earlier constants under a new name: http_request_reset_login_pwd
		 * equals http_reset_passwd, and http_request_regist equals http_regist_account.
		 */
		public final static String http_request_check_tel = "/check-tel.lahtml";
		public final static String http_request_reset_deal_pwd = "/reset-pay-password-plus.lahtml";
		public final static String http_request_reset_login_pwd = "/reset-login-password.lahtml";
		public final static String http_request_create_pay_password = "/create-pay-password.lahtml";
		public final static String http_request_update_pay_password = "/update-pay-password.lahtml";
		public final static String http_request_realname_info =  "/realname-info.lahtml";
		public final static String http_request_update_login_password = "/update-login-password.lahtml";
		public final static String http_request_recommend_reward_list = "/getRecommendReward.lahtml";
		public final static String http_request_realname_auth = "/realname-auth.lahtml";
		public final static String http_request_regist = "/regist.lahtml";
		public final static String http_request_check_login_password = "/check-login-password.lahtml";
		public final static String http_request_regist_check = "/regist-check.lahtml";
		public final static String http_request_send_sm = "/send-sms.lahtml";

		public final static String http_request_login = "/login.lahtml";
		public final static String http_request_log_out = "/logout.lahtml";
		 
		//个人中心
		public final static String http_request_bundcard_result="/self/get-verifiedStatus.lahtml";
		public final static String http_request_self_baseinfo = "/self/baseinfo.lahtml";
		public final static String http_request_update_mail = "/self/mailUdp.lahtml";
		public final static String http_request_bund_mail = "/self/setmail.lahtml";
		public final static String http_edit_password = "/self/modify-password.lahtml";
		public final static String http_set_password = "/self/set-password.lahtml";
		public final static String http_request_user_message = "/self/messages.lahtml"; // 留言
		public final static String http_request_user_infox = "/self/assetsinfoExt.lahtml";
		public final static String http_request_getcash_action = "/self/withdraw.lahtml";
		public final static String http_request_user_info_balance = "/self/balance.lahtml";
		public final static String http_request_sign_in = "/self/sign.lahtml";
		public final static String http_request_sign_add = "/self/rep-sign.lahtml";
		public final static String http_request_sign_info = "/self/sign-info.lahtml";
		public final static String http_request_product_match_assets = "/product/current-asset.lahtml";
		public final static String http_request_product_show_assets = "/product/assets.lahtml";
		/**
		 * Ends in scanItemsPath=, so a path value is appended after it with no encoding done here.
		 */
		public final static String http_request_lookDetail_info = "/pageslc/product/lookDetail.html?fromMode=a&scanItemsPath=";
		public final static String http_request_user_info = "/self/assetsinfo.lahtml";
		public final static String http_request_get_selfbankcard_info = "/self/get-bankcard.lahtml"; // 银行卡
		public final static String http_request_update_bankcard = "/self/synchronise-bankcard.lahtml";
		public final static String http_request_supportbanks = "/get-support-banks.lahtml";
		public final static String http_request_banks = "/banks.lahtml";
		public final static String http_request_bankcard_msg = "/getBankHitnMessage.lahtml";
		public final static String http_request_bank_no = "/self/unitbankcodes.lahtml";
		public final static String http_request_getcash = "/self/withdraw-info.lahtml";
		public final static String http_request_unbind_bankcard = "/self/unbind-bankcard.lahtml";
		public final static String http_request_get_assets = "/self/order-match-assets.lahtml";
		public final static String http_request_bind_card = "/self/bind-bankcard.lahtml";
		
		// (可转让列表)
	    public final static String http_request_transferable_debt = "/self/transferables.lahtml";
	    public final static String http_request_transferRecord = "/self/transfereds.lahtml";
	    public final static String http_request_transferDetail = "/self/order-transferRecords.lahtml";

	    // 流水
	    public final static String http_request_user_gift = "/self/gifts.lahtml";
	    public final static String http_request_user_invest_record = "/self/investment-record.lahtml"; // 投资记录
	    
	    //支付结果
	    public final static String http_result = "/self/recharge-res.lahtml";
	    
	    //等级
	    public final static String http_request_user_level = "/vip/membershipLevel.lahtml";
	    public final static String http_request_user_privilege = "/vip/myprivilege.lahtml";
	    public final static String http_request_goldenbean_info = "/self/integrations.lahtml";
	    public final static String http_request_grow_mission = "/vip/grouthtask.lahtml";
	    public final static String http_request_integration_count = "/self/integration-count.lahtml";
	    public final static String http_request_update_nickname = "/self/update-nickname.lahtml";

	    //推荐有奖 - 收益明细
	    public final static String http_request_user_award_record = "/self/recommend-award.lahtml";
	    public final static String http_request_user_awardDetaril = "/self/fund-detail.lahtml";
	    
	    //投资券 
	    public final static String http_request_coupon = "/self/coupons-by-type.lahtml";
	    public final static String http_request_investrecord_coupon = "/self/order-coupons.lahtml";
	    
		// 产品详情页面股利证书
		public final static String http_request_project_certify = "/product/project-certify.lahtml";
	    
	    // P2P登录
	     public final static String http_request_fistStep_by_p2p = "/token.ajhtml";
	     public final static String http_request_login_by_p2p = "/jumpinprd.ajhtml";

		/**
		 * One SMS-code path per flow; each pay prefix has its own send-balance-sms path.
		 */
		public final static String http_check_transfer_sms_code = "/self/send-transferApply-sms.lahtml";
		public final static String http_check_rrj_sms_code = "/jrc-pay/send-balance-sms.lahtml";
		public final static String http_check_ylb_sms_code = "/ylb-pay/send-balance-sms.lahtml";
		public final static String http_check_dyr_sms_code = "/dyr-trans-pay/send-balance-sms.lahtml";

		//动盈宝转换到理财宝
		public final static String HTTP_REQUEST_YLB_CHANGE = "/ylb-change/change.lahtml";
		public final static String HTTP_REQUEST_YLB_CHANGE_INFO = "/ylb-change/info.lahtml";
		/**
		 * Ends in qualityGrade=, expecting the grade appended.
		 */
		public final static String http_request_qualityGrade_info = "/pageslc/product/levelDetail.html?fromMode=a&qualityGrade=";
		public final static String http_request_recommedbanks = "/queryRecommendBanks.lahtml";
	}
	
	/**
	 * Keys and helpers for one private SharedPreferences file named cacheInfo; both helpers open
	 * that same file, so a value saved under a key is read back by getCacheByKey with the same
	 * key.
	 */
	public final static class cache {
		public final static String CHECK_YOUHUI = "check_youhui";
		public final static String CHECK_WAIMAI = "check_waimai";
		public final static String CHECK_FENLEI = "check_fenlei";
		public final static String PHONE114_AREA = "phone114_area";
		public final static String CHECK_AREA = "check_area";
		public final static String CHECK_AREA_TITLE = "check_area_title";
		
		public final static String USER_NAME = "user_name";
		public final static String USER_PWD = "user_pwd";
		
		/**
		 * Stores or overwrites the string for cacheName; commit writes synchronously on the
		 * calling thread, and its boolean result is not checked.
		 */
		public static void saveCache(Context context, String cacheName, String content) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cacheInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(cacheName, content);
			editor.commit();
		}
		
		/**
		 * Returns the saved string, or defvalue when the key was never saved; a null defvalue
		 * gives null for missing keys.
		 */
		public static String getCacheByKey(Context context, String cacheKey, String defvalue) {
			SharedPreferences sharedPreferences = context.getSharedPreferences("cacheInfo", Context.MODE_PRIVATE);
			return sharedPreferences.getString(cacheKey, defvalue);
		}
		
	}
	
	public final static class page {
		public static final int pageSize = 10;
	}
	
	public final static class message_title {
		public static final String success = "SUCCESS";
	}
	
	/**
	 * 从httpClient中取出cookie并保存
	 */
	public static void setCookie(HttpClient httpClient, Context context){
		// Casts to AbstractHttpClient to reach its cookie store, so passing any other HttpClient
		// implementation throws ClassCastException.
		List<Cookie> cookies = ((AbstractHttpClient) httpClient).getCookieStore().getCookies();
		StringBuffer sb = new StringBuffer();
		for(int i=0; i<cookies.size(); i++){
			Cookie cookie = cookies.get(i);
			String name = cookie.getName();
			String value = cookie.getValue();

			// Keeps only cookies whose name and value are both non-empty and writes each as
			// name=value; e.g. cookies A=1, B=(empty) and C=3 give A=1;C=3; with a trailing
			// semicolon.
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
				sb.append(name + "=");
				sb.append(value + ";");
			}
		}
		//保存cookie
		if (sb.length() > 0) {
			// Runs only when at least one cookie was kept, so an empty store leaves any earlier
			// saved value in place.
			MyConfig.putSharePre(context, "common", "cookie", sb.toString());
		}
	}
	
}
