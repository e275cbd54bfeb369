// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of debt transfer: applications, records and transferable holdings. A holding is a paid zzy
 * or dyr order of the account area, not yet repaid; what of it is still held is its amount less what
 * was applied for. Seeded from transfer.json: the terms and the transfer records made so far. An
 * application lowers its holding and the user's remaining quota of the day, and becomes a record.
 */
public class TransferRoutes implements Routes {

	/** Rows per page of the lists. */
	public static final int PAGE_SIZE = 10;

	/** This area's state (transfer.json). */
	public static class Transfers {
		/** Least amount of one application, and the step above it (yuan). */
		public int transInitAmount;
		public int transAmountUnit;
		/** What one user may apply for in one day (yuan). */
		public int dayTransferQuota;
		/** In the order they were made. */
		public List<Record> records = new ArrayList<>();

		/** What the user may still apply for today. */
		public int surplusQuota(String phone) {
			BigDecimal used = BigDecimal.ZERO;
			for (Record r : records) {
				if (r.phone.equals(phone) && r.daysAgo == 0) {
					used = used.add(r.amount);
				}
			}
			return dayTransferQuota - used.intValue();
		}
	}

	/** A transfer application. */
	public static class Record {
		public String id;
		public String phone;
		public String orderNo;
		/** Made daysAgo days ago. */
		public int daysAgo;
		/** Holding when applied. */
		public BigDecimal haveMoney;
		/** Applied for. */
		public BigDecimal amount;
		/** Transferred so far. */
		public BigDecimal successAmount = BigDecimal.ZERO;
		public BigDecimal fee = BigDecimal.ZERO;
		/** "1" 转让中, "2" 已结束. */
		public String tradeStatus;
	}

	private static final Map<String, String> STATUS_NAMES = Map.of("1", "转让中", "2", "已结束");

	@Override
	public void register(StubServer s) {
		s.get("/zzy/redeemDetail.lahtml", this::redeemDetail);
		s.get("/zzy/redeemApply.lahtml", this::redeemApply);
		s.get("/zzy/redeem-list.lahtml", ex -> redeemList(ex, "zzy"));
		s.get("/dyr/redeem-list.lahtml", ex -> redeemList(ex, "dyr"));
		s.get("/zzy/redeem-info.lahtml", ex -> redeemInfo(ex, "zzy"));
		s.get("/dyr/redeem-info.lahtml", ex -> redeemInfo(ex, "dyr"));
		s.get("/self/transferables.lahtml", this::transferables);
	}

	static Transfers transfers(State state) {
		return state.area("transfer", Transfers.class);
	}

