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
		case "/home/balls.groovy":
			return envelope(200, "ok", homeTabs.getOrDefault(p.get("userId"), defaultTabs));
		case "/home/masternews.groovy":
		case "/home/srp.groovy":
			return feed(p.get("type"), p.get("id"), number(p.get("lastId")), number(p.get("indexId")));
		case "/home/uninterested.groovy":
			uninterested.add(p.get("url"));
			return envelope(200, "ok", null);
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
}
