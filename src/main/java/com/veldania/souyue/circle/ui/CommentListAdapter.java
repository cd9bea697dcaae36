/*
 * List adapter over an in-memory list of comments that also acts as the ApiCallback of its own
 * CirclePresenter. getView binds each row and wires its delete button to presenter.deleteComment.
 * The server's answer comes back in deleteCommentSuccess, which removes the matching comment by
 * id, refreshes the list and passes the removed comment to onDeleted. setItems replaces the list,
 * addItems appends a page, and getLastId gives the id the next page starts from.
 */
package com.veldania.souyue.circle.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.souyue.circle.model.CommentsForCircleAndNews;
import com.veldania.souyue.net.ApiCallback;
import com.veldania.souyue.net.CirclePresenter;
import com.veldania.souyue.net.NetResponse;
import com.veldania.souyue.ui.ToastUtils;
import com.veldania.souyue.utils.UserManager;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

import app.forum.DateUtils;
import app.forum.ResultCallback;
import http.RequestStatus;

/**
 * The comments of a post or a news page, newest first. A comment the user may delete has a delete
 * button; once the server deleted it, it leaves the list and onDeleted gets it.
 */
public final class CommentListAdapter extends BaseAdapter implements ApiCallback {
	private final Context context;
	private final ResultCallback onDeleted;
	/**
	 * Built with this adapter as its callback, so delete answers arrive in deleteCommentSuccess
	 * and onRequestFailed.
	 */
	private final CirclePresenter presenter = new CirclePresenter(this);
	/**
	 * Held in the order callers add them; nothing here sorts the list.
	 */
	private final List<CommentsForCircleAndNews> comments = new ArrayList<CommentsForCircleAndNews>();

	public CommentListAdapter(Context context, ResultCallback onDeleted) {
		this.context = context;
		this.onDeleted = onDeleted;
	}

	/**
	 * Clears before appending, so an empty list empties the view; a null list throws from addAll
	 * after the list is already cleared.
	 */
	public void setItems(List<CommentsForCircleAndNews> items) {
		comments.clear();
		addItems(items);
	}

	public void addItems(List<CommentsForCircleAndNews> items) {
		comments.addAll(items);
		notifyDataSetChanged();
	}

	/** The id of the oldest comment shown, where the next page starts; 0 with none. */
	public long getLastId() {
		// With ids 30, 20 and 10 shown, it returns 10.
		return comments.isEmpty() ? 0 : comments.get(comments.size() - 1).getComment_id();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public CommentsForCircleAndNews getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getComment_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; every view in it, including the delete listener, is set again
		// below, so nothing from its previous comment carries over.
		View row = convertView != null ? convertView : View.inflate(context, R.layout.circle_comment_item, null);
		final CommentsForCircleAndNews comment = getItem(position);
		((TextView) row.findViewById(R.id.tv_comment_nickname)).setText(comment.getNickname());
		((TextView) row.findViewById(R.id.tv_comment_time)).setText(DateUtils.formatTime(comment.getCreate_time()));
		((TextView) row.findViewById(R.id.tv_comment_content)).setText(comment.getContent());
		View delete = row.findViewById(R.id.btn_comment_delete);
		// Visibility is set on every bind, so a recycled row hides the button when its new comment
		// cannot be deleted.
		delete.setVisibility(comment.isCan_delete() ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the comment captured at bind time, with the token read at tap time.
				presenter.deleteComment(comment.getComment_id(), UserManager.getInstance().getToken());
			}
		});
		return row;
	}

	public void deleteCommentSuccess(NetResponse response, RequestStatus status) {
		// A non-200 answer shows the server's message and leaves the list unchanged.
		if (response.getStatusCode() != 200) {
			ToastUtils.show(context, response.getMessage(), Toast.LENGTH_SHORT);
			return;
		}
		// The id comes from the response JSON rather than the tapped row, so the comment removed
		// is the one the server names.
		long id = response.getJson().get("comment_id").getAsLong();
		for (CommentsForCircleAndNews comment : comments) {
			if (comment.getComment_id() == id) {
				// Removing inside the for-each works only because the method returns right after;
				// continuing the loop would throw ConcurrentModificationException.
				comments.remove(comment);
				notifyDataSetChanged();
				// onDeleted runs after the list is updated; an id not in the list changes nothing
				// and calls nothing.
				onDeleted.onResult(comment);
				return;
			}
		}
	}

	@Override
	public void onRequestFailed(String methodName, RequestStatus status) {
		// Any failed request, a delete included, shows the generic no-network toast.
		ToastUtils.show(context, R.string.nonetworkerror, Toast.LENGTH_SHORT);
	}
}
