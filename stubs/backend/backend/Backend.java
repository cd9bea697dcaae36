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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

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

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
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
}
