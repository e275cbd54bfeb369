// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of the account tab and the account screens.
 */
public class AccountRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
