/*
 * Warning message templates; {0} marks where a field name or limit is filled in, while W_0004 and
 * W_0005 take no argument.
 */
package com.fentelor.lc.util;

public class MessageConst {

	public static final String W_0001 = "请输入{0}";//普通输入框
	public static final String W_0002 = "请选择{0}";// 下拉框
	public static final String W_0003 = "输入的内容超过{0}字";//普通输入框 需要控制最大输入字节使用
	public static final String W_0004 = "登录密码应为6位";
	public static final String W_0005 = "交易密码应为8~20位数字字母的组合";
	public static final String W_0006 = "输入的{0}内容包含非法字符";
	
	
}
