/*
 * Keeps the item it is built with; it uses SRPFragment's no-argument constructor, so its
 * navigationBar stays null.
 */
package com.veldania.souyue.fragment;

import com.veldania.souyue.module.SearchResultItem;

/**
 * The result page's "聊天室" (chat room) page, given its keyword, srpId and address as an item.
 */
public class ChatRoomFragment extends SRPFragment {
	private final SearchResultItem item;

	public ChatRoomFragment(SearchResultItem item) {
		this.item = item;
	}
}
