/*
 * A failure hook made of two chained default methods: onRequestFailed forwards to onHttpError.
 */
package com.veldania.souyue.net;

import http.RequestStatus;

/**
 * The failure side of a CirclePresenter request; success reaches the target's public
 * "<name>Success" method. Screens override the failure under either name.
 */
public interface ApiCallback {

	default void onRequestFailed(String methodName, RequestStatus status) {
		onHttpError(methodName, status);
	}

	/**
	 * Does nothing by default, so a target overriding neither method drops failures.
	 */
	default void onHttpError(String methodName, RequestStatus status) {
	}
}
