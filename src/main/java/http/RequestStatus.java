/*
 * Immutable pair of a request name and a status code, both set once in the constructor.
 */
package http;

/**
 * The status handed with each request callback: the request's name and, for a reply, its status code.
 */
public final class RequestStatus {
	private final String name;
	private final int statusCode;

	public RequestStatus(String name, int statusCode) {
		this.name = name;
		this.statusCode = statusCode;
	}

	public String getName() {
		return name;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
