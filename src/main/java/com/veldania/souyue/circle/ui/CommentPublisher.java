/*
 * Sends one reply at a time and owns its progress dialog. send stores blogId and both callbacks,
 * shows the dialog and asks its CirclePresenter to add the comment; the answer comes back in
 * addCommentSuccess or onRequestFailed, and both go to finish. finish acts only while blogId is
 * still set, so once cancel or a first answer has cleared it, any later answer is ignored.
 */
package com.veldania.souyue.circle.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import app.forum.LoadingDialog;
import app.forum.ResultCallback;
import http.RequestStatus;

/**
 * Sends a reply to a post while a progress dialog shows; when the dialog is cancelled, the answer
 * to the reply is dropped. getState is 1 while a reply is being sent, else 0.
 */
public final class CommentPublisher implements ApiCallback {
	private final Activity activity;
	private final CirclePresenter presenter = new CirclePresenter(this);
	/**
	 * Non-null exactly while a reply awaits its answer; getState and finish both depend on it.
	 */
	private String blogId;
	private ResultCallback onSent;
	private ResultCallback onFailed;
	private LoadingDialog dialog;

	public CommentPublisher(Activity activity) {
		this.activity = activity;
	}

	public int getState() {
		return blogId == null ? 0 : 1;
	}

	/** Sends the reply; onSent or onFailed gets the answer. */
	public void send(String blogId, String content, ResultCallback onSent, ResultCallback onFailed,
			DialogInterface.OnCancelListener onCancel) {
		this.blogId = blogId;
		this.onSent = onSent;
		this.onFailed = onFailed;
		dialog = new LoadingDialog(activity, activity.getString(R.string.detail_sending), true, onCancel);
		dialog.show();
		presenter.addComment(blogId, content, UserManager.getInstance().getToken());
	}

	/** Drops the answer to the reply being sent to the post. */
	public void cancel(String blogId) {
		// Only a matching id clears the pending send, and a null argument throws; cancel does not
		// dismiss the dialog itself.
		if (blogId.equals(this.blogId)) {
			this.blogId = null;
		}
	}

	public void addCommentSuccess(NetResponse response, RequestStatus status) {
		if (response.getStatusCode() == 200) {
			finish(onSent, response, null);
		} else {
			finish(onFailed, response, response.getMessage());
		}
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		// A transport failure shows the generic network error and hands the RequestStatus to
		// onFailed.
		finish(onFailed, status, activity.getString(R.string.nonetworkerror));
	}

	private void finish(ResultCallback callback, Object result, String message) {
		// blogId is cleared before the callback runs, so the callback can start a new send.
		if (blogId != null) {
			blogId = null;
			dialog.dismiss();
			if (message != null) {
				ToastUtils.show(activity, message, Toast.LENGTH_SHORT);
			}
			callback.onResult(result);
		}
	}
}
