// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the account tab and the account screens: invest totals, earnings, repayment
 * plan, money flow and lucky bags, all from the session user's account (seed: account.json).
 */
public class AccountRoutes implements Routes {

	/** Product kinds as the account screens split them. */
	private static final String[] KINDS = { "zzy", "hy", "hq", "dyr", "jrc", "ylb", "bp" };
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** The area's state: accounts by login phone. */
	public static class Accounts {
		public Map<String, Account> accounts = new HashMap<>();
	}

	public static class Account {
		public List<Order> orders = new ArrayList<>();
		public List<Flow> flow = new ArrayList<>();
		/** A lucky bag not yet handed out, or null. */
		public LuckyBag luckyBag;
		/** The new year bag's text, or null once handed out. */
		public String newYearBag;
	}

	public static class Order {
		public String kind;
		public String productName;
		/** Product type as the repayment list shows it ("8" zzy). */
		public String type;
		public BigDecimal amount = BigDecimal.ZERO;
		public BigDecimal interest = BigDecimal.ZERO;
		public BigDecimal netInterest = BigDecimal.ZERO;
		public int days;
		public int daysAgo;
		/** "", "dealing" or "transferring". */
		public String state = "";

		public LocalDate repayDay() {
			return LocalDate.now().minusDays(daysAgo).plusDays(days);
		}

		public boolean repaid() {
			return daysAgo >= days;
		}
	}

	public static class Flow {
		public int daysAgo;
		public String time;
		public String minusPlusFlag;
		public BigDecimal amount = BigDecimal.ZERO;
		public String status;
		public String memo;
	}

	public static class LuckyBag {
		public String custLevel;
	}

	@Override
	public void register(StubServer s) {
		s.get("/self/investment.lahtml", this::investment);
		s.get("/self/allEarn.lahtml", ex -> ex.ok(earnings(ex, true, "netSum")));
		s.get("/self/incomingMoney.lahtml", ex -> ex.ok(earnings(ex, false, "netsum")));
		s.get("/self/yearPaymentPlan.lahtml", this::yearPlan);
		s.get("/self/monthPaymentPlan.lahtml", this::monthPlan);
		s.get("/self/gifts.lahtml", this::bills);
		s.get("/activity/getCustLuckybagInfo.lahtml", loggedIn(this::luckyBag));
		s.get("/activity/getIntegrationFlg.lahtml", loggedIn(this::newYearBag));
	}

	/** Paths outside /self/ that still need a logged-in user. */
	private static Handler loggedIn(Handler h) {
		return ex -> {
			if (ex.user() == null) {
				ex.error("E0002", "请先登录");
			} else {
				h.handle(ex);
			}
		};
	}

	/** The user's account; an empty one for users without a seed. */
	public static Account account(State state, User u) {
		return state.area("account", Accounts.class).accounts.computeIfAbsent(u.phone, p -> new Account());
	}

	/** Principal per kind of the orders not yet repaid, the holdings in transfer or in process. */
	private void investment(Exchange ex) throws Exception {
		Map<String, BigDecimal> held = sums();
		BigDecimal sum = BigDecimal.ZERO, dyrTransfer = BigDecimal.ZERO, dyrDealing = BigDecimal.ZERO,
				zzyDealing = BigDecimal.ZERO;
		boolean dyrOpen = false, zzyOpen = false;
		for (Order o : account(ex.state, ex.user()).orders) {
			if (o.repaid()) {
				continue;
			}
			held.merge(o.kind, o.amount, BigDecimal::add);
			sum = sum.add(o.amount);
			boolean free = o.state == null || o.state.isEmpty();
			if ("transferring".equals(o.state) && o.kind.equals("dyr")) {
				dyrTransfer = dyrTransfer.add(o.amount);
			}
			if ("dealing".equals(o.state)) {
				if (o.kind.equals("dyr")) {
					dyrDealing = dyrDealing.add(o.amount);
				} else if (o.kind.equals("zzy")) {
					zzyDealing = zzyDealing.add(o.amount);
				}
			}
			dyrOpen |= free && o.kind.equals("dyr");
			zzyOpen |= free && o.kind.equals("zzy");
		}
		Map<String, Object> data = money(held);
		data.put("sum", StartRoutes.money(sum));
		data.put("jrcCanRedeemOut", data.get("jrc"));
		data.put("dyrTransfer", StartRoutes.money(dyrTransfer));
		data.put("dyrDealing", StartRoutes.money(dyrDealing));
		data.put("zzyDealing", StartRoutes.money(zzyDealing));
		data.put("dyrOpen", StartRoutes.flag(dyrOpen));
		data.put("zzyopen", StartRoutes.flag(zzyOpen));
		ex.ok(data);
	}

