/*
 * Declares only the callback that the emoji panel uses to deliver a picked Emoji.
 */
package com.veldania.souyue.view;

import emoji.Emoji;

/**
 * The emoji panel of the chat input; only its listener is used here.
 */
public final class ExpressionView {

	/** Receives the emoji picked in the panel. */
	public interface ExpressionListener {
		void onEmojiClick(Emoji emoji);
	}
}
