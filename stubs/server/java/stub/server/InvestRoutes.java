// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of investing: amounts, coupons and order creation.
 */
public class InvestRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
