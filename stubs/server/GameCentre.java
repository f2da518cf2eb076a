/*
 * Stand-in for the game centre's back end (/igame/… on its *.example hosts), part of the server stand-in:
 * StandInServer hands it every /igame/ path. Its data starts from games.json beside seed.json and lives in
 * memory. The game centre reads plain JSON objects (no code/message/data envelope). Game files are placeholder
 * APKs: a small zip of the size the catalogue gives, served with Range so downloads can resume.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class GameCentre {

	private final JSONObject data;
	private final Set<String> visitors = new HashSet<>();

	public GameCentre(File seed) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
	}

	/** games.json beside the stand-in's seed file. */
	public static File defaultSeed() {
		return new File(StandInServer.defaultSeed().getAbsoluteFile().getParentFile(), "games.json");
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = new LinkedHashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
			String last = path.substring(path.lastIndexOf('/') + 1);
			if (last.endsWith(".apk")) {
				apk(ex, last);
				return;
			}
			JSONObject reply;
			synchronized (this) {
				reply = answer(last, p);
			}
			send(ex, 200, "application/json; charset=utf-8", null, JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", null, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String op, Map<String, String> p) {
		switch (op) {
		case "index.do": { // the flagship game, every game's package (to find installed ones), hot and recommended lists
			JSONObject out = new JSONObject(true);
			String phone = p.getOrDefault("phone", "");
			out.put("isFirst", !phone.isEmpty() && visitors.add(phone) ? "1" : "0");
			out.put("hotGame", game(data.getString("flagship")));
			JSONArray packages = new JSONArray();
			for (JSONObject g : all()) {
				JSONObject item = new JSONObject(true);
				for (String k : new String[] { "id", "gameLogo", "gameName", "gamePackage" }) item.put(k, g.get(k));
				packages.add(item);
			}
			out.put("packageList", packages);
			out.put("hotGameList", new JSONArray(new ArrayList<Object>(byType("0", ""))));
			out.put("recommendList", new JSONArray(new ArrayList<Object>(byType("1", ""))));
			return out;
		}
		case "queryGameByType.do": { // querytype 0: monthly hot (by heat), 1: editors' picks; gametype filters; pages from 1
			List<JSONObject> found = byType(p.getOrDefault("querytype", "0"), p.getOrDefault("gametype", ""));
			int size = Math.max(1, number(p.get("showCount"), 10));
			int page = Math.max(1, number(p.get("currentPage"), 1));
			JSONObject out = new JSONObject(true);
			out.put("totalPage", (found.size() + size - 1) / size);
			out.put("dataList", new JSONArray(new ArrayList<Object>(
					found.subList(Math.min(found.size(), (page - 1) * size), Math.min(found.size(), page * size)))));
			return out;
		}
		case "queryGameDetailById.do": {
			JSONObject g = game(p.get("id"));
			return g != null ? g : fail("没有找到该游戏");
		}
		case "downGameById.do": { // counts a download
			JSONObject g = game(p.get("id"));
			if (g == null) return fail("没有找到该游戏");
			g.put("hotPoint", String.valueOf(number(g.getString("hotPoint"), 0) + 1));
			JSONObject down = new JSONObject(true);
			down.put("gameId", g.getString("id"));
			down.put("userphone", p.getOrDefault("userphone", ""));
			downs().add(down);
			JSONObject out = new JSONObject(true);
			out.put("code", "200");
			out.put("message", "成功");
			return out;
		}
		default:
			return fail("没有这个接口");
		}
	}

	private List<JSONObject> all() {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : data.getJSONArray("games")) out.add((JSONObject) o);
		return out;
	}

	private JSONObject game(String id) {
		for (JSONObject g : all()) {
			if (g.getString("id").equals(id)) return g;
		}
		return null;
	}

	private List<JSONObject> byType(String queryType, String gameType) {
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject g : all()) {
			if ("1".equals(queryType) && !g.getBooleanValue("recommend")) continue;
			if (!gameType.isEmpty() && !gameType.equals(g.getJSONObject("gameType").getString("id"))) continue;
			out.add(g);
		}
		if (!"1".equals(queryType)) {
			out.sort((a, b) -> heat(b) - heat(a));
		}
		return out;
	}

	private static int heat(JSONObject g) {
		return number(g.getString("hotPoint"), 0) + number(g.getString("bogusHotPoint"), 0);
	}

	private JSONArray downs() {
		JSONArray d = data.getJSONArray("downs");
		if (d == null) data.put("downs", d = new JSONArray());
		return d;
	}

	/** A game file (the placeholder APK, about "apkBytes" long), whole or from a Range start. */
	private void apk(HttpExchange ex, String name) throws IOException {
		JSONObject g = null;
		synchronized (this) {
			for (JSONObject each : all()) {
				if (each.getString("gameUrl").endsWith("/" + name)) g = each;
			}
		}
		if (g == null) {
			send(ex, 404, "text/plain", null, "no such file".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = placeholderApk(g.getString("gamePackage"), number(g.getString("apkBytes"), 8192));
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
		if (m != null && m.matches() && Integer.parseInt(m.group(1)) < body.length) {
			int from = Integer.parseInt(m.group(1));
			int to = m.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(m.group(2)));
			byte[] part = new byte[to - from + 1];
			System.arraycopy(body, from, part, 0, part.length);
			send(ex, 206, "application/vnd.android.package-archive", "bytes " + from + "-" + to + "/" + body.length, part);
		} else {
			send(ex, 200, "application/vnd.android.package-archive", null, body);
		}
	}

	/** A zip holding one entry of size bytes that don't compress (so the file is about that long), the same each time. */
	private static byte[] placeholderApk(String pkg, int size) throws IOException {
		byte[] filler = new byte[size];
		new Random(pkg.hashCode()).nextBytes(filler);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			ZipEntry entry = new ZipEntry("placeholder-" + pkg + ".bin");
			entry.setTime(1483228800000L); // a fixed time (2017-01-01), so every request (a resumed download's too) gets the same bytes
			zip.putNextEntry(entry);
			zip.write(filler);
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	private static JSONObject fail(String message) {
		JSONObject r = new JSONObject(true);
		r.put("code", "201");
		r.put("message", message);
		return r;
	}

	private static int number(String s, int def) {
		try {
			return s == null ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static void form(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String contentRange, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (contentRange != null) ex.getResponseHeaders().set("Content-Range", contentRange);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
