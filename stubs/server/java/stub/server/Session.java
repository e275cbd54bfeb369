// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

import java.util.HashMap;
import java.util.Map;

/**
 * One cookie session.
 */
public class Session {

	public final String id;
	/** Phone (login name) of the logged-in user, or null. */
	public String phone;
	/** Code drawn on the last captcha image this session fetched, or null once used. */
	public String captcha;
	/** Failed logins since the last success. */
	public int loginFailures;
	/** Other areas' per-session values. */
	public final Map<String, Object> attrs = new HashMap<>();

	public Session(String id) {
		this.id = id;
	}

	/** Whether the code given is the one last drawn; a drawn code serves one check only. */
	public boolean takeCaptcha(String given) {
		String expected = captcha;
		captcha = null;
		return expected != null && expected.equals(given == null ? "" : given.trim());
	}
}
