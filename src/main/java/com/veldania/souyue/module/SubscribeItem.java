/*
 * CirclePresenter.subscribeList parses a list of these and passes it to subscribeListSuccess;
 * category is the only member with a setter.
 */
package com.veldania.souyue.module;

/**
 * One of the user's subscriptions (subscribe list reply); subscribeType 4 is a merchant and 41 a shop
 * whose entId is "city_sid".
 */
public class SubscribeItem extends AGridDynamic {
	private long id;
	private String keyword;
	private String srpId;
	private String category;
	private String entId;
	/**
	 * 0 when the reply omits subscribeType.
	 */
	private int subscribeType;

	public long id() {
		return id;
	}

	public String keyword() {
		return keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void category_$eq(String category) {
		this.category = category;
	}

	public String getEntId() {
		return entId;
	}

	public int getSubscribeType() {
		return subscribeType;
	}
}
