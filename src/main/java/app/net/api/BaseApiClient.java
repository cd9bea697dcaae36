/*
 * Base for the API clients: each instance wraps one RequestHandler that both sends requests and
 * stores saved values, and registers itself as that handler's response parser. Subclasses build
 * ApiRequest objects and pass them to client.execute. Incoming JSON then comes back through parse,
 * which saves the response and turns failed ones into thrown ApiError instances.
 */
package app.net.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.veldania.souyue.net.NetResponse;

import java.util.Map;

public abstract class BaseApiClient implements FormRequest.ResponseParser {
	protected final String tag;
	protected RequestClient client;
	protected RequestStore store;
	protected Context context;
	
	public BaseApiClient(Context context, String tag) {
		this.tag = tag;
		this.context = context;
		// The same handler object is assigned to both client and store. parse later casts client
		// back to RequestHandler, so a subclass that reassigns client must keep a RequestHandler
		// there.
		RequestHandler handler = new RequestHandler(context,this.tag);
		handler.setParser(this);
		client = handler;
		store = handler;
	}
	
	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network exists and reports both available and
		// connected. Any exception is logged at verbose level and gives false.
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (null != info) {
				if (info.isAvailable() && info.isConnected())
					return true;
			}
		} catch (Exception e) {
			Log.v("connectivity", e.toString());
			return false;
		}

		return false;
	}
	
	public final void start(){
		client.start();
	}

	public static String buildUrl(String url, Map<String, String> paramMap) {
		StringBuilder newurl = new StringBuilder();
		newurl.append(url);
		if (!url.endsWith("?"))
			newurl.append("&");

		for (Map.Entry<String, String> entity : paramMap.entrySet()) {
			newurl.append(entity.getKey());
			newurl.append("=");
			newurl.append(entity.getValue());
			newurl.append("&");
		}

		return newurl.toString();
	}
	
	public final int getIntValue(String key) {
		return store.getIntValue(key);
	}
	
	public final void clear(){
		store.clear();
	}
	
	public final void remove(String key){
		store.remove(key);
	}

	@Override
	public Object parse(ApiRequest request, String json) throws Exception {
		if (json==null) {
			throw new Exception("response is null");
		}
		// The cast assumes the body is a JSON object; an array or primitive body throws
		// ClassCastException here.
		NetResponse res = new NetResponse((com.google.gson.JsonObject) com.google.gson.JsonParser.parseString(json));
		((RequestHandler)client).saveResponse(res);
		ApiError error = new ApiError(res);
		if (error.isFailed())
			throw error;
		
		return res;
	}
}
