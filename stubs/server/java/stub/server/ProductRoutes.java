// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.net.URI;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paths of the product lists, product details, rewards, project proofs and short share URLs.
 * Seed: stubs/server/product.json.
 */
public class ProductRoutes implements Routes {

	/** product.json. */
	public static class ProductState {
		/** 日日金 products. */
		public List<Product> jrc = new ArrayList<>();
		public String qualityGrade;
		/** Detail header text (html). */
		public String explain;
		public String[] memo;
		public String transferCycleDate;
		public String transferFeeRate;
		public String dayTransferQuota;
		public List<Reward> rewards = new ArrayList<>();
		/** Product id to its project proof images. */
		public Map<String, List<Proof>> certify = new LinkedHashMap<>();
		/** Short code to the long URL it stands for (filled by /share-url-apply). */
		public Map<String, String> shortUrls = new LinkedHashMap<>();
	}

	/** A recommend reward: who recommended whom and what was paid. */
	public static class Reward {
		public String phone;
		public String friend;
		public String amount;
	}

	/** One project proof image, drawn as a solid rectangle. */
	public static class Proof {
		public String remark;
		public String color;
	}

	@Override
	public void register(StubServer s) {
		s.get("/product/jrc.lahtml", this::jrcProducts);
		s.get("/product/detail.lahtml", ex -> detail(ex, "1"));
		s.get("/product/zzyTrans-detail.lahtml", ex -> detail(ex, "0"));
		s.get("/getRecommendReward.lahtml", this::rewards);
		s.get("/self/assetsinfo.lahtml", this::assetsInfo);
		s.get("/self/assetsinfoExt.lahtml", this::assetsInfo);
		s.get("/product/project-certify.lahtml", this::certify);
		s.get("/product/certify/*", this::certifyImage);
		s.get("/share-url-apply.lahtml", this::shareUrl);
	}

	static ProductState area(Exchange ex) {
		return ex.state.area("product", ProductState.class);
	}

	/** The number a product is filed under (project proofs, invest records). */
	public static String productNo(Product p) {
		return "ZZY" + p.id;
	}

	private void jrcProducts(Exchange ex) throws Exception {
		List<Map<String, Object>> data = new ArrayList<>();
		for (Product p : area(ex).jrc) {
			Map<String, Object> item = StartRoutes.listItem(p);
			item.put("unit", p.unit);
			data.add(item);
		}
		ex.ok(data);
	}

	/** Product detail; zzyType "1" a regular zzy product, "0" a transfer product. */
	private void detail(Exchange ex, String zzyType) throws Exception {
		Product p = ex.state.product(ex.param("productId", ""));
		if (p == null || !p.isZzy() || !zzyType.equals(p.zzyType)) {
			ex.error("E0404", "产品不存在");
			return;
		}
		ProductState a = area(ex);
		User u = ex.user();
		LocalDateTime now = LocalDateTime.now();
		LocalDateTime start = LocalDateTime.parse(p.startTime, Product.TIME);
		LocalDateTime end = LocalDateTime.parse(p.endTime, Product.TIME);
		LocalDateTime back = end.plusDays(Integer.parseInt(p.days));
		LocalDateTime expect = back.plusDays(3);
		Map<String, Object> d = StartRoutes.listItem(p);
		d.put("unit", p.unit);
		d.put("productNo", productNo(p));
		d.put("originProductId", p.originProductId);
		// The regular detail shows it as HTML, the transfer detail as plain text.
		d.put("zzyExplainContext", zzyType.equals("1") ? a.explain : a.explain.replaceAll("<[^>]*>", ""));
		d.put("qualityGrade", a.qualityGrade);
		d.put("memo", a.memo);
		d.put("desc", "");
		d.put("issueAmount", p.issueAmount.toBigInteger().toString());
		d.put("restAmount", p.restAmount.toBigInteger().toString());
		d.put("startTime", p.startTime);
		d.put("endTime", p.endTime);
		d.put("backTime", back.format(Product.TIME));
		d.put("expectTime", expect.format(Product.TIME));
		d.put("dateProgress", new String[] { passed(now, start), passed(now, end), passed(now, back), passed(now, expect) });
		d.put("orderCount", investors(ex, p));
		d.put("hasIntroduce", 1);
		d.put("isLogined", u == null ? 0 : 1);
		d.put("isAuth", u != null && u.auth ? 1 : 0);
		d.put("noTradePwdTipMsg", "");
		d.put("invalidReason", "");
		d.put("transferCycleDate", a.transferCycleDate);
		d.put("transferFeeRate", a.transferFeeRate);
		d.put("dayTransferQuota", a.dayTransferQuota);
		d.put("scanItemsPath", "");
		d.put("shortShareUrl", "");
		long left = now.isBefore(start) ? Duration.between(now, start).getSeconds() : 0;
		d.put("saleCountdown", left);
		d.put("hour", String.valueOf(left / 3600));
		d.put("minute", String.valueOf(left / 60 % 60));
		d.put("second", String.valueOf(left % 60));
		ex.ok(d);
	}

