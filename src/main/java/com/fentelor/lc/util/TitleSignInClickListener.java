/*
 * Implementers get no view or data, so this single no-argument method is the whole contract.
 */
package com.fentelor.lc.util;

/**
 * 标题栏签到被点击
 */
public interface TitleSignInClickListener {
	void onTitleSignInClicked();
}
