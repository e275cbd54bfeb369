// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of investing: amounts, coupons, order creation and paying from the balance. Products of
 * type 0 (/order/*) are bought whole from the issue, type 8 (/zzy-trans-order/*) are zzy transfer
 * products. An order is made unpaid among the user's orders (the account area's): it takes its
 * amount from the product's remainder and freezes it in the user's balance until it is paid, when
 * the amount leaves the balance.
 */
public class InvestRoutes implements Routes {

	/** invest.json: the terms products are sold on and each user's coupons. */
	public static class InvestState {
		/** Least first investment, in yuan; the amount then grows by the product's unit. */
		public long startUnit;
		/** Most one order may take, in yuan. */
		public long limit;
		public String agreementName;
		public String agreementNameTransfer;
		/** By user phone. */
		public Map<String, List<Coupon>> coupons = new HashMap<>();
		/** Orders made here so far, which numbers the next. */
		public int ordersMade;
	}

	public static class Coupon {
		public String id;
		public String name;
		/** 1 principal coupon (value earns the product's rate), 2 cash coupon, 3 interest coupon (value in percent). */
		public int type;
		public BigDecimal value = BigDecimal.ZERO;
		/** Least amount the coupon may be used with. */
		public BigDecimal minAmount = BigDecimal.ZERO;
		/** Taken by an order. */
		public boolean used;
	}

	@Override
	public void register(StubServer s) {
		s.get("/order/amount.lahtml", ex -> amount(ex, false));
		s.get("/zzy-trans-order/amount.lahtml", ex -> amount(ex, true));
		s.post("/order/create.lahtml", ex -> create(ex, false));
		s.post("/zzy-trans-order/create.lahtml", ex -> create(ex, true));
		s.get("/self/coupons-by-type.lahtml", this::coupons);
		for (String group : new String[] { "/pay/", "/ylb-pay/", "/jrc-pay/" }) {
			s.post(group + "balanceCheck.lahtml", ex -> pay(ex, false));
		}
		for (String path : new String[] { "/pay/balance-asyn.lahtml", "/ylb-pay/balance.lahtml", "/jrc-pay/balance.lahtml",
				"/zzy-trans-pay/balance-asyn.lahtml" }) {
			s.post(path, ex -> pay(ex, true));
		}
	}

	/** Checks that the user's order named by orderNo may be paid from the balance and, if asked, pays it. */
	private void pay(Exchange ex, boolean pay) throws Exception {
		if (ex.user() == null) {
			ex.unauthorized();
			return;
		}
		AccountRoutes.Account a = AccountRoutes.account(ex.state, ex.user());
		AccountRoutes.Order o = a.order(ex.param("orderNo", ""));
		if (o == null) {
			ex.error("E0120", "订单不存在");
		} else if (o.paid) {
			ex.error("E0121", "订单已支付");
		} else if (a.balance().compareTo(o.amount) < 0) {
			ex.error("E0116", "账户余额不足，请先充值");
		} else if (pay) {
			o.paid = true;
			a.move(o.amount.negate(), "投资 " + o.productName);
			ex.ok(o.orderNo, "支付成功");
		} else {
			ex.ok(o.orderNo);
		}
	}

	static InvestState invest(Exchange ex) {
		return ex.state.area("invest", InvestState.class);
	}

	/**
	 * The product the request names, if it is sold on this path (transfer products on the zzy
	 * transfer path only) to a logged-in user; else null, the request answered.
	 */
	private static Product product(Exchange ex, boolean transfer) throws Exception {
		Product p = ex.state.product(ex.param("productId", ""));
		if (ex.user() == null) {
			ex.unauthorized();
		} else if (p == null || (p.originProductId != null) != transfer) {
			ex.error("E0100", "产品不存在");
		} else {
			return p;
		}
		return null;
	}

	static List<Coupon> unusedCoupons(Exchange ex, User u) {
		List<Coupon> list = new ArrayList<>();
		for (Coupon c : invest(ex).coupons.getOrDefault(u.phone, new ArrayList<>())) {
			if (!c.used) {
				list.add(c);
			}
		}
		return list;
	}

	private static String whole(BigDecimal v) {
		return v.setScale(0, RoundingMode.DOWN).toPlainString();
	}

	private void amount(Exchange ex, boolean transfer) throws Exception {
		User u = ex.user();
		Product p = product(ex, transfer);
		if (p == null) {
			return;
		}
		InvestState st = invest(ex);
		BigDecimal frozen = AccountRoutes.account(ex.state, u).frozen();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("productId", p.id);
		data.put("ptdiv", p.ptdiv);
		data.put("agreementName", st.agreementName);
		data.put("agreementNameTransfer", st.agreementNameTransfer);
		data.put("isAutoSign", "1");
		data.put("remainder", whole(p.restAmount));
		data.put("memo", "起投金额" + st.startUnit + "元，递增金额" + p.unit + "元");
		data.put("limit", String.valueOf(st.limit));
		boolean tail = p.restAmount.signum() > 0 && p.restAmount.compareTo(BigDecimal.valueOf(st.startUnit)) < 0;
		data.put("tailedMarkFlg", tail ? "0" : "1");
		data.put("tailedMarkMemo", tail ? "本期剩余" + whole(p.restAmount) + "元，须一次投完" : "");
		data.put("couponCount", String.valueOf(unusedCoupons(ex, u).size()));
		data.put("unit", p.unit);
		data.put("startUnit", String.valueOf(st.startUnit));
		data.put("inerstUnit", Integer.valueOf(p.unit));
		data.put("rate", p.rate);
		data.put("days", p.days);
		data.put("refunding", StartRoutes.money(frozen));
		data.put("interval", "您有待支付的订单，冻结金额" + StartRoutes.money(frozen) + "元，支付或取消后解冻");
		ex.ok(data);
	}

	/** Profit the coupon adds to an investment of amount in p. */
	private static BigDecimal profit(Coupon c, Product p, BigDecimal amount) {
		BigDecimal term = new BigDecimal(p.days).divide(BigDecimal.valueOf(36000), 10, RoundingMode.HALF_UP);
		switch (c.type) {
		case 1:
			return c.value.multiply(new BigDecimal(p.rate)).multiply(term);
		case 3:
			return amount.multiply(c.value).multiply(term);
		default:
			return c.value;
		}
	}

	private void coupons(Exchange ex) throws Exception {
		Product p = ex.state.product(ex.param("productId", ""));
		BigDecimal amount = ex.decimal("amount");
		if (p == null || amount == null) {
			ex.error("E0400", "参数错误");
			return;
		}
		List<Map<String, Object>> data = new ArrayList<>();
		for (Coupon c : unusedCoupons(ex, ex.user())) {
			if (c.minAmount.compareTo(amount) <= 0) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", c.id);
				m.put("name", c.name);
				m.put("type", c.type);
				m.put("profit", StartRoutes.money(profit(c, p, amount)));
				data.add(m);
			}
		}
		ex.ok(data);
	}

	private void create(Exchange ex, boolean transfer) throws Exception {
		User u = ex.user();
		Product p = product(ex, transfer);
		if (p == null) {
			return;
		}
		InvestState st = invest(ex);
		AccountRoutes.Account a = AccountRoutes.account(ex.state, u);
		long unit = Long.parseLong(p.unit);
		BigDecimal amount;
		try {
			amount = BigDecimal.valueOf(Long.parseLong(ex.param("orderCopies", "")) * unit);
		} catch (NumberFormatException e) {
			ex.error("E0400", "参数错误");
			return;
		}
		BigDecimal start = BigDecimal.valueOf(st.startUnit);
		boolean tail = p.restAmount.compareTo(start) < 0;
		if (!"1".equals(p.sellingFlag())) {
			ex.error("E0111", "产品当前不可投资");
		} else if (amount.compareTo(p.restAmount) > 0) {
			ex.error("E0115", "产品剩余可投金额不足");
		} else if (tail ? amount.compareTo(p.restAmount) != 0 : amount.compareTo(start) < 0) {
			ex.error("E0400", "投资金额不符合起投规则");
		} else if (a.balance().subtract(a.frozen()).compareTo(amount) < 0) {
			ex.error("E0116", "账户余额不足，请先充值");
		} else {
			List<Coupon> picked = new ArrayList<>();
			String ids = ex.param("coupons", "");
			for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
				Coupon found = null;
				for (Coupon c : unusedCoupons(ex, u)) {
					if (c.id.equals(id) && c.minAmount.compareTo(amount) <= 0 && !picked.contains(c)) {
						found = c;
					}
				}
				if (found == null) {
					ex.error("E0113", "所选优惠券已不可用，请重新选择");
					return;
				}
				picked.add(found);
			}
			AccountRoutes.Order o = new AccountRoutes.Order();
			o.orderNo = String.format("ZO%08d", ++st.ordersMade);
			o.kind = "zzy";
			o.productId = p.id;
			o.productName = p.title;
			o.amount = amount;
			o.rate = p.rate;
			o.days = Integer.parseInt(p.days);
			o.paid = false;
			for (Coupon c : picked) {
				c.used = true;
			}
			p.restAmount = p.restAmount.subtract(amount);
			a.orders.add(o);
			ex.ok(o.orderNo);
		}
	}
}
