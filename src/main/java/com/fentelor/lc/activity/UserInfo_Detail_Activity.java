/*
 * An Android activity that shows one of several user-account screens, picked by the integer
 * "FragmentKey" extra of the intent that starts it. onCreate reads the other extras once, puts a
 * static reference to itself in place, and on a fresh start either adds the matching fragment to
 * R.id.container or, for two keys, opens another activity and closes itself. Some extras reach the
 * fragments as argument bundles set before the add transaction is committed. onDestroy clears the
 * static reference so that getInstanse does not keep handing out a finished screen.
 */
package com.fentelor.lc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velratro.R;
import com.fentelor.lc.fragment.PayFragment;
import com.fentelor.lc.fragment.UserInfo_AllEarn_Fragment;
import com.fentelor.lc.fragment.UserInfo_Certification_Fragment;
import com.fentelor.lc.fragment.UserInfo_GetCash_Fragment;
import com.fentelor.lc.fragment.UserInfo_GoldenBean_Fragment;
import com.fentelor.lc.fragment.UserInfo_IncomingMoney_Fragment;
import com.fentelor.lc.fragment.UserInfo_Invest_Fragment;
import com.fentelor.lc.fragment.UserInfo_Invite_Friends_Fragment;
import com.fentelor.lc.fragment.UserInfo_RewardRecord_Fragment;
import com.fentelor.lc.fragment.UserInfo_SetCash_Fragment;
import com.fentelor.lc.fragment.UserInfo_Sign_Fragment;
import com.fentelor.lc.fragment.UserInfo_UserAccount_Fragment;
import com.fentelor.lc.fragment.UserInfo_UserBills_Fragment;
import com.fentelor.lc.fragment.UserInfo_YdayEarn_Fragment;
import com.fentelor.lc.home.BaseActivity;
import com.fentelor.lc.util.MyConfig;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * The layout named here is applied by the ViewUtils.inject call in onCreate. It must contain
 * R.id.container, because every fragment branch adds into that view.
 */
@ContentView(R.layout.activity_user_info__detail_)
public class UserInfo_Detail_Activity extends BaseActivity{

    /**
     * This is shared by every instance of the class and read through getInstanse. onCreate writes
     * it and onDestroy clears it.
     */
    public static UserInfo_Detail_Activity userDetailActivity;

    /* 总收益 */
    public static final int USERINFO_ALLEARN			=	   1;

    /* 收益明细 */
    public static final int USERINFO_EARNDETAIL			=	   2;

    /* 投资总额 */
    public static final int USERINFO_INVEST				=	   3;

    /* 昨日收益 */
    public static final int USERINFO_YDAY				=      4;

    /* 设置提现密码 */
    public static final int USERINFO_PUTCASH            =      5;

    /* 重置提现密码  */
    public static final int USERINFO_GETCASH            =       6;

    /* 我的账户  */
    public static final int USERINFO_USERCOUNT          =       7;
    
    /* 我的优惠券  */
    public static final int USERINFO_COUPON          =       8;

    //我的奖励
    public static final int USERINFO_REWARD_RECORD = 9;

    //我要赚金豆
    public static final int USERINFO_INVITE_FRIENDS = 10;

    //金豆奖励详情
    public static final int USERINFO_AWARD_DETAIL = 11;

    //我的金豆
    public static final int USERINFO_GOLDEN_BEAN = 12;

    //签到
    public static final int USERINFO_SIGN = 13;

    //我的金账-账单
    public static final int USERINFO_MYBILLS = 14;

    //支付
    public static final int USERINFO_PAY = 15;

    //充值
    public static final int USERINFO_RECHARGE_STEP2 = 16;

    /**
     * This is read from the "result" extra. Only the recharge step-two branch uses it, passing it
     * on under the same key.
     */
    private String rechargeResult;//充值结果

    private String from;

    
    /**
     * It stays false unless the intent sets "isFromProduct". Only the bills fragment receives it.
     */
    private boolean bFromProduct = false;
    
