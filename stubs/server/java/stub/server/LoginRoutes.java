// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of login-related paths: base info, reservation, SMS codes and e-mail binding.
 */
public class LoginRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
