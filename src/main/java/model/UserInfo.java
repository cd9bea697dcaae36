/*
 * Holds a user's nick, name and headurl as plain strings; each stays null until its setter is
 * called.
 */
package model;

/*！用户信息
 * 
 */
public final class UserInfo {
	private String nick;
	private String name;
	private String headurl;

	public final String getNick() {
		return nick;
	}

	public final void setNick(final String nickname) {
		this.nick = nickname;
	}

	public final String getName() {
		return name;
	}

	public final void setName(final String username) {
		this.name = username;
	}

	public final String getHeadurl() {
		return headurl;
	}

	public final void setHeadurl(final String headurlData) {
		this.headurl = headurlData;
	}
}
