/*
 * Both methods do nothing by default; subclasses override the ones they need.
 */
package http;

/**
 * Receives the outcome of an ApiClient request on the main thread.
 */
public class ResponseHandler {

	public void onSuccess(int statusCode, String content) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
