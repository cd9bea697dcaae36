/*
 * Carries an error code and message from the upload helpers, while url, time, signString and
 * isSigned keep their defaults unless a caller sets them.
 */
package app.upyun;

/**
 * 
 *UpYun 异常类
 */
public final class UpYunException extends Exception {
	public int code;
	public String message;
	public String url;
	public long time;
	public String signString;
	public boolean isSigned;

	public UpYunException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Leaves out a null message, url or signString: new UpYunException(401, "x") prints
	 * "UpYunException [code=401, message=x, time=0, isSigned=false]".
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder("UpYunException [code=");
		builder.append(code).append(", ");
		if (this.message != null) {
			builder.append("message=").append(message).append(", ");
		}
		if (this.url != null) {
			builder.append("url=").append(url).append(", ");
		}
		builder.append("time=").append(time).append(", ");
		if (this.signString != null) {
			builder.append("signString=").append(signString).append(", ");
		}
		builder.append("isSigned=").append(isSigned);
		builder.append("]");
		return builder.toString();
	}
}
