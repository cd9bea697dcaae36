/*
 * startLoading puts up the in-progress text, an outcome method swaps in a result text and
 * schedules a close, and dismissLoading ends it, all on one TextView.
 */
package com.veldania.souyue.circle.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * A small dialog that shows an operation going on and then its outcome (added, deleted, failed),
 * which closes it after a moment.
 */
public class LoadingDialog extends Dialog {
	private static final long OUTCOME_MILLIS = 1000;
	private final TextView textView;
	/**
	 * A single instance posted on the text view's queue, so it runs on the UI thread and
	 * startLoading can cancel it by reference.
	 */
	private final Runnable dismissal = new Runnable() {
		@Override
		public void run() {
			dismissLoading();
		}
	};

	public LoadingDialog(Context context) {
		super(context);
		setContentView(R.layout.circle_loading_dialog);
		textView = (TextView) findViewById(R.id.loading_text);
	}

	public void startLoading() {
		// Cancels a close still pending from an earlier outcome, so it cannot shut the dialog
		// mid-operation; showing the dialog is left to show().
		textView.removeCallbacks(dismissal);
		textView.setText(R.string.loading_dialog_loading);
	}

	public void showAddSuccess() {
		showOutcome(R.string.loading_dialog_add_success);
	}

	public void showDeleteSuccess() {
		showOutcome(R.string.loading_dialog_delete_success);
	}

	public void showFailure() {
		showOutcome(R.string.loading_dialog_failure);
	}

	public void dismissLoading() {
		if (isShowing()) {
			dismiss();
		}
	}

	private void showOutcome(int resId) {
		textView.setText(resId);
		textView.postDelayed(dismissal, OUTCOME_MILLIS);
	}
}
