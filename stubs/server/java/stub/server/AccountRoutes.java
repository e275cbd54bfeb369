// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the account tab and the account screens: the summary, invest totals, earnings,
 * repayment plan, money flow and lucky bags. Each user's orders and money movements are kept here
 * (seed: account.json), one list each that every area reads and changes; every figure is computed
 * from them, the transfer records, the coupons and the rewards when it is asked for.
 */
public class AccountRoutes implements Routes {

	/** Product kinds as the account screens split them. */
	private static final String[] KINDS = { "zzy", "hy", "hq", "dyr", "jrc", "ylb", "bp" };
	/** Product type per kind, as the repayment list shows it. */
	private static final Map<String, String> TYPES = Map.of("zzy", "8", "hy", "1", "hq", "2", "dyr", "6");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

	/** The area's state: accounts by login phone. */
	public static class Accounts {
		/** Share of the interest, in percent, that the platform keeps; the rest is the net interest. */
		public BigDecimal interestFee = BigDecimal.ZERO;
		public Map<String, Account> accounts = new HashMap<>();
	}

	public static class Account {
		public List<Order> orders = new ArrayList<>();
		/** Money movements; the balance is their sum. */
		public List<Flow> flow = new ArrayList<>();
		/** A lucky bag not yet handed out, or null. */
		public LuckyBag luckyBag;
		/** The new year bag's text, or null once handed out. */
		public String newYearBag;

		/** The order with this number, or null. */
		public Order order(String orderNo) {
			for (Order o : orders) {
				if (o.orderNo.equals(orderNo)) {
					return o;
				}
			}
			return null;
		}

		public BigDecimal balance() {
			BigDecimal sum = BigDecimal.ZERO;
			for (Flow f : flow) {
				sum = "+".equals(f.minusPlusFlag) ? sum.add(f.amount) : sum.subtract(f.amount);
			}
			return sum;
		}

		/** What the unpaid orders hold back of the balance. */
		public BigDecimal frozen() {
			BigDecimal sum = BigDecimal.ZERO;
			for (Order o : orders) {
				if (!o.paid) {
					sum = sum.add(o.amount);
				}
			}
			return sum;
		}

		/** Records a money movement made now: in when the amount is positive, out when negative. */
		public void move(BigDecimal amount, String memo) {
			Flow f = new Flow();
			f.time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"));
			f.minusPlusFlag = amount.signum() < 0 ? "-" : "+";
			f.amount = amount.abs();
			f.status = "成功";
			f.memo = memo;
			flow.add(f);
		}
	}

	public static class Order {
		public String orderNo;
		public String kind;
		/** The product it bought, where it is one the stand-in sells. */
		public String productId;
		public String productName;
		/** Invested. */
		public BigDecimal amount = BigDecimal.ZERO;
		/** Annual rate, percent. */
		public String rate;
		public int days;
		public int daysAgo;
		/** Orders made by investing stay unpaid until paid from the balance. */
		public boolean paid = true;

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

	/** Principal still invested: the amount less what was transferred to others. */
	private static BigDecimal principal(State state, Order o) {
		return o.amount.subtract(TransferRoutes.transferred(state, o.orderNo));
	}

	/** Interest on the principal for the order's days. */
	private static BigDecimal interest(State state, Order o) {
		return TransferRoutes.profit(principal(state, o), o.rate, o.days);
	}

