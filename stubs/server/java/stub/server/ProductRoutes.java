// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of the product lists, product details, rewards, project proofs and short share URLs.
 */
public class ProductRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
