// Stand-in for the app's servers (stubs/server), which can't be had.
package stub.server;

/**
 * Answers one request. It must answer through one of the
 * Exchange's answer methods.
 */
public interface Handler {

	void handle(Exchange ex) throws Exception;
}
