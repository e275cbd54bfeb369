package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velratro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 首页
 */
public class HomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	/**
	 * 图片地址中的中文、空格等字符按UTF-8编码，其余（含/、:、?、&、%）保持不变
	 */
	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			if (c > 0x20 && c < 0x7f) {
				sb.append((char) c);
			} else {
				try {
					sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					sb.appendCodePoint(c);
				}
			}
		}
		return sb.toString();
	}
}
