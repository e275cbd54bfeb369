/*
 * Holds only the callback interface through which certification results are reported; the fragment
 * itself adds no behaviour.
 */
package com.fentelor.lc.fragment;

import android.support.v4.app.Fragment;

/**
 * 账户认证
 */
public class Userinfo_AccountCertificationFragment extends Fragment {

	/**
	 * 认证结果回调，isInterrupt 表示认证被中断
	 */
	public interface CertificationResultListener {
		void getCertificationResult(String mResult, boolean isInterrupt);
	}
}
