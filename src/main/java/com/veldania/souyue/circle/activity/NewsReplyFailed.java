/*
 * Result callback that reopens the publish screen after a reply attempt, but only when the
 * publisher reports state 0. The value passed to startPublish comes from a second call to
 * getState.
 */
package com.veldania.souyue.circle.activity;

import com.veldania.souyue.utils.ActivityUtils;

import app.forum.ResultCallback;

final class NewsReplyFailed 
	implements ResultCallback {
	
	final DetailLoadModuleActivity activity;
	
	NewsReplyFailed(DetailLoadModuleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object obj) {
		// The editor opens only when the publisher's state is 0 (sending nothing); the result object is
		// ignored.
		if (activity.publisher.getState() == 0)
			ActivityUtils.startPublish(activity, activity.publisher.getState());
	}
}
