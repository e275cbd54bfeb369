/*
 * Checks the bank details for a transfer recharge. TransferAccountActivity fetches the receiving
 * account, name and bank from the server, shows them under fixed labels, and copies the name or
 * the account to the clipboard with a toast. The second test reaches the same page as the second
 * tab of RechargeActivity's ViewPager, where the title differs and back finishes the whole
 * recharge screen.
 */
package com.fentelor.lc.activity;

import static com.velratro.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velratro.AppHarness;
import com.velratro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferAccountActivityTest {

	@Test
	public void showsTheBankDetailsAndCopiesNameAndAccount() {
		AppHarness.server();
		TransferAccountActivity activity = Robolectric.buildActivity(TransferAccountActivity.class).setup().get();
		// Reading through the decor view lets the same text(View, int) helper serve both the
		// activity and the page inside the pager.
		View root = activity.getWindow().getDecorView();
		AppHarness.await(() -> text(root, R.id.id_bank_value).length() > 0);
		assertEquals("转账充值", text(root, R.id.title_text));
		assertEquals("收款账号", text(root, R.id.id_account_key));
		assertEquals("1109 0877 6610 501", text(root, R.id.id_user_name));
		assertEquals("收款户名", text(root, R.id.id_name_key));
		assertEquals("示例金融信息服务有限公司", text(root, R.id.id_user_card_no));
		assertEquals("开户银行", text(root, R.id.id_bank_key));
		assertEquals("招商银行上海分行\n陆家嘴支行", text(root, R.id.id_bank_value));

		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// id_copy_btn copies the name, which is shown in id_user_card_no, and id_copy_account_btn
		// copies the account, which is shown in id_user_name: the view ids do not match what they
		// hold.
		root.findViewById(R.id.id_copy_btn).performClick();
		assertEquals("示例金融信息服务有限公司", clipboard.getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		root.findViewById(R.id.id_copy_account_btn).performClick();
		assertEquals("1109 0877 6610 501", clipboard.getText().toString());
	}

	@Test
	public void theTransferPageOfRechargeShowsTheSameDetailsAndItsBackFinishes() {
		AppHarness.server();
		RechargeActivity recharge = RechargeActivityTest.open(new Intent());
		((ViewPager) recharge.findViewById(R.id.id_jpt_intros_pager)).setCurrentItem(1);
		View page = recharge.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.id_jpt_intros_pager + ":1").getView();
		AppHarness.await(() -> text(page, R.id.id_user_name).length() > 0);
		assertEquals("充值", text(page, R.id.title_text));
		page.findViewById(R.id.back).performClick();
		assertTrue(recharge.isFinishing());
	}
}
