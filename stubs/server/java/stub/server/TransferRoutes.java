// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Paths of debt transfer: applications, records and transferable holdings.
 */
public class TransferRoutes implements Routes {

	@Override
	public void register(StubServer s) {
	}
}
