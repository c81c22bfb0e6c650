// Stand-in for the game server (tests and the example host only): not the real server.
package com.vellania.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * A STAND-IN for the game server, for tests and the example host. It is NOT the real game server:
 * it keeps everything in memory, knows no real accounts, takes no real payments, and implements
 * only what the SDK sends (see shared/notes/protocol.md: A1-A22, W1-W4, images).
 *
 * <p>The SDK uses fixed host names (game-server.example, tmp.game-server.example and, for the
 * own-account login page, tmp.open.auth-server.example). They reach this server through the JVM
 * HTTP proxy settings ({@link #startWithProxy()}), so requests arrive in absolute form; any host
 * except action.vellania is treated as the game server.
 *
 * <p>All replies are computed from the in-memory state (users, records, news, gifts, friendships,
 * orders ...). Every state access holds the lock of this object.
 */
public class StandInServer {

	/** Host that generated image and page URLs point at. */
	public static final String BASE = "http://game-server.example";
	/** The web-dialog callback prefix the SDK intercepts. */
	public static final String ACTION = "http://action.vellania/";
	/** Power is regenerated up to this cap. */
	public static final int POWER_CAP = 5;
	private static final int PAGE_SIZE = 20;

	// ------------------------------------------------------------------ state

	/** A read-only view of an account, as returned by the seeding helpers. */
	public static final class Account {
		public final String key, token, name, imei;
		public final int source;

		Account(User u) {
			key = u.key; token = u.token; name = u.name; imei = u.imei; source = u.source;
		}
	}

	private static final class User {
		String key, token, name, imei, gps;
		int source, sex = 1, power, gold, diamond;
		long powerClock, lastActive;
		double lon, lat;
		String propdata;
		final Map<String, Long> friends = new LinkedHashMap<>();
		final Map<String, Long> lastGift = new HashMap<>();
		final Set<String> invited = new HashSet<>();
		final Set<String> appkeys = new HashSet<>();
		boolean circleInvited;
	}

	private static final class Record {
		final int did, level, score, gold;
		final String user, data, initdata;
		final long time;

		Record(int did, String user, int level, int score, String data, String initdata, int gold, long time) {
			this.did = did; this.user = user; this.level = level; this.score = score;
			this.data = data; this.initdata = initdata; this.gold = gold; this.time = time;
		}
	}

	/** A news item for "to", seen from the recipient's side (score/did are the recipient's own). */
	private static final class News {
		final int nid, type, score, oscore, did, odid;
		final String to, from;
		final long addtime;
		boolean delivered, claimed;

		News(int nid, String to, int type, String from, int score, int oscore, int did, int odid, long addtime) {
			this.nid = nid; this.to = to; this.type = type; this.from = from; this.score = score;
			this.oscore = oscore; this.did = did; this.odid = odid; this.addtime = addtime;
		}
	}

	/** type 0 power, 1 gold (both bought with diamonds), 2 diamond (bought with money); up = amount, down = price. */
	private static final class Goods {
		final String id, down;
		final int type, up;

		Goods(String id, int type, int up, String down) {
			this.id = id; this.type = type; this.up = up; this.down = down;
		}
	}

	private static final class Order {
		final String id, user, goodsid;
		final int diamonds;
		boolean paid;

		Order(String id, String user, String goodsid, int diamonds) {
			this.id = id; this.user = user; this.goodsid = goodsid; this.diamonds = diamonds;
		}
	}

	private static final class Game {
		final String appkey, name, info;

		Game(String appkey, String name, String info) {
			this.appkey = appkey; this.name = name; this.info = info;
		}
	}

	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, User> byToken = new HashMap<>();
	private final List<Record> records = new ArrayList<>();
	private final List<News> news = new ArrayList<>();
	private final List<Goods> goods = new ArrayList<>();
	private final Map<String, Order> orders = new LinkedHashMap<>();
	private final List<Game> games = new ArrayList<>();
	private final List<String> feedback = new ArrayList<>();
	private final Map<String, byte[]> shares = new LinkedHashMap<>();
	private final List<String> requestLog = new ArrayList<>();
	private final Map<String, java.util.function.UnaryOperator<JSONObject>> replyEdits = new HashMap<>();

	private int seqUser, seqRecord, seqNews, seqOrder, seqShare;
	private long timeOffset;
	private String minVersion;
	private int maxTime = 300, maxSendTime = 3600;
	private int rewardPower = 0, rewardGold = 50, rewardDiamond = 0;
	/**
	 * The fixed seed makes newToken give the same token sequence on every run, as long as accounts
	 * are created in the same order, so a test can predict the tokens; a real server issues its
	 * own tokens.
	 */
	private final java.util.Random random = new java.util.Random(7);

	private HttpServer server;
	private ExecutorService executor;
	private String[] savedProxy;

	public StandInServer() {
		// The catalog starts from these fixed goods and games on every construction. A test
		// changes it only through addGoods, removeGoods and addGame, and it is never loaded from
		// anywhere else.
		addGoods("power_5", 0, 5, "10");
		addGoods("power_20", 0, 20, "35");
		addGoods("gold_100", 1, 100, "10");
		addGoods("gold_500", 1, 500, "45");
		addGoods("diamond_10", 2, 10, "6");
		addGoods("diamond_60", 2, 60, "30");
		addGame("vellania_puzzle", "Vellania Puzzle", "Match three gems");
		addGame("vellania_racer", "Vellania Racer", "Race your friends");
		addGame("vellania_tower", "Vellania Tower", "Build the highest tower");
	}

	// ------------------------------------------------------------------ lifecycle

	/** Binds 127.0.0.1 on a free port and starts serving; returns the port. */
	public synchronized int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized int port() { return server == null ? -1 : server.getAddress().getPort(); }

	/** Stops serving and, if {@link #startWithProxy()} set the proxy, puts the old settings back. */
	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
		if (savedProxy != null) {
			restore("http.proxyHost", savedProxy[0]);
			restore("http.proxyPort", savedProxy[1]);
			restore("http.nonProxyHosts", savedProxy[2]);
			savedProxy = null;
		}
	}

	/**
	 * Starts a new server and routes every plain-HTTP request of this JVM through it
	 * (http.proxyHost/http.proxyPort, http.nonProxyHosts emptied).
	 */
	public static StandInServer startWithProxy() throws IOException {
		StandInServer s = new StandInServer();
		int port = s.start();
		synchronized (s) {
			s.savedProxy = new String[] { System.getProperty("http.proxyHost"),
					System.getProperty("http.proxyPort"), System.getProperty("http.nonProxyHosts") };
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("http.nonProxyHosts", "");
		return s;
	}

	private static void restore(String key, String value) {
		if (value == null) System.clearProperty(key);
		else System.setProperty(key, value);
	}

	// ------------------------------------------------------------------ seeding (public Java API)

	/**
	 * Finds or creates the account of a login and binds it to imei, as a sign-in on that device
	 * does. Identity: (source, name) for sources 1-3; the imei for guests (4, 5). Names and imei
	 * values are reduced to [A-Za-z0-9_:-]. Later API calls with another imei get user_login_already.
	 */
	public synchronized Account createUser(int source, String name, String imei) {
		return new Account(signIn(source == 5 ? 4 : source, name, imei));
	}

	public synchronized Account account(String key) {
		User u = users.get(key);
		return u == null ? null : new Account(u);
	}

	/** Makes a and b friends of each other (friendship time = now). */
	public synchronized void addFriend(String a, String b) { makeFriends(user(a), user(b)); }

	/** Stores a game record as an upload would (no news); returns its record id (did). */
	public synchronized int addRecord(String key, int level, int score, String data) {
		User u = user(key);
		u.lastActive = now();
		return storeRecord(u, level, score, data == null ? "" : data, "", 0).did;
	}

	/** Sets absolute balances; negative values leave a balance unchanged. */
	public synchronized void setCurrencies(String key, int power, int gold, int diamond) {
		User u = user(key);
		if (power >= 0) {
			u.power = power;
			u.powerClock = now();
		}
		if (gold >= 0) u.gold = gold;
		if (diamond >= 0) u.diamond = diamond;
	}

	/** Sex (1 boy, 2 girl) and position, as used by getNearby. */
	public synchronized void setLocation(String key, int sex, double lon, double lat) {
		User u = user(key);
		u.sex = sex;
		u.lon = lon;
		u.lat = lat;
		u.gps = lon + "," + lat + ",0";
	}

	/** Adds or replaces a goods entry. type 0 power, 1 gold (both cost diamonds), 2 diamond (money). */
	public synchronized void addGoods(String goodsId, int type, int up, String down) {
		removeGoods(goodsId);
		goods.add(new Goods(goodsId, type, up, down));
	}

	public synchronized void removeGoods(String goodsId) { goods.removeIf(g -> g.id.equals(goodsId)); }

	/** Adds a game to the other-games catalog. */
	public synchronized void addGame(String appkey, String name, String info) {
		games.removeIf(g -> g.appkey.equals(appkey));
		games.add(new Game(appkey, name, info));
	}

	/** Requests whose version is below this (dotted numbers) get "update"; null turns it off. */
	public synchronized void setMinVersion(String version) { minVersion = version; }

	/** Power regeneration period and the gift cooldown, in seconds. */
	public synchronized void setTimings(int maxTimeSeconds, int maxSendTimeSeconds) {
		maxTime = maxTimeSeconds;
		maxSendTime = maxSendTimeSeconds;
	}

	/** Invite reward; the first non-zero of diamond, gold, power is the one paid. */
	public synchronized void setInviteReward(int power, int gold, int diamond) {
		rewardPower = power; rewardGold = gold; rewardDiamond = diamond;
	}

	/**
	 * The next reply to this API method (m=..., any case) is edited before it goes out, as a
	 * server that answers otherwise would send it.
	 */
	public synchronized void editNextReply(String method, java.util.function.UnaryOperator<JSONObject> edit) {
		replyEdits.put(method.toLowerCase(Locale.ROOT), edit);
	}

	/** Moves the server clock forward (power regeneration, gift cooldowns, weeks). */
	public synchronized void advanceTime(long seconds) { timeOffset += seconds; }

	/** Gives to a power gift (news type 8) from one user to another, ignoring the cooldown; returns the nid. */
	public synchronized int giftPower(String fromKey, String toKey) {
		User from = user(fromKey);
		from.lastGift.put(toKey, now());
		return addNews(user(toKey), 8, from, 0, 0, 0, 0).nid;
	}

	/**
	 * The billing stand-in: marks an order paid and credits its diamonds. Only a test or host calls
	 * this; the pay page never does. Returns false for an unknown or already paid order.
	 */
	public synchronized boolean markOrderPaid(String orderId) {
		Order o = orders.get(orderId);
		if (o == null || o.paid) return false;
		o.paid = true;
		User u = users.get(o.user);
		if (u != null) u.diamond += o.diamonds;
		return true;
	}

	// ------------------------------------------------------------------ state readers

	public synchronized int power(String key) {
		User u = user(key);
		regen(u);
		return u.power;
	}

	public synchronized int gold(String key) { return user(key).gold; }
	public synchronized int diamond(String key) { return user(key).diamond; }
	public synchronized String propdata(String key) { return user(key).propdata; }
	public synchronized List<String> friendsOf(String key) { return new ArrayList<>(user(key).friends.keySet()); }

	/** Best score of the user on the level, 0 without records. */
	public synchronized int bestScore(String key, int level) { return bestScoreOf(user(key), level); }

	/** Record data (as stored, un-gzipped) of the given did, or null. */
	public synchronized String recordData(int did) {
		Record r = record(did);
		return r == null ? null : r.data;
	}

	/** The user's news: id, type, ouserkey, oname, ohead, score, oscore, did, odid, addtime, delivered, claimed. */
	public synchronized List<JSONObject> newsOf(String key) {
		List<JSONObject> out = new ArrayList<>();
		for (News n : news) if (n.to.equals(key)) out.add(newsJson(n));
		return out;
	}

	/** Ids of the user's orders, oldest first. */
	public synchronized List<String> orderIds(String key) {
		List<String> out = new ArrayList<>();
		for (Order o : orders.values()) if (o.user.equals(key)) out.add(o.id);
		return out;
	}

	public synchronized boolean isOrderPaid(String orderId) {
		Order o = orders.get(orderId);
		return o != null && o.paid;
	}

	/** Feedback texts as "userkey: content". */
	public synchronized List<String> feedback() { return new ArrayList<>(feedback); }
	public synchronized int shareCount() { return shares.size(); }

	/** Every request seen, as "METHOD uri". */
	public synchronized List<String> requests() { return new ArrayList<>(requestLog); }

	// ------------------------------------------------------------------ browser helper for tests

	/**
	 * Plays the browser on a web-dialog page (W1 login, W2 invite, W3 pay): fetches pageUrl
	 * without following redirects. A 302 answers its Location. A page with a form and a non-null
	 * name is submitted with that name (pageUrl + "&name=" + name; the form's hidden fields are the
	 * page's own query) and the 302 of the submit is answered. Otherwise the first
	 * http://action.vellania/ link on the page (cancel / back / close) is answered. Null if none.
	 * Uses the JVM proxy settings, so call it after {@link #startWithProxy()}.
	 */
	public static String resolveAction(String pageUrl, String name) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(pageUrl).openConnection();
		c.setInstanceFollowRedirects(false);
		int code = c.getResponseCode();
		if (code >= 300 && code < 400) {
			String loc = c.getHeaderField("Location");
			c.disconnect();
			return loc;
		}
		String html;
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			html = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		if (name != null && html.contains("<form")) {
			return resolveAction(pageUrl + (pageUrl.contains("?") ? "&" : "?") + "name=" + enc(name), null);
		}
		Matcher m = Pattern.compile("href=\"(" + Pattern.quote(ACTION) + "[^\"]*)\"").matcher(html);
		return m.find() ? m.group(1) : null;
	}

	// ------------------------------------------------------------------ HTTP plumbing

	private static final class Req {
		String method, host, path, uri, contentType;
		byte[] body;
		final Map<String, String> q = new HashMap<>();

		String p(String k) { return q.get(k); }

		int i(String k, int def) {
			String v = q.get(k);
			if (v == null) return def;
			try {
				return (int) Math.round(Double.parseDouble(v.trim()));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private static final class Reply {
		int status;
		final String type;
		final byte[] body;
		String location;

		Reply(int status, String type, byte[] body) {
			this.status = status; this.type = type; this.body = body;
		}
	}

	private void handle(HttpExchange ex) {
		Reply rep;
		try {
			Req r = new Req();
			r.method = ex.getRequestMethod();
			r.uri = ex.getRequestURI().toString();
			r.path = ex.getRequestURI().getRawPath() == null ? "/" : ex.getRequestURI().getRawPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = ex.getRequestURI().getHost();
			// The Host header wins over the host of an absolute-form URI. The port is cut off and
			// the name lowercased, so "Action.Vellania:80" still matches the callback host in
			// route.
			r.host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
			r.body = ex.getRequestBody().readAllBytes();
			parseQuery(ex.getRequestURI().getRawQuery(), r.q);
			if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(r.body, StandardCharsets.UTF_8), r.q);
			}
			synchronized (this) {
				requestLog.add(r.method + " " + r.uri);
			}
			rep = route(r);
			java.util.function.UnaryOperator<JSONObject> edit;
			synchronized (this) {
				edit = r.p("m") == null ? null : replyEdits.remove(r.p("m").toLowerCase(Locale.ROOT));
			}
			// A queued edit is taken out and applied after route. It re-parses the ASCII body as
			// JSON, so an edit queued for getgamerecord or gethistory, whose replies are binary,
			// throws here and the caller gets the 500 text reply instead; the edit is gone either
			// way.
			if (edit != null) rep = json(edit.apply(new JSONObject(new String(rep.body, StandardCharsets.US_ASCII))));
		} catch (Throwable t) {
			rep = text(500, "stand-in error: " + t);
		}
		try {
			if (rep.location != null) ex.getResponseHeaders().set("Location", rep.location);
			ex.getResponseHeaders().set("Content-Type", rep.type);
			ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
			if (rep.body.length > 0) ex.getResponseBody().write(rep.body);
		} catch (IOException ignored) {
			// client went away
		} finally {
			ex.close();
		}
	}

	private static void parseQuery(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(dec(k), dec(v));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

	private Reply route(Req r) throws Exception {
		// Requests to the web-dialog callback host are answered with a plain 200 "ok", so a client
		// that follows the 302 from a page still gets a reply.
		if (r.host.equals("action.vellania")) return text(200, "ok");
		if (r.path.startsWith("/img/")) return image(r.path);
		if (r.path.startsWith("/page/")) return page(r);
		if (r.path.equals("/v1/auth/login.php")) return loginPage(r, 1);
		if (r.path.matches("/[ZD]_\\d+_\\d+_\\d+_\\d+/?")) {
			if (r.p("c") != null && r.p("m") != null) return api(r);
			if ("1".equals(r.p("sinalogin"))) return loginPage(r, r.i("source", 4));
			if ("1".equals(r.p("login")) && r.p("other_source") != null) return invitePage(r);
		}
		return text(404, "stand-in: nothing at " + r.path);
	}

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String bodyHtml) {
		return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + bodyHtml
				+ "<p><small>stand-in game server</small></p></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** 302 to the action address, with an HTML body holding the same link. */
	private static Reply redirect(String location) {
		Reply rep = html("Redirecting", "<meta http-equiv=\"refresh\" content=\"0;url=" + location
				+ "\"><a id=\"cb\" href=\"" + location + "\">continue</a>");
		rep.status = 302;
		rep.location = location;
		return rep;
	}

	private static String actionUrl(JSONObject json) {
		return ACTION + enc("action:" + json.toString());
	}

	private static Reply json(JSONObject o) {
		// ASCII only: the client decodes with the platform default charset
		String s = o.toString();
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch < 128) sb.append(ch);
			else sb.append(String.format("\\u%04x", (int) ch));
		}
		return new Reply(200, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.US_ASCII));
	}

	private static Reply envelope(String flag, Object data) throws JSONException {
		return json(new JSONObject().put("flag", flag).put("data", data));
	}

	private static Reply ok(JSONObject data) throws JSONException { return envelope("success", data); }

	private static String esc(String s) {
		if (s == null) return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ------------------------------------------------------------------ state helpers

	private long now() { return System.currentTimeMillis() / 1000 + timeOffset; }

	private User user(String key) {
		User u = users.get(key);
		if (u == null) throw new IllegalArgumentException("no such user: " + key);
		return u;
	}

	/** imei values keep ':' ("imei:<md5>"); names, ids and tokens are [A-Za-z0-9_-] only. */
	private static String safe(String s) { return s == null ? "" : s.replaceAll("[^A-Za-z0-9_:-]", "_"); }

	private static String safeName(String s) { return s == null ? "" : s.replaceAll("[^A-Za-z0-9_-]", "_"); }

	private String newToken() {
		StringBuilder sb = new StringBuilder("t");
		for (int i = 0; i < 24; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
		return sb.toString();
	}

	private static String avatar(String key) { return BASE + "/img/avatar/" + key + ".png"; }

	/** Finds or creates the account for a sign-in and binds the device. */
	private User signIn(int source, String name, String imei) {
		imei = safe(imei);
		name = safeName(name);
		User found = null;
		for (User u : users.values()) {
			boolean same = source == 4 ? u.source == 4 && u.imei.equals(imei)
					: u.source == source && u.name.equals(name);
			if (same) {
				found = u;
				break;
			}
		}
		if (found == null) {
			found = new User();
			found.key = "u" + (++seqUser);
			found.token = newToken();
			found.source = source;
			found.name = name.isEmpty() ? (source == 4 ? "guest_" + seqUser : "player_" + seqUser) : name;
			found.power = POWER_CAP;
			found.gold = 100;
			found.diamond = 10;
			found.powerClock = found.lastActive = now();
			users.put(found.key, found);
			byToken.put(found.token, found);
		}
		found.imei = imei;
		return found;
	}

	private void makeFriends(User a, User b) {
		if (a == b) return;
		long t = now();
		a.friends.putIfAbsent(b.key, t);
		b.friends.putIfAbsent(a.key, t);
	}

	/** Lazy power regeneration: one point per maxTime seconds while below the cap. */
	private void regen(User u) {
		long t = now();
		if (u.power >= POWER_CAP || maxTime <= 0) {
			u.powerClock = t;
			return;
		}
		long n = (t - u.powerClock) / maxTime;
		if (n > 0) {
			u.power = (int) Math.min(POWER_CAP, u.power + n);
			u.powerClock = u.power >= POWER_CAP ? t : u.powerClock + n * maxTime;
		}
	}

	private int keeptime(User u) { return u.power < POWER_CAP ? (int) (now() - u.powerClock) : 0; }

	private Record storeRecord(User u, int level, int score, String data, String initdata, int gold) {
		Record r = new Record(++seqRecord, u.key, level, score, data, initdata, gold, now());
		records.add(r);
		return r;
	}

	private Record record(int did) {
		for (Record r : records) if (r.did == did) return r;
		return null;
	}

	/** Best record of the user on the level within [from, to), or null. */
	private Record best(User u, int level, long from, long to) {
		Record b = null;
		for (Record r : records) {
			if (r.user.equals(u.key) && r.level == level && r.time >= from && r.time < to
					&& (b == null || r.score > b.score)) {
				b = r;
			}
		}
		return b;
	}

	private Record best(User u, int level) { return best(u, level, Long.MIN_VALUE, Long.MAX_VALUE); }

	private long weekStart() {
		return Instant.ofEpochSecond(now()).atZone(ZoneOffset.UTC).toLocalDate()
				.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
	}

	private int weekScore(User u, int level) {
		Record r = best(u, level, weekStart(), Long.MAX_VALUE);
		return r == null ? 0 : r.score;
	}

	private int lastWeekScore(User u, int level) {
		long ws = weekStart();
		Record r = best(u, level, ws - 7 * 86400L, ws);
		return r == null ? 0 : r.score;
	}

	/** Seconds until the weekly reset (next Monday 00:00 UTC). */
	private int untilReset() {
		return (int) (weekStart() + 7 * 86400L - now());
	}

	private long lastUpdate(User u, int level) {
		long t = 0;
		for (Record r : records) if (r.user.equals(u.key) && r.level == level) t = Math.max(t, r.time);
		return t;
	}

	/** Users with a record on the level, best score first. */
	private List<User> world(int level) {
		List<User> out = new ArrayList<>();
		for (User u : users.values()) if (best(u, level) != null) out.add(u);
		out.sort(Comparator.comparingInt((User u) -> -best(u, level).score)
				.thenComparingLong(u -> best(u, level).time).thenComparing(u -> u.key));
		return out;
	}

	private int worldRank(User u, int level) { return world(level).indexOf(u) + 1; }

	/** Share of the other ranked players with a lower best score, 0-100. */
	private int percent(User u, int level) {
		Record mine = best(u, level);
		if (mine == null) return 0;
		int others = 0, lower = 0;
		for (User o : world(level)) {
			if (o == u) continue;
			others++;
			if (best(o, level).score < mine.score) lower++;
		}
		return others == 0 ? 100 : lower * 100 / others;
	}

	private News addNews(User to, int type, User from, int score, int oscore, int did, int odid) {
		News n = new News(++seqNews, to.key, type, from.key, score, oscore, did, odid, now());
		news.add(n);
		return n;
	}

	private JSONObject newsJson(News n) {
		try {
			User f = users.get(n.from);
			return new JSONObject().put("id", n.nid).put("type", n.type).put("ouserkey", n.from)
					.put("oname", f == null ? "" : f.name).put("ohead", avatar(n.from)).put("score", n.score)
					.put("oscore", n.oscore).put("did", n.did).put("odid", n.odid).put("addtime", n.addtime)
					.put("delivered", n.delivered).put("claimed", n.claimed);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean claim(User u, int nid) {
		for (News n : news) {
			if (n.nid == nid && n.type == 8 && n.to.equals(u.key) && !n.claimed) {
				n.claimed = true;
				return true;
			}
		}
		return false;
	}

	private Goods goods(String id) {
		for (Goods g : goods) if (g.id.equals(id)) return g;
		return null;
	}

	private static int price(String down) {
		try {
			return (int) Math.ceil(Double.parseDouble(down));
		} catch (RuntimeException e) {
			return Integer.MAX_VALUE;
		}
	}

	/** Pays the invite reward: the first non-zero of diamond, gold, power. */
	private void creditInviteReward(User u) {
		if (rewardDiamond > 0) u.diamond += rewardDiamond;
		else if (rewardGold > 0) u.gold += rewardGold;
		else if (rewardPower > 0) u.power += rewardPower;
	}

	private static int compareVersions(String a, String b) {
		String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
			long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
			if (p != q) return Long.compare(p, q);
		}
		return 0;
	}

	/** The pre-checks of every API call: null when fine, else the flag to answer. */
	private String precheck(Req r) {
		if (minVersion != null) {
			String v = r.p("version");
			if (v == null || !v.matches(".*\\d.*") || compareVersions(v, minVersion) < 0) return "update";
		}
		User u = byToken.get(r.p("fd_token"));
		String id = r.p("fd_id");
		if (u == null || (id != null && !id.isEmpty() && !id.equals("null") && !id.equals(u.key))) return "user_wrong";
		if (u.imei == null || !u.imei.equals(safe(r.p("imei")))) return "user_login_already";
		return null;
	}

	// ------------------------------------------------------------------ binary replies (section 3)

	private static final class Bin {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Bin i(int v) {
			out.write(v >>> 24); out.write(v >>> 16); out.write(v >>> 8); out.write(v);
			return this;
		}

		Bin s(String v) {
			byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
			i(b.length);
			out.write(b, 0, b.length);
			return this;
		}
	}

	private static Reply binary(int flag, Bin payload) {
		byte[] p = payload == null ? new byte[0] : payload.out.toByteArray();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(flag);
		Bin len = new Bin().i(p.length);
		o.write(len.out.toByteArray(), 0, 4);
		o.write(p, 0, p.length);
		return new Reply(200, "application/octet-stream", o.toByteArray());
	}

	private Reply recordReply(Record rec) {
		User owner = users.get(rec.user);
		return binary(1, new Bin().s(rec.user).s(owner == null ? "" : owner.name).s(String.valueOf(rec.level))
				.s(String.valueOf(rec.gold)).s(String.valueOf(rec.score)).s(rec.data).i(rec.did).s(avatar(rec.user)));
	}

	// ------------------------------------------------------------------ multipart (section 4)

	/** name -> bytes of a multipart/form-data body; file parts are picked by name too. */
	private static Map<String, byte[]> multipart(Req r) {
		Map<String, byte[]> parts = new HashMap<>();
		byte[] b = r.body;
		String boundary = null;
		if (r.contentType != null) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.contentType);
			if (m.find()) boundary = m.group(1);
		}
		if (boundary == null) {
			int nl = indexOf(b, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
			if (b.length < 2 || b[0] != '-' || b[1] != '-' || nl < 0) return parts;
			boundary = new String(b, 2, nl - 2, StandardCharsets.US_ASCII);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.US_ASCII);
		byte[] crlfDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.US_ASCII);
		byte[] hdrEnd = "\r\n\r\n".getBytes(StandardCharsets.US_ASCII);
		int pos = indexOf(b, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break; // close delimiter
			start += 2; // CRLF after the delimiter
			int he = indexOf(b, hdrEnd, start);
			if (he < 0) break;
			String headers = new String(b, start, he - start, StandardCharsets.UTF_8);
			int end = indexOf(b, crlfDelim, he + 4);
			if (end < 0) break;
			Matcher m = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(headers);
			if (m.find()) {
				byte[] v = new byte[end - he - 4];
				System.arraycopy(b, he + 4, v, 0, v.length);
				parts.put(m.group(1), v);
			}
			pos = end + 2;
		}
		return parts;
	}

	private static int indexOf(byte[] b, byte[] pat, int from) {
		outer:
		for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] gunzip(byte[] b) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(b))) {
			return in.readAllBytes();
		}
	}

	private static String str(Map<String, byte[]> parts, String name) {
		byte[] b = parts.get(name);
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ JSON API (A1-A22)

	private Reply api(Req r) throws Exception {
		String m = r.p("c").toLowerCase(Locale.ROOT) + "." + r.p("m").toLowerCase(Locale.ROOT);
		boolean bin = m.equals("game.getgamerecord") || m.equals("game.gethistory");
		synchronized (this) {
			String flag = precheck(r);
			if (flag != null) {
				String url = BASE + "/page/download";
				if (bin) {
					return flag.equals("update") ? binary(3, new Bin().s(url))
							: binary(flag.equals("user_wrong") ? 4 : 5, null);
				}
				return envelope(flag, flag.equals("update") ? new JSONObject().put("url", url) : new JSONObject());
			}
			User u = byToken.get(r.p("fd_token"));
			u.lastActive = now();
			if (r.p("fd_from") != null && !r.p("fd_from").equals("null")) u.appkeys.add(r.p("fd_from"));
			regen(u);
			int level = r.i("levelid", 1);
			switch (m) {
				case "user.inituser": return initUser(u);
				case "other.sendprops": return sendProps(u, r);
				case "game.uploadgamerecord": return upload(u, r, level);
				case "game.getgamerecord": return gameRecord(u, r, level);
				case "game.gethistory": {
					Record rec = record(r.i("did", -1));
					return rec == null ? binary(2, null) : recordReply(rec);
				}
				case "game.getusernewspull": return newsPull(u, level);
				case "rank.getfriendrank": return ok(friendRank(u, level, r.i("fid", 0)));
				case "rank.getworldrank": return worldRankPage(u, level, r.i("wid", 0));
				case "user.getrandomonlineuser": return randomUsers(u, level, r.i("num", 10));
				case "user.getuserinfo": return userInfo(r, level);
				case "user.getnearby": return nearby(u, r, level);
				case "game.getothergame": return otherGames(r.p("fd_from"));
				case "other.sendtips":
					feedback.add(u.key + ": " + (r.p("content") == null ? "" : r.p("content")));
					return ok(new JSONObject());
				case "user.invitemessage": return ok(new JSONObject().put("type", inviteMessage(u, r)));
				case "user.sharemessage": return share(u, r);
				case "power.sendpower": return sendPower(u, r.p("userkey"));
				case "power.getpower":
					if (claim(u, r.i("newsid", -1))) {
						u.power++;
						return ok(new JSONObject().put("flag", 1));
					}
					return ok(new JSONObject().put("flag", 0));
				case "power.gettotalpower": return totalPower(u, r.p("newsid"));
				case "power.deletepower": return deletePower(u);
				case "buy.createorder": return createOrder(u, r.p("goodsid"));
				case "buy.diamondtoother": return diamondToOther(u, r.p("goodsid"));
				case "buy.goldtodaoju": return goldToDaoju(u, r.i("gold", 0), r.i("goldflag", 1), r.i("type", 1));
				default: return envelope("unknown_method", new JSONObject());
			}
		}
	}

	private JSONObject balances(User u) throws JSONException {
		return new JSONObject().put("power", u.power).put("gold", u.gold).put("diamond", u.diamond);
	}

	/** A1 */
	private Reply initUser(User u) throws JSONException {
		JSONObject d = new JSONObject();
		d.put("maxtime", maxTime).put("maxsendtime", maxSendTime);
		d.put("friendranklist", friendRank(u, 1, 0));
		JSONArray cand = new JSONArray();
		for (User o : users.values()) {
			if (o != u && !u.friends.containsKey(o.key) && !u.invited.contains(o.key) && cand.length() < 20) {
				cand.put(new JSONObject().put("userkey", o.key).put("username", o.name).put("headurl", avatar(o.key)));
			}
		}
		d.put("invitefriendlist", new JSONObject().put("list", cand).put("friend_diamond", rewardDiamond)
				.put("friend_gold", rewardGold).put("friend_power", rewardPower));
		d.put("user", new JSONObject().put("name", u.name).put("headurl", avatar(u.key))
				.put("score", bestScoreOf(u, 1)).put("percent", percent(u, 1)));
		d.put("power", balances(u).put("keeptime", keeptime(u)));
		if (u.propdata != null) d.put("propdata", u.propdata);
		JSONObject gl = new JSONObject();
		String[] lists = { "powerlist", "goldlist", "diamondlist" };
		for (int t = 0; t < 3; t++) {
			JSONArray a = new JSONArray();
			for (Goods g : goods) {
				if (g.type == t) a.put(new JSONObject().put("goodsid", g.id).put("up", String.valueOf(g.up)).put("down", g.down));
			}
			gl.put(lists[t], a);
		}
		d.put("goodslist", gl);
		Set<Integer> levels = new java.util.TreeSet<>();
		for (Record r : records) if (r.user.equals(u.key)) levels.add(r.level);
		if (!levels.isEmpty()) {
			JSONArray la = new JSONArray();
			for (int lv : levels) {
				la.put(new JSONObject().put("levelid", lv).put("score", bestScoreOf(u, lv))
						.put("rank", worldRank(u, lv)).put("weekscore", weekScore(u, lv)));
			}
			d.put("level", la);
		}
		return ok(d);
	}

	private int bestScoreOf(User u, int level) {
		Record r = best(u, level);
		return r == null ? 0 : r.score;
	}

	/** A2 */
	private Reply sendProps(User u, Req r) throws JSONException {
		String p = str(multipart(r), "propdata");
		if (p == null) p = r.p("propdata");
		if (p != null) u.propdata = p;
		return ok(new JSONObject());
	}

	/** A3 */
	private Reply upload(User u, Req r, int level) throws JSONException {
		Map<String, byte[]> parts = multipart(r);
		byte[] data = parts.getOrDefault("data", new byte[0]);
		byte[] init = parts.getOrDefault("initdata", new byte[0]);
		if ("1".equals(r.p("ifrar"))) {
			try {
				if (data.length > 0) data = gunzip(data);
				if (init.length > 0) init = gunzip(init);
			} catch (IOException e) {
				return json(new JSONObject().put("flag", "zip_failure"));
			}
		}
		String scoreText = str(parts, "score");
		int score;
		try {
			score = (int) Math.round(Double.parseDouble(scoreText.trim()));
		} catch (RuntimeException e) {
			score = 0;
		}
		int gold = r.i("gold", 0);
		int oldBest = bestScoreOf(u, level);
		Record rec = storeRecord(u, level, score, new String(data, StandardCharsets.UTF_8),
				new String(init, StandardCharsets.UTF_8), gold);
		if (gold > 0) u.gold += gold;
		boolean revenge = "1".equals(r.p("status"));
		Set<String> told = new HashSet<>();
		String others = str(parts, "ouserdid");
		if (others != null && others.trim().startsWith("[")) {
			JSONArray a = new JSONArray(others.trim());
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				User opp = o == null ? null : users.get(o.optString("userkey"));
				if (opp == null || opp == u) continue;
				int oscore = o.optInt("oscore"), odid = o.optInt("odid");
				int type = score > oscore ? (revenge ? 5 : 2) : score < oscore ? (revenge ? 6 : 1) : 7;
				addNews(opp, type, u, oscore, score, odid, rec.did);
				told.add(opp.key);
			}
		}
		for (String fk : u.friends.keySet()) {
			User f = users.get(fk);
			Record fb = f == null ? null : best(f, level);
			if (fb != null && !told.contains(fk) && fb.score >= oldBest && fb.score < score) {
				addNews(f, 4, u, fb.score, score, fb.did, rec.did);
			}
		}
		return ok(new JSONObject().put("gameid", rec.did).put("gold", u.gold));
	}

	/** A4 */
	private Reply gameRecord(User u, Req r, int level) {
		User target = users.get(r.p("userkey"));
		Record rec = target == null ? null : best(target, level);
		if (rec == null) return binary(2, null);
		if (target != u) {
			Record mine = best(u, level);
			addNews(target, 3, u, rec.score, mine == null ? 0 : mine.score, rec.did, mine == null ? 0 : mine.did);
		}
		return recordReply(rec);
	}

	/** A6 */
	private Reply newsPull(User u, int level) throws JSONException {
		JSONArray a = new JSONArray();
		for (News n : news) {
			if (!n.to.equals(u.key)) continue;
			if (n.type == 8 ? !n.claimed : !n.delivered) {
				JSONObject j = newsJson(n);
				j.remove("delivered");
				j.remove("claimed");
				a.put(j);
				n.delivered = true;
			}
		}
		JSONObject p = balances(u).put("keeptime", keeptime(u)).put("weekscore", weekScore(u, level));
		return ok(new JSONObject().put("power", p).put("news", a));
	}

	/** A7 data (also A1 friendranklist): friends and self by week score. */
	private JSONObject friendRank(User u, int level, int afterId) throws JSONException {
		List<User> list = new ArrayList<>();
		list.add(u);
		for (String k : u.friends.keySet()) if (users.containsKey(k)) list.add(users.get(k));
		list.sort(Comparator.comparingInt((User x) -> -weekScore(x, level))
				.thenComparingInt(x -> -bestScoreOf(x, level)).thenComparing(x -> x.key));
		JSONArray a = new JSONArray();
		long t = now();
		for (int i = 0; i < list.size(); i++) {
			if (i + 1 <= afterId) continue;
			User f = list.get(i);
			Record b = best(f, level);
			Long gift = u.lastGift.get(f.key);
			int keep = gift != null && t - gift < maxSendTime ? (int) Math.max(1, t - gift) : 0;
			a.put(new JSONObject().put("id", i + 1).put("userkey", f.key).put("name", f.name)
					.put("headurl", avatar(f.key)).put("score", weekScore(f, level)).put("rank", i + 1)
					.put("historyscore", b == null ? 0 : b.score).put("gamedata", b == null ? "" : b.data)
					.put("gameid", b == null ? 0 : b.did).put("lastweekscore", lastWeekScore(f, level))
					.put("updatetime", lastUpdate(f, level)).put("keeptime", keep));
		}
		return new JSONObject().put("time", untilReset()).put("nextflag", 0)
				.put("rank", list.indexOf(u) + 1).put("list", a);
	}

	/** A8: rows after position wid (the id of the last row the client holds). */
	private Reply worldRankPage(User u, int level, int wid) throws JSONException {
		List<User> w = world(level);
		JSONArray me = new JSONArray(), list = new JSONArray();
		int from = Math.max(0, wid);
		for (int i = from; i < w.size() && i < from + PAGE_SIZE; i++) list.put(worldRow(w.get(i), level, i + 1).put("id", i + 1));
		int mine = w.indexOf(u);
		if (mine >= 0) me.put(worldRow(u, level, mine + 1));
		return ok(new JSONObject().put("nextflag", from + PAGE_SIZE < w.size() ? 1 : 0).put("time", untilReset())
				.put("melist", me).put("list", list));
	}

	private JSONObject worldRow(User x, int level, int rank) throws JSONException {
		return new JSONObject().put("userkey", x.key).put("name", x.name).put("score", bestScoreOf(x, level))
				.put("headurl", avatar(x.key)).put("rank", rank).put("lastweekscore", lastWeekScore(x, level))
				.put("updatetime", (int) lastUpdate(x, level));
	}

	/** A9 */
	private Reply randomUsers(User u, int level, int num) throws JSONException {
		List<User> c = new ArrayList<>();
		for (User o : users.values()) if (o != u && best(o, level) != null) c.add(o);
		c.sort(Comparator.comparingLong((User o) -> -o.lastActive).thenComparing(o -> o.key));
		JSONArray a = new JSONArray();
		for (User o : c.subList(0, Math.min(c.size(), num <= 0 ? 10 : num))) {
			Record b = best(o, level);
			a.put(new JSONObject().put("userkey", o.key).put("name", o.name).put("headurl", avatar(o.key))
					.put("gamedata", b.data).put("gameid", b.did).put("score", b.score));
		}
		return ok(new JSONObject().put("list", a));
	}

	/** A10 */
	private Reply userInfo(Req r, int level) throws JSONException {
		User t = users.get(r.p("userkey"));
		if (t == null) return json(new JSONObject().put("data", new JSONObject())); // no flag: failure
		JSONArray g = new JSONArray();
		for (Game game : games) {
			if (t.appkeys.contains(game.appkey)) {
				g.put(new JSONObject().put("name", game.name).put("logo", BASE + "/img/game/" + game.appkey + ".png")
						.put("url", BASE + "/page/game/" + game.appkey));
			}
		}
		JSONArray f = new JSONArray();
		for (Map.Entry<String, Long> e : t.friends.entrySet()) {
			User o = users.get(e.getKey());
			if (o != null) {
				f.put(new JSONObject().put("userkey", o.key).put("name", o.name).put("headurl", avatar(o.key))
						.put("addtime", e.getValue()));
			}
		}
		JSONObject d = new JSONObject().put("game", g).put("friend", f).put("sex", t.sex).put("headurl", avatar(t.key))
				.put("score", bestScoreOf(t, level)).put("rank", worldRank(t, level)).put("weekscore", weekScore(t, level))
				.put("percent", percent(t, level)).put("source", String.valueOf(t.source));
		if (t.source != 1) d.put("homepage", BASE + "/page/home/" + t.key);
		return ok(d);
	}

	/** A11 */
	private Reply nearby(User u, Req r, int level) throws JSONException {
		String[] gps = (r.p("gps") == null ? "" : r.p("gps")).split(",");
		try {
			double lon = Double.parseDouble(gps[0]), lat = Double.parseDouble(gps[1]);
			if (lon != 0 || lat != 0) {
				u.lon = lon;
				u.lat = lat;
				u.gps = r.p("gps");
			}
		} catch (RuntimeException ignored) {
			// keep the stored position
		}
		int sex = r.i("sex", 3);
		List<User> c = new ArrayList<>();
		if (u.gps != null) {
			for (User o : users.values()) {
				if (o != u && o.gps != null && (sex != 1 && sex != 2 || o.sex == sex)) c.add(o);
			}
		}
		c.sort(Comparator.comparingDouble(o -> distance(u, o)));
		JSONArray a = new JSONArray();
		for (User o : c.subList(0, Math.min(50, c.size()))) {
			a.put(new JSONObject().put("userkey", o.key).put("name", o.name).put("headurl", avatar(o.key))
					.put("score", bestScoreOf(o, level)).put("sex", o.sex).put("location", (int) distance(u, o)));
		}
		return envelope("success", a);
	}

	/** Haversine distance in metres. */
	private static double distance(User a, User b) {
		double p1 = Math.toRadians(a.lat), p2 = Math.toRadians(b.lat);
		double dp = p2 - p1, dl = Math.toRadians(b.lon - a.lon);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** A12: the catalog without the calling game. */
	private Reply otherGames(String appkey) throws JSONException {
		JSONArray a = new JSONArray();
		for (Game g : games) {
			if (g.appkey.equals(appkey)) continue;
			int players = 0;
			for (User u : users.values()) if (u.appkeys.contains(g.appkey)) players++;
			a.put(new JSONObject().put("name", g.name).put("logo", BASE + "/img/game/" + g.appkey + ".png")
					.put("gameinfo", g.info).put("player", String.valueOf(players)).put("url", BASE + "/page/game/" + g.appkey));
		}
		return envelope("success", a);
	}

	/** A14: 1 invited, 2 already, 3 failed, 6 self. */
	private int inviteMessage(User u, Req r) {
		String key = r.p("userkey");
		if (key == null || key.isEmpty()) {
			if (u.circleInvited) return 2;
			u.circleInvited = true;
			creditInviteReward(u);
			return 1;
		}
		if (key.equals(u.key)) return 6;
		User t = users.get(key);
		if (t == null) return 3;
		if (u.friends.containsKey(t.key) || u.invited.contains(t.key)) return 2;
		u.invited.add(t.key);
		makeFriends(u, t);
		creditInviteReward(u);
		return 1;
	}

	/** A15 */
	private Reply share(User u, Req r) throws JSONException {
		byte[] pic = multipart(r).get("pic");
		if (pic == null || pic.length == 0 || (u.source != 2 && u.source != 3)) {
			return ok(new JSONObject().put("type", 3));
		}
		// The picture is kept only in memory under keys s1, s2 and so on. It is served back by
		// image at /img/share/sN.png; the reply itself carries no address.
		shares.put("s" + (++seqShare), pic);
		return ok(new JSONObject().put("type", 1));
	}

	/** A16 */
	private Reply sendPower(User u, String key) throws JSONException {
		User t = key == null ? null : users.get(key);
		if (t == null || t == u) return ok(new JSONObject().put("flag", 0).put("time", 0));
		Long last = u.lastGift.get(t.key);
		long now = now();
		if (last != null && now - last < maxSendTime) {
			return ok(new JSONObject().put("flag", 0).put("time", (int) (now - last)));
		}
		u.lastGift.put(t.key, now);
		addNews(t, 8, u, 0, 0, 0, 0);
		return ok(new JSONObject().put("flag", 1));
	}

	/** A18 */
	private Reply totalPower(User u, String ids) throws JSONException {
		int total = 0;
		try {
			JSONArray a = new JSONArray(ids == null ? "[]" : ids);
			for (int i = 0; i < a.length(); i++) {
				int nid;
				try {
					nid = Integer.parseInt(a.optString(i).trim());
				} catch (NumberFormatException e) {
					continue;
				}
				if (claim(u, nid)) total++;
			}
		} catch (JSONException ignored) {
			// nothing claimed
		}
		u.power += total;
		return ok(new JSONObject().put("total", total));
	}

	/** A19 */
	private Reply deletePower(User u) throws JSONException {
		if (u.power <= 0) return ok(new JSONObject().put("playflag", 0));
		if (u.power >= POWER_CAP && u.power - 1 < POWER_CAP) u.powerClock = now();
		u.power--;
		return ok(new JSONObject().put("playflag", 1));
	}

	/** A20 */
	private Reply createOrder(User u, String goodsId) throws JSONException {
		Goods g = goodsId == null ? null : goods(goodsId);
		if (g == null || g.type != 2) return ok(new JSONObject().put("status", 0).put("payurl", ""));
		// The order's diamond count is the goods' up value. The pay page behind payurl only shows
		// the order, so diamonds arrive only when markOrderPaid is called.
		Order o = new Order("o" + (++seqOrder), u.key, g.id, g.up);
		orders.put(o.id, o);
		return ok(new JSONObject().put("status", 1).put("payurl", BASE + "/page/pay?order=" + o.id));
	}

	/** A21 */
	private Reply diamondToOther(User u, String goodsId) throws JSONException {
		Goods g = goodsId == null ? null : goods(goodsId);
		if (g == null || g.type == 2) return ok(new JSONObject().put("status", 0));
		int cost = price(g.down);
		if (u.diamond < cost) return ok(new JSONObject().put("status", 2));
		u.diamond -= cost;
		if (g.type == 0) u.power += g.up;
		else u.gold += g.up;
		return ok(balances(u).put("status", 1));
	}

	/** A22: type 1 gold, 2 diamond, 3 power; goldflag 1 add, 2 subtract. */
	private Reply goldToDaoju(User u, int amount, int goldflag, int type) throws JSONException {
		if (type < 1 || type > 3) return ok(new JSONObject().put("status", 0));
		int delta = goldflag == 2 ? -Math.abs(amount) : Math.abs(amount);
		int cur = type == 1 ? u.gold : type == 2 ? u.diamond : u.power;
		if (cur + delta < 0) return ok(new JSONObject().put("status", 2));
		if (type == 1) u.gold += delta;
		else if (type == 2) u.diamond += delta;
		else {
			if (u.power >= POWER_CAP && u.power + delta < POWER_CAP) u.powerClock = now();
			u.power += delta;
		}
		return ok(balances(u).put("status", 1));
	}

	// ------------------------------------------------------------------ pages (W1-W4)

	/** A small form: hidden fields carry the page's own query; the visible one is "name". */
	private static String form(Req r, String label, String linkId, String linkHref, String linkText) {
		StringBuilder sb = new StringBuilder("<form method=\"get\" action=\"http://" + esc(r.host) + r.path + "\">");
		for (Map.Entry<String, String> e : r.q.entrySet()) {
			if (!e.getKey().equals("name")) {
				sb.append("<input type=\"hidden\" name=\"").append(esc(e.getKey())).append("\" value=\"")
						.append(esc(e.getValue())).append("\">");
			}
		}
		sb.append("<label>").append(esc(label)).append(" <input type=\"text\" name=\"name\"></label> ")
				.append("<input type=\"submit\" value=\"OK\"></form>")
				.append("<p><a id=\"").append(linkId).append("\" href=\"").append(linkHref).append("\">")
				.append(esc(linkText)).append("</a></p>");
		return sb.toString();
	}

	/** W1: sign in, then send the action address. */
	private Reply loginPage(Req r, int source) throws JSONException {
		if (source == 5) source = 4;
		String imei = r.p(source == 1 ? "fd_imei" : "imei");
		if (source != 4) {
			String name = r.p("name") == null ? "" : r.p("name").trim();
			// Any name of 1 to 32 letters, digits, _ or - signs in, with no password or
			// third-party check. An unknown name creates a new account through signIn instead of
			// being refused.
			if (!name.matches("[A-Za-z0-9_-]{1,32}")) {
				String cancel = actionUrl(new JSONObject().put("type", "cancel"));
				String src = source == 2 ? "Sina Weibo" : source == 3 ? "Tencent Weibo" : "Funchat";
				return html("Sign in with " + src, (name.isEmpty() ? "" : "<p>Use letters, digits, _ or -.</p>")
						+ form(r, "Account name", "cancel", cancel, "Cancel"));
			}
			User u;
			synchronized (this) {
				u = signIn(source, name, imei);
			}
			return redirect(source == 1 ? flagAction(u) : userInfoAction(u));
		}
		User u;
		synchronized (this) {
			u = signIn(4, null, imei);
		}
		return redirect(userInfoAction(u));
	}

	private static String userInfoAction(User u) throws JSONException {
		return actionUrl(new JSONObject().put("type", "userinfo").put("fdid", u.key).put("token", u.token)
				.put("name", u.name));
	}

	/** The own-account page (source 1) answers in the flag/data form. */
	private static String flagAction(User u) throws JSONException {
		return actionUrl(new JSONObject().put("flag", "success").put("data", new JSONObject().put("userkey", u.key)
				.put("token", u.token).put("name", u.name)));
	}

	private static String typeAction(int type) throws JSONException {
		return actionUrl(new JSONObject().put("flag", "success").put("data", new JSONObject().put("type", type)));
	}

	/** W2: invite a weibo account by name. Types: 1 ok, 2 already, 3 failed, 4/5 session, 6 self. */
	private synchronized Reply invitePage(Req r) throws JSONException {
		String flag = precheck(r);
		if (flag != null) {
			return redirect(typeAction(flag.equals("user_wrong") ? 4 : flag.equals("user_login_already") ? 5 : 3));
		}
		User u = byToken.get(r.p("fd_token"));
		int src = r.i("other_source", 2);
		String name = r.p("name");
		if (name == null) {
			return html("Invite a " + (src == 3 ? "Tencent" : "Sina") + " Weibo friend",
					form(r, "Friend's account name", "back", ACTION + "backindex", "Back"));
		}
		name = name.trim();
		if (!name.matches("[A-Za-z0-9_-]{1,32}")) return redirect(typeAction(3));
		if (u.source == src && u.name.equals(name)) return redirect(typeAction(6));
		User target = null;
		for (User o : users.values()) if (o.source == src && o.name.equals(name)) target = o;
		String id = src + ":" + name;
		if (u.invited.contains(id) || (target != null && u.friends.containsKey(target.key))) {
			return redirect(typeAction(2));
		}
		u.invited.add(id);
		if (target != null) makeFriends(u, target);
		creditInviteReward(u);
		return redirect(typeAction(1));
	}

	/** W3 and W4 */
	private synchronized Reply page(Req r) {
		String p = r.path;
		if (p.equals("/page/pay")) {
			Order o = orders.get(r.p("order"));
			if (o == null) return html("Payment", "<p>Unknown order.</p><p><a id=\"close\" href=\"" + ACTION + "close\">Close</a></p>");
			return html("Payment", "<p>Order " + esc(o.id) + ": " + o.diamonds + " diamonds (" + esc(o.goodsid) + ").</p>"
					+ "<p>Status: " + (o.paid ? "paid" : "unpaid") + ". This stand-in takes no payment.</p>"
					+ "<p><a id=\"close\" href=\"" + ACTION + "close\">Close</a></p>");
		}
		if (p.startsWith("/page/home/")) {
			User u = users.get(p.substring("/page/home/".length()));
			return u == null ? text(404, "no such user")
					: html(u.name, "<img src=\"" + avatar(u.key) + "\"><p>Friends: " + u.friends.size() + "</p>");
		}
		if (p.startsWith("/page/game/")) {
			String key = p.substring("/page/game/".length());
			for (Game g : games) {
				if (g.appkey.equals(key)) return html(g.name, "<img src=\"" + BASE + "/img/game/" + esc(key) + ".png\"><p>" + esc(g.info) + "</p>");
			}
			return text(404, "no such game");
		}
		if (p.equals("/page/download")) return html("Download", "<p>Get the latest version of the game here.</p>");
		return text(404, "no such page");
	}

	// ------------------------------------------------------------------ images

	private Reply image(String path) {
		byte[] shared;
		synchronized (this) {
			Matcher m = Pattern.compile("/img/share/([A-Za-z0-9_-]+)\\.png").matcher(path);
			shared = m.matches() ? shares.get(m.group(1)) : null;
		}
		// Apart from stored shares, every /img/ path gets a 200 with a generated 16x16 PNG,
		// whether or not an avatar or game exists. The colour comes from the path's hash, so the
		// same path always gives the same colour; OR-ing 0x404040 keeps each channel at 0x40 or
		// above.
		return new Reply(200, "image/png", shared != null ? shared : png(0x404040 | (path.hashCode() & 0xffffff)));
	}

	/** A 16x16 single-colour PNG. */
	static byte[] png(int rgb) {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}
}
