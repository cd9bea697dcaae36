/*
 * Receives the stages of one ApiRequest: start before it is queued, then success or failure, each
 * given the request that carries its outcome.
 */
package app.net.api;

/**
 * Follows one ApiRequest.
 */
public interface RequestListener {
	void onRequestStart(ApiRequest request);

	void onRequestSuccess(ApiRequest request);

	void onRequestFailed(ApiRequest request);
}
