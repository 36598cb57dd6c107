/*
 * Stand-in for the app's servers (the hosts named in callback/, fragment/, bean/UpdateBean,
 * utils/ApiUtil and utils/SinaApp_ApiUtil): a small HTTP server that the app reaches through
 * Android's proxy setting. It answers by path, whatever the host, from the weibo posts, articles,
 * comments, channels and update record in data.json beside it, serves the pictures in img/, and
 * keeps what is posted (comments, favourites, feedback, clicks, bug and device reports, nick
 * changes) while it runs. A request it can't serve gets 404.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer implements HttpHandler {
	private static final int PAGE = 20;
	private static final int DETAIL_COMMENTS = 5;
	private static final Pattern TIMELINE = Pattern.compile("/1/mobi/(weibo|article)_timeline");
	private static final Pattern COUNT = Pattern.compile("/1/mobi/(weibo|article)_timeline_count");
	private static final Pattern WEIBO = Pattern.compile("/([12])/weibo/(\\d+)");
	private static final Pattern ARTICLE = Pattern.compile("/1/article/(\\d+)(![0-9]*x[0-9]*)?");
	private static final Pattern COMMENTS = Pattern.compile("/1/(weibo|article)/(\\d+)/comments");
	private static final Pattern CREATE = Pattern.compile("/1/weibo/(\\d+)/comments/create");
	private static final Pattern VERSION = Pattern.compile("/1/mobi/([^/]+)/version");
	private static final Pattern IMAGE = Pattern.compile("/img/([A-Za-z0-9_-]+\\.png)(!.*)?");

	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final File mDir;
	private final JsonObject mUpdate;
	private final JsonArray mChannels;
	private final List<JsonObject> mWeibos;
	private final List<JsonObject> mArticles;
	private final Map<String, String> mNicks = new HashMap<String, String>();
	private final JsonArray mFeedbacks = new JsonArray();
	private final JsonArray mClicks = new JsonArray();
	private final JsonArray mBugs = new JsonArray();
	private final JsonArray mDevices = new JsonArray();
	private long mNextId;

	private StubServer(int port, File data) throws IOException {
		mDir = data.getAbsoluteFile().getParentFile();
		Reader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8);
		JsonObject root;
		try {
			root = JsonParser.parseReader(in).getAsJsonObject();
		} finally {
			in.close();
		}
		mUpdate = root.getAsJsonObject("update");
		mChannels = root.getAsJsonArray("channels");
		mWeibos = newestFirst(root.getAsJsonArray("weibos"));
		mArticles = newestFirst(root.getAsJsonArray("articles"));
		for (JsonObject item : all()) {
			for (JsonElement c : item.getAsJsonArray("comments")) {
				mNextId = Math.max(mNextId, id(c.getAsJsonObject()));
			}
		}
		mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stubserver");
				t.setDaemon(true);
				return t;
			}
		});
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this);
		mServer.setExecutor(mExecutor);
		mServer.start();
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0 picks a free port) with the data file named by the
	 * system property stub.data, else stubs/stubserver/data.json under the working directory.
	 */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port, new File(System.getProperty("stub.data", "stubs/stubserver/data.json")));
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
		mExecutor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stub server on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Object reply;
		try {
			reply = route(ex.getRequestURI().getPath(), params(ex));
		} catch (RuntimeException e) {
			// Bad numbers, cursors or posted JSON: not a request it can serve.
			reply = null;
		}
		byte[] body;
		if (reply instanceof byte[]) {
			body = (byte[]) reply;
			ex.getResponseHeaders().set("Content-Type", ex.getRequestURI().getPath().contains(".png")
					? "image/png" : "application/vnd.android.package-archive");
		} else if (reply != null) {
			body = new Gson().toJson((JsonElement) reply).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			body = "not found".getBytes(StandardCharsets.UTF_8);
		}
		ex.sendResponseHeaders(reply != null ? 200 : 404, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * The reply for a path and its parameters: a JsonElement, the bytes of a file, or null (404).
	 */
	private synchronized Object route(String path, Map<String, String> p) throws IOException {
		Matcher m;
		if ((m = TIMELINE.matcher(path)).matches()) {
			return timeline("weibo".equals(m.group(1)), p);
		} else if ((m = COUNT.matcher(path)).matches()) {
			List<JsonObject> items = filter("weibo".equals(m.group(1)) ? mWeibos : mArticles, p.get("tgs"));
			long last = empty(p.get("lastid")) ? 0 : Long.parseLong(p.get("lastid"));
			int num = 0;
			for (JsonObject item : items) {
				if (id(item) > last) {
					num++;
				}
			}
			JsonObject r = new JsonObject();
			r.addProperty("num", num);
			return r;
		} else if ((m = WEIBO.matcher(path)).matches()) {
			JsonObject weibo = find(mWeibos, m.group(2));
			return weibo == null ? null : detail(weibo, "1".equals(m.group(1)));
		} else if ((m = ARTICLE.matcher(path)).matches()) {
			JsonObject article = find(mArticles, m.group(1));
			if (article == null) {
				return null;
			}
			JsonObject r = detail(article, false);
			int i = mArticles.indexOf(article);
			if (i > 0) {
				r.addProperty("prevId", mArticles.get(i - 1).get("aid").getAsString());
			}
			if (i < mArticles.size() - 1) {
				r.addProperty("nextId", mArticles.get(i + 1).get("aid").getAsString());
			}
			return r;
		} else if ((m = COMMENTS.matcher(path)).matches()) {
			JsonObject item = find("weibo".equals(m.group(1)) ? mWeibos : mArticles, m.group(2));
			int page = number(p, "p", 1);
			int ct = number(p, "ct", PAGE);
			String order = p.containsKey("order") ? p.get("order") : "at";
			if (item == null || page < 1 || ct < 1 || !("at".equals(order) || "up".equals(order))) {
				return null;
			}
			List<JsonObject> list = comments(item, order);
			JsonObject r = new JsonObject();
			r.addProperty("total", list.size());
			r.add("comments", slice(list, (page - 1) * ct, page * ct));
			return r;
		} else if ((m = CREATE.matcher(path)).matches()) {
			JsonObject item = find(all(), m.group(1));
			if (item == null || empty(p.get("tx"))) {
				return null;
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(++mNextId));
			c.addProperty("uid", orEmpty(p.get("uid")));
			c.addProperty("sn", orEmpty(p.get("sn")));
			c.addProperty("iu", orEmpty(p.get("pi")));
			c.addProperty("tx", p.get("tx"));
			c.addProperty("at", now());
			c.addProperty("up", "0");
			c.addProperty("p", "0");
			item.getAsJsonArray("comments").add(c);
			JsonObject r = status();
			r.addProperty("id", c.get("id").getAsString());
			r.addProperty("cc", String.valueOf(item.getAsJsonArray("comments").size()));
			return r;
		} else if ("/1/mobi/init".equals(path)) {
			if (p.containsKey("cv")) {
				mDevices.add(record(p));
			}
			JsonObject r = mUpdate.deepCopy();
			r.add("devices", mDevices);
			return r;
		} else if ((m = VERSION.matcher(path)).matches()) {
			JsonObject r = mUpdate.deepCopy();
			r.addProperty("ver", m.group(1));
			return r;
		} else if ("/1/mobi/feedback".equals(path)) {
			if (!p.isEmpty()) {
				mFeedbacks.add(record(p));
			}
			JsonObject r = status();
			r.add("feedbacks", mFeedbacks);
			return r;
		} else if ("/android/weibo/set_favorites".equals(path)) {
			JsonObject item = find(all(), p.get("wid"));
			if (item == null) {
				return null;
			}
			item.addProperty("fc", String.valueOf(Integer.parseInt(item.get("fc").getAsString()) + 1));
			JsonObject r = status();
			r.addProperty("fc", item.get("fc").getAsString());
			return r;
		} else if ("/android/stat/click".equals(path)) {
			if (p.containsKey("data")) {
				mClicks.addAll(JsonParser.parseString(p.get("data")).getAsJsonArray());
			}
			JsonObject r = mUpdate.deepCopy();
			r.add("clicks", mClicks);
			return r;
		} else if ("/android/stat/bugs".equals(path)) {
			if (!empty(p.get("message"))) {
				mBugs.add(record(p));
			}
			JsonObject r = mUpdate.deepCopy();
			r.add("bugs", mBugs);
			return r;
		} else if ("/android/topic/get_topic2".equals(path)) {
			JsonArray tags = new JsonArray();
			for (JsonElement name : mChannels) {
				JsonObject tag = new JsonObject();
				tag.add("name", name);
				tag.addProperty("weibos", filter(mWeibos, name.getAsString()).size());
				tag.addProperty("articles", filter(mArticles, name.getAsString()).size());
				tags.add(tag);
			}
			JsonObject data = new JsonObject();
			data.add("tags", tags);
			return listReply(data);
		} else if ("/android/weibo/serach".equals(path)) {
			String key = p.get("keyword");
			if (empty(key)) {
				return null;
			}
			JsonArray found = new JsonArray();
			for (JsonObject weibo : mWeibos) {
				if (weibo.get("tx").getAsString().contains(key) || weibo.get("sn").getAsString().contains(key)) {
					found.add(brief(weibo, true));
				}
			}
			return listReply(found);
		} else if ("/android/weibo/get_hot_list".equals(path)) {
			List<JsonObject> hot = new ArrayList<JsonObject>(mWeibos);
			Collections.sort(hot, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return heat(b) - heat(a);
				}
			});
			JsonArray list = new JsonArray();
			for (JsonObject weibo : hot.subList(0, Math.min(number(p, "ct", PAGE), hot.size()))) {
				list.add(brief(weibo, true));
			}
			return listReply(list);
		} else if ("/android/user/update_nick".equals(path)) {
			if (empty(p.get("uid")) || empty(p.get("nick"))) {
				return null;
			}
			mNicks.put(p.get("uid"), p.get("nick"));
			JsonObject r = status();
			r.addProperty("uid", p.get("uid"));
			r.addProperty("nick", p.get("nick"));
			return r;
		} else if ((m = IMAGE.matcher(path)).matches()) {
			File file = new File(new File(mDir, "img"), m.group(1));
			return file.isFile() ? read(new FileInputStream(file)) : null;
		} else if (isUpdateFile(path)) {
			return updateFile();
		}
		return null;
	}

	/**
	 * A page of ct items, newest first: the newest page without a cursor, the ct items just older
	 * than np, or the ct items just newer than pp; an empty list past either end.
	 */
	private JsonObject timeline(boolean weibo, Map<String, String> p) {
		List<JsonObject> items = filter(weibo ? mWeibos : mArticles, p.get("tgs"));
		int ct = number(p, "ct", PAGE);
		if (ct < 1) {
			return null;
		}
		int from = 0;
		int to = Math.min(ct, items.size());
		if (!empty(p.get("np"))) {
			long np = Long.parseLong(p.get("np"));
			from = 0;
			while (from < items.size() && id(items.get(from)) >= np) {
				from++;
			}
			to = Math.min(from + ct, items.size());
		} else if (!empty(p.get("pp"))) {
			long pp = Long.parseLong(p.get("pp"));
			to = 0;
			while (to < items.size() && id(items.get(to)) > pp) {
				to++;
			}
			from = Math.max(0, to - ct);
		}
		JsonArray page = new JsonArray();
		for (JsonObject item : items.subList(from, to)) {
			page.add(brief(item, weibo));
		}
		JsonObject r = new JsonObject();
		r.add(weibo ? "weibos" : "articles", page);
		if (to > from) {
			r.addProperty("pp", items.get(from).get("id").getAsString());
			r.addProperty("np", items.get(to - 1).get("id").getAsString());
		}
		if (!weibo && !items.isEmpty()) {
			JsonObject newest = items.get(0);
			JsonObject top = new JsonObject();
			top.add("aid", newest.get("aid"));
			top.addProperty("im", newest.getAsJsonArray("ims").get(0).getAsString());
			top.add("ti", newest.get("ti"));
			if (newest.has("url")) {
				top.add("url", newest.get("url"));
			}
			r.add("top", top);
		}
		return r;
	}

	/**
	 * An item as the lists show it: without its text body (articles) and comments, with cc.
	 */
	private JsonObject brief(JsonObject item, boolean weibo) {
		JsonObject r = item.deepCopy();
		r.remove("comments");
		if (!weibo) {
			r.remove("tx");
		}
		r.addProperty("cc", String.valueOf(item.getAsJsonArray("comments").size()));
		return r;
	}

	/**
	 * A whole item with its comment count, total and newest comments. imAsUrl gives the weibo
	 * picture as its address (the /1/weibo reply) instead of the {u, w, h} object.
	 */
	private JsonObject detail(JsonObject item, boolean imAsUrl) {
		JsonObject r = item.deepCopy();
		List<JsonObject> list = comments(item, "at");
		r.addProperty("cc", String.valueOf(list.size()));
		r.addProperty("total", list.size());
		r.add("comments", slice(list, 0, DETAIL_COMMENTS));
		if (imAsUrl && r.has("im")) {
			r.add("im", r.getAsJsonObject("im").get("u"));
		}
		return r;
	}

	/**
	 * The item's comments as shown, newest first ("at") or most liked first ("up"), each under
	 * its writer's latest nick.
	 */
	private List<JsonObject> comments(JsonObject item, final String order) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement e : item.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject().deepCopy();
			String nick = mNicks.get(c.get("uid").getAsString());
			if (nick != null) {
				c.addProperty("sn", nick);
			}
			list.add(c);
		}
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if ("up".equals(order)) {
					int up = Integer.parseInt(b.get("up").getAsString()) - Integer.parseInt(a.get("up").getAsString());
					if (up != 0) {
						return up;
					}
				}
				int at = b.get("at").getAsString().compareTo(a.get("at").getAsString());
				return at != 0 ? at : Long.compare(id(b), id(a));
			}
		});
		return list;
	}

	/**
	 * Items in any of the comma-separated channels of tgs; all items when tgs is empty or 首页.
	 */
	private static List<JsonObject> filter(List<JsonObject> items, String tgs) {
		Set<String> wanted = new HashSet<String>();
		if (tgs != null) {
			for (String t : tgs.split(",")) {
				if (!t.trim().isEmpty() && !"首页".equals(t.trim())) {
					wanted.add(t.trim());
				}
			}
		}
		if (wanted.isEmpty()) {
			return items;
		}
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject item : items) {
			if (!Collections.disjoint(wanted, Arrays.asList(item.get("tgs").getAsString().split(",")))) {
				r.add(item);
			}
		}
		return r;
	}

	private boolean isUpdateFile(String path) {
		String dir = URI.create(mUpdate.get("url").getAsString()).getPath();
		if (!path.startsWith(dir)) {
			return false;
		}
		String name = path.substring(dir.length());
		String stem = "wei100-" + mUpdate.get("cv").getAsString();
		return name.equals(stem + ".apk") || (name.startsWith(stem + "-") && name.endsWith(".apk") && !name.contains("/"));
	}

	/**
	 * The update file: a zip holding the record's version and log.
	 */
	private byte[] updateFile() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("update.txt"));
		zip.write((mUpdate.get("cv").getAsString() + "\n" + mUpdate.get("log").getAsString().replace("\\n", "\n") + "\n")
				.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	private static JsonObject listReply(JsonElement data) {
		JsonObject r = new JsonObject();
		r.addProperty("error", "0");
		r.add("data", data);
		return r;
	}

	private static JsonObject status() {
		JsonObject r = new JsonObject();
		r.addProperty("st", "0");
		return r;
	}

	private static JsonObject record(Map<String, String> p) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) {
			r.addProperty(e.getKey(), e.getValue());
		}
		r.addProperty("at", now());
		return r;
	}

	private static JsonArray slice(List<JsonObject> list, int from, int to) {
		JsonArray r = new JsonArray();
		for (int i = from; i < Math.min(to, list.size()); i++) {
			r.add(list.get(i));
		}
		return r;
	}

	private static int heat(JsonObject weibo) {
		return weibo.getAsJsonArray("comments").size() + Integer.parseInt(weibo.get("fc").getAsString());
	}

	private List<JsonObject> all() {
		List<JsonObject> r = new ArrayList<JsonObject>(mWeibos);
		r.addAll(mArticles);
		return r;
	}

	private static JsonObject find(List<JsonObject> items, String id) {
		for (JsonObject item : items) {
			if (item.get("id").getAsString().equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static List<JsonObject> newestFirst(JsonArray array) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonElement e : array) {
			r.add(e.getAsJsonObject());
		}
		Collections.sort(r, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(id(b), id(a));
			}
		});
		return r;
	}

	private static long id(JsonObject o) {
		return Long.parseLong(o.get("id").getAsString());
	}

	private static int number(Map<String, String> p, String name, int def) {
		return empty(p.get(name)) ? def : Integer.parseInt(p.get(name));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Query and form parameters, URL-decoded as UTF-8; a form value wins over a query value.
	 */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				p.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
