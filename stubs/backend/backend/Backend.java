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
import java.util.Base64;
import java.util.ArrayList;
import java.util.Arrays;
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
 * REST calls (POST /ent/rest with m=method and p=Base64(JSON)) reply with a plain JSON object.
 * The SMS codes it issues are kept in its record (lastSms), where a run or a test reads them as a
 * person would read the SMS.
 */
public final class Backend {
	private final HttpServer server;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<Long, String> phones = new HashMap<Long, String>();

	private Backend(HttpServer server) {
		this.server = server;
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
			return null;
		}
	}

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
					info.addProperty("category", category);
					info.addProperty("entId", subscription.item.entId);
					info.addProperty("subscribeType", subscription.item.subscribeType);
					list.add(info);
				}
			}
			return envelope(200, "ok", list);
		case "/interest/interest.my.groovy":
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
