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
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
		case "/ent/rest":
			return rest(p.get("m"), JsonParser.parseString(new String(Base64.getMimeDecoder().decode(p.get("p")), StandardCharsets.UTF_8)).getAsJsonObject());
		default:
			return null;
		}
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
				card.add("cate_id", merchant.get("cate"));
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

	/** The merchant data the stand-in starts with. */
	private static final String ENT_SEED = """
			{"categories": {"1": "Food", "57": "Shopping", "71": "Hotel"},
			 "merchants": [
			  {"sid": 501, "t": 1, "name": "Lotus Tea House", "city": "beijing", "area": "Chaoyang", "cate": 1,
			   "logo": "/logo/501.png", "subscribeCount": 120, "capi": 85, "tast": 4.25, "room": 3, "serv": 4,
			   "addr": "1 Tea Street", "card": "10% off for members", "dis": 1234, "showSubscribeCount": true,
			   "coordinate": {"lng": 116.46, "lat": 39.92},
			   "news": [{"news_id": 9001, "news_title": "Spring tea is in", "img_url": "/news/9001.png"}]},
			  {"sid": 502, "t": 0, "name": "Noodle Corner", "city": "beijing", "area": "Haidian", "cate": 57,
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
}
