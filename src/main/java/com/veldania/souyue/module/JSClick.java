/*
 * Getter-only record filled from the JSON a page sends; some readers are getX and some bare x, and
 * callers must use each as it stands.
 */
package com.veldania.souyue.module;

/**
 * A tap in a web page, as the page reports it (JSON): what was tapped (type, such as "news"), whether
 * it asks to share, and the item it is about.
 */
public class JSClick {
	private String type;
	/**
	 * false when the JSON leaves share out.
	 */
	private boolean share;
	private String title;
	private String keyword;
	private String srpId;
	/**
	 * md5, url, image and description describe the tapped item itself.
	 */
	private String md5;
	private String url;
	private String image;
	private String description;
	private String callback;
	/**
	 * sourceUrl is a separate field from url and is read on its own.
	 */
	private String sourceUrl;

	public String getType() {
		return type;
	}

	public boolean isShare() {
		return share;
	}

	public String title() {
		return title;
	}

	public String keyword() {
		return keyword;
	}

	public String srpId() {
		return srpId;
	}

	public String md5() {
		return md5;
	}

	public String url() {
		return url;
	}

	public String image() {
		return image;
	}

	public String description() {
		return description;
	}

	/** The page's script function to call back. */
	public String getCallback() {
		return callback;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}
}
