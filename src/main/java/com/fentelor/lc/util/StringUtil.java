/*
 * Small string checks: blank means null or whitespace only, check reports any character outside
 * the allowed set, and getMessage fills the {0} slot.
 */
package com.fentelor.lc.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 字母、数字、下划线、汉字、间隔号、连字符和空格以外的字符视为非法 */
	private static final Pattern ILLEGAL = Pattern.compile("[^\\w\\u4e00-\\u9fa5·\\- ]");

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * @return true 含有非法字符
	 */
	public static boolean check(String str) {
		// find looks for one illegal character anywhere, so "a@b" gives true, and null gives
		// false.
		return str != null && ILLEGAL.matcher(str).find();
	}

	/**
	 * 用参数替换消息模板（见MessageConst）中的{0}
	 */
	public static String getMessage(String pattern, String arg) {
		// Every {0} is replaced and a null arg becomes "", but a null pattern throws.
		return pattern.replace("{0}", arg == null ? "" : arg);
	}
}
