/*
 * Holds the fields of one share; title, share address, bitmap and image address are fixed at
 * construction, and the rest can be set later.
 */
package share;

import android.graphics.Bitmap;

/**
 * What a share sends: title, address, image (bitmap and address) and text; the address WeChat gets
 * (the share address unless set), and the page's own address, keyword and srpId.
 */
public class ShareContent2 {
	private final String title;
	private final String shareUrl;
	private final Bitmap bitmap;
	/**
	 * Of the constructor's values, content is the only one that can be replaced afterwards.
	 */
	private String content;
	private final String imageUrl;
	private String weixinUrl;
	private String newsUrl;
	private String keyword;
	private String srpId;

	public ShareContent2(String title, String shareUrl, Bitmap bitmap, String content, String imageUrl) {
		this.title = title;
		this.shareUrl = shareUrl;
		this.bitmap = bitmap;
		this.content = content;
		this.imageUrl = imageUrl;
		// The WeChat address starts as the share address, so getWeixinUrl returns shareUrl until
		// setWeixinUrl replaces it; newsUrl, keyword and srpId stay null until they are set.
		this.weixinUrl = shareUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWeixinUrl() {
		return weixinUrl;
	}

	public void setWeixinUrl(String weixinUrl) {
		this.weixinUrl = weixinUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSrpId() {
		return srpId;
	}

	public void setSrpId(String srpId) {
		this.srpId = srpId;
	}
}
