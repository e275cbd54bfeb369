// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * One area's paths. Each area has its own class and is listed
 * once in {@link StubServer#AREAS}.
 */
public interface Routes {

	void register(StubServer server);
}
