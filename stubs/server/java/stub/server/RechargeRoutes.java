// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of recharge, bank transfer details and the pay result.
 */
public class RechargeRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
