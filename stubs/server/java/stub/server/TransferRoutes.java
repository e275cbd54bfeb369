// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of debt transfer: applications, records and transferable holdings. Seeded from
 * transfer.json: each user's holdings (zzy or dyr orders) and the transfer records made from them.
 * An application lowers its holding and the user's remaining quota of the day, and becomes a record.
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
		public List<Holding> holdings = new ArrayList<>();
		/** In the order they were made. */
		public List<Record> records = new ArrayList<>();

		/** The user's holding with this order number, or null. */
		public Holding holding(String phone, String orderNo) {
			for (Holding h : holdings) {
				if (h.phone.equals(phone) && h.orderNo.equals(orderNo)) {
					return h;
				}
			}
			return null;
		}

		/** What the user may still apply for today. */
		public int surplusQuota(String phone) {
			BigDecimal used = BigDecimal.ZERO;
			String today = LocalDate.now().toString();
			for (Record r : records) {
				if (r.phone.equals(phone) && r.redeemTime.startsWith(today)) {
					used = used.add(r.amount);
				}
			}
			return dayTransferQuota - used.intValue();
		}
	}

	/** An order the user holds. */
	public static class Holding {
		public String phone;
		/** "zzy" or "dyr". */
		public String productType;
		public String orderNo;
		public String productName;
		public String imgApp;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String orderTime;
		/** Invested at first. */
		public BigDecimal sumMoney;
		/** Still held: not yet applied for transfer. */
		public BigDecimal amount;
		/** Annual rate, percent. */
		public String rate;
		/** Days left until it is due. */
		public int days;
	}

	/** A transfer application. */
	public static class Record {
		public String id;
		public String phone;
		public String orderNo;
		/** "yyyy-MM-dd HH:mm:ss". */
		public String redeemTime;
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

	/** Expected profit of an amount held for the days left: amount x rate x days / 360. */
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

	/** The user's zzy holding named by orderNo; answers and gives null when there is none. */
	private Holding zzyHolding(Exchange ex, Transfers t) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return null;
		}
		Holding h = t.holding(ex.user().phone, ex.param("orderNo", ""));
		if (h == null || !h.productType.equals("zzy")) {
			ex.error("E0001", "订单不存在");
			return null;
		}
		return h;
	}

	private void redeemDetail(Exchange ex) throws Exception {
		Transfers t = ex.state.area("transfer", Transfers.class);
		Holding h = zzyHolding(ex, t);
		if (h == null) {
			return;
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("orderAmount", plain(h.amount));
		data.put("orderProfit", plain(profit(h.amount, h.rate, h.days)));
		data.put("transInitAmount", String.valueOf(t.transInitAmount));
		data.put("transAmountUnit", String.valueOf(t.transAmountUnit));
		data.put("interestRateDays", String.valueOf(h.days));
		data.put("currentRate", h.rate);
		data.put("dayTransferQuota", t.dayTransferQuota);
		data.put("surplusQuota", t.surplusQuota(h.phone));
		ex.ok(data);
	}

	private void redeemApply(Exchange ex) throws Exception {
		Transfers t = ex.state.area("transfer", Transfers.class);
		Holding h = zzyHolding(ex, t);
		if (h == null) {
			return;
		}
		BigDecimal amount = ex.decimal("amount");
		if (amount == null) {
			ex.error("E0002", "请输入转让金额");
			return;
		}
		if (amount.compareTo(BigDecimal.valueOf(t.surplusQuota(h.phone))) > 0) {
			ex.error("E0003", "超出当日剩余转让额度");
		} else if (amount.compareTo(BigDecimal.valueOf(t.transInitAmount)) < 0) {
			ex.error("E0004", "低于起始转让金额");
		} else if (amount.compareTo(h.amount) > 0) {
			ex.error("E0005", "超出持有债权");
		} else if (amount.remainder(BigDecimal.valueOf(t.transAmountUnit)).signum() != 0) {
			ex.error("E0006", "转让金额须为" + t.transAmountUnit + "元的整数倍");
		} else {
			Record r = new Record();
			r.id = "R" + (1001 + t.records.size());
			r.phone = h.phone;
			r.orderNo = h.orderNo;
			r.redeemTime = LocalDateTime.now().format(Product.TIME);
			r.haveMoney = h.amount;
			r.amount = amount;
			r.tradeStatus = "1";
			t.records.add(r);
			h.amount = h.amount.subtract(amount);
			ex.ok(r.id);
		}
	}

	/** The user's records of one kind, newest first, filtered by orderNo and timeRange (months back; 0 all), one page. */
	private void redeemList(Exchange ex, String productType) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return;
		}
		Transfers t = ex.state.area("transfer", Transfers.class);
		String orderNo = ex.param("orderNo");
		int months = Integer.parseInt(ex.param("timeRange", "0"));
		String since = LocalDate.now().minusMonths(months).toString();
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = t.records.size() - 1; i >= 0; i--) {
			Record r = t.records.get(i);
			Holding h = t.holding(r.phone, r.orderNo);
			if (r.phone.equals(ex.user().phone) && h.productType.equals(productType)
					&& (orderNo == null || orderNo.equals(r.orderNo))
					&& (months == 0 || r.redeemTime.compareTo(since) >= 0)) {
				rows.add(recordRow(r, h));
			}
		}
		ex.ok(page(ex, rows));
	}

	/** The user's record of one kind named by redeemId, in the list's row shape. */
	private void redeemInfo(Exchange ex, String productType) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return;
		}
		Transfers t = ex.state.area("transfer", Transfers.class);
		for (Record r : t.records) {
			Holding h = t.holding(r.phone, r.orderNo);
			if (r.id.equals(ex.param("redeemId")) && r.phone.equals(ex.user().phone) && h.productType.equals(productType)) {
				ex.ok(recordRow(r, h));
				return;
			}
		}
		ex.error("E0007", "转让记录不存在");
	}

	private static Map<String, Object> recordRow(Record r, Holding h) {
		Map<String, Object> row = holdingRow(h);
		row.put("id", r.id);
		row.put("haveMoneyStr", money(r.haveMoney));
		row.put("amount", plain(r.amount));
		row.put("amountStr", money(r.amount));
		row.put("redeemTimeStr", r.redeemTime.substring(0, 10));
		row.put("tradeStatus", r.tradeStatus);
		row.put("tradeStatusName", STATUS_NAMES.get(r.tradeStatus));
		row.put("successAmountStr", money(r.successAmount));
		row.put("profitStr", money(profit(r.amount, h.rate, h.days)));
		row.put("feeStr", money(r.fee));
		return row;
	}

	/** The user's holdings still held, of the productType asked for, filtered by orderNo, one page. */
	private void transferables(Exchange ex) throws Exception {
		Transfers t = ex.state.area("transfer", Transfers.class);
		String productType = ex.param("productType");
		String orderNo = ex.param("orderNo");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Holding h : t.holdings) {
			if (h.phone.equals(ex.user().phone) && h.amount.signum() > 0
					&& (productType == null || productType.equals(h.productType))
					&& (orderNo == null || orderNo.equals(h.orderNo))) {
				Map<String, Object> row = holdingRow(h);
				row.put("id", h.orderNo);
				row.put("haveMoneyStr", money(h.amount));
				row.put("profitStr", money(profit(h.amount, h.rate, h.days)));
				rows.add(row);
			}
		}
		ex.ok(page(ex, rows));
	}

	private static Map<String, Object> holdingRow(Holding h) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("orderNo", h.orderNo);
		row.put("orderTimeStr", h.orderTime.substring(0, 10));
		row.put("productName", h.productName);
		row.put("imgApp", h.imgApp);
		row.put("sumMoneyStr", money(h.sumMoney));
		row.put("currentRateStr", h.rate);
		row.put("currentOrderDaysStr", h.days + "天");
		row.put("expireDate", LocalDate.now().plusDays(h.days).toString());
		return row;
	}

	private static List<Map<String, Object>> page(Exchange ex, List<Map<String, Object>> rows) {
		int page = Math.max(1, Integer.parseInt(ex.param("page", "1")));
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE));
	}
}
