/*
 * Package-private view fields for one content row of the bill list, filled and read by code in
 * this package.
 */
package com.velvidex;

import android.widget.TextView;

/**
 * 账单列表内容行的控件
 */
public class ContentHolder {
	TextView flagTv;
	TextView amountTv;
	TextView statusTv;
	TextView memoTv;
	TextView formatTimeTv;
}
