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
	// Me tab: users by token (profile, level, balances); files the UpYun form API stored, by "/bucket/path"
	private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private static final Map<String, String> BUCKET_SECRETS = Map.of("photo-bucket", "UPYUN_FORM_API_SECRET",
			"media-bucket", "YOUR_UPYUN_FORM_API_SECRET");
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