    /**
     * This comes from the "invest" extra and is passed on only to the account fragment, under the
     * same key.
     */
    private String investingMoney;

    /**
     * Returns the instance stored in onCreate. Callers must handle null before the first creation
     * and once that screen is destroyed.
     */
    public static UserInfo_Detail_Activity getInstanse(){
    	return userDetailActivity;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs right after super.onCreate, so the annotated layout, and with it the
		// container, exists before any fragment is added.
		ViewUtils.inject(this);
		
		// If the extra is missing the value is 0. Since 0 matches no case, the screen shows an
		// empty container.
		int selctor = getIntent().getIntExtra("FragmentKey", 0);
		String authState= getIntent().getStringExtra("hasAuth");
		bFromProduct = getIntent().getBooleanExtra("isFromProduct", false);
		investingMoney = getIntent().getStringExtra("invest");
		rechargeResult = getIntent().getStringExtra("result");
		from = getIntent().getStringExtra("from");
		// The static instance is overwritten on every onCreate, so getInstanse returns the most
		// recently created screen. It returns null until one has been created and after onDestroy.
		userDetailActivity = this;
		
        // Each of these is assigned only inside its own case. The later cases declare their
        // fragment locals inline instead.
        Fragment mUserInfo_AllEarn_Fragment;
        Fragment mUserInfo_EarnDetail_Fragment;
        Fragment mUserInfo_Invest_Fragment;
		Fragment mUserInfo_YdayEarn_Fragment;
        Fragment mUserInfo_SetCash_Fragment;
        Fragment mUserInfo_GetCash_Fragment;

		// A recreated screen gets its fragment back from the fragment manager, so it adds none.
		if (savedInstanceState != null) {
			// The account key calls MyConfig.addActivity on both paths. A recreated account screen
			// is registered just like a fresh one, in case 172.
			if (selctor == USERINFO_USERCOUNT) {
				MyConfig.addActivity(this);
			}
			return;
		}
		// In every fragment case a new instance is built, given its arguments where it has any,
		// and added through one committed transaction.
		switch (selctor) {
		case USERINFO_ALLEARN:
			//总收益
			mUserInfo_AllEarn_Fragment= new UserInfo_AllEarn_Fragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_AllEarn_Fragment).commit();
			break;

		case USERINFO_EARNDETAIL:
			//收益明细
			mUserInfo_EarnDetail_Fragment = new UserInfo_IncomingMoney_Fragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_EarnDetail_Fragment).commit();
			break;

		case USERINFO_INVEST:
			//投资总额
            mUserInfo_Invest_Fragment = new UserInfo_Invest_Fragment();
            Bundle investBundle = new Bundle();
            // The auth state goes through exactly as received, so if the "hasAuth" extra is
            // missing the fragment gets null.
            investBundle.putString("hasAuth", authState);
            mUserInfo_Invest_Fragment.setArguments(investBundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_Invest_Fragment).commit();
			break;

