package com.veldania.souyue.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.MainApplication;

import java.lang.reflect.Method;

import app.net.api.ApiRequest;
import app.net.api.BaseApiClient;
import app.net.api.RequestListener;
import http.RequestStatus;

/**
 * Sends the requests of one screen (its target) to the server. A reply, whatever its status, reaches
 * the target's public "<name>Success" method; a failed request reaches ApiCallback.onRequestFailed
 * when the target is one.
 */
public class CirclePresenter extends BaseApiClient {
	private final Object target;

	public CirclePresenter(Object target) {
		super(MainApplication.getInstance(), CirclePresenter.class.getName());
		this.target = target;
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(MainApplication.getInstance());
	}

	/** Asks for a code that binds the phone; checkUnbound refuses a phone another account holds. */
	public void sendBindPhoneCode(String phone, boolean checkUnbound) {
		request("validateCode", "user/mobile.code.groovy", "mobile", phone, "type", "bind", "checkUnbound", checkUnbound);
	}

	/** Asks for a code that resets the password of the account the phone is bound to. */
	public void sendResetPasswordCode(String phone, int type) {
		request("validateCode", "user/mobile.code.groovy", "mobile", phone, "type", type);
	}

	/**
	 * Posts the params (key, value, key, value, ...) to the path on the server and hands the reply
	 * to the target as name + "Success".
	 */
	void request(final String name, String path, Object... keyValues) {
		if (!isNetworkAvailable()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					fail(name, new RequestStatus(name, 0));
				}
			});
			return;
		}
		ApiRequest request = new ApiRequest();
		request.setUrl(UrlConfig.getSouyueHost() + path);
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			request.addParam((String) keyValues[i], keyValues[i + 1]);
		}
		request.setListener(new RequestListener() {
			@Override
			public void onRequestStart(ApiRequest request) {
			}

			@Override
			public void onRequestSuccess(ApiRequest request) {
				NetResponse response = request.getResponse();
				callback(name + "Success", response, new RequestStatus(name, response.getStatusCode()));
			}

			@Override
			public void onRequestFailed(ApiRequest request) {
				fail(name, new RequestStatus(name, 0));
			}
		});
		client.execute(request);
	}

	/** Every reply, whatever its status, goes to the success callback, which reads the status. */
	@Override
	public Object parse(ApiRequest request, String json) throws Exception {
		return new NetResponse((JsonObject) JsonParser.parseString(json));
	}

	private void fail(String name, RequestStatus status) {
		if (target instanceof ApiCallback) {
			((ApiCallback) target).onRequestFailed(name, status);
		}
	}

	/** Calls the target's public method of that name whose parameters take the arguments. */
	private void callback(String methodName, Object... args) {
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(methodName) || types.length != args.length) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < types.length; i++) {
				fits &= args[i] == null || types[i].isInstance(args[i]);
			}
			if (fits) {
				try {
					method.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The user's home tabs. */
	public void homeBalls(String userId) {
		request("homeBalls", "home/balls.groovy", "userId", userId);
	}
}
