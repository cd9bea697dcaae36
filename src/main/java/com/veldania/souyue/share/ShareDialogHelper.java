/*
 * Filters a fixed channel list by page variant in the constructor, then shows the remaining
 * channels by name in a list dialog. Each name comes from the share_channels array at that
 * channel's position in CHANNELS. The loading flag is read at click time, so setLoading takes
 * effect even while the dialog is open.
 */
package com.veldania.souyue.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veldania.souyue.activity.ShareActionListener;
import com.veldania.souyue.ui.ToastUtils;
import com.wangluoyingxiao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of share channels; a pick reaches the listener's share(channel). The variant names the
 * page: "9" a keyword's page (every channel), "10" a fixed page (no circle to share to), "11" a page
 * without a keyword (no digest or circle to file it under). While the share image loads
 * (setLoading), a pick only asks the user to wait.
 */
public class ShareDialogHelper {
	/**
	 * The share_channels array needs one name per entry here, in the same order.
	 */
	private static final int[] CHANNELS = { 0, 1, 2, 3, 8, 9, 10, 11, 12 };
	private final Activity activity;
	private final ShareActionListener listener;
	private final List<Integer> channels = new ArrayList<Integer>();
	private boolean loading;

	public ShareDialogHelper(Activity activity, ShareActionListener listener, String variant) {
		this.activity = activity;
		this.listener = listener;
		for (int channel : CHANNELS) {
			// Channel 10 stays only for variant "9", and channel 0 is dropped only for "11". So
			// "9" keeps all nine channels, "10" and any unknown variant keep eight, and "11" keeps
			// seven.
			if (!(channel == 10 && !"9".equals(variant)) && !(channel == 0 && "11".equals(variant))) {
				channels.add(channel);
			}
		}
	}

	public void show() {
		String[] names = activity.getResources().getStringArray(R.array.share_channels);
		CharSequence[] items = new CharSequence[channels.size()];
		for (int i = 0; i < items.length; i++) {
			// Maps a channel back to its place in CHANNELS, e.g. channel 8 gives index 4 and the
			// fifth name. indexOf always finds it, since channels is filled only from CHANNELS.
			items[i] = names[indexOf(channels.get(i))];
		}
		new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (loading) {
					ToastUtils.show(activity, R.string.wait, Toast.LENGTH_SHORT);
				} else {
					// which indexes the filtered list, so channels.get turns the row number back
					// into its channel.
					listener.share(channels.get(which));
				}
			}
		}).show();
	}

	private static int indexOf(int channel) {
		for (int i = 0; i < CHANNELS.length; i++) {
			if (CHANNELS[i] == channel) {
				return i;
			}
		}
		return -1;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}
}
