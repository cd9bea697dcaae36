package com.veldania.souyue.im.services;

import com.veldania.souyue.net.NetConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the IM (chat) service of the Tuita SDK, which cannot be had here: it does no chat
 * work and records each call it is given, as text, in calls.
 */
public final class ChatService {
	private static final ChatService INSTANCE = new ChatService();
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static ChatService getInstance() {
		return INSTANCE;
	}

	public void logout(NetConfig config) {
		calls.add("logout");
	}

	public void updateUnread(int count) {
		calls.add("updateUnread " + count);
	}

	public void updateUserInfo(int field, long id, String value) {
		calls.add("updateUserInfo " + field + " " + id + " " + value);
	}

	/** A contact command (4: delete the friend) about the chat id, nick and avatar. */
	public void sendContactCommand(int command, long chatId, String nick, String avatar, String extra) {
		calls.add("sendContactCommand " + command + " " + chatId + " " + nick + " " + avatar + " " + extra);
	}
}