	/** What of the order was transferred to others. */
	public static BigDecimal transferred(State state, String orderNo) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Record r : transfers(state).records) {
			sum = r.orderNo.equals(orderNo) ? sum.add(r.successAmount) : sum;
		}
		return sum;
	}

	/** What of the order is still held: its amount less what was applied for. */
	public static BigDecimal held(State state, AccountRoutes.Order o) {
		BigDecimal sum = o.amount;
		for (Record r : transfers(state).records) {
			sum = r.orderNo.equals(o.orderNo) ? sum.subtract(r.amount) : sum;
		}
		return sum;
	}

	/** The user's orders of the kind (zzy or dyr; null for both) that may be offered: paid, not repaid, partly held. */
	static List<AccountRoutes.Order> holdings(Exchange ex, String kind) {
		List<AccountRoutes.Order> list = new ArrayList<>();
		for (AccountRoutes.Order o : AccountRoutes.account(ex.state, ex.user()).orders) {
			boolean ofKind = kind == null ? o.kind.equals("zzy") || o.kind.equals("dyr") : o.kind.equals(kind);
			if (ofKind && o.paid && !o.repaid() && held(ex.state, o).signum() > 0) {
				list.add(o);
			}
		}
		return list;
	}

	/** What the user's open applications of the kind still offer: those partly transferred (started) or not at all. */
	static BigDecimal offered(Exchange ex, String kind, boolean started) {
		BigDecimal sum = BigDecimal.ZERO;
		AccountRoutes.Account a = AccountRoutes.account(ex.state, ex.user());
		for (Record r : transfers(ex.state).records) {
			AccountRoutes.Order o = a.order(r.orderNo);
			if (o != null && o.kind.equals(kind) && r.tradeStatus.equals("1") && (r.successAmount.signum() > 0) == started) {
				sum = sum.add(r.amount.subtract(r.successAmount));
			}
		}
		return sum;
	}

	/** Expected profit of an amount held for the days: amount x rate x days / 360. */
	public static BigDecimal profit(BigDecimal amount, String rate, int days) {
		return amount.multiply(new BigDecimal(rate)).multiply(BigDecimal.valueOf(days))
				.divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
	}

	private static String money(BigDecimal value) {
		return new DecimalFormat("#,##0.00").format(value);
	}

	private static String plain(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The user's zzy order named by orderNo; answers and gives null when there is none. */
	private AccountRoutes.Order zzyHolding(Exchange ex) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return null;
		}
		AccountRoutes.Order o = AccountRoutes.account(ex.state, ex.user()).order(ex.param("orderNo", ""));
		if (o == null || !o.kind.equals("zzy") || !o.paid) {
			ex.error("E0001", "订单不存在");
			return null;
		}
		return o;
	}

	private void redeemDetail(Exchange ex) throws Exception {
		Transfers t = transfers(ex.state);
		AccountRoutes.Order o = zzyHolding(ex);
		if (o == null) {
			return;
		}
		BigDecimal held = held(ex.state, o);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("orderAmount", plain(held));
		data.put("orderProfit", plain(profit(held, o.rate, o.days)));
		data.put("transInitAmount", String.valueOf(t.transInitAmount));
		data.put("transAmountUnit", String.valueOf(t.transAmountUnit));
		data.put("interestRateDays", String.valueOf(o.days));
		data.put("currentRate", o.rate);
		data.put("dayTransferQuota", t.dayTransferQuota);
		data.put("surplusQuota", t.surplusQuota(ex.user().phone));
		ex.ok(data);
	}

	private void redeemApply(Exchange ex) throws Exception {
		Transfers t = transfers(ex.state);
		AccountRoutes.Order o = zzyHolding(ex);
		if (o == null) {
			return;
		}
		BigDecimal held = held(ex.state, o);
		String phone = ex.user().phone;
		BigDecimal amount = ex.decimal("amount");
		if (amount == null) {
			ex.error("E0002", "请输入转让金额");
			return;
		}
		if (amount.compareTo(BigDecimal.valueOf(t.surplusQuota(phone))) > 0) {
			ex.error("E0003", "超出当日剩余转让额度");
		} else if (amount.compareTo(BigDecimal.valueOf(t.transInitAmount)) < 0) {
			ex.error("E0004", "低于起始转让金额");
		} else if (amount.compareTo(held) > 0) {
			ex.error("E0005", "超出持有债权");
		} else if (amount.remainder(BigDecimal.valueOf(t.transAmountUnit)).signum() != 0) {
			ex.error("E0006", "转让金额须为" + t.transAmountUnit + "元的整数倍");
		} else {
			Record r = new Record();
			r.id = "R" + (1001 + t.records.size());
			r.phone = phone;
			r.orderNo = o.orderNo;
			r.haveMoney = held;
			r.amount = amount;
			r.tradeStatus = "1";
			t.records.add(r);
			ex.ok(r.id);
		}
	}

	/** The user's records of one kind, newest first, filtered by orderNo and timeRange (months back; 0 all), one page. */
	private void redeemList(Exchange ex, String kind) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return;
		}
		AccountRoutes.Account a = AccountRoutes.account(ex.state, ex.user());
		String orderNo = ex.param("orderNo");
		int months = Integer.parseInt(ex.param("timeRange", "0"));
		LocalDate since = LocalDate.now().minusMonths(months);
		List<Record> records = transfers(ex.state).records;
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = records.size() - 1; i >= 0; i--) {
			Record r = records.get(i);
			AccountRoutes.Order o = a.order(r.orderNo);
			if (o != null && o.kind.equals(kind) && (orderNo == null || orderNo.equals(r.orderNo))
					&& (months == 0 || !LocalDate.now().minusDays(r.daysAgo).isBefore(since))) {
				rows.add(recordRow(ex, r, o));
			}
		}
		ex.ok(page(ex, rows));
	}

	/** The user's record of one kind named by redeemId, in the list's row shape. */
	private void redeemInfo(Exchange ex, String kind) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return;
		}
		AccountRoutes.Account a = AccountRoutes.account(ex.state, ex.user());
		for (Record r : transfers(ex.state).records) {
			AccountRoutes.Order o = a.order(r.orderNo);
			if (r.id.equals(ex.param("redeemId")) && o != null && o.kind.equals(kind)) {
				ex.ok(recordRow(ex, r, o));
				return;
			}
		}
		ex.error("E0007", "转让记录不存在");
	}

	private static Map<String, Object> recordRow(Exchange ex, Record r, AccountRoutes.Order o) {
		Map<String, Object> row = holdingRow(ex, o);
		row.put("id", r.id);
		row.put("haveMoneyStr", money(r.haveMoney));
		row.put("amount", plain(r.amount));
		row.put("amountStr", money(r.amount));
		row.put("redeemTimeStr", LocalDate.now().minusDays(r.daysAgo).toString());
		row.put("tradeStatus", r.tradeStatus);
		row.put("tradeStatusName", STATUS_NAMES.get(r.tradeStatus));
		row.put("successAmountStr", money(r.successAmount));
		row.put("profitStr", money(profit(r.amount, o.rate, o.days)));
		row.put("feeStr", money(r.fee));
		return row;
	}

	/** The user's holdings of the productType asked for (all if none), filtered by orderNo, one page. */
	private void transferables(Exchange ex) throws Exception {
		String orderNo = ex.param("orderNo");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (AccountRoutes.Order o : holdings(ex, ex.param("productType"))) {
			if (orderNo == null || orderNo.equals(o.orderNo)) {
				BigDecimal held = held(ex.state, o);
				Map<String, Object> row = holdingRow(ex, o);
				row.put("id", o.orderNo);
				row.put("haveMoneyStr", money(held));
				row.put("profitStr", money(profit(held, o.rate, o.days)));
				rows.add(row);
			}
		}
		ex.ok(page(ex, rows));
	}

	private static Map<String, Object> holdingRow(Exchange ex, AccountRoutes.Order o) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("orderNo", o.orderNo);
		row.put("orderTimeStr", LocalDate.now().minusDays(o.daysAgo).toString());
		row.put("productName", o.productName);
		row.put("imgApp", "https://" + ex.host() + "/images/transfer.png");
		row.put("sumMoneyStr", money(o.amount));
		row.put("currentRateStr", o.rate);
		row.put("currentOrderDaysStr", o.days + "天");
		row.put("expireDate", o.repayDay().toString());
		return row;
	}

	private static List<Map<String, Object>> page(Exchange ex, List<Map<String, Object>> rows) {
		int page = Math.max(1, Integer.parseInt(ex.param("page", "1")));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}
}
