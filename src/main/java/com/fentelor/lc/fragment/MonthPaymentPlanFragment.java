package com.fentelor.lc.fragment;

import android.support.v4.app.Fragment;

/**
 * 某月的回款计划，参数 Current_Year、Current_Month(从1开始)
 */
public class MonthPaymentPlanFragment extends Fragment {

}
