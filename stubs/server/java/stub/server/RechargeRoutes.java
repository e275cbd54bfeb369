// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of recharge, bank transfer details and the pay result. The recharge itself is billing: it
 * records the request and answers with a trade number; the trade stays 处理中 and moves no money
 * until a test's own call to {@link #confirm(State, String)} says the bank paid it.
 */
public class RechargeRoutes implements Routes {

	static final String PENDING = "处理中";
	static final String PAID = "充值成功";

	/** A bank the app can recharge from. */
	public static class Bank {
		public String name;
		public String limit;
		/** Shown under the card; null for none. */
		public String hint;
		/** Set while the bank's quick payment is paused: the reason, else null. */
		public String pause;
		public State.Image icon;
	}

	/** A user's bound card. */
	public static class Card {
		/** Key in banks. */
		public String bank;
		public String accountNo;
		public String phone;
	}

	/** One recharge request. */
	public static class Trade {
		public String outTradeNo;
		public String phone;
		public BigDecimal amount;
		public String modeInfo;
		public String status;
	}

	/** This area's state, seeded from recharge.json. */
	public static class Ledger {
		public Map<String, Bank> banks = new LinkedHashMap<>();
		/** By the user's phone. */
		public Map<String, Card> cards = new LinkedHashMap<>();
		/** The company account that takes bank transfers, as the app shows it. */
		public Map<String, String> transferAccount = new LinkedHashMap<>();
		public List<Trade> trades = new ArrayList<>();

		Trade trade(String outTradeNo) {
			for (Trade t : trades) {
				if (t.outTradeNo.equals(outTradeNo)) {
					return t;
				}
			}
			return null;
		}
	}

	@Override
	public void register(StubServer s) {
		s.get("/self/recharge-info.lahtml", this::rechargeInfo);
		s.get("/self/balance.lahtml", this::balance);
		s.post("/self/recharge.lahtml", this::recharge);
		s.get("/self/recharge-res.lahtml", this::rechargeResult);
		s.get("/getTransferAccountsBank.lahtml", ex -> ex.ok(ledger(ex.state).transferAccount));
		s.get("/frontlib/img/icon/bank/*", this::bankIcon);
	}

	static Ledger ledger(State state) {
		return state.area("recharge", Ledger.class);
	}

	/** The bank payment arrived: the trade is paid and its amount joins the balance as a money movement. */
	public static synchronized void confirm(State state, String outTradeNo) {
		Trade t = ledger(state).trade(outTradeNo);
		if (t != null && t.status.equals(PENDING)) {
			t.status = PAID;
			AccountRoutes.account(state, state.user(t.phone)).move(t.amount, "充值");
		}
	}

	private static Card card(Exchange ex) {
		User u = ex.user();
		return u.boundCard ? ledger(ex.state).cards.get(u.phone) : null;
	}

	private static String tail(String number) {
		return "****" + number.substring(Math.max(0, number.length() - 4));
	}

	private void rechargeInfo(Exchange ex) throws Exception {
		Card card = card(ex);
		if (card == null) {
			ex.ok(null);
			return;
		}
		Bank bank = ledger(ex.state).banks.get(card.bank);
		Map<String, String> bankCard = new LinkedHashMap<>();
		bankCard.put("phone", card.phone.substring(0, 3) + tail(card.phone));
		bankCard.put("bankIcon", "https://" + ex.host() + "/frontlib/img/icon/bank/" + card.bank + ".png");
		bankCard.put("bankName", bank.name);
		bankCard.put("bankAccountNo", tail(card.accountNo));
		bankCard.put("limitMoneyStr", bank.limit);
		bankCard.put("hintMsgOfBank", bank.hint);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("bankCard", bankCard);
		if (bank.pause != null) {
			ex.error("E0301", bank.pause, data);
		} else {
			ex.ok(data);
		}
	}

	private void balance(Exchange ex) throws Exception {
		ex.ok(StartRoutes.money(AccountRoutes.account(ex.state, ex.user()).balance()));
	}

	private void recharge(Exchange ex) throws Exception {
		if (card(ex) == null) {
			ex.error("E0302", "请先绑定银行卡");
			return;
		}
		BigDecimal amount = ex.decimal("amount");
		if (amount == null || amount.signum() <= 0 || amount.scale() > 2) {
			ex.error("E0303", "请输入正确的充值金额");
			return;
		}
		Ledger ledger = ledger(ex.state);
		Trade t = new Trade();
		t.outTradeNo = String.format("R%08d", ledger.trades.size() + 1);
		t.phone = ex.user().phone;
		t.amount = amount;
		t.modeInfo = ex.param("modeInfo", "");
		t.status = PENDING;
		ledger.trades.add(t);
		ex.ok(t.outTradeNo);
	}

	private void rechargeResult(Exchange ex) throws Exception {
		Trade t = ledger(ex.state).trade(ex.param("outTradeNo", ""));
		if (t == null || !t.phone.equals(ex.user().phone)) {
			ex.error("E0404", "充值记录不存在");
			return;
		}
		Map<String, String> data = new LinkedHashMap<>();
		data.put("outTradeNo", t.outTradeNo);
		data.put("amount", t.amount.toPlainString());
		data.put("Status", t.status);
		ex.ok(data);
	}

	private void bankIcon(Exchange ex) throws Exception {
		String code = ex.path().substring("/frontlib/img/icon/bank/".length()).replaceFirst("\\.png$", "");
		Bank bank = ledger(ex.state).banks.get(code);
		if (bank == null) {
			ex.bytes(404, "text/plain;charset=UTF-8", new byte[0]);
		} else {
			ex.bytes("image/png", Images.plain(bank.icon));
		}
	}
}