	/** Interest per kind of the repaid orders (earned) or of the others (to come), gross and net. */
	private Map<String, Object> earnings(Exchange ex, boolean repaid, String netName) {
		Map<String, BigDecimal> gross = sums();
		BigDecimal sum = BigDecimal.ZERO, net = BigDecimal.ZERO;
		boolean ylb = false;
		for (Order o : account(ex.state, ex.user()).orders) {
			ylb |= o.kind.equals("ylb");
			if (o.repaid() == repaid) {
				gross.merge(o.kind, o.interest, BigDecimal::add);
				sum = sum.add(o.interest);
				net = net.add(o.netInterest);
			}
		}
		Map<String, Object> data = money(gross);
		data.put("sum", StartRoutes.money(sum));
		data.put(netName, StartRoutes.money(net));
		data.put("ylbopen", StartRoutes.flag(ylb));
		return data;
	}

	/** Twelve flags: whether a repayment falls in each month of the year asked for. */
	private void yearPlan(Exchange ex) throws Exception {
		int year = Integer.parseInt(ex.param("year", String.valueOf(LocalDate.now().getYear())));
		List<Boolean> months = new ArrayList<>();
		for (int m = 1; m <= 12; m++) {
			months.add(!repayments(ex, year, m).isEmpty());
		}
		ex.ok(months);
	}

	private void monthPlan(Exchange ex) throws Exception {
		int year = Integer.parseInt(ex.param("year", "0"));
		int month = Integer.parseInt(ex.param("month", "0"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("netRepaymentList", repayments(ex, year, month));
		ex.ok(data);
	}

	private List<Map<String, Object>> repayments(Exchange ex, int year, int month) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Order o : account(ex.state, ex.user()).orders) {
			LocalDate day = o.repayDay();
			if (day.getYear() == year && day.getMonthValue() == month) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("productName", o.productName);
				r.put("fundStatus", StartRoutes.flag(o.repaid()));
				r.put("money", StartRoutes.money(o.amount));
				r.put("interest", StartRoutes.money(o.interest));
				r.put("billsMaturityDate", day.format(DAY));
				r.put("finalMaturityDate", day.plusDays(2).format(DAY));
				r.put("dueDate", o.repaid() ? day.format(DAY) : "");
				r.put("type", o.type);
				list.add(r);
			}
		}
		return list;
	}

	/** The money flow, newest first. */
	private void bills(Exchange ex) throws Exception {
		List<Flow> flow = new ArrayList<>(account(ex.state, ex.user()).flow);
		flow.sort((a, b) -> a.daysAgo != b.daysAgo ? a.daysAgo - b.daysAgo : b.time.compareTo(a.time));
		List<Map<String, Object>> data = new ArrayList<>();
		for (Flow f : flow) {
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("minusPlusFlag", f.minusPlusFlag);
			row.put("amount", StartRoutes.money(f.amount));
			row.put("status", f.status);
			row.put("memo", f.memo);
			row.put("formattedInTime", LocalDate.now().minusDays(f.daysAgo).format(DAY) + " " + f.time);
			data.add(row);
		}
		ex.ok(data);
	}

	/** status "0" hands the waiting bag out (once); "1" when there is none. */
	private void luckyBag(Exchange ex) throws Exception {
		Account a = account(ex.state, ex.user());
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("status", a.luckyBag == null ? "1" : "0");
		data.put("custLevel", a.luckyBag == null ? ex.user().level : a.luckyBag.custLevel);
		a.luckyBag = null;
		ex.ok(data);
	}

	/** The new year bag's text, handed out once. */
	private void newYearBag(Exchange ex) throws Exception {
		Account a = account(ex.state, ex.user());
		if (a.newYearBag == null) {
			ex.error("E0404", "暂无新年福袋");
			return;
		}
		ex.ok(a.newYearBag);
		a.newYearBag = null;
	}

	private static Map<String, BigDecimal> sums() {
		Map<String, BigDecimal> m = new LinkedHashMap<>();
		for (String k : KINDS) {
			m.put(k, BigDecimal.ZERO);
		}
		return m;
	}

	private static Map<String, Object> money(Map<String, BigDecimal> sums) {
		Map<String, Object> m = new LinkedHashMap<>();
		sums.forEach((k, v) -> m.put(k, StartRoutes.money(v)));
		return m;
	}
}
