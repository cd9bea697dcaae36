/*
 * The sending side of the api clients: start runs the dispatching, and execute hands over one
 * ApiRequest whose listener receives the outcome.
 */
package app.net.api;

/**
 * Sends ApiRequests.
 */
public interface RequestClient {
	/** Starts dispatching queued requests. */
	void start();

	void execute(ApiRequest request);
}
