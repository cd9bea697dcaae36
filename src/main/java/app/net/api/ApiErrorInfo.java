/*
 * Describes a failed request by its error type, message and server reply; RequestHandler stores it
 * on the ApiRequest before calling onRequestFailed.
 */
package app.net.api;

import com.veldania.souyue.net.NetResponse;

/**
 * Why a request failed: a business error carries the server's reply.
 */
public interface ApiErrorInfo {
	int getErrorType();

	NetResponse getResponse();

	String getErrorMessage();
}