	/** How many users have ordered the product (the account area's orders). */
	private static int investors(Exchange ex, Product p) {
		int n = 0;
		for (AccountRoutes.Account a : ex.state.area("account", AccountRoutes.Accounts.class).accounts.values()) {
			for (AccountRoutes.Order o : a.orders) {
				if (p.id.equals(o.productId)) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** "1" once the time has come, else "0". */
	private static String passed(LocalDateTime now, LocalDateTime t) {
		return now.isBefore(t) ? "0" : "1";
	}

	private void rewards(Exchange ex) throws Exception {
		List<String> data = new ArrayList<>();
		for (Reward r : area(ex).rewards) {
			data.add(mask(r.phone) + " 推荐好友" + mask(r.friend) + " 获得奖励" + r.amount + "元");
		}
		ex.ok(data);
	}

	static String mask(String phone) {
		return phone.length() < 8 ? phone : phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	/** The logged-in user's account state; the server already answered 401 without a login. */
	private void assetsInfo(Exchange ex) throws Exception {
		User u = ex.user();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("auth", u.auth ? "已开户" : "未开户");
		data.put("isBoundCard", StartRoutes.flag(u.boundCard));
		data.put("balance", StartRoutes.money(AccountRoutes.account(ex.state, u).balance()));
		ex.ok(data);
	}

	private void certify(Exchange ex) throws Exception {
		String no = ex.param("productNo", "");
		for (Product p : ex.state.products) {
			if (productNo(p).equals(no)) {
				List<Map<String, Object>> data = new ArrayList<>();
				List<Proof> proofs = area(ex).certify.getOrDefault(p.id, new ArrayList<>());
				for (int i = 0; i < proofs.size(); i++) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("path", "https://" + ex.host() + "/product/certify/" + p.id + "-" + i + ".png");
					item.put("remark", proofs.get(i).remark);
					data.add(item);
				}
				ex.ok(data);
				return;
			}
		}
		ex.error("E0404", "产品不存在");
	}

	private void certifyImage(Exchange ex) throws Exception {
		String name = ex.path().substring("/product/certify/".length()).replaceFirst("\\.png$", "");
		int dash = name.lastIndexOf('-');
		List<Proof> proofs = dash < 0 ? null : area(ex).certify.get(name.substring(0, dash));
		int i = -1;
		try {
			i = Integer.parseInt(name.substring(dash + 1));
		} catch (NumberFormatException e) {
			// not an image name
		}
		if (proofs == null || i < 0 || i >= proofs.size()) {
			ex.bytes(404, "text/plain;charset=UTF-8", new byte[0]);
			return;
		}
		State.Image spec = new State.Image();
		spec.width = 480;
		spec.height = 640;
		spec.color = proofs.get(i).color;
		ex.bytes("image/png", Images.plain(spec));
	}

	/** Files the long URL under a short code (the same code for the same URL) and answers the short URL. */
	private void shareUrl(Exchange ex) throws Exception {
		String org = ex.param("orgUrl", "");
		URI uri;
		try {
			uri = new URI(org);
		} catch (Exception e) {
			uri = null;
		}
		if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
			ex.error("E0400", "链接错误");
			return;
		}
		ProductState a = area(ex);
		String code = null;
		synchronized (a) {
			for (Map.Entry<String, String> e : a.shortUrls.entrySet()) {
				if (e.getValue().equals(org)) {
					code = e.getKey();
				}
			}
			if (code == null) {
				code = Integer.toString(a.shortUrls.size() + 1, 36);
				a.shortUrls.put(code, org);
			}
		}
		ex.ok("https://" + ex.host() + "/s/" + code);
	}
}
