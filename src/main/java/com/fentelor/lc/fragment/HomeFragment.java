/*
 * Home page listing daily-gold products. onCreateView wires a RrjProductAdapter over mDataList and
 * starts a GET. On a SUCCESS reply the list contents are replaced with the parsed RRJBean data and
 * the adapter is refreshed. encodeUrl is a standalone helper that percent-encodes non-ASCII
 * characters and whitespace in a URL string.
 */
package com.fentelor.lc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentelor.bean.RRJBean;
import com.fentelor.lc.http.AnsynHttpUtilsRequest;
import com.fentelor.lc.http.ObserverCallBack2;
import com.fentelor.lc.util.HttpRequestUtil;
import com.fentelor.lc.util.MyConfig;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.velratro.R;
import com.velvidex.RrjProductAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页：日日金产品列表
 */
public class HomeFragment extends Fragment {

	/**
	 * Shared with the adapter by reference, so it is cleared and refilled rather than reassigned.
	 */
	private List<Object> mDataList = new ArrayList<Object>();
	private RrjProductAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		mAdapter = new RrjProductAdapter(getActivity(), mDataList, new ArrayList<String>());
		((ListView) view.findViewById(R.id.id_home_product_listview)).setAdapter(mAdapter);
		AnsynHttpUtilsRequest.requestByGet(getActivity(), HttpRequestUtil.http.http_request_jin_product_info, mCallback, 0,
				null, false, true);
		return view;
	}

	private ObserverCallBack2 mCallback = new ObserverCallBack2() {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo, int type) {
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				if (json.getString("code").equals("SUCCESS")) {
					mDataList.clear();
					mDataList.addAll(new Gson().fromJson(responseInfo.result, RRJBean.class).getData());
					mAdapter.notifyDataSetChanged();
				} else {
					MyConfig.showMsg(getActivity(), json.getString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(HttpException error, String msg, int type) {
			MyConfig.showMsg(getActivity(), msg);
		}

		@Override
		public void back(String data, int type) {
		}
	};

	/**
	 * 图片地址中的中文、空格等字符按UTF-8编码，其余（含/、:、?、&、%）保持不变
	 */
	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Steps by code point rather than by char, so a surrogate pair is encoded as one
		// character.
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			// Printable ASCII 0x21–0x7E passes through unchanged; space (0x20), control characters
			// and anything above 0x7E are encoded.
			if (c > 0x20 && c < 0x7f) {
				sb.append((char) c);
			} else {
				try {
					// URLEncoder turns a space into +, so + is rewritten to %20; for example 中
					// becomes %E4%B8%AD, while a literal + in the input stays +.
					sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					// Java always supports UTF-8, so this branch does not run in practice; it
					// would append the raw character.
					sb.appendCodePoint(c);
				}
			}
		}
		return sb.toString();
	}
}
