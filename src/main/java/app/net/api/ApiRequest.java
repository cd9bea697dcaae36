/*
 * Carries one call from the api clients through RequestHandler and back to its listener. Callers
 * set the id, method, url, params and listener. RequestHandler then fills in the response and
 * result on success, or the response and error info on failure. The package-private setters keep
 * those last fields writable only inside app.net.api, and listeners read the outcome from this
 * same object.
 */
package app.net.api;

import com.veldania.souyue.net.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * One request of an api client: its id, HTTP method (Volley's Request.Method), address and params,
 * and once answered its reply, parsed result or error.
 */
public final class ApiRequest {
	private int requestId;
	/**
	 * Stays POST unless setMethod is called.
	 */
	private int method = com.android.volley.Request.Method.POST;
	private String url;
	private RequestListener listener;
	/**
	 * Values stay Objects here; RequestHandler turns each into its toString when sending. A second
	 * addParam with the same key replaces the first value.
	 */
	private final Map<String, Object> params = new HashMap<String, Object>();
	private NetResponse response;
	private Object result;
	private ApiErrorInfo errorInfo;

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public int getMethod() {
		return method;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public RequestListener getListener() {
		return listener;
	}

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public Object getParam(String key) {
		// Null both for a missing key and for a key stored with a null value.
		return params.get(key);
	}

	public Map<String, Object> getParams() {
		// The live map, so changes made through it show in the request.
		return params;
	}

	public NetResponse getResponse() {
		return response;
	}

	void setResponse(NetResponse response) {
		this.response = response;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public ApiErrorInfo getErrorInfo() {
		return errorInfo;
	}

	void setErrorInfo(ApiErrorInfo errorInfo) {
		this.errorInfo = errorInfo;
	}
}
