/*
 * Form-encodes a value as UTF-8 and maps null to an empty string; a b&c becomes a+b%26c.
 */
package com.fentelor.lc.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数的URL编码（UTF-8）
 */
public class Encoder {

	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
