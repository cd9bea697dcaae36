/*
 * Serves the app's API from memory on 127.0.0.1. handle sends /upyun/ paths to the file store and
 * records /collect bodies. Every other request has its query and form parameters merged and passed
 * to route, whose handlers build enveloped JSON, merchant JSON or HTML pages. Each handler and
 * each public method for seeding or reading data runs under the instance's monitor, so a test can
 * add data and check what the app sent while requests are served. A null reply or a
 * RuntimeException gives a 404 with the body "not found".
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the app's server, which cannot be had here: a small HTTP server on this machine that
 * keeps its state in memory and answers the requests the app sends, computed from them and from its
 * state. Replies use the app's envelope {"head":{"status":..,"message":..},"body":..}; the merchant
 * REST calls (POST /ent/rest with m=method and p=Base64(JSON)) reply with plain JSON (an object or a list).
 * The SMS codes it issues are kept in its record (lastSms), where a run or a test reads them as a
 * person would read the SMS.
 */
public final class Backend {
	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<Long, String> phones = new HashMap<Long, String>();
	// analytics collector: the bodies posted to it, as they arrived
	private final List<String> collected = new ArrayList<String>();
	// Me tab: users by token (profile, level, balances); files the UpYun form API stored, by "/bucket/path"
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final Map<String, String> BUCKET_SECRETS = Map.of("photo-bucket", "UPYUN_FORM_API_SECRET",
			"media-bucket", "YOUR_UPYUN_FORM_API_SECRET");
	// SRP result pages and RSS groups: per srpId its keyword, the categories of its navigation bars,
	// its interest circle and the keywords of its RSS groups
	private final Map<String, JsonObject> srps = new HashMap<String, JsonObject>();

	// merchant ("ent") part: merchants, their shop categories, cards, coupons, comments, events (pushes),
	// commenters' profiles and payments
	private final Map<Long, JsonObject> merchants = new LinkedHashMap<Long, JsonObject>();
	private final JsonObject shopCategories;
	private final List<JsonObject> cards = new ArrayList<JsonObject>();
	private final List<JsonObject> coupons = new ArrayList<JsonObject>();
	private final List<JsonObject> comments = new ArrayList<JsonObject>();
	private final List<JsonObject> events = new ArrayList<JsonObject>();
	private final Map<Long, JsonObject> profiles = new HashMap<Long, JsonObject>();
	private final Map<Long, JsonObject> orders = new HashMap<Long, JsonObject>();

	private Backend(HttpServer server) {
		this.server = server;
		JsonObject seed = JsonParser.parseString(ENT_SEED).getAsJsonObject();
		shopCategories = seed.getAsJsonObject("categories");
		for (JsonElement merchant : seed.getAsJsonArray("merchants")) {
			merchants.put(merchant.getAsJsonObject().get("sid").getAsLong(), merchant.getAsJsonObject());
		}
		addAll(coupons, seed.getAsJsonArray("coupons"));
		addAll(comments, seed.getAsJsonArray("comments"));
		addAll(events, seed.getAsJsonArray("events"));
		for (JsonElement profile : seed.getAsJsonArray("profiles")) {
			profiles.put(profile.getAsJsonObject().get("id").getAsLong(), profile.getAsJsonObject());
		}
	}

