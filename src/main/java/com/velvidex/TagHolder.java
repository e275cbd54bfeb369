/*
 * Package-private view field for the month group title of the bill list.
 */
package com.velvidex;

import android.widget.TextView;

/**
 * 账单列表月份分组标题的控件
 */
public class TagHolder {
	TextView groupKey;
}
