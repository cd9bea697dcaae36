package com.veldania.souyue.net;

/**
 * Where the app's servers are. SOUYUE_SERVICE picks the server set: 0 and 1 the test servers, 2 and 3
 * production, LOCAL the server named by the "souyue.server" setting (a base address such as
 * http://127.0.0.1:8080), which every request of the app goes to.
 */
public final class UrlConfig {
	public static final int LOCAL = 4;
	/**
	 * Fixed at LOCAL, so every address below derives from HOST.
	 */
	public static final int SOUYUE_SERVICE = LOCAL;
	/**
	 * Read once when the class loads; changes to the property after that are not seen.
	 */
	public static final String HOST = System.getProperty("souyue.server", "http://127.0.0.1:8080");

	public static String getSouyueHost() {
		return HOST + "/";
	}

	/** The Me tab's web pages: activities, the coin mall, the level page (HOST_VELDANIA_JF + "index"), balances. */
	public static final String VELDANIA_HD = HOST + "/web/activity";
	public static final String gift = HOST + "/web/mall";
	/** Ends in '?': "token=..." is appended to it. */
	public static final String credits_exchange = HOST + "/web/jf/exchange?";
	/**
	 * Ends in '/', so a page name such as "index" is appended directly.
	 */
	public static final String HOST_VELDANIA_JF = HOST + "/web/jf/";
	public static final String HOST_VELDANIA_COINS_BLANCE = HOST + "/web/zsb/balance";
	public static final String HOST_VELDANIA_JF_BLANCE = HOST + "/web/jf/balance";

	/** The UpYun form API (POST /<bucket>) and the buckets' files (GET /<bucket>/<path>). */
	public static final String UPYUN_HOST = HOST + "/upyun";

	/** The cloud (interest groups) host; the same server. */
	public static String getCloudingHost() {
		return HOST + "/";
	}

	/** Guide pages, first-login subscriptions and stickers. */
	public static final String getGuideImage = HOST + "/guide/image.groovy";
	public static final String getGuideRecommandSRP = HOST + "/guide/recommend.groovy";
	public static final String getFirstLoginSubscribe = HOST + "/guide/firstlogin.subscribe.groovy";
	public static final String getExpressionListUrl = HOST + "/expression/list.groovy";
	public static final String getExpressionDetailUrl = HOST + "/expression/detail.groovy";
	/** The page that shows a news address (url=) for a keyword's result page; "&keyword=..." follows it. */
	public static final String urlContent = HOST + "/webdata/urlContent.groovy?client=souyue";
	/** The fixed pages of the supply ("sup") and business ("cm") keywords. */
	public static final String sup = HOST + "/web/sup";
	public static final String cm = HOST + "/web/cm";
}
