// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (service.example, app.example, app.sample.example...): HTTPS on
 * 127.0.0.1:443, its state seeded from data.json.
 * <p>
 * System properties: stub.keystore and stub.password (the key), stub.data (data.json; default
 * stubs/server/data.json).
 */
public class StubServer {

	/** Route classes, one line per area. */
	private static final Routes[] AREAS = {
			new StartRoutes(),
			new ProductRoutes(),
			new LoginRoutes(),
			new AccountRoutes(),
			new InvestRoutes(),
			new RechargeRoutes(),
			new TransferRoutes(),
			new ShopRoutes(),
	};

	static final String COOKIE = "SESSION";

	private static StubServer instance;

	/** The seed state plus all changes since the last reset. */
	public volatile State state;
	private final Path data;
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final Map<String, Handler> exact = new HashMap<>();
	private final List<String[]> prefixes = new ArrayList<>();
	private final Map<String, Handler> prefixHandlers = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private HttpsServer https;

	private StubServer() throws IOException {
		data = Paths.get(System.getProperty("stub.data", "stubs/server/data.json"));
		state = State.load(data);
		for (Routes area : AREAS) {
			area.register(this);
		}
	}

	/** Starts the server once per JVM; later calls return the running one. */
	public static synchronized StubServer start() {
		if (instance == null) {
			System.setProperty("java.awt.headless", "true");
			try {
				StubServer s = new StubServer();
				s.listen();
				instance = s;
			} catch (IOException | GeneralSecurityException e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server listening on https://127.0.0.1:443");
		// The server's threads are daemons: this one keeps the JVM up.
		Thread.currentThread().join();
	}

	private void listen() throws IOException, GeneralSecurityException {
		String keystore = System.getProperty("stub.keystore");
		String password = System.getProperty("stub.password");
		if (keystore == null || password == null) {
			throw new IllegalStateException("set -Dstub.keystore and -Dstub.password");
		}
		KeyStore ks = KeyStore.getInstance(new File(keystore), password.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", this::dispatch);
		https.setExecutor(Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		// Threads take the daemon flag of the thread that makes them: started from a daemon
		// thread, the server does not keep a test JVM from ending.
		Thread starter = new Thread(https::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Back to the seed state of data.json; every session is dropped. */
	public synchronized void reset() {
		try {
			state = State.load(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		sessions.clear();
	}

	/** A path for GET only. */
	public void get(String path, Handler h) {
		add("GET", path, h);
	}

	/** A path for POST only. */
	public void post(String path, Handler h) {
		add("POST", path, h);
	}

	/** A path for GET and POST. A path ending in "*" serves every path starting with what precedes it. */
	public void route(String path, Handler h) {
		add("*", path, h);
	}

	private void add(String method, String path, Handler h) {
		if (path.endsWith("*")) {
			String prefix = path.substring(0, path.length() - 1);
			if (prefixHandlers.put(method + " " + prefix, h) != null) {
				throw new IllegalStateException("route registered twice: " + path);
			}
			prefixes.add(new String[] { method, prefix });
		} else if (exact.put(method + " " + path, h) != null) {
			throw new IllegalStateException("route registered twice: " + path);
		}
	}

	private Handler find(String method, String path) {
		Handler h = exact.get(method + " " + path);
		if (h == null) {
			h = exact.get("* " + path);
		}
		for (String[] p : prefixes) {
			if (h == null && (p[0].equals(method) || p[0].equals("*")) && path.startsWith(p[1])) {
				h = prefixHandlers.get(p[0] + " " + p[1]);
			}
		}
		return h;
	}

	private boolean known(String path) {
		return find("GET", path) != null || find("POST", path) != null;
	}

	private synchronized void dispatch(HttpExchange http) throws IOException {
		try {
			Exchange ex = new Exchange(this, http);
			String path = ex.path();
			Handler h = find(ex.method(), path);
			if (h == null) {
				System.err.println("stand-in server: no route for " + ex.method() + " " + path);
				int status = known(path) ? 405 : 404;
				ex.bytes(status, "text/plain;charset=UTF-8", new byte[0]);
			} else if (path.startsWith("/self/") && ex.user() == null) {
				ex.unauthorized();
			} else {
				h.handle(ex);
				if (!ex.answered()) {
					throw new IllegalStateException("no answer from " + path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				http.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// headers were already sent
			}
		} finally {
			http.close();
		}
	}

	Session newSession() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b) {
			id.append(String.format("%02x", x));
		}
		Session s = new Session(id.toString());
		sessions.put(s.id, s);
		return s;
	}

	/** The session named by the cookie headers, or null. */
	Session session(List<String> cookieHeaders) {
		if (cookieHeaders != null) {
			for (String header : cookieHeaders) {
				Session s = session(header);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	/**
	 * The session with this id, or named in a cookie text such as the app keeps ("SESSION=id;"); null
	 * if there is none.
	 */
	public Session session(String idOrCookie) {
		if (idOrCookie == null) {
			return null;
		}
		Session s = sessions.get(idOrCookie.trim());
		if (s != null) {
			return s;
		}
		for (String part : idOrCookie.split("[;,]")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
				return sessions.get(kv[1]);
			}
		}
		return null;
	}

	/** Every session now open. */
	public List<Session> sessions() {
		return new ArrayList<>(sessions.values());
	}
}
