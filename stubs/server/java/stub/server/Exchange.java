// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as a handler sees it (params, session, state) and
 * the ways to answer it.
 */
public class Exchange {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final StubServer server;
	public final State state;
	private final HttpExchange http;
	private final byte[] body;
	private final Map<String, String> params = new LinkedHashMap<>();
	private Session session;
	private boolean answered;

	Exchange(StubServer server, HttpExchange http) throws IOException {
		this.server = server;
		this.state = server.state;
		this.http = http;
		this.body = http.getRequestBody().readAllBytes();
		parse(http.getRequestURI().getRawQuery());
		String type = http.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.UTF_8));
		}
		session = server.session(http.getRequestHeaders().get("Cookie"));
	}

	private void parse(String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			if (!name.isEmpty()) {
				params.put(decode(name), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	public String method() {
		return http.getRequestMethod();
	}

	public String path() {
		return http.getRequestURI().getPath();
	}

	/** Host header without port. */
	public String host() {
		String h = http.getRequestHeaders().getFirst("Host");
		return h == null ? "" : h.replaceFirst(":\\d+$", "");
	}

	public String header(String name) {
		return http.getRequestHeaders().getFirst(name);
	}

	/** Query and form parameters together; null if absent. */
	public String param(String name) {
		return params.get(name);
	}

	public String param(String name, String absent) {
		String v = params.get(name);
		return v == null ? absent : v;
	}

	/** The parameter as a number; null if absent or not a number. */
	public BigDecimal decimal(String name) {
		try {
			return new BigDecimal(param(name, ""));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The parameter (absent: the given text) as a whole number; 0 if it is none. */
	public int number(String name, String absent) {
		try {
			return Integer.parseInt(param(name, absent));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public Map<String, String> params() {
		return params;
	}

	/** Raw request body. */
	public byte[] body() {
		return body;
	}

	/** The request's session, or null. */
	public Session session() {
		return session;
	}

	/** The request's session; a new one (sent as a cookie) if it has none. */
	public Session openSession() {
		if (session == null) {
			session = server.newSession();
			http.getResponseHeaders().add("Set-Cookie", StubServer.COOKIE + "=" + session.id + "; Path=/");
		}
		return session;
	}

	/** The logged-in user, or null. */
	public User user() {
		return session == null || session.phone == null ? null : state.user(session.phone);
	}

	/** {"code":"SUCCESS","message":"","data":data}. */
	public void ok(Object data) throws IOException {
		answer("SUCCESS", "", data);
	}

	/** {"code":"SUCCESS","message":message,"data":data}. */
	public void ok(Object data, String message) throws IOException {
		answer("SUCCESS", message, data);
	}

	public void error(String code, String message) throws IOException {
		answer(code, message, null);
	}

	public void error(String code, String message, Object data) throws IOException {
		answer(code, message, data);
	}

	private void answer(String code, String message, Object data) throws IOException {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		String text = GSON.toJson(o);
		// Gson leaves null members out; "data" is always there, null included.
		text = text.substring(0, text.length() - 1) + ",\"data\":" + GSON.toJson(data) + "}";
		bytes(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** HTTP 401, reason phrase "Unauthorized". */
	public void unauthorized() throws IOException {
		bytes(401, "text/plain;charset=UTF-8", "Unauthorized".getBytes(StandardCharsets.UTF_8));
	}

	public void bytes(String contentType, byte[] data) throws IOException {
		bytes(200, contentType, data);
	}

	public void bytes(int status, String contentType, byte[] data) throws IOException {
		if (answered) {
			throw new IllegalStateException("answered twice: " + path());
		}
		answered = true;
		http.getResponseHeaders().set("Content-Type", contentType);
		http.getResponseHeaders().set("Cache-Control", "no-store");
		http.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = http.getResponseBody()) {
			out.write(data);
		}
	}

	boolean answered() {
		return answered;
	}
}