		case USERINFO_YDAY:
			//昨日收益
			mUserInfo_YdayEarn_Fragment = new UserInfo_YdayEarn_Fragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_YdayEarn_Fragment).commit();
			break;

		case USERINFO_PUTCASH:
			//设置提现密码
            mUserInfo_SetCash_Fragment = new UserInfo_SetCash_Fragment();
            Bundle bundle = new Bundle();
            // These two values are read straight from the intent and not from the fields.
            // "fromPay" is false when it is absent.
            bundle.putString("remains",getIntent().getStringExtra("remains"));//余额
            bundle.putBoolean("fromPay",getIntent().getBooleanExtra("fromPay",false));
            mUserInfo_SetCash_Fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_SetCash_Fragment).commit();
			break;

		case USERINFO_GETCASH:
			//重置提现密码
            mUserInfo_GetCash_Fragment = new UserInfo_GetCash_Fragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_GetCash_Fragment).commit();
			break;


		case USERINFO_USERCOUNT:
            // Registration happens before the fragment is created, so it takes place whatever the
            // fragment does later.
            MyConfig.addActivity(this);
			//我的账户
			Fragment mUserInfo_UserCount_Fragment = new UserInfo_UserAccount_Fragment();
            Bundle bundles = new Bundle();
            // The user level goes directly from the intent extra into the arguments, next to the
            // stored invest amount.
            bundles.putString("invest",investingMoney);
            bundles.putString("user_level",getIntent().getStringExtra("user_level"));
            mUserInfo_UserCount_Fragment.setArguments(bundles);
			getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_UserCount_Fragment).commit();
			break;
		
		// Coupons have no fragment here. The case starts MyCouponsActivity and calls finish, so
		// when the user presses back from the coupons screen they do not land on this empty host.
		case USERINFO_COUPON:
			Intent intent = new Intent(UserInfo_Detail_Activity.this,MyCouponsActivity.class);
			startActivity(intent);
			finish();
			break;
        //我的奖励
        case USERINFO_REWARD_RECORD:
            Fragment mUserInfo_Reward_Record_Fragment = new UserInfo_RewardRecord_Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_Reward_Record_Fragment).commit();
            break;
        // Award detail works like coupons: this activity starts UserInfo_AwardDetail_Activity and
        // then finishes itself.
        case USERINFO_AWARD_DETAIL:
            Intent intent1 = new Intent(UserInfo_Detail_Activity.this,UserInfo_AwardDetail_Activity.class);
            startActivity(intent1);
            finish();
            break;
        case USERINFO_INVITE_FRIENDS:
            //邀请好友
            Fragment mUserInfo_Invite_Friends = new  UserInfo_Invite_Friends_Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_Invite_Friends).commit();
            break ;
        case USERINFO_GOLDEN_BEAN:
            Fragment mUserInfo_GoldenBean_Fragment = new UserInfo_GoldenBean_Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_GoldenBean_Fragment).commit();
            break;
            //签到
        case USERINFO_SIGN:
            Fragment mUserInfo_Sign_Fragment = new UserInfo_Sign_Fragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_Sign_Fragment).commit();
            break;
        //我的金账-账单
        case USERINFO_MYBILLS:
            Fragment mUserInfo_MyBills_Fragment = new UserInfo_UserBills_Fragment();
            Bundle bundle2 = new Bundle();
            bundle2.putBoolean("isFromProduct", bFromProduct);
            mUserInfo_MyBills_Fragment.setArguments(bundle2);
            getSupportFragmentManager().beginTransaction().add(R.id.container, mUserInfo_MyBills_Fragment).commit();
            break;
        //支付
        case USERINFO_PAY:
            // The pay screen is built through its constructor with the type constant and two empty
            // strings, and it gets no argument bundle.
            Fragment payFragment=new PayFragment(PayFragment.JINRICHENG_PAY,"","");
            getSupportFragmentManager().beginTransaction().add(R.id.container, payFragment).commit();
            break;
        //充值
        case USERINFO_RECHARGE_STEP2:
            // The constructor receives the title, the number 1 and this activity. The result and
            // from values go in as arguments. "from" is always "1", whatever the intent carried.
            Fragment step2Fragment=new UserInfo_Certification_Fragment("充值",1,this);
            Bundle bundle3=new Bundle();
            bundle3.putString("result",rechargeResult);
            bundle3.putString("from","1");
            step2Fragment.setArguments(bundle3);
            getSupportFragmentManager().beginTransaction().add(R.id.container, step2Fragment).commit();
			break;
		// Unknown keys fall through to here. No fragment is added and the activity stays open.
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared only if it still points to this instance. For example, if
		// screen A is created and then screen B, getInstanse returns B. When A is destroyed it
		// leaves B in place, and only B's own onDestroy resets the field to null.
		if (userDetailActivity == this) {
			userDetailActivity = null;
		}
	}
}
