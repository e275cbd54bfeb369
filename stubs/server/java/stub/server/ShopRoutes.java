// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the goods shop: goods, exchanges and delivery addresses. Seeded from shop.json; an
 * exchange lowers the goods' stock and the user's beans and is recorded with its address.
 */
public class ShopRoutes implements Routes {

	/** goodType of real goods, which are sent to a delivery address. */
	public static final String REAL = "1";

	/** The shop's state (shop.json). */
	public static class Shop {
		public List<Goods> goods = new ArrayList<>();
		public List<Address> addresses = new ArrayList<>();
		public List<Record> exchanges = new ArrayList<>();
		/** By file name, served under /exchange/images/. */
		public Map<String, State.Image> images = new LinkedHashMap<>();

		public Goods goods(String id) {
			for (Goods g : goods) {
				if (g.id.equals(id)) {
					return g;
				}
			}
			return null;
		}

		/** Units of the goods the user has exchanged so far. */
		public int exchanged(String phone, String goodsId) {
			int n = 0;
			for (Record r : exchanges) {
				if (r.phone.equals(phone) && r.goodsId.equals(goodsId)) {
					n += r.count;
				}
			}
			return n;
		}
	}

	public static class Goods {
		public String id;
		public String goodName;
		public String goodType;
		public int exchangePrice;
		public int stock;
		/** Units one user may exchange in all; 0 for no limit. */
		public int exchangeUpperLimit;
		public String imgPath;
		/** HTML, entity-escaped as the app expects it. */
		public String memo;
	}

	public static class Address {
		public String id;
		/** Login name of the user the address belongs to. */
		public String owner;
		public String name;
		public String phone;
		public String province;
		public String city;
		public String area;
		public String detailAddress;
		public String post;
		public boolean isDefault;
	}

	/** One exchange. */
	public static class Record {
		public String phone;
		public String goodsId;
		public int count;
		public int beans;
		/** Delivery address of real goods, null for virtual ones. */
		public String addressId;
	}

	@Override
	public void register(StubServer s) {
		s.get("/exchange/shop-items.lahtml", this::items);
		s.get("/exchange/exchange-goods-detail.lahtml", this::detail);
		s.get("/exchange/detail-exchange-process.lahtml", this::process);
		s.post("/exchange/confirm-exchange.lahtml", this::confirm);
		s.get("/self/delivery-addrs.lahtml", this::addresses);
		s.get("/exchange/images/*", ex -> StartRoutes.image(ex, shop(ex).images, "/exchange/images/"));
	}

	static Shop shop(Exchange ex) {
		return ex.state.area("shop", Shop.class);
	}

	private void items(Exchange ex) throws Exception {
		List<Map<String, Object>> real = new ArrayList<>();
		for (Goods g : shop(ex).goods) {
			if (REAL.equals(g.goodType)) {
				real.add(fields(g));
			}
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("realGoods", real);
		ex.ok(data);
	}

	/** What the list and the detail both show of the goods. */
	private static Map<String, Object> fields(Goods g) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", g.id);
		m.put("goodName", g.goodName);
		m.put("imgPath", g.imgPath);
		m.put("exchangePrice", String.valueOf(g.exchangePrice));
		m.put("stock", String.valueOf(g.stock));
		return m;
	}

	private void detail(Exchange ex) throws Exception {
		Goods g = shop(ex).goods(ex.param("goodsId", ""));
		if (g == null) {
			ex.error("E0400", "商品不存在");
			return;
		}
		User u = ex.user();
		Map<String, Object> goods = fields(g);
		goods.put("goodType", g.goodType);
		goods.put("exchangeUpperLimit", String.valueOf(g.exchangeUpperLimit));
		goods.put("memo", g.memo);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("isLogin", StartRoutes.flag(u != null));
		if (u != null) {
			goods.put("exchangedCount", String.valueOf(shop(ex).exchanged(u.phone, g.id)));
			data.put("availableOtayoniiCount", String.valueOf(u.beans));
		}
		data.put("goodsDetail", goods);
		ex.ok(data);
	}

	private void process(Exchange ex) throws Exception {
		if (allowed(ex) != null) {
			ex.ok(null);
		}
	}

	private void confirm(Exchange ex) throws Exception {
		Goods g = allowed(ex);
		if (g == null) {
			return;
		}
		User u = ex.user();
		Address addr = null;
		if (REAL.equals(g.goodType)) {
			for (Address a : shop(ex).addresses) {
				if (a.owner.equals(u.phone) && a.id.equals(ex.param("addrId"))) {
					addr = a;
				}
			}
			if (addr == null) {
				ex.error("E0408", "请选择收货地址");
				return;
			}
		}
		Record r = new Record();
		r.phone = u.phone;
		r.goodsId = g.id;
		r.count = Integer.parseInt(ex.param("count"));
		r.beans = r.count * g.exchangePrice;
		r.addressId = addr == null ? null : addr.id;
		g.stock -= r.count;
		u.beans -= r.beans;
		shop(ex).exchanges.add(r);
		ex.ok(null);
	}

	/**
	 * Checks an exchange of goodsId × count by the logged-in user: login, stock, the per-user limit
	 * and beans. Returns the goods without answering, or answers the refusal and returns null.
	 */
	private Goods allowed(Exchange ex) throws Exception {
		User u = ex.user();
		Goods g = shop(ex).goods(ex.param("goodsId", ""));
		int count = ex.number("count", "");
		if (u == null) {
			ex.error("E0401", "请先登录");
		} else if (g == null || count < 1) {
			ex.error("E0400", "参数错误");
		} else if (count > g.stock) {
			ex.error("E0404", "商品库存不足");
		} else if (g.exchangeUpperLimit != 0 && shop(ex).exchanged(u.phone, g.id) + count > g.exchangeUpperLimit) {
			ex.error("E0407", "超过单人兑换上限");
		} else if (count * g.exchangePrice > u.beans) {
			ex.error("E0405", "您的金豆不足");
		} else {
			return g;
		}
		return null;
	}

	private void addresses(Exchange ex) throws Exception {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Address a : shop(ex).addresses) {
			if (a.owner.equals(ex.user().phone)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("id", a.id);
				m.put("name", a.name);
				m.put("phone", a.phone);
				m.put("province", a.province);
				m.put("city", a.city);
				m.put("area", a.area);
				m.put("detailAddress", a.detailAddress);
				m.put("post", a.post);
				m.put("defaultStatus", StartRoutes.flag(a.isDefault));
				data.add(m);
			}
		}
		ex.ok(data);
	}
}