	/** The interest less the platform's share. */
	private static BigDecimal netInterest(State state, BigDecimal interest) {
		BigDecimal keep = BigDecimal.valueOf(100).subtract(state.area("account", Accounts.class).interestFee);
		return interest.multiply(keep).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	@Override
	public void register(StubServer s) {
		s.get("/self/myinfo.lahtml", this::myInfo);
		s.get("/self/investment.lahtml", ex -> ex.ok(investment(ex)));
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

	/** The account tab's summary. */
	private void myInfo(Exchange ex) throws Exception {
		User u = ex.user();
		Account a = account(ex.state, u);
		Map<String, Object> earned = earnings(ex, true, "net");
		Map<String, Object> coming = earnings(ex, false, "net");
		int waiting = 0;
		for (Order o : a.orders) {
			waiting += o.repaid() ? 0 : 1;
		}
		int referred = 0;
		for (ProductRoutes.Reward r : ProductRoutes.area(ex).rewards) {
			referred += r.phone.equals(u.phone) ? 1 : 0;
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("auth", u.auth ? "已开户" : "未开户");
		data.put("isBoundCard", StartRoutes.flag(u.boundCard));
		data.put("myCustId", u.custId);
		data.put("hasUnread", StartRoutes.flag(u.unreadMessages > 0));
		data.put("isSigned", StartRoutes.flag(u.signedToday));
		data.put("totalEarning", earned.get("sum"));
		data.put("totalNetEarning", earned.get("net"));
		data.put("planEarning", coming.get("sum"));
		data.put("planNetEarning", coming.get("net"));
		data.put("investment", investment(ex).get("sum"));
		data.put("curlevel", u.level);
		data.put("waitRepayment", String.valueOf(waiting));
		data.put("hasNetInvestRecord", StartRoutes.flag(!a.orders.isEmpty()));
		data.put("hasBillRecord", StartRoutes.flag(!a.flow.isEmpty()));
		data.put("coupon", String.valueOf(InvestRoutes.unusedCoupons(ex, u).size()));
		data.put("integration", String.valueOf(u.beans));
		data.put("transferableCnt", String.valueOf(TransferRoutes.holdings(ex, null).size()));
		data.put("referCnt", String.valueOf(referred));
		data.put("giftRecord", StartRoutes.flag(referred > 0));
		data.put("experienceHintMsg", u.experienceHintMsg);
		data.put("experienceProfitMsg", u.experienceProfitMsg);
		data.put("experienceAlertMsg", u.experienceAlertMsg);
		ex.ok(data);
	}

	/** Principal per kind of the orders not yet repaid, and what of it is offered for transfer. */
	private Map<String, Object> investment(Exchange ex) {
		Map<String, BigDecimal> held = sums();
		BigDecimal sum = BigDecimal.ZERO;
		for (Order o : account(ex.state, ex.user()).orders) {
			if (!o.repaid()) {
				BigDecimal principal = principal(ex.state, o);
				held.merge(o.kind, principal, BigDecimal::add);
				sum = sum.add(principal);
			}
		}
		Map<String, Object> data = money(held);
		data.put("sum", StartRoutes.money(sum));
		data.put("jrcCanRedeemOut", data.get("jrc"));
		data.put("dyrTransfer", StartRoutes.money(TransferRoutes.offered(ex, "dyr", true)));
		data.put("dyrDealing", StartRoutes.money(TransferRoutes.offered(ex, "dyr", false)));
		data.put("zzyDealing", StartRoutes.money(TransferRoutes.offered(ex, "zzy", false)));
		data.put("dyrOpen", StartRoutes.flag(!TransferRoutes.holdings(ex, "dyr").isEmpty()));
		data.put("zzyopen", StartRoutes.flag(!TransferRoutes.holdings(ex, "zzy").isEmpty()));
		return data;
	}

	/** Interest per kind of the repaid orders (earned) or of the others (to come), gross and net. */
	private Map<String, Object> earnings(Exchange ex, boolean repaid, String netName) {
		Map<String, BigDecimal> gross = sums();
		BigDecimal sum = BigDecimal.ZERO, net = BigDecimal.ZERO;
		boolean ylb = false;
		for (Order o : account(ex.state, ex.user()).orders) {
			ylb |= o.kind.equals("ylb");
			if (o.repaid() == repaid) {
				BigDecimal interest = interest(ex.state, o);
				gross.merge(o.kind, interest, BigDecimal::add);
				sum = sum.add(interest);
				net = net.add(netInterest(ex.state, interest));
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
				r.put("money", StartRoutes.money(principal(ex.state, o)));
				r.put("interest", StartRoutes.money(interest(ex.state, o)));
				r.put("billsMaturityDate", day.format(DAY));
				r.put("finalMaturityDate", day.plusDays(2).format(DAY));
				r.put("dueDate", o.repaid() ? day.format(DAY) : "");
				r.put("type", TYPES.getOrDefault(o.kind, ""));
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
