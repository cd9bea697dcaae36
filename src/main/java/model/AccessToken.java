/*
 * Holds an access token string; it is null when built without an argument.
 */
package model;

/*！获取token数据
 * 
 */
public final class AccessToken {
	private String token;

	public AccessToken() {
		token = null;
	}

	public AccessToken(String tokenKey) {
		token = tokenKey;
	}

	public final String getToken() {
		return token;
	}
}