	/** Starts on 127.0.0.1; port 0 takes a free one. */
	public static Backend start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final Backend backend = new Backend(server);
		server.createContext("/", exchange -> backend.handle(exchange));
		server.start();
		return backend;
	}

	public static void main(String[] args) throws IOException {
		Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in at " + backend.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The last code sent by SMS to the phone, or null. */
	public synchronized String lastSms(String phone) {
		return codes.get(phone);
	}

	/** The bodies the analytics collector received. */
	public synchronized List<String> collected() {
		return new ArrayList<String>(collected);
	}

	private void handle(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().startsWith("/upyun/")) {
			upyun(exchange);
			return;
		}
		String reply;
		if (exchange.getRequestURI().getPath().equals("/collect")) {
			synchronized (this) {
				collected.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			return;
		}
		try {
			Map<String, String> params = params(exchange);
			String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
			synchronized (this) {
				reply = route(path, params);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = null;
		}
		byte[] bytes = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", reply != null && reply.startsWith("<!DOCTYPE html>")
				? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String route(String path, Map<String, String> p) {
		switch (path) {
		case "/user/mobile.code.groovy":
			return sendCode(p.get("mobile"), p.get("type"), "true".equals(p.get("checkUnbound")));
		case "/user/mobile.bind.groovy":
			return bindMobile(Long.parseLong(p.get("uid")), p.get("mobile"), p.get("code"));
		case "/user/integral.groovy":
			return integral(p.get("username"));
		case "/user/profile.update.groovy":
			return updateProfile(p);
		case "/srp/navigation.groovy":
		case "/interest/navigation.groovy":
			return navigation(path.startsWith("/srp") ? "nav" : "circleNav", p.get("srpId"));
		case "/interest/menu.groovy":
			return srps.containsKey(p.get("srp_id")) ? envelope(200, "ok", srps.get(p.get("srp_id")).get("circle")) : envelope(404, "no such circle", null);
		case "/rss/group.groovy":
			return rssGroups(p.get("srpId"));
		case "/user/profiles.groovy":
			JsonArray found = new JsonArray();
			for (String id : p.get("ids").split(",")) {
				if (profiles.containsKey(Long.parseLong(id))) {
					found.add(profiles.get(Long.parseLong(id)));
				}
			}
			return found.toString();
		// subscriptions tab and subscription grid
		case "/subscribe/subscribe.gui.groovy":
		case "/subscribe/subswitch.get.groovy":
		case "/subscribe/subswitch.update.groovy":
		case "/subscribe/subscribe.action.groovy":
		case "/subscribe/subscribe.default.groovy":
		case "/subscribe/subscribe.search.groovy":
		case "/subscribe/subscribe.list.groovy":
		case "/subscribe/subscribe.modify.groovy":
		case "/subscribe/subscribe.delete.groovy":
		case "/interest/interest.my.groovy":
		case "/interest/member.exitinterest.groovy":
		case "/interest/apply.tips.groovy":
			hits.merge(path, 1, Integer::sum);
			return subscriptions(path, p);
		case "/home/balls.groovy":
			return envelope(200, "ok", homeTabs.getOrDefault(p.get("userId"), defaultTabs));
		case "/home/masternews.groovy":
		case "/home/srp.groovy":
			return feed(p.get("type"), p.get("id"), number(p.get("lastId")), number(p.get("indexId")));
		case "/home/uninterested.groovy":
			uninterested.add(p.get("url"));
			return envelope(200, "ok", null);
		// interest circles: manage, member card, choose circles, post list
		case "/interest/member.setting.groovy":
		case "/interest/member.private.groovy":
		case "/interest/member.update.groovy":
		case "/interest/member.info.groovy":
		case "/interest/member.bgimg.groovy":
		case "/interest/member.blog.list.groovy":
		case "/interest/blog.list.groovy":
		case "/interest/interest.subscriber.groovy":
		case "/interest/recommend.list.groovy":
		case "/user/guest.token.groovy":
			circleRequests.merge(path, 1, Integer::sum);
			return circle(path, p);
		// lists and request clients: group push, guide pages, stickers, interest groups
		case "/im/group.pushmsg.groovy":
		case "/guide/image.groovy":
		case "/guide/recommend.groovy":
		case "/guide/firstlogin.subscribe.groovy":
		case "/expression/list.groovy":
		case "/expression/detail.groovy":
		case "/mcp/interest/group.list.groovy":
		case "/mcp/interest/group.interest.groovy":
			return lists(path, p);
		// news detail page
		case "/webdata/news.detail.groovy":
		case "/webdata/shorturl.groovy":
		case "/subscribe/subscribe.check.groovy":
		case "/share/share.url.groovy":
		case "/share/share.news.groovy":
		case "/share/share.points.groovy":
			return newsDetailPage(path, p);
		// circle post detail
		case "/interest/blog.detail.groovy":
		case "/interest/comment.list.groovy":
		case "/interest/comment.add.groovy":
		case "/interest/comment.delete.groovy":
		case "/interest/blog.manage.groovy":
		case "/favorite/favorite.add.groovy":
			return postDetail(path, p);
		case "/ent/rest":
			return rest(p.get("m"), JsonParser.parseString(new String(Base64.getMimeDecoder().decode(p.get("p")), StandardCharsets.UTF_8)).getAsJsonObject());
		// the pages of the addresses it gives out: a circle post's and a feed item's
		case "/interest/blog.content.groovy":
			JsonObject post = post(number(p.get("blog_id")));
			return post == null ? null : html(post.get("title").getAsString(), post.get("brief").getAsString(), post.getAsJsonArray("images"));
		default:
			for (List<JsonObject> feed : feeds.values()) {
				for (JsonObject item : feed) {
					if (path.equals("/news/" + item.get("id").getAsString())) {
						return html(item.get("title").getAsString(), item.get("description").getAsString(), new JsonArray());
					}
				}
			}
			return null;
		}
	}

	/** A plain HTML page of the title, the text and the pictures. */
	private static String html(String title, String text, JsonArray pictures) {
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
				.append("</title></head><body><h1>").append(escape(title)).append("</h1><p>").append(escape(text)).append("</p>");
		for (JsonElement picture : pictures) {
			page.append("<img src=\"").append(escape(picture.getAsString())).append("\">");
		}
		return page.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String rest(String method, JsonObject p) {
		JsonObject reply = new JsonObject();
		switch (method) {
		case "user.getMobile":
			String phone = phones.get(p.get("id").getAsLong());
			if (phone != null) {
				reply.addProperty("mobile", phone);
			}
			return reply.toString();
		default:
			JsonElement ent = ent(method, p);
			return ent == null ? null : ent.toString();
		}
	}

	/** The merchant REST methods; null for an unknown method or merchant. */
	private JsonElement ent(String method, JsonObject p) {
		JsonObject merchant = merchants.get(p.has("mall_id") ? p.get("mall_id").getAsLong() : p.has("sid") ? p.get("sid").getAsLong() : 0);
		String city = p.has("city") ? p.get("city").getAsString() : null;
		switch (method) {
		case "entinfo.get":
			return merchant == null ? null : shop(merchant);
		case "dpShop.getShopInfo":
			return merchant == null || !city.equals(merchant.get("city").getAsString()) ? null : shop(merchant);
		case "card.add": {
			long userId = p.get("sy_user_id").getAsLong();
			JsonObject card = card(merchant.get("sid").getAsLong(), userId);
			if (card == null) {
				card = new JsonObject();
				card.add("mall_id", merchant.get("sid"));
				card.addProperty("sy_user_id", userId);
				card.addProperty("card_sn", String.format("%08d", cards.size() + 1));
				card.add("srp_word", merchant.get("name"));
				card.add("company_logo", merchant.get("logo"));
				card.add("cate_id", merchant.get("industry"));
				cards.add(card);
			}
			return card;
		}
		case "card.list":
			return page(where(cards, "sy_user_id", p.get("sy_user_id").getAsLong()), p);
		case "card.hasCard": {
			JsonObject reply = new JsonObject();
			reply.addProperty("hasCard", card(p.get("mall_id").getAsLong(), p.get("user_id").getAsLong()) != null);
			return reply;
		}
		case "news.get":
			for (JsonElement news : merchant.getAsJsonArray("news")) {
				if (news.getAsJsonObject().get("news_id").getAsLong() == p.get("news_id").getAsLong()) {
					return news;
				}
			}
			return null;
		case "sypush.list": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject event : where(events, "mall_id", merchant.get("sid").getAsLong())) {
				if (event.get("type").getAsInt() == p.get("type").getAsInt()) {
					found.add(event);
				}
			}
			return page(found, p);
		}
		case "sypush.userPushList": {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject card : where(cards, "sy_user_id", p.get("user_id").getAsLong())) {
				found.addAll(where(events, "mall_id", card.get("mall_id").getAsLong()));
			}
			return page(found, p);
		}
		case "shopCategory.all": {
			JsonArray categories = new JsonArray();
			for (String id : shopCategories.keySet()) {
				JsonObject category = new JsonObject();
				category.addProperty("id", Long.parseLong(id));
				category.add("name", shopCategories.get(id));
				category.addProperty("show", 0);
				for (JsonObject m : merchants.values()) {
					if (m.get("city").getAsString().equals(city) && m.get("cate").getAsString().equals(id)) {
						category.addProperty("show", 1);
					}
				}
				categories.add(category);
			}
			return categories;
		}
		case "area.all": {
			JsonArray areas = new JsonArray();
			for (JsonObject m : merchants.values()) {
				JsonObject area = new JsonObject();
				area.add("name", m.get("area"));
				if (m.get("city").getAsString().equals(city) && !areas.contains(area)) {
					areas.add(area);
				}
			}
			return areas;
		}
		case "comment.dianpingList":
			return page(where(comments, "mall_id", merchant.get("sid").getAsLong()), p);
		case "zsb.pay":
		case "zsb.upmpPay":
		case "zsb.zzpay": {
			JsonObject order = new JsonObject();
			order.add("order_id", p.get("b"));
			order.add("sy_user_id", p.get("sy_user_id"));
			order.add("amount", p.get("t"));
			order.addProperty("method", method);
			orders.put(p.get("b").getAsLong(), order);
			return order;
		}
		case "souyuePay.getLotteryInfo": {
			JsonObject order = orders.get(p.get("order_id").getAsLong());
			JsonObject reply = new JsonObject();
			reply.add("order_id", p.get("order_id"));
			reply.addProperty("paid", order != null);
			return reply;
		}
		default:
			return null;
		}
	}

	/** A merchant as the shop list reads it, its counts, score, coupons and bulletin taken from the state. */
	private JsonObject shop(JsonObject merchant) {
		JsonObject shop = merchant.deepCopy();
		long sid = merchant.get("sid").getAsLong();
		int good = 0;
		int bad = 0;
		int stars = 0;
		for (JsonObject comment : where(comments, "mall_id", sid)) {
			int star = comment.get("star").getAsInt();
			stars += star;
			if (star >= 30) {
				good++;
			} else {
				bad++;
			}
		}
		shop.addProperty("goodCmt", good);
		shop.addProperty("badCmt", bad);
		if (good + bad > 0) {
			shop.addProperty("score", stars / 5.0 / (good + bad));
		}
		shop.addProperty("couponEnabled", where(coupons, "mall_id", sid).isEmpty() ? 0 : 1);
		JsonArray categories = new JsonArray();
		categories.add(merchant.get("cate"));
		shop.add("ncid1", categories);
		for (JsonObject event : where(events, "mall_id", sid)) {
			JsonObject bulletin = new JsonObject();
			bulletin.add("id", event.get("push_id"));
			bulletin.add("title", event.get("title"));
			bulletin.add("time", event.get("audit_time"));
			shop.add("bulletin", bulletin);
		}
		shop.remove("news");
		return shop;
	}

	private JsonObject card(long mallId, long userId) {
		for (JsonObject card : where(cards, "mall_id", mallId)) {
			if (card.get("sy_user_id").getAsLong() == userId) {
				return card;
			}
		}
		return null;
	}

	private static List<JsonObject> where(List<JsonObject> items, String key, long value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (item.get(key).getAsLong() == value) {
				found.add(item);
			}
		}
		return found;
	}

	/** Page pno (from 1) of psize items. */
	private static JsonArray page(List<JsonObject> items, JsonObject p) {
		int size = p.get("psize").getAsInt();
		JsonArray page = new JsonArray();
		for (int i = (p.get("pno").getAsInt() - 1) * size; i >= 0 && i < items.size() && page.size() < size; i++) {
			page.add(items.get(i));
		}
		return page;
	}

	private static void addAll(List<JsonObject> into, JsonArray items) {
		for (JsonElement item : items) {
			into.add(item.getAsJsonObject());
		}
	}

	/** The merchant data the stand-in starts with; "industry" is the member cards' industry (1 to 30). */
	private static final String ENT_SEED = """
			{"categories": {"1": "Food", "57": "Shopping", "71": "Hotel"},
			 "merchants": [
			  {"sid": 501, "t": 1, "name": "Lotus Tea House", "city": "beijing", "area": "Chaoyang", "cate": 1, "industry": 1,
			   "logo": "/logo/501.png", "subscribeCount": 120, "capi": 85, "tast": 4.25, "room": 3, "serv": 4,
			   "addr": "1 Tea Street", "card": "10% off for members", "dis": 1234, "showSubscribeCount": true,
			   "coordinate": {"lng": 116.46, "lat": 39.92},
			   "news": [{"news_id": 9001, "news_title": "Spring tea is in", "img_url": "/news/9001.png"}]},
			  {"sid": 502, "t": 0, "name": "Noodle Corner", "city": "beijing", "area": "Haidian", "cate": 57, "industry": 2,
			   "subscribeCount": 3, "addr": "", "dis": -1, "showSubscribeCount": false, "news": []}],
			 "coupons": [{"mall_id": 501, "coupon_name": "50 yuan voucher", "coupon_balance": 50}],
			 "comments": [
			  {"mall_id": 501, "sy_user_id": 7001, "user_name": "Ann", "star": 45, "content": "Fine tea", "created": "2024-05-01",
			   "pics": [{"local_link": "/pics/1.png"}, {"local_link": "/pics/2.png"}, {"local_link": "/pics/3.png"}, {"local_link": "/pics/4.png"}]},
			  {"mall_id": 501, "sy_user_id": 7002, "user_name": "Bo", "star": 20, "content": "Slow service", "created": "2024-05-02"}],
			 "events": [{"push_id": 8001, "mall_id": 501, "type": 1, "title": "Tea tasting", "intro": "Free tasting on Sunday",
			   "enter_key": "Lotus Tea House", "audit_time": "2024-05-03T10:00:00Z"}],
			 "profiles": [{"id": 7001, "userName": "Ann", "imageUrl": "/avatar/7001.png"}, {"id": 7002, "userName": "Bo"}]}
			""";

	/** A bind code (type "bind"), refused for a phone bound to an account when asked to check, or a reset code. */
	private String sendCode(String phone, String type, boolean checkUnbound) {
		if ("bind".equals(type) && checkUnbound && phones.containsValue(phone)) {
			return envelope(600, "This phone is bound to another account", null);
		}
		codes.put(phone, String.format("%06d", random.nextInt(1000000)));
		return envelope(200, "sent", null);
	}

	private String bindMobile(long uid, String phone, String code) {
		if (code == null || !code.equals(codes.get(phone))) {
			return envelope(600, "The code is wrong", null);
		}
		codes.remove(phone);
		phones.put(uid, phone);
		return envelope(200, "bound", null);
	}

	// SRP result pages and RSS groups
	/**
	 * Adds a keyword's result page: its bars of the categories given, its interest circle (name and
	 * description; bars 兴趣圈精华区 and 兴趣圈圈吧) and its RSS groups (their keywords).
	 */
	public synchronized void addSrp(String srpId, String keyword, List<String> categories, String circleName,
			String circleDesc, List<String> rssKeywords) {
		JsonObject srp = new JsonObject();
		srp.addProperty("keyword", keyword);
		srp.add("nav", bars(srpId, categories));
		srp.add("circleNav", bars(srpId, List.of("兴趣圈精华区", "兴趣圈圈吧")));
		JsonObject circle = new JsonObject();
		circle.addProperty("interestId", srps.size() + 1);
		circle.addProperty("interestName", circleName);
		circle.addProperty("interestDesc", circleDesc);
		circle.addProperty("interestLogo", "");
		circle.addProperty("interestType", 0);
		circle.addProperty("memberCount", 0);
		circle.addProperty("atCount", 0);
		circle.addProperty("isAdmin", false);
		circle.addProperty("gotoHtml", false);
		srp.add("circle", circle);
		srp.add("rss", new Gson().toJsonTree(rssKeywords));
		srps.put(srpId, srp);
	}

	private static JsonArray bars(String srpId, List<String> categories) {
		JsonArray bars = new JsonArray();
		for (String category : categories) {
			JsonObject bar = new JsonObject();
			bar.addProperty("category", category);
			bar.addProperty("title", category);
			bar.addProperty("url", "srp/list.groovy?srpId=" + srpId + "&category=" + category);
			bars.add(bar);
		}
		return bars;
	}

	/** The keyword's result bars (kind "nav") or its circle's (kind "circleNav"). */
	private String navigation(String kind, String srpId) {
		JsonObject srp = srps.get(srpId);
		if (srp == null) {
			return envelope(404, "no such keyword", null);
		}
		JsonObject body = new JsonObject();
		body.add("keyword", srp.get("keyword"));
		body.addProperty("srpId", srpId);
		body.add("nav", srp.get(kind));
		return envelope(200, "ok", body);
	}

	private String rssGroups(String srpId) {
		JsonObject srp = srps.get(srpId);
		if (srp == null) {
			return envelope(404, "no such keyword", null);
		}
		JsonArray groups = new JsonArray();
		for (JsonElement keyword : srp.getAsJsonArray("rss")) {
			JsonObject group = new JsonObject();
			group.add("keyword", keyword);
			group.addProperty("url", "rss/list.groovy?srpId=" + srpId + "&keyword=" + keyword.getAsString());
			groups.add(group);
		}
		return envelope(200, "ok", groups);
	}

	// ---- subscriptions tab and subscription grid: the items one can subscribe to, each user's
	// subscriptions in their order, push switch and circle applications. The tokens the app holds
	// are "token-<userId>" (TestServer.signIn), as this stand-in has no sign-in of its own.

	/** An item one can subscribe to; type "1" items are read, not subscribed; owner owns the circle. */
	private static final class Item {
		final long id;
		final String keyword, srpId, category, type, entId;
		final int subscribeType;
		final long owner;

		Item(long id, String keyword, String srpId, String category, String type, int subscribeType, String entId,
				long owner) {
			this.id = id;
			this.keyword = keyword;
			this.srpId = srpId;
			this.category = category;
			this.type = type;
			this.subscribeType = subscribeType;
			this.entId = entId;
			this.owner = owner;
		}
	}

	private static final class Subscription {
		final long id;
		final Item item;

		Subscription(long id, Item item) {
			this.id = id;
			this.item = item;
		}
	}

	private final List<Item> catalogue = new ArrayList<Item>(Arrays.asList(
			new Item(11, "Food", "srp-food", "srp", "0", 1, null, 0),
			new Item(12, "Travel", "srp-travel", "srp", "0", 1, null, 0),
			new Item(13, "Daily picks", "srp-daily", "srp", "1", 1, null, 0),
			new Item(21, "Photography", "srp-photo", "interest", "0", 0, null, 0),
			new Item(22, "Reading", "srp-reading", "interest", "0", 0, null, 4005),
			new Item(31, "Hotpot House", "srp-hotpot", "business", "0", 4, "2001", 0),
			new Item(32, "Lamb Shop", "srp-lamb", "business", "0", 41, "beijing_3002", 0)));
	private final Map<String, String> gui = new LinkedHashMap<String, String>(Map.of("hotrecommend", "Recommended",
			"subscribelist", "All subscriptions"));
	private final Map<String, List<Subscription>> subscriptions = new HashMap<String, List<Subscription>>();
	private final Map<String, String> subSwitches = new HashMap<String, String>();
	private final Map<String, int[]> applications = new HashMap<String, int[]>();
	private final Map<String, Integer> hits = new HashMap<String, Integer>();
	private long nextSubscriptionId = 1000;

	/** How many requests reached the path. */
	public synchronized int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	/** The user's interest circle applications under review and refused, as the circles' admins left them. */
	public synchronized void applications(long userId, int auditing, int refused) {
		applications.put(String.valueOf(userId), new int[] { auditing, refused });
	}

	/** The user's push switch: "0" on, "1" off. */
	public synchronized String subSwitch(long userId) {
		return subSwitches.getOrDefault(String.valueOf(userId), "0");
	}

	/** The keywords of the user's subscriptions of the category, in their order. */
	public synchronized List<String> subscribed(long userId, String category) {
		List<String> keywords = new ArrayList<String>();
		for (Subscription subscription : subscriptionsOf(String.valueOf(userId))) {
			if (subscription.item.category.equals(category)) {
				keywords.add(subscription.item.keyword);
			}
		}
		return keywords;
	}

	private List<Subscription> subscriptionsOf(String userId) {
		return subscriptions.computeIfAbsent(userId == null ? "" : userId, k -> new ArrayList<Subscription>());
	}

	private static String userOf(String token) {
		return token == null ? "" : token.replaceFirst("^token-", "");
	}

	private Subscription find(String userId, String category, String srpId) {
		for (Subscription subscription : subscriptionsOf(userId)) {
			if (subscription.item.category.equals(category) && subscription.item.srpId.equals(srpId)) {
				return subscription;
			}
		}
		return null;
	}

	private String subscriptions(String path, Map<String, String> p) {
		String userId = p.containsKey("token") ? userOf(p.get("token")) : p.getOrDefault("userId", "");
		JsonObject body = new JsonObject();
		switch (path) {
		case "/subscribe/subscribe.gui.groovy":
			JsonArray entries = new JsonArray();
			for (Map.Entry<String, String> entry : gui.entrySet()) {
				JsonObject info = new JsonObject();
				info.addProperty("category", entry.getKey());
				info.addProperty("isShow", 1);
				info.addProperty("title", entry.getValue());
				entries.add(info);
			}
			return envelope(200, "ok", entries);
		case "/subscribe/subswitch.get.groovy":
			body.addProperty("subSwitch", subSwitches.getOrDefault(userId, "0"));
			return envelope(200, "ok", body);
		case "/subscribe/subswitch.update.groovy":
			subSwitches.put(userId, p.get("subSwitch"));
			return envelope(200, "ok", null);
		case "/subscribe/subscribe.action.groovy":
			return subscribe(userId, p.get("actionType"), p.get("category"), p.get("srpId"));
		case "/subscribe/subscribe.default.groovy":
		case "/subscribe/subscribe.search.groovy":
			String text = p.getOrDefault("keyword", "").toLowerCase();
			JsonArray items = new JsonArray();
			for (Item item : catalogue) {
				if (item.keyword.toLowerCase().contains(text)) {
					JsonObject info = new JsonObject();
					info.addProperty("id", item.id);
					info.addProperty("keyword", item.keyword);
					info.addProperty("srpId", item.srpId);
					info.addProperty("category", item.category);
					info.addProperty("type", item.type);
					info.addProperty("status", find(userId, item.category, item.srpId) != null ? "0" : "1");
					items.add(info);
				}
			}
			return envelope(200, "ok", items);
		case "/subscribe/subscribe.list.groovy":
			String category = Map.of("1", "srp", "2", "rss", "4", "business").get(p.get("type"));
			JsonArray list = new JsonArray();
			for (Subscription subscription : subscriptionsOf(userId)) {
				if (subscription.item.category.equals(category)) {
					JsonObject info = new JsonObject();
					info.addProperty("id", subscription.id);
					info.addProperty("keyword", subscription.item.keyword);
					info.addProperty("srpId", subscription.item.srpId);
					info.addProperty("category", category);
					info.addProperty("entId", subscription.item.entId);
					info.addProperty("subscribeType", subscription.item.subscribeType);
					list.add(info);
				}
			}
			return envelope(200, "ok", list);
		case "/interest/interest.my.groovy":
			if (p.get("token") != null && !users.containsKey(p.get("token"))) {
				return envelope(600, "The session has ended", null);
			}
			JsonArray interests = new JsonArray();
			for (Subscription subscription : subscriptionsOf(userId)) {
				if (subscription.item.category.equals("interest")) {
					JsonObject info = new JsonObject();
					info.addProperty("id", subscription.item.id);
					info.addProperty("srpId", subscription.item.srpId);
					info.addProperty("srp_word", subscription.item.keyword);
					info.addProperty("name", subscription.item.keyword);
					interests.add(info);
				}
			}
			return envelope(200, "ok", interests);
		case "/subscribe/subscribe.modify.groovy":
			// the category's subscriptions take the order of the ids (interest ids for interests)
			final List<String> ids = Arrays.asList(p.get("ids").split(","));
			final boolean interest = "interest".equals(p.get("category"));
			List<Subscription> mine = subscriptionsOf(userId);
			List<Subscription> moved = new ArrayList<Subscription>();
			for (Subscription subscription : mine) {
				if (ids.contains(String.valueOf(interest ? subscription.item.id : subscription.id))) {
					moved.add(subscription);
				}
			}
			moved.sort((a, b) -> ids.indexOf(String.valueOf(interest ? a.item.id : a.id))
					- ids.indexOf(String.valueOf(interest ? b.item.id : b.id)));
			mine.removeAll(moved);
			mine.addAll(moved);
			return envelope(200, "saved", null);
		case "/subscribe/subscribe.delete.groovy":
			boolean removed = subscriptionsOf(userId).removeIf(s -> String.valueOf(s.id).equals(p.get("id")));
			return removed ? envelope(200, "deleted", null) : envelope(700, "Not subscribed", null);
		case "/interest/member.exitinterest.groovy":
			for (Subscription subscription : subscriptionsOf(userId)) {
				if (String.valueOf(subscription.item.id).equals(p.get("interest_id"))) {
					if (String.valueOf(subscription.item.owner).equals(userId)) {
						body.addProperty("result", 501);
					} else {
						subscriptionsOf(userId).remove(subscription);
						body.addProperty("result", 200);
					}
					return envelope(200, "ok", body);
				}
			}
			body.addProperty("result", 404);
			return envelope(200, "ok", body);
		default: // "/interest/apply.tips.groovy"
			int[] counts = applications.getOrDefault(userId, new int[2]);
			body.addProperty("auditing_count", counts[0]);
			body.addProperty("refused_count", counts[1]);
			return envelope(200, "ok", body);
		}
	}

	/** "add" or "del" of the item: 600 when it is already subscribed, 700 when there is nothing to delete. */
	private String subscribe(String userId, String actionType, String category, String srpId) {
		Subscription subscription = find(userId, category, srpId);
		if ("add".equals(actionType)) {
			if (subscription != null) {
				return envelope(600, "Already subscribed", null);
			}
			for (Item item : catalogue) {
				if (item.category.equals(category) && item.srpId.equals(srpId)) {
					subscription = new Subscription(nextSubscriptionId++, item);
				}
			}
			if (subscription == null) {
				return envelope(700, "No such item", null);
			}
			subscriptionsOf(userId).add(subscription);
		} else if (subscription == null) {
			return envelope(700, "Not subscribed", null);
		} else {
			subscriptionsOf(userId).remove(subscription);
		}
		JsonObject body = new JsonObject();
		if ("interest".equals(category)) {
			body.addProperty("interest_id", subscription.item.id);
		} else {
			JsonArray id = new JsonArray();
			id.add(subscription.id);
			body.add("id", id);
		}
		return envelope(200, "ok", body);
	}

	// home feed: each user's tabs (a guest gets defaultTabs), the items of each tab ("category_id"),
	// newest first, paged by id (by date on interest tabs), and the addresses reported "not interested"
	private static final int FEED_PAGE = 20;
	private final Map<String, JsonArray> homeTabs = new HashMap<String, JsonArray>();
	private final JsonArray defaultTabs = tab(new JsonArray(), 1, "Recommended", "recommend", null);
	private final Map<String, List<JsonObject>> feeds = new HashMap<String, List<JsonObject>>();
	private final List<String> uninterested = new ArrayList<String>();
	private long lastItemId;

	/** Gives the user a home tab; a web tab has its url. */
	public synchronized void addHomeTab(String userId, long id, String title, String category, String url) {
		tab(homeTabs.computeIfAbsent(userId, k -> new JsonArray()), id, title, category, url);
	}

	private static JsonArray tab(JsonArray tabs, long id, String title, String category, String url) {
		JsonObject tab = new JsonObject();
		tab.addProperty("id", id);
		tab.addProperty("title", title);
		tab.addProperty("category", category);
		tab.addProperty("url", url);
		tabs.add(tab);
		return tabs;
	}

	/** Puts a new item at the top of a tab's feed; the item returned can take more fields. */
	public synchronized JsonObject publish(String category, long tabId, String itemCategory, String title) {
		JsonObject item = new JsonObject();
		item.addProperty("id", String.valueOf(++lastItemId));
		item.addProperty("date", String.valueOf(1700000000000L + lastItemId * 60000));
		item.addProperty("category", itemCategory);
		item.addProperty("title", title);
		item.addProperty("description", "About " + title);
		item.addProperty("url", url() + "/news/" + lastItemId);
		feeds.computeIfAbsent(category + "_" + tabId, k -> new ArrayList<JsonObject>()).add(0, item);
		return item;
	}

	public synchronized List<String> uninterested() {
		return new ArrayList<String>(uninterested);
	}

	/** The newest page of the tab's items newer than index and (when last > 0) older than last. */
	private String feed(String category, String tabId, long last, long index) {
		String key = "interest".equals(category) ? "date" : "id";
		JsonArray page = new JsonArray();
		int matching = 0;
		for (JsonObject item : feeds.getOrDefault(category + "_" + tabId, new ArrayList<JsonObject>())) {
			long value = item.get(key).getAsLong();
			if ((last <= 0 || value < last) && value > index && matching++ < FEED_PAGE) {
				page.add(item);
			}
		}
		JsonObject body = new JsonObject();
		body.add("items", page);
		body.addProperty("hasMore", matching > FEED_PAGE);
		return envelope(200, "ok", body);
	}

	private static long number(String text) {
		return text == null || !text.matches("\\d+") ? 0 : Long.parseLong(text);
	}

	static String envelope(int status, String message, JsonElement body) {
		JsonObject head = new JsonObject();
		head.addProperty("status", status);
		head.addProperty("message", message);
		JsonObject root = new JsonObject();
		root.add("head", head);
		root.add("body", body == null ? new JsonObject() : body);
		return root.toString();
	}

	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		parseForm(body.toString("UTF-8"), params);
		return params;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	// Me tab: profile, level and balances; the UpYun form API (POST /upyun/<bucket>) and its files (GET)

	/** Signs a user up: level 1, no coins, no points. */
	public synchronized void signUp(long userId, String userName, String token) {
		JsonObject user = new JsonObject();
		user.addProperty("userId", userId);
		user.addProperty("userName", userName);
		user.addProperty("name", userName);
		user.addProperty("userlevel", 1);
		user.addProperty("userleveltitle", "");
		user.addProperty("zsb", 0);
		user.addProperty("jf", 0);
		users.put(token, user);
	}

	/** Sets the level and balances of the user of that name, as the points system keeps them. */
	public synchronized void setPoints(String userName, int level, String title, long coins, long points) {
		JsonObject user = userNamed(userName);
		user.addProperty("userlevel", level);
		user.addProperty("userleveltitle", title);
		user.addProperty("zsb", coins);
		user.addProperty("jf", points);
	}

	/** The profile of the user holding the token, or null. */
	public synchronized JsonObject profile(String token) {
		return users.get(token);
	}

	/** The file stored under "/bucket/path", or null. */
	public synchronized byte[] file(String path) {
		return files.get(path);
	}

	private JsonObject userNamed(String userName) {
		for (JsonObject user : users.values()) {
			if (user.get("userName").getAsString().equals(userName)) {
				return user;
			}
		}
		return null;
	}

	private String integral(String userName) {
		JsonObject user = userName == null ? null : userNamed(userName);
		if (user == null) {
			return envelope(600, "No such user", null);
		}
		JsonObject body = new JsonObject();
		body.add("userlevel", user.get("userlevel"));
		body.add("userleveltitle", user.get("userleveltitle"));
		com.google.gson.JsonArray score = new com.google.gson.JsonArray();
		for (String type : new String[] { "zsb", "jf" }) {
			JsonObject balance = new JsonObject();
			balance.addProperty("type", type);
			balance.add("num", user.get(type));
			score.add(balance);
		}
		body.add("score", score);
		return envelope(200, "ok", body);
	}

	/** Sets the fields sent (image, nickname, signature, sex) on the token's user. */
	private String updateProfile(Map<String, String> p) {
		JsonObject user = users.get(p.get("token"));
		if (user == null) {
			return envelope(600, "The session has ended", null);
		}
		String[][] fields = { { "image", "image" }, { "nickname", "name" }, { "signature", "signature" }, { "sex", "sex" } };
		for (String[] field : fields) {
			if (p.containsKey(field[0])) {
				user.addProperty(field[1], p.get(field[0]));
			}
		}
		return envelope(200, "updated", user);
	}

	private void upyun(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring("/upyun".length());
		int status;
		byte[] bytes;
		if ("GET".equals(exchange.getRequestMethod())) {
			synchronized (this) {
				bytes = files.get(path);
			}
			status = bytes == null ? 404 : 200;
			bytes = bytes == null ? new byte[0] : bytes;
		} else {
			JsonObject reply = formUpload(path.substring(1), exchange);
			status = reply.get("code").getAsInt();
			bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Checks the policy (bucket, signature with the bucket's secret, expiration) and stores the file under its save-key. */
	private JsonObject formUpload(String bucket, HttpExchange exchange) throws IOException {
		Map<String, byte[]> form = multipart(exchange);
		JsonObject reply = new JsonObject();
		String policyText = new String(form.get("policy"), StandardCharsets.UTF_8);
		JsonObject policy = JsonParser.parseString(new String(Base64.getDecoder().decode(policyText), StandardCharsets.UTF_8)).getAsJsonObject();
		String signature = new String(form.get("signature"), StandardCharsets.UTF_8);
		int code = 200;
		if (!bucket.equals(policy.get("bucket").getAsString())) {
			code = 401;
			reply.addProperty("message", "bucket not match");
		} else if (!signature.equals(md5(policyText + "&" + BUCKET_SECRETS.get(bucket)))) {
			code = 401;
			reply.addProperty("message", "signature not match");
		} else if (policy.get("expiration").getAsLong() < System.currentTimeMillis() / 1000) {
			code = 403;
			reply.addProperty("message", "policy expired");
		} else {
			// The save-key is stored exactly as sent, so the file's path is that text. UpYun's
			// form API also expands placeholders such as {year} or {filename} in a save-key, which
			// this code does not.
			String saveKey = policy.get("save-key").getAsString();
			synchronized (this) {
				files.put("/" + bucket + saveKey, form.get("file"));
			}
			reply.addProperty("message", "ok");
			reply.addProperty("url", saveKey);
			reply.addProperty("time", System.currentTimeMillis() / 1000);
		}
		reply.addProperty("code", code);
		return reply;
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4, part.length() - 2);
			parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
		}
		return parts;
	}

	private static String md5(String text) {
		try {
			byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new java.math.BigInteger(1, digest));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// interest circles: the circles (recommended ones offered on first use, each also an "interest"
	// item of the subscriptions, whose subscribers are its members), the members' settings by user id,
	// their posts, and how often each circle request came

	private final Map<Long, JsonObject> circles = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, Map<Long, JsonObject>> members = new HashMap<Long, Map<Long, JsonObject>>();
	private final List<JsonObject> posts = new ArrayList<JsonObject>();
	private final Map<String, Integer> circleRequests = new HashMap<String, Integer>();
	private long nextMemberId = 500;
	private long nextBlogId = 1;

	/** Adds a circle the admin runs; a recommended one is offered to choose on first use. */
	public synchronized void addCircle(long interestId, String name, long adminId, boolean recommended) {
		JsonObject circle = new JsonObject();
		circle.addProperty("interest_id", String.valueOf(interestId));
		circle.addProperty("interest_name", name);
		circle.addProperty("interest_logo", "http://127.0.0.1/logo/" + interestId + ".png");
		circle.addProperty("admin", adminId);
		circle.addProperty("recommended", recommended);
		circles.put(interestId, circle);
		members.put(interestId, new LinkedHashMap<Long, JsonObject>());
		catalogue.add(new Item(interestId, name, "srp-" + interestId, "interest", "0", 0, null, adminId));
		join(interestId, adminId);
	}

	/** Makes the user a member of the circle (public profile); returns the membership. */
	public synchronized JsonObject join(long interestId, long userId) {
		if (find(String.valueOf(userId), "interest", "srp-" + interestId) == null) {
			for (Item item : catalogue) {
				if (item.id == interestId && item.category.equals("interest")) {
					subscriptionsOf(String.valueOf(userId)).add(new Subscription(nextSubscriptionId++, item));
				}
			}
		}
		JsonObject member = members.containsKey(interestId) ? circleMembers(interestId).get(userId) : null;
		if (member == null && members.containsKey(interestId)) {
			member = new JsonObject();
			member.addProperty("member_id", nextMemberId++);
			member.addProperty("user_id", userId);
			member.addProperty("is_private", 0);
			members.get(interestId).put(userId, member);
		}
		return member;
	}

	/** Posts in the circle as the user, with that many pictures; returns the post's id. */
	public synchronized long addPost(long interestId, long userId, String title, int pictures, boolean pinned, boolean prime) {
		JsonObject post = new JsonObject();
		post.addProperty("blog_id", nextBlogId);
		post.addProperty("interest_id", interestId);
		post.addProperty("user_id", userId);
		post.addProperty("title", title);
		post.addProperty("brief", "About " + title);
		post.addProperty("nickname", "user" + userId);
		post.addProperty("create_time", String.valueOf(System.currentTimeMillis() - 3600000L));
		JsonArray images = new JsonArray();
		for (int i = 0; i < pictures; i++) {
			images.add("http://127.0.0.1/pic/" + nextBlogId + "/" + i + ".jpg");
		}
		post.add("images", images);
		post.addProperty("top_status", pinned ? 1 : 0);
		post.addProperty("is_prime", prime ? 1 : 0);
		post.addProperty("good_num", String.valueOf(nextBlogId * 2));
		post.addProperty("follow_num", String.valueOf(nextBlogId * 3));
		post.addProperty("srp_word", circles.get(interestId).get("interest_name").getAsString());
		post.addProperty("srp_id", "srp-" + interestId);
		posts.add(post);
		return nextBlogId++;
	}

	/** The user's membership of the circle, or null. */
	public synchronized JsonObject member(long interestId, long userId) {
		return members.containsKey(interestId) ? circleMembers(interestId).get(userId) : null;
	}

	/** The circle's members: those who left it (quit its subscription) are dropped. */
	private Map<Long, JsonObject> circleMembers(long interestId) {
		Map<Long, JsonObject> circleMembers = members.get(interestId);
		circleMembers.keySet().removeIf(user -> find(String.valueOf(user), "interest", "srp-" + interestId) == null);
		return circleMembers;
	}

	/** How many circle requests came to the path. */
	public synchronized int circleRequests(String path) {
		return circleRequests.getOrDefault(path, 0);
	}

	private Long userIdOf(String token) {
		JsonObject user = token == null ? null : users.get(token);
		return user == null ? null : user.get("userId").getAsLong();
	}

	private JsonObject memberById(long memberId) {
		for (Map<Long, JsonObject> circleMembers : members.values()) {
			for (JsonObject member : circleMembers.values()) {
				if (member.get("member_id").getAsLong() == memberId) {
					return member;
				}
			}
		}
		return null;
	}

	/** The profile a member shows: the circle's own when private, else the account's. */
	private JsonObject profileOf(JsonObject member) {
		JsonObject profile = new JsonObject();
		JsonObject account = null;
		for (JsonObject user : users.values()) {
			if (user.get("userId").getAsLong() == member.get("user_id").getAsLong()) {
				account = user;
			}
		}
		boolean own = member.get("is_private").getAsInt() == 1;
		String[][] fields = { { "image", "image" }, { "nickname", "name" }, { "signature", "signature" } };
		for (String[] field : fields) {
			JsonElement value = own ? member.get(field[0]) : account == null ? null : account.get(field[1]);
			profile.addProperty(field[0], value == null ? "" : value.getAsString());
		}
		profile.addProperty("bg_image", member.has("bg_image") ? member.get("bg_image").getAsString() : "");
		profile.add("member_id", member.get("member_id"));
		return profile;
	}

	private String circle(String path, Map<String, String> p) {
		JsonObject body = new JsonObject();
		Long userId = userIdOf(p.get("token"));
		long interestId = p.containsKey("interest_id") ? Long.parseLong(p.get("interest_id")) : 0;
		JsonObject circle = circles.get(interestId);
		JsonObject member = circle == null || userId == null ? null : circleMembers(interestId).get(userId);
		switch (path) {
		case "/user/guest.token.groovy":
			long guestId = 900000 + users.size();
			signUp(guestId, "guest" + guestId, "token-" + guestId);
			body.addProperty("userId", guestId);
			body.addProperty("userName", "guest" + guestId);
			body.addProperty("token", "token-" + guestId);
			return envelope(200, "ok", body);
		case "/interest/recommend.list.groovy":
			int pno = Integer.parseInt(p.get("pno"));
			int psize = Integer.parseInt(p.get("psize"));
			JsonArray list = new JsonArray();
			int total = 0;
			for (JsonObject each : circles.values()) {
				if (each.get("recommended").getAsBoolean() && total++ >= (pno - 1) * psize && list.size() < psize) {
					list.add(each);
				}
			}
			body.addProperty("totalNum", total);
			body.add("interestList", list);
			return envelope(200, "ok", body);
		case "/interest/interest.subscriber.groovy":
			if (userId == null) {
				body.addProperty("state", 0);
				return envelope(200, "The session has ended", body);
			}
			String[] ids = p.get("interest_ids").split(",");
			for (String id : ids) {
				join(Long.parseLong(id), userId);
			}
			body.addProperty("state", 1);
			body.addProperty("interest_id", ids[0]);
			return envelope(200, "ok", body);
		case "/interest/member.info.groovy":
		case "/interest/member.bgimg.groovy":
			JsonObject card = memberById(Long.parseLong(p.get("member_id")));
			if (card == null) {
				return envelope(404, "No such member", null);
			}
			if (path.endsWith("info.groovy")) {
				return envelope(200, "ok", profileOf(card));
			}
			card.addProperty("bg_image", p.get("bg_img"));
			body.addProperty("result", true);
			return envelope(200, "ok", body);
		case "/interest/member.blog.list.groovy":
		case "/interest/blog.list.groovy":
			JsonArray page = new JsonArray();
			long lastId = p.containsKey("last_id") ? Long.parseLong(p.get("last_id")) : 0;
			int size = Integer.parseInt(p.get("psize"));
			int skip = p.containsKey("pno") ? (Integer.parseInt(p.get("pno")) - 1) * size : 0;
			List<JsonObject> sorted = new ArrayList<JsonObject>(posts);
			sorted.sort((a, b) -> a.get("top_status").getAsInt() != b.get("top_status").getAsInt()
					? b.get("top_status").getAsInt() - a.get("top_status").getAsInt()
					: Long.compare(b.get("blog_id").getAsLong(), a.get("blog_id").getAsLong()));
			for (JsonObject post : sorted) {
				boolean mine = !p.containsKey("user_id") || post.get("user_id").getAsString().equals(p.get("user_id"));
				boolean older = lastId == 0 || post.get("top_status").getAsInt() == 0 && post.get("blog_id").getAsLong() < lastId;
				if (post.get("interest_id").getAsLong() == interestId && mine && older && skip-- <= 0 && page.size() < size) {
					page.add(post);
				}
			}
			return envelope(200, "ok", page);
		default:
			break;
		}
		if (member == null) {
			return envelope(600, "Not a member of the circle", null);
		}
		switch (path) {
		case "/interest/member.setting.groovy":
			body = profileOf(member);
			body.addProperty("member_count", members.get(interestId).size());
			body.add("is_private", member.get("is_private"));
			body.add("interest_name", circle.get("interest_name"));
			body.add("interest_logo", circle.get("interest_logo"));
			body.addProperty("is_admin", circle.get("admin").getAsLong() == userId);
			return envelope(200, "ok", body);
		case "/interest/member.private.groovy":
			member.addProperty("is_private", Integer.parseInt(p.get("is_private")));
			body.addProperty("result", true);
			return envelope(200, "ok", body);
		default: // "/interest/member.update.groovy"
			String field = new String[] { "", "image", "nickname", "signature" }[Integer.parseInt(p.get("oper_type"))];
			member.addProperty(field, p.get("content"));
			body.addProperty("result", true);
			return envelope(200, "ok", body);
		}
	}
	// ---- lists and request clients: the users' group push flags, the sticker packages and the
	// interest groups (ids of the catalogue's interests); the rest is read from the subscriptions.
	private final Map<String, String> groupPush = new HashMap<String, String>();
	private final JsonArray stickers = JsonParser.parseString("""
			[{"id": "p1", "name": "Smiles", "sortNo": 1, "emojis": ["[smile]", "[grin]"]},
			 {"id": "p2", "name": "Animals", "sortNo": 2, "emojis": ["[cat]", "[dog]", "[panda]"]},
			 {"id": "p3", "name": "Food", "sortNo": 3, "emojis": ["[tea]"]}]
			""").getAsJsonArray();
	private final Map<String, List<Long>> interestGroups = new LinkedHashMap<String, List<Long>>(
			Map.of("1", List.of(21L, 22L)));

	/** The push flag of the user's group ("1" on, "0" off), or null when never set. */
	public synchronized String groupPush(String userId, String groupId) {
		return groupPush.get(userId + "/" + groupId);
	}

	private String lists(String path, Map<String, String> p) {
		String userId = userOf(p.get("token"));
		JsonArray list = new JsonArray();
		JsonObject body = new JsonObject();
		switch (path) {
		case "/im/group.pushmsg.groovy":
			groupPush.put(p.get("userId") + "/" + p.get("groupId"), p.get("isPushMsg"));
			body.addProperty("isPushMsg", p.get("isPushMsg"));
			return envelope(200, "ok", body);
		case "/guide/image.groovy":
			body.addProperty("url", "/guide/" + p.get("rwidth") + "x" + p.get("rheight") + ".png");
			return envelope(200, "ok", body);
		case "/guide/recommend.groovy":
		case "/guide/firstlogin.subscribe.groovy":
			// recommended: the srps the user does not follow; first login: what the user follows
			boolean recommend = path.endsWith("recommend.groovy");
			for (Item item : catalogue) {
				if ((find(userId, item.category, item.srpId) == null) == recommend && (!recommend || item.category.equals("srp"))) {
					list.add(info(item));
				}
			}
			return envelope(200, "ok", list);
		case "/expression/list.groovy":
			for (JsonElement sticker : stickers) {
				if (sticker.getAsJsonObject().get("sortNo").getAsLong() > Long.parseLong(p.get("minSortNo"))
						&& list.size() < Integer.parseInt(p.get("pageSize"))) {
					JsonObject summary = sticker.getAsJsonObject().deepCopy();
					summary.remove("emojis");
					list.add(summary);
				}
			}
			return envelope(200, "ok", list);
		case "/expression/detail.groovy":
			for (JsonElement sticker : stickers) {
				if (sticker.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
					return envelope(200, "ok", sticker);
				}
			}
			return envelope(700, "No such package", null);
		case "/mcp/interest/group.list.groovy":
			for (String id : interestGroups.keySet()) {
				JsonObject group = new JsonObject();
				group.addProperty("id", id);
				group.addProperty("name", "Hobbies");
				list.add(group);
			}
			return envelope(200, "ok", list);
		case "/mcp/interest/group.interest.groovy":
			for (Item item : catalogue) {
				if (interestGroups.getOrDefault(p.get("group_id"), List.of()).contains(item.id)) {
					JsonObject info = info(item);
					info.addProperty("subscribed", find(userId, item.category, item.srpId) != null);
					list.add(info);
				}
			}
			return envelope(200, "ok", list);
		default:
			return null;
		}
	}

	private static JsonObject info(Item item) {
		JsonObject info = new JsonObject();
		info.addProperty("id", item.id);
		info.addProperty("keyword", item.keyword);
		info.addProperty("srpId", item.srpId);
		info.addProperty("category", item.category);
		return info;
	}

	// ---- news detail page: its detail (the feed item of the address or push, with its keyword's tabs),
	// short addresses, each user's digest (pages shared to it, one news id per address) and the
	// points shares earn (once per user, address and platform)
	private static final int SHARE_POINTS = 2;
	private final List<String> shortened = new ArrayList<String>();
	private final Map<String, Long> newsIds = new LinkedHashMap<String, Long>();
	private final Map<String, List<JsonObject>> digests = new HashMap<String, List<JsonObject>>();
	private final java.util.Set<String> rewarded = new java.util.HashSet<String>();

	/** The pages the user shared to their digest, in order (fields as sent, and newsId). */
	public synchronized List<JsonObject> digest(long userId) {
		return new ArrayList<JsonObject>(digests.getOrDefault(String.valueOf(userId), new ArrayList<JsonObject>()));
	}

	/** Stores a file to serve at url() + "/upyun" + path ("/bucket/name"). */
	public synchronized void putFile(String path, byte[] bytes) {
		files.put(path, bytes);
	}

	private String newsDetailPage(String path, Map<String, String> p) {
		String userId = userOf(p.get("token"));
		JsonObject body = new JsonObject();
		switch (path) {
		case "/webdata/news.detail.groovy":
			for (List<JsonObject> feed : feeds.values()) {
				for (JsonObject item : feed) {
					if (p.containsKey("url") ? item.get("url").getAsString().equals(p.get("url"))
							: item.has("pushId") && item.get("pushId").getAsString().equals(p.get("pushId"))) {
						String srpId = item.has("srpId") ? item.get("srpId").getAsString() : p.get("srpId");
						body.add("nav", srps.containsKey(srpId) ? srps.get(srpId).get("nav") : new JsonArray());
						body.addProperty("srpId", srpId);
						body.add("urlOrig", item.get("url"));
						body.addProperty("interest_id", item.has("interest_id") ? item.get("interest_id").getAsLong() : 0);
						return envelope(200, "ok", body);
					}
				}
			}
			return envelope(404, "No such news", null);
		case "/webdata/shorturl.groovy":
			if (!shortened.contains(p.get("url"))) {
				shortened.add(p.get("url"));
			}
			body.addProperty("url", url() + "/s/" + shortened.indexOf(p.get("url")));
			return envelope(200, "ok", body);
		case "/subscribe/subscribe.check.groovy":
			for (Item item : catalogue) {
				if (item.category.equals(p.get("category")) && item.srpId.equals(p.get("srpId"))) {
					Subscription subscription = find(userId, item.category, item.srpId);
					body.addProperty("id", subscription == null ? 0 : subscription.id);
					return envelope(200, "ok", body);
				}
			}
			return envelope(700, "No such item", null);
		case "/share/share.url.groovy":
		case "/share/share.news.groovy":
			JsonObject entry = new JsonObject();
			if (path.endsWith("url.groovy")) {
				for (String field : new String[] { "url", "title", "comments", "md5", "pubDate", "source", "keyword", "srpId" }) {
					entry.addProperty(field, p.get(field));
				}
				newsIds.putIfAbsent(p.get("url"), (long) newsIds.size() + 1);
			} else if (newsIds.containsValue(number(p.get("newsId")))) {
				for (Map.Entry<String, Long> news : newsIds.entrySet()) {
					if (news.getValue() == number(p.get("newsId"))) {
						entry.addProperty("url", news.getKey());
					}
				}
			} else {
				return envelope(700, "No such news", null);
			}
			if (userId.isEmpty()) {
				return envelope(600, "Sign in first", null);
			}
			entry.addProperty("newsId", newsIds.get(entry.get("url").getAsString()));
			digests.computeIfAbsent(userId, k -> new ArrayList<JsonObject>()).add(entry);
			body.add("newsId", entry.get("newsId"));
			return envelope(200, "ok", body);
		default: // "/share/share.points.groovy"
			JsonObject user = users.get(p.get("token"));
			if (user == null) {
				return envelope(600, "Sign in first", null);
			}
			if (rewarded.add(userId + " " + p.get("url") + " " + p.get("platform"))) {
				user.addProperty("jf", user.get("jf").getAsLong() + SHARE_POINTS);
			}
			body.add("jf", user.get("jf"));
			return envelope(200, "ok", body);
		}
	}

	// ---- circle post detail: each post's page and comments, the users' favourites and the admins'
	// operations on posts (essence, pin at most MAX_PINNED, move, delete, push at most PUSHES_A_DAY a circle)
	private static final int MAX_PINNED = 3;
	private static final int PUSHES_A_DAY = 3;
	private final List<JsonObject> postComments = new ArrayList<JsonObject>();
	private final Map<Long, List<JsonObject>> favourites = new HashMap<Long, List<JsonObject>>();
	private final Map<Long, Integer> pushes = new HashMap<Long, Integer>();
	private long nextCommentId = 1;

	/** Makes the circle private: joining it takes an application. */
	public synchronized void makePrivate(long interestId) {
		circles.get(interestId).addProperty("is_private", "1");
	}

	/** Comments on the post as the user; returns the comment's id. */
	public synchronized long addComment(long blogId, long userId, String content) {
		JsonObject comment = new JsonObject();
		comment.addProperty("comment_id", nextCommentId);
		comment.addProperty("blog_id", blogId);
		comment.addProperty("user_id", userId);
		comment.addProperty("nickname", "user" + userId);
		comment.addProperty("content", content);
		comment.addProperty("create_time", String.valueOf(System.currentTimeMillis()));
		postComments.add(comment);
		return nextCommentId++;
	}

	/** The post of that id (null once deleted), as the stand-in keeps it. */
	public synchronized JsonObject post(long blogId) {
		for (JsonObject post : posts) {
			if (post.get("blog_id").getAsLong() == blogId) {
				return post;
			}
		}
		return null;
	}

	/** The pages the user added to the favourites (fields as sent). */
	public synchronized List<JsonObject> favourites(long userId) {
		return new ArrayList<JsonObject>(favourites.getOrDefault(userId, new ArrayList<JsonObject>()));
	}

	private boolean isAdmin(Long userId, long interestId) {
		return userId != null && circles.containsKey(interestId) && circles.get(interestId).get("admin").getAsLong() == userId;
	}

	private String postDetail(String path, Map<String, String> p) {
		Long userId = userIdOf(p.get("token"));
		JsonObject body = new JsonObject();
		if (path.equals("/favorite/favorite.add.groovy")) {
			if (userId == null) {
				return envelope(600, "Sign in first", null);
			}
			for (String field : new String[] { "newsId", "url", "keyword", "srpId" }) {
				body.addProperty(field, p.get(field));
			}
			List<JsonObject> mine = favourites.computeIfAbsent(userId, k -> new ArrayList<JsonObject>());
			if (mine.contains(body)) {
				return envelope(200, "Already in your favourites", null);
			}
			mine.add(body);
			return envelope(200, "Added to your favourites", null);
		}
		if (path.equals("/interest/comment.delete.groovy")) {
			for (JsonObject comment : postComments) {
				if (comment.get("comment_id").getAsString().equals(p.get("comment_id"))) {
					JsonObject post = post(comment.get("blog_id").getAsLong());
					if (userId == null || comment.get("user_id").getAsLong() != userId
							&& !isAdmin(userId, post.get("interest_id").getAsLong())) {
						return envelope(600, "Only its author or the circle's admin can delete it", null);
					}
					postComments.remove(comment);
					body.add("comment_id", comment.get("comment_id"));
					return envelope(200, "ok", body);
				}
			}
			return envelope(404, "No such comment", null);
		}
		JsonObject post = post(Long.parseLong(p.get("blog_id")));
		if (post == null) {
			return envelope(404, "The post was deleted", null);
		}
		long blogId = post.get("blog_id").getAsLong();
		long interestId = post.get("interest_id").getAsLong();
		JsonObject circle = circles.get(interestId);
		boolean admin = isAdmin(userId, interestId);
		boolean member = userId != null && circleMembers(interestId).containsKey(userId);
		switch (path) {
		case "/interest/blog.detail.groovy":
			body = post.deepCopy();
			body.add("interest_name", circle.get("interest_name"));
			body.addProperty("is_private", circle.has("is_private") ? "1" : "0");
			body.addProperty("role", admin ? 2 : member ? 1 : 0);
			body.addProperty("post_type", 1);
			body.addProperty("can_edit", userId != null && post.get("user_id").getAsLong() == userId);
			body.addProperty("nav_type", 0);
			body.add("nav", bars(post.get("srp_id").getAsString(), List.of("兴趣圈圈吧", "兴趣圈精华区")));
			body.addProperty("url", url() + "/interest/blog.content.groovy?blog_id=" + blogId);
			return envelope(200, "ok", body);
		case "/interest/comment.list.groovy":
			long lastId = Long.parseLong(p.get("last_id"));
			JsonArray list = new JsonArray();
			int total = 0;
			for (int i = postComments.size() - 1; i >= 0; i--) {
				JsonObject comment = postComments.get(i);
				long id = comment.get("comment_id").getAsLong();
				if (comment.get("blog_id").getAsLong() == blogId && total++ >= 0 && (lastId == 0 || id < lastId)
						&& list.size() < Integer.parseInt(p.get("psize"))) {
					JsonObject row = comment.deepCopy();
					row.addProperty("can_delete", userId != null && (admin || comment.get("user_id").getAsLong() == userId));
					list.add(row);
				}
			}
			body.addProperty("total", total);
			body.add("list", list);
			return envelope(200, "ok", body);
		case "/interest/comment.add.groovy":
			if (!member) {
				return envelope(600, "Join the circle to reply", null);
			}
			body.addProperty("comment_id", addComment(blogId, userId, p.get("content")));
			return envelope(200, "ok", body);
		default: // "/interest/blog.manage.groovy": state as the app's StatusMessages read it
			String op = p.get("op");
			int state = 1;
			int pinned = 0;
			for (JsonObject each : posts) {
				pinned += each.get("interest_id").getAsLong() == interestId ? each.get("top_status").getAsInt() : 0;
			}
			if (!admin) {
				state = op.equals("push") ? 501 : 2;
			} else if (op.equals("essence")) {
				post.addProperty("is_prime", 1);
			} else if (op.equals("top") || op.equals("canceltop")) {
				state = op.equals("top") && pinned >= MAX_PINNED ? 5 : 1;
				post.addProperty("top_status", op.equals("top") && state == 1 ? 1 : 0);
			} else if (op.equals("move")) {
				state = isAdmin(userId, Long.parseLong(p.get("interest_id"))) ? 1 : 2;
				post.addProperty("interest_id", state == 1 ? Long.parseLong(p.get("interest_id")) : interestId);
			} else if (op.equals("delete")) {
				posts.remove(post);
				postComments.removeIf(comment -> comment.get("blog_id").getAsLong() == blogId);
			} else { // "push"
				state = pushes.getOrDefault(interestId, 0) >= PUSHES_A_DAY ? 502 : 200;
				pushes.merge(interestId, state == 200 ? 1 : 0, Integer::sum);
			}
			body.addProperty("op", op);
			body.addProperty("state", state);
			return envelope(200, op.equals("move") && state == 1 ? "The post was moved" : "ok", body);
		}
	}
}
