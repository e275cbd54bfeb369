package com.fentelor.lc.activity;

/**
 * 日日金产品详情页面
 */
public class Rrj_Product_Detail_Activity extends TitlePageActivity {
}
