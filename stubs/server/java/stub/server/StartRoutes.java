// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app's start needs (start page and its image, login and
 * its captcha, the zzy product list); the user's summary is the account area's.
 */
public class StartRoutes implements Routes {

	/** Products on one page of a product list. */
	public static final int PAGE_SIZE = 10;
	/** Failed logins after which the captcha is required. */
	public static final int FAILURES_BEFORE_CAPTCHA = 3;

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer s) {
		s.get("/home/startpage.lahtml", this::startPage);
		s.get("/images/*", this::image);
		s.get("/captcha.ahtml", this::captcha);
		s.post("/login.lahtml", this::login);
		s.get("/product/zzy.lahtml", this::zzyProducts);
	}

	private void startPage(Exchange ex) throws Exception {
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("imageName", ex.state.startPage.imageName);
		data.put("url", ex.state.startPage.url);
		data.put("pageName", ex.state.startPage.pageName);
		ex.ok(data);
	}

	private void image(Exchange ex) throws Exception {
		image(ex, ex.state.images, "/images/");
	}

	/** The image named by the path after the prefix, drawn from its spec; 404 if there is none. */
	static void image(Exchange ex, Map<String, State.Image> images, String prefix) throws Exception {
		State.Image spec = images.get(ex.path().substring(prefix.length()));
		if (spec == null) {
			ex.bytes(404, "text/plain;charset=UTF-8", new byte[0]);
		} else {
			ex.bytes("image/png", Images.plain(spec));
		}
	}

	private void captcha(Exchange ex) throws Exception {
		Session session = ex.openSession();
		session.captcha = String.format("%04d", random.nextInt(10000));
		ex.bytes("image/png", Images.captcha(session.captcha));
	}

	private void login(Exchange ex) throws Exception {
		Session session = ex.openSession();
		if (session.loginFailures >= FAILURES_BEFORE_CAPTCHA) {
			String given = ex.param("captcha", "").trim();
			if (!session.takeCaptcha(given)) {
				ex.error("E0007", given.isEmpty() ? "请输入图形验证码" : "图形验证码错误", "1");
				return;
			}
		}
		User user = ex.state.user(ex.param("username", ""));
		if (user == null || !user.password.equals(ex.param("password"))) {
			session.loginFailures++;
			ex.error("E0001", "用户名或密码错误", session.loginFailures >= FAILURES_BEFORE_CAPTCHA ? "1" : "0");
			return;
		}
		session.loginFailures = 0;
		session.phone = user.phone;
		ex.ok(user.custId);
	}

	private void zzyProducts(Exchange ex) throws Exception {
		int page = ex.number("page", "1");
		if (page < 1) {
			ex.error("E0400", "参数错误");
			return;
		}
		List<Product> selling = new ArrayList<>();
		List<Product> soldOut = new ArrayList<>();
		for (Product p : ex.state.products) {
			if (p.isZzy()) {
				(p.sellingFlag().equals("8") ? soldOut : selling).add(p);
			}
		}
		selling.addAll(soldOut);
		List<Map<String, Object>> data = new ArrayList<>();
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, selling.size()); i++) {
			data.add(listItem(selling.get(i)));
		}
		ex.ok(data);
	}

	/** A product as product lists show it. */
	public static Map<String, Object> listItem(Product p) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", p.id);
		m.put("title", p.title);
		m.put("ptdiv", p.ptdiv);
		m.put("zzyType", p.zzyType);
		m.put("type", p.type);
		m.put("rate", p.rate);
		m.put("maxRate", p.maxRate);
		m.put("subRate", p.subRate);
		m.put("days", p.days);
		m.put("bank", p.bank);
		m.put("guaranteeType", p.guaranteeType);
		m.put("sellingFlag", p.sellingFlag());
		m.put("progress", p.progress());
		m.put("transferCycleDaysImgApp", p.transferCycleDaysImgApp);
		m.put("productIconImgForApp", p.productIconImgForApp);
		m.put("recommendIconApp", p.recommendIconApp);
		m.put("tailedMarkMemo", p.tailedMarkMemo);
		return m;
	}

	static String flag(boolean b) {
		return b ? "1" : "0";
	}

	public static String money(BigDecimal v) {
		return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
