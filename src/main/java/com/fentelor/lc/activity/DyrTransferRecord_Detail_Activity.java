package com.fentelor.lc.activity;

/**
 * 转让记录详情（MyDyrTransferRecord 的"查看详情"打开，extras orderNo、flag）
 */
public class DyrTransferRecord_Detail_Activity extends ZzyTransferRecord_Detail_Activity {
}
