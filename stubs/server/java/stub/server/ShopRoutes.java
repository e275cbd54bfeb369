// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of the goods shop: goods, exchanges and delivery addresses.
 */
public class ShopRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
