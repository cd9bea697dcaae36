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
import java.util.HashMap;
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
 * REST calls (POST /ent/rest with m=method and p=Base64(JSON)) reply with a plain JSON object.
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
	// SRP result pages and RSS groups: per srpId its keyword, the categories of its navigation bars,
	// its interest circle and the keywords of its RSS groups
	private final Map<String, JsonObject> srps = new HashMap<String, JsonObject>();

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

	/** The bodies the analytics collector received. */
	public synchronized List<String> collected() {
		return new ArrayList<String>(collected);
	}

	private void handle(HttpExchange exchange) throws IOException {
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
		case "/srp/navigation.groovy":
		case "/interest/navigation.groovy":
			return navigation(path.startsWith("/srp") ? "nav" : "circleNav", p.get("srpId"));
		case "/interest/menu.groovy":
			return srps.containsKey(p.get("srp_id")) ? envelope(200, "ok", srps.get(p.get("srp_id")).get("circle")) : envelope(404, "no such circle", null);
		case "/rss/group.groovy":
			return rssGroups(p.get("srpId"));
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
}
