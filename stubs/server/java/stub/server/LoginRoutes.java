// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login-related paths: base info, reservation, SMS codes and e-mail binding.
 * Login itself and the captcha are in StartRoutes.
 */
public class LoginRoutes implements Routes {

	/** This area's state (section "login"): reservations taken and e-mail addresses bound. */
	public static class Book {
		public List<Reservation> reservations = new ArrayList<>();
		/** Address waiting for activation, by the user's phone. */
		public Map<String, String> mails = new LinkedHashMap<>();
	}

	public static class Reservation {
		public String callName;
		public String phoneNo;
		public String referrer;
	}

	/** The SMS code last sent in a session (session attribute "sms"). */
	public static class SmsCode {
		public String phone;
		public String code;
		public String lastSrvAuthCode;
	}

	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(StubServer s) {
		s.get("/self/baseinfo.lahtml", this::baseInfo);
		s.get("/reservation-registration.lahtml", this::reservation);
		s.post("/jx-sms-apply.lahtml", this::smsApply);
		s.post("/self/update-phone.lahtml", this::updatePhone);
		s.post("/self/setmail.lahtml", this::setMail);
		s.post("/self/mailUdp.lahtml", this::setMail);
	}

	public static Book book(State state) {
		return state.area("login", Book.class);
	}

	private void baseInfo(Exchange ex) throws Exception {
		User u = ex.user();
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("phone", u.phone);
		data.put("certificationPhone", u.boundCard ? u.phone : "");
		data.put("auth", u.auth ? "已开户" : "未开户");
		data.put("isAuth", StartRoutes.flag(u.auth));
		data.put("isNewUser", StartRoutes.flag(AccountRoutes.account(ex.state, u).orders.isEmpty()));
		ex.ok(data);
	}

	private void reservation(Exchange ex) throws Exception {
		if (!ex.openSession().takeCaptcha(ex.param("imgCode"))) {
			ex.error("E0007", "图形验证码错误");
		} else if (ex.param("callName", "").trim().isEmpty()) {
			ex.error("E0101", "请输入称呼");
		} else if (!isPhone(ex.param("phoneNo"))) {
			ex.error("E0102", "手机号码格式错误");
		} else {
			Reservation r = new Reservation();
			r.callName = ex.param("callName").trim();
			r.phoneNo = ex.param("phoneNo");
			r.referrer = ex.param("referrer", "");
			book(ex.state).reservations.add(r);
			ex.ok(null);
		}
	}

	private void smsApply(Exchange ex) throws Exception {
		if (!isPhone(ex.param("phone"))) {
			ex.error("E0102", "手机号码格式错误");
			return;
		}
		SmsCode sms = new SmsCode();
		sms.phone = ex.param("phone");
		sms.code = String.format("%06d", random.nextInt(1000000));
		sms.lastSrvAuthCode = Long.toHexString(random.nextLong());
		ex.openSession().attrs.put("sms", sms);
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("lastSrvAuthCode", sms.lastSrvAuthCode);
		ex.ok(data);
	}

	/** Changes the login phone to newPhoneNo, with the code sent to that phone. */
	private void updatePhone(Exchange ex) throws Exception {
		User u = ex.user();
		String newPhone = ex.param("newPhoneNo", "");
		SmsCode sms = (SmsCode) ex.session().attrs.get("sms");
		if (!u.phone.equals(ex.param("curPhone"))) {
			ex.error("E0103", "原手机号码不正确");
		} else if (sms == null || !sms.phone.equals(newPhone) || !sms.code.equals(ex.param("authCode"))
				|| !sms.lastSrvAuthCode.equals(ex.param("lastSrvAuthCode"))) {
			ex.error("E0104", "短信验证码错误");
		} else if (ex.state.user(newPhone) != null) {
			ex.error("E0105", "该手机号码已注册");
		} else {
			ex.session().attrs.remove("sms");
			u.phone = newPhone;
			ex.session().phone = newPhone;
			ex.ok(null);
		}
	}

	/** Binds (setmail) or changes (mailUdp) the address; the answer's data is the address to activate. */
	private void setMail(Exchange ex) throws Exception {
		String code = ex.param("authCode", "");
		String address = ex.param("address", "").trim();
		if (code.trim().isEmpty()) {
			ex.error("E0182", "请输入图像验证码");
		} else if (!ex.session().takeCaptcha(code)) {
			ex.error("E0007", "图形验证码错误");
		} else if (!address.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			ex.error("E0181", "邮箱格式错误");
		} else {
			book(ex.state).mails.put(ex.user().phone, address);
			ex.ok(address);
		}
	}

	private static boolean isPhone(String s) {
		return s != null && s.matches("1\\d{10}");
	}
}
