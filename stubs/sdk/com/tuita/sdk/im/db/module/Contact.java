package com.tuita.sdk.im.db.module;

/**
 * Stand-in for the contact model of the Tuita IM SDK, which cannot be had here: the members the
 * app calls. A row without an id is a letter header of the contact list (its comment_name the
 * letter).
 */
public class Contact {
	private Long id;
	private long chat_id;
	private String nick_name;
	private String comment_name;
	private String avatar;
	private String local_order;

	public Long getId() {
		return id;
	}

	public long getChat_id() {
		return chat_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getComment_name() {
		return comment_name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLocal_order() {
		return local_order;
	}

	public void setLocal_order(String local_order) {
		this.local_order = local_order;
	}
}
