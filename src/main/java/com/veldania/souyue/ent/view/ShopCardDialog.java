/*
 * A dialog whose layout is set as it is built, so setCardInfo can fill its two text views at any
 * time after construction, before or after showing.
 */
package com.veldania.souyue.ent.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.wangluoyingxiao.R;

/**
 * Shows a shop's member card offer: the shop's name and what its card gives.
 */
public class ShopCardDialog extends Dialog {
	public ShopCardDialog(Activity activity, int theme) {
		super(activity, theme);
		setContentView(R.layout.ent_card_dialog);
	}

	public void setCardInfo(long mallId, String name, String card) {
		((TextView) findViewById(R.id.card_dialog_name)).setText(name);
		((TextView) findViewById(R.id.card_dialog_card)).setText(card);
	}
}
