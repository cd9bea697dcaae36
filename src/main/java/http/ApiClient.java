/*
 * Builds one Volley StringRequest per call and adds it to a single lazily created queue on the
 * application context, which all requests share. Replies never go through Volley's cache.
 */
package http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.veldania.souyue.MainApplication;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Asynchronous HTTP client: posts the params as a form (or gets the url when there are none) and
 * hands the reply text to the handler on the main thread.
 */
public final class ApiClient {
	private static RequestQueue queue;

	public void request(String url, RequestParams params, final ResponseHandler handler) {
		final Map<String, String> form = params == null ? null : params.getParams();
		// Null params, or params whose map is null, make a GET; otherwise the map is sent as a
		// POST form.
		StringRequest request = new StringRequest(form == null ? Request.Method.GET : Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Volley calls back here only for a successful reply, so 200 is passed
						// whatever the actual 2xx code was.
						handler.onSuccess(200, response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// With no response, as on a timeout, content is null; otherwise the error
						// body is decoded in the platform default charset.
						handler.onFailure(error, error.networkResponse == null ? null : new String(error.networkResponse.data));
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				return form;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// The charset comes from the Content-Type header, falling back to UTF-8.
					return Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
			}
		};
		request.setShouldCache(false);
		getQueue().add(request);
	}

	private static synchronized RequestQueue getQueue() {
		if (queue == null) {
			queue = Volley.newRequestQueue(MainApplication.getInstance());
		}
		return queue;
	}
}
