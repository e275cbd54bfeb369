/*
 * Implementers get no view or data, so this single no-argument method is the whole contract.
 */
package com.fentelor.lc.util;

/**
 * 标题栏右侧文字被点击
 */
public interface TitleRightClickListener {
	void onTitleRightClicked();
}
