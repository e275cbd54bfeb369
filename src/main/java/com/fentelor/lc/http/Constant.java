/*
 * Holds app-wide constants and mutable static state: the server address that the request classes
 * prefix to their paths, setting keys, authority codes, login-related flags and a shared cookie
 * store.
 */
package com.fentelor.lc.http;

import org.apache.http.client.CookieStore;

/**
 *
 * 常用数据
 */
public class Constant {

    //服务器地址
    public static final String SERVICE_URL = "https://service.example";

    public static final String GLOBAL_SETTING = "global_setting";

    public static final String GLOBAL_SETTING_CAR_ENABLE_FLG = "PARAM_APP_CAR_FLG";

    /**
     * 【发送验证码间隔】
     */
    public static final int PHONE_VAILDCODE_TIME = 60;

    // 有没有登录：1未登录，2未设置实名帐号,3未设置银行卡
    public static final String AUTHORITY_TOKEN = "authorityToken";
    public static final String AUTHORITY_CODE_NOLOGIN = "1";
    public static final String AUTHORITY_CODE_NOREALNAME = "2";
    public static final String AUTHORITY_CODE_NOBANKCARD = "3";

    public static final String SESSION_USER = "session_user";

    //是否已经登陆
    public static boolean isLogin = false;
    /**
     * Mutable static flags shared across the process; each starts false and changes only when
     * other code assigns it.
     */
    public static boolean isLogOut = false;
    public static boolean isDelay = false;
    public static boolean isClick = false;
    public static boolean RECHARGE_SUCCESS_FLAG = false;
    
    /**
     * 接口访问时的cookie
     */
    public static CookieStore cookieStore = null;

    public Constant() {
        super();
    }

}
