/*
 * Stand-in for the app's own back end (its hosts are *.example names), which can't be had. A small HTTP
 * server (JDK com.sun.net.httpserver) that the app reaches as its HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort),
 * so it answers every host. State lives in memory and starts from seed.json beside this file: collections of
 * records and a route table that maps each path (or its last segment) to a generic operation on them, or to one
 * of the replies computed here; a path with neither a route nor a page is an error. Every reply comes from the
 * request and the data. Orders are recorded unpaid; nothing here ever marks a payment done. Media are generated
 * placeholders.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

	private final JSONObject db;
	private final JSONObject routes;
	private final JSONObject settings;
	private final JSONObject pages;
	private HttpServer http;
	private long nextId = 1000;
	private int draws;

	public StandInServer(File seed) throws IOException {
		JSONObject all = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8),
				Feature.OrderedField);
		db = all.getJSONObject("data");
		routes = all.getJSONObject("routes");
		settings = all.getJSONObject("settings");
		pages = all.containsKey("pages") ? all.getJSONObject("pages") : new JSONObject();
	}

	/** The seed file: -Dstandin.seed, else stubs/server/seed.json under the working folder. */
	public static File defaultSeed() {
		return new File(System.getProperty("standin.seed", "stubs/server/seed.json"));
	}

	/** Starts listening on 127.0.0.1:port (0 picks a free port); returns the port. */
	public synchronized int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.createContext("/igame/", new GameCentre(GameCentre.defaultSeed())::handle); // the game centre's back end
		http.createContext("/igame/api/game//", this::handle); // the older signature calls (shan/PicUtils) under the game host's path
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		http.start();
		return http.getAddress().getPort();
	}

	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		File seed = args.length > 1 ? new File(args[1]) : defaultSeed();
		int p = new StandInServer(seed).start(port);
		System.out.println("server stand-in on 127.0.0.1:" + p + "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + p);
	}

	/** A snapshot of one collection (tests and the README use it to see what writes did). */
	public synchronized JSONArray collection(String name) {
		return (JSONArray) coll(name).clone();
	}

	// ---------------------------------------------------------------- request handling

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null ? "/" : uri.getPath();
			Map<String, String> params = new LinkedHashMap<>();
			parseForm(uri.getRawQuery(), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				params.put("file", store(path, body));
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			String last = path.substring(path.lastIndexOf('/') + 1);
			JSONObject spec = route(path, last);
			if (spec == null && media(last) != null) {
				send(ex, 200, media(last), placeholder(last));
			} else if (spec != null && "image".equals(spec.getString("op"))) { // a generated picture, e.g. a captcha
				send(ex, 200, "image/png", placeholder(last + ".png"));
			} else if (pageSpec(path) != null) {
				send(ex, 200, "text/html; charset=utf-8", page(path, params).getBytes(StandardCharsets.UTF_8));
			} else if (spec == null) { // a path the stand-in doesn't know
				send(ex, 404, "application/json; charset=utf-8", JSON.toJSONString(fail("没有这个接口")).getBytes(StandardCharsets.UTF_8));
			} else {
				Object reply;
				synchronized (this) {
					reply = run(spec, params);
				}
				// each section its own copy (no "$ref"); a plain-text reply (the older paths) as it is
				String text = reply instanceof String ? (String) reply : JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
				send(ex, 200, (reply instanceof String ? "text/plain" : "application/json") + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The route for a path: its full path, then any route key the path ends with, then its last segment. */
	private JSONObject route(String path, String last) {
		if (routes.containsKey(path)) return routes.getJSONObject(path);
		for (String key : routes.keySet()) {
			if (key.contains("/") && path.endsWith("/" + key)) return routes.getJSONObject(key);
		}
		return routes.getJSONObject(last);
	}

	private Object run(JSONObject spec, Map<String, String> p) {
		while (spec.containsKey("variants")) { // {"param": name, value: spec, ..., "*": spec}: the spec for that param's value
			JSONObject v = spec.getJSONObject("variants");
			String value = p.getOrDefault(v.getString("param"), "");
			spec = v.getJSONObject(v.containsKey(value) ? value : "*");
			if (spec == null) return fail("参数错误");
		}
		String op = spec.getString("op");
		String err = check(spec, p);
		if (err != null) return fail(err);
		JSONArray coll = spec.containsKey("coll") ? coll(spec.getString("coll")) : null;
		Object data;
		switch (op) {
		case "list": {
			List<JSONObject> items = embed(spec, sort(spec, join(spec, select(coll, spec.getJSONObject("filter"), p), p)), p);
			int page = Math.max(1, intParam(p, 1, "pageIndex", "pageNo", "page"));
			int size = Math.max(1, intParam(p, 10, "pageSize", "pageNum", "size", "rows"));
			JSONObject out = new JSONObject(true);
			out.put(spec.getString("key"), group(spec.getString("groupBy"),
					items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size))));
			out.put("totalPages", (items.size() + size - 1) / size);
			out.put("count", items.size());
			out.put("totalCount", items.size()); // the older screens' names for the same two numbers
			out.put("totalPage", (items.size() + size - 1) / size);
			out.put("total", items.size());
			if (spec.containsKey("flag")) out.put(spec.getString("flag"), items.isEmpty() ? "0" : "1"); // "1" when there is any
			data = out;
			break;
		}
		case "array":
			data = new JSONArray(new ArrayList<Object>(embed(spec, join(spec, select(coll, spec.getJSONObject("filter"), p), p), p)));
			break;
		case "get": {
			List<JSONObject> found = embed(spec, select(coll, spec.getJSONObject("by"), p), p);
			if (found.isEmpty() && spec.containsKey("none")) { // what a get answers when it finds nothing
				data = spec.getJSONObject("none");
				break;
			}
			if (found.isEmpty()) return fail(spec.getString("missing") != null ? spec.getString("missing") : "没有找到");
			data = found.get(0);
			break;
		}
		case "add":
		case "login":
		case "register": {
			if ("login".equals(op)) {
				List<JSONObject> found = select(coll, spec.getJSONObject("by"), p);
				for (Object param : spec.getJSONObject("by").values()) {
					if (p.getOrDefault(param.toString(), "").isEmpty()) found.clear();
				}
				if (found.isEmpty()) return fail(spec.getString("missing"));
				data = found.get(0);
				break;
			}
			if (spec.containsKey("unique") && !select(coll, spec.getJSONObject("unique"), p).isEmpty()) {
				if ("register".equals(op)) return fail(spec.getString("exists"));
				data = select(coll, spec.getJSONObject("unique"), p).get(0);
				break;
			}
			JSONObject item = build(spec, p);
			coll.add(item);
			data = item;
			break;
		}
		case "push": {
			List<JSONObject> found = select(coll, spec.getJSONObject("by"), p);
			if (found.isEmpty()) return fail("没有找到");
			JSONObject owner = found.get(0);
			JSONArray sub = owner.getJSONArray(spec.getString("sub"));
			if (sub == null) owner.put(spec.getString("sub"), sub = new JSONArray());
			JSONObject added = null;
			if (!spec.containsKey("unique") || select(sub, spec.getJSONObject("unique"), p).isEmpty()) {
				sub.add(added = build(spec, p));
				if (spec.containsKey("inc")) owner.put(spec.getString("inc"), owner.getIntValue(spec.getString("inc")) + 1);
				if (spec.containsKey("tally")) { // {"param", "fields": {owner field: counter}}: counts the param under the field it equals
					JSONObject t = spec.getJSONObject("tally");
					for (Map.Entry<String, Object> e : t.getJSONObject("fields").entrySet()) {
						if (owner.getString(e.getKey()).equals(p.get(t.getString("param")))) owner.put((String) e.getValue(), owner.getIntValue((String) e.getValue()) + 1);
					}
				}
			} else if (spec.containsKey("exists")) {
				return fail(spec.getString("exists"));
			}
			data = spec.getBooleanValue("added") ? added : owner; // "added": the reply is the new item, not its owner
			break;
		}
		case "draw": { // the next record of coll in turn; its "score" times param "times" goes to the "to" record's field "add"
			if (coll.isEmpty()) return fail("没有奖品");
			JSONObject prize = (JSONObject) coll.get(draws++ % coll.size());
			JSONObject out = new JSONObject(true);
			out.putAll(prize);
			List<JSONObject> to = select(coll(spec.getJSONObject("to").getString("coll")), spec.getJSONObject("to").getJSONObject("by"), p);
			if (!to.isEmpty()) {
				String f = spec.getString("add");
				to.get(0).put(f, String.valueOf(to.get(0).getIntValue(f) + prize.getIntValue("score") * Math.max(1, intParam(p, 1, spec.getString("times")))));
				out.put(f, to.get(0).getString(f));
			}
			coll(spec.getString("log")).add(build(spec, p));
			data = out;
			break;
		}
		case "del":
			coll.removeAll(select(coll, spec.getJSONObject("by"), p));
			data = new JSONObject();
			break;
		case "set": {
			List<JSONObject> found = select(coll, spec.getJSONObject("by"), p);
			if (found.isEmpty() && spec.containsKey("missing")) return fail(spec.getString("missing"));
			if (found.isEmpty() && spec.getBooleanValue("upsert")) { // "upsert": a new record when none matches
				found.add(build(spec, p));
				coll.add(found.get(0));
			}
			for (JSONObject item : found) {
				if (spec.containsKey("add")) { // field -> param ("=n" a number, "@f" the record's field f): that number added to the field
					for (Map.Entry<String, Object> e : spec.getJSONObject("add").entrySet()) {
						String v = (String) e.getValue();
						int n = v.startsWith("=") ? Integer.parseInt(v.substring(1)) : v.startsWith("@") ? item.getIntValue(v.substring(1)) : intParam(p, 0, v);
						item.put(e.getKey(), String.valueOf(item.getIntValue(e.getKey()) + n));
					}
				}
				JSONObject fields = build(spec, p);
				fields.remove("id");
				item.putAll(fields);
			}
			data = found.isEmpty() ? new JSONObject() : found.get(0);
			break;
		}
		case "count": {
			List<JSONObject> found = select(coll, spec.getJSONObject("by"), p);
			if (found.isEmpty()) return fail("没有找到");
			String field = spec.getJSONObject("fieldBy").getString(p.getOrDefault(spec.getString("param"), ""));
			JSONObject item = found.get(0);
			item.put(field, item.getIntValue(field) + 1);
			JSONObject out = new JSONObject();
			out.put(field, String.valueOf(item.getIntValue(field)));
			data = out;
			break;
		}
		case "const":
			data = null;
			break;
		default: // the replies computed in code below
			return computed(op, p);
		}
		Object shaped = shape(spec, data, p);
		if (spec.containsKey("also")) { // more writes the same request makes, after the reply is read
			for (Object more : spec.getJSONArray("also")) run((JSONObject) more, p);
		}
		if (spec.containsKey("fail")) return fail(spec.getString("fail")); // done, but answered as a failure (e.g. an unpaid order)
		if (spec.getBooleanValue("raw")) return shaped; // "raw": the reply as it is, without code and message
		if (!spec.getBooleanValue("bare")) return ok(shaped);
		JSONObject top = new JSONObject(true); // "bare": the older paths answer with their fields at the top
		top.put("code", "200");
		top.put("message", "成功");
		if (shaped instanceof JSONObject) top.putAll((JSONObject) shaped);
		else top.put("data", shaped);
		return top;
	}

	/** The replies that take more than one generic operation: each reads and writes the data as the comment says. */
	private Object computed(String op, Map<String, String> p) {
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		String now = withId(p, "").get("now");
		JSONObject user = first(where("users", "id", p.get("userId")));
		JSONObject out = new JSONObject(true);
		switch (op) {
		case "version": { // an update when the posted versionCode is below the stand-in's version; forced only if that says so
			JSONObject v = settings.getJSONObject("version");
			if (intParam(p, 0, "versionCode") < v.getIntValue("versionCode")) return ok(v);
			JSONObject none = fail("已是最新版本");
			none.put("code", "401");
			return none;
		}
		case "selfFlash": { // one flash signal to oneself to try them out: "401" once the user has sent it
			if (where("flashLogs", "userId", p.get("userId"), "toPhone", p.get("phone")).isEmpty()) return ok(out);
			JSONObject sent = fail("您已体验过闪信");
			sent.put("code", "401");
			return sent;
		}
		case "callBack": { // a call-back call goes ahead while the caller has call time left (seconds), which the reply gives
			user = first(where("users", "phone", p.get("phone")));
			if (user == null) return fail("该手机号未注册");
			out.put("leftTime", user.getString("leftTime"));
			if (user.getIntValue("leftTime") <= 0) {
				JSONObject none = fail("您的通话时长不足");
				none.put("data", out);
				return none;
			}
			coll("calls").add(record("userId", user.getString("id"), "phone", p.get("phone"), "calledPhone", p.get("calledPhone"), "createDate", now));
			return ok(out);
		}
		case "signCalendar": // this month's check-ins; isSign "1" once one is today's, signDays the latest one's count
		case "addSign": // one check-in a day, counted within the month
		case "signReceive": { // the gift of the latest check-in when its count is 7, 15 or 25, claimed once
			List<JSONObject> signs = where("signs", "userId", p.get("userId"));
			signs.removeIf(x -> !x.getString("signDate_str").startsWith(today.substring(0, 8)));
			JSONObject last = first(signs.isEmpty() ? signs : signs.subList(signs.size() - 1, signs.size()));
			boolean signed = last != null && today.equals(last.getString("signDate_str"));
			if (op.equals("signReceive")) {
				if (last == null || !java.util.Arrays.asList(7, 15, 25).contains(last.getIntValue("signDays")) || "1".equals(last.getString("receiveType"))) {
					return fail("没有可领取的礼包");
				}
				last.put("receiveType", "1");
				last.put("receiveDate", now);
				last.put("receiveDate_str", today);
				return ok(last);
			}
			if (op.equals("addSign")) {
				if (signed) return fail("今天已经签到过了");
				JSONObject sign = record("userId", p.get("userId"), "signDate", now, "signDate_str", today, "receiveType", "0",
						"receiveDate", "", "receiveDate_str", "", "typeId", "1", "sysModel", "android", "remark", "");
				sign.put("signDays", last == null ? 1 : last.getIntValue("signDays") + 1);
				coll("signs").add(sign);
				out.put("isSign", "1");
				out.put("signCalendar", sign);
				JSONObject r = ok(out);
				r.put("message", "签到成功");
				return r;
			}
			out.put("isSign", signed ? "1" : "0");
			out.put("signDays", last == null ? 0 : last.getIntValue("signDays"));
			out.put("signLists", new JSONArray(new ArrayList<Object>(signs)));
			return ok(out);
		}
		case "monthlyShare": { // the first share of a month on each platform ("type") adds shareSeconds to the user's call time
			if (user == null) return fail("没有找到");
			String month = today.substring(0, 7);
			boolean firstThisMonth = where("shares", "userId", p.get("userId"), "type", p.get("type"), "month", month).isEmpty();
			coll("shares").add(record("userId", p.get("userId"), "type", p.get("type"), "month", month, "createDate", now)); // every share, dated
			if (firstThisMonth) {
				user.put("leftTime", String.valueOf(user.getIntValue("leftTime") + settings.getIntValue("shareSeconds")));
			}
			out.put("isReceived", firstThisMonth ? "0" : "1");
			out.put("leftTime", user.getString("leftTime"));
			return ok(out);
		}
		case "luckyDraw": { // a draw takes one of the user's draws, else 5 minutes (300 s) of call time
			if (user == null) return fail("没有找到");
			int count = user.getIntValue("drawCount");
			int left = user.getIntValue("leftTime");
			if (count > 0) user.put("drawCount", String.valueOf(--count));
			else if (left >= 300) user.put("leftTime", String.valueOf(left -= 300));
			else return fail("抽奖次数不足");
			JSONObject draw = record("userId", p.get("userId"), "createDate", now);
			coll("luckyDraws").add(draw);
			out.put("id", draw.getString("id"));
			out.put("preCount", String.valueOf(count));
			out.put("leftTime", String.valueOf(left));
			return ok(out);
		}
		case "dailyTasks": { // each daily task's result "1" once the user has a record dated today where its "done" says:
			// {"coll", "sub" (a list in each of its records), "by" (field -> param, as a filter), "date" (the date field)}; none: never done
			JSONArray tasks = new JSONArray();
			for (Object o : coll("dailyTasks")) {
				JSONObject task = (JSONObject) ((JSONObject) o).clone();
				JSONObject d = (JSONObject) task.remove("done");
				task.put("result", d != null && doneToday(d, p, today) > 0 ? "1" : "0");
				tasks.add(task);
			}
			return ok(tasks);
		}
		case "taskScore": { // (the older version) a task the user has done today (receive "2" below) pays its score once a day
			JSONObject task = null;
			for (Object t : ((JSONObject) computed("userTasks", p)).getJSONArray("data")) if (((JSONObject) t).getString("taskCode").equals(p.get("taskCode"))) task = (JSONObject) t;
			out.put("code", "200");
			boolean done = user != null && task != null && "2".equals(task.getString("receive"));
			out.put("result", done ? "2" : "1");
			out.put("message", done ? "领取成功" : task != null && "3".equals(task.getString("receive")) ? "今天已领取" : "任务目标未达成");
			if (done) {
				coll("taskClaims").add(record("userId", p.get("userId"), "taskCode", task.getString("taskCode"), "date", today, "createDate", now));
				if ("1".equals(task.getString("isScore"))) {
					user.put("integral", String.valueOf(user.getIntValue("integral") + task.getIntValue("score")));
				}
			}
			return out;
		}
		case "userTasks": { // (the older version) each of userTasks for the user: subSize its records of today where "done" says (as the
			// daily tasks; up to fullSize), receive "3" once claimed today (taskClaims), else "2" once done, else "1"; and the user's points
			JSONArray tasks = new JSONArray();
			for (Object o : coll("userTasks")) {
				JSONObject task = (JSONObject) ((JSONObject) o).clone();
				JSONObject d = (JSONObject) task.remove("done");
				int n = user == null || d == null ? 0 : doneToday(d, p, today), full = Math.max(1, task.getIntValue("fullSize"));
				task.put("subSize", String.valueOf(Math.min(n, full)));
				task.put("receive", !where("taskClaims", "userId", p.get("userId"), "taskCode", task.getString("taskCode"), "date", today).isEmpty() ? "3" : n >= full ? "2" : "1");
				tasks.add(task);
			}
			out.put("code", "200");
			out.put("message", "成功");
			out.put("userIntegral", user == null ? "0" : String.valueOf(user.getIntValue("integral")));
			out.put("data", tasks);
			return out;
		}
		default:
			throw new IllegalArgumentException("no operation " + op);
		}
	}

	/** The number of records (or items of their list "sub") that a task's "done" spec selects, dated today. */
	private int doneToday(JSONObject d, Map<String, String> p, String today) {
		int n = 0;
		for (Object r : coll(d.getString("coll"))) {
			JSONArray items = !d.containsKey("sub") ? new JSONArray(java.util.Collections.singletonList(r))
					: ((JSONObject) r).containsKey(d.getString("sub")) ? ((JSONObject) r).getJSONArray(d.getString("sub")) : new JSONArray();
			for (JSONObject item : select(items, d.getJSONObject("by"), p)) if (String.valueOf(item.get(d.getString("date"))).startsWith(today)) n++;
		}
		return n;
	}

	/** The records of a collection whose fields equal the values (field, value, field, value, ...). */
	private List<JSONObject> where(String name, String... fieldValues) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : coll(name)) {
			boolean match = true;
			for (int i = 0; i + 1 < fieldValues.length; i += 2) match &= String.valueOf(fieldValues[i + 1]).equals(((JSONObject) o).getString(fieldValues[i]));
			if (match) out.add((JSONObject) o);
		}
		return out;
	}

	private static JSONObject first(List<JSONObject> items) {
		return items.isEmpty() ? null : items.get(0);
	}

	/** A new record with an id and the given fields (field, value, ...). */
	private JSONObject record(String... fieldValues) {
		JSONObject r = new JSONObject(true);
		r.put("id", String.valueOf(nextId++));
		for (int i = 0; i + 1 < fieldValues.length; i += 2) r.put(fieldValues[i], fieldValues[i + 1]);
		return r;
	}

	/** "sort": "field", or "-field" for descending: the records in that order (numbers as numbers). */
	private static List<JSONObject> sort(JSONObject spec, List<JSONObject> items) {
		String field = spec.getString("sort");
		if (field == null) return items;
		boolean down = field.startsWith("-");
		String f = down ? field.substring(1) : field;
		List<JSONObject> out = new ArrayList<>(items);
		out.sort((a, b) -> {
			String x = String.valueOf(a.get(f)), y = String.valueOf(b.get(f));
			int c = x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
			return down ? -c : c;
		});
		return out;
	}

	/** "embed": {key: {"coll", "by", "all"}}: copies of the records, each with key set to what lookup finds
	 * (its "by" may name the record's own fields as "@field"). */
	private List<JSONObject> embed(JSONObject spec, List<JSONObject> items, Map<String, String> p) {
		if (!spec.containsKey("embed")) return items;
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject item : items) {
			JSONObject copy = (JSONObject) item.clone();
			Map<String, String> q = new LinkedHashMap<>(p);
			for (Map.Entry<String, Object> f : item.entrySet()) q.put("@" + f.getKey(), String.valueOf(f.getValue()));
			for (Map.Entry<String, Object> e : spec.getJSONObject("embed").entrySet()) copy.put(e.getKey(), lookup((JSONObject) e.getValue(), q));
			out.add(copy);
		}
		return out;
	}

	/** "groupBy": field: the records as [{value: [records with that value]}, ...] in order of first appearance. */
	private static JSONArray group(String field, List<JSONObject> items) {
		if (field == null) return new JSONArray(new ArrayList<Object>(items));
		Map<String, JSONArray> groups = new LinkedHashMap<>();
		for (JSONObject item : items) groups.computeIfAbsent(item.getString(field), k -> new JSONArray()).add(item);
		JSONArray out = new JSONArray();
		for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
			JSONObject g = new JSONObject(true);
			g.put(e.getKey(), e.getValue());
			out.add(g);
		}
		return out;
	}

	/** {"coll", "by", "all", "count"}: the first (or all, or the number of) records of coll matching by;
	 * with "none": that value when nothing matches, else the first record's "field" (or the value "found");
	 * with "sub": the records of the first match's list "sub" matching "subBy" instead. */
	private Object lookup(JSONObject w, Map<String, String> p) {
		List<JSONObject> found = select(coll(w.getString("coll")), w.getJSONObject("by"), p);
		if (w.containsKey("sub")) {
			JSONArray sub = found.isEmpty() ? null : found.get(0).getJSONArray(w.getString("sub"));
			found = select(sub == null ? new JSONArray() : sub, w.getJSONObject("subBy"), p);
		}
		if (w.getBooleanValue("count")) return found.size();
		if (w.containsKey("none")) return found.isEmpty() ? w.get("none") : w.containsKey("field") ? found.get(0).get(w.getString("field")) : w.get("found");
		return w.getBooleanValue("all") ? new JSONArray(new ArrayList<Object>(found)) : found.isEmpty() ? new JSONObject() : found.get(0);
	}

	/** Wraps data as the route's reply asks: "reply" template, "sections" (each key the record), "key", "extra". */
	private Object shape(JSONObject spec, Object data, Map<String, String> p) {
		if (spec.containsKey("pick") && data instanceof JSONObject) {
			data = ((JSONObject) data).get(spec.getString("pick"));
		}
		if (spec.containsKey("reply")) {
			Map<String, String> vars = new LinkedHashMap<>();
			for (Map.Entry<String, Object> e : settings.entrySet()) vars.put(e.getKey(), String.valueOf(e.getValue()));
			vars.putAll(p);
			if (data instanceof JSONObject) {
				for (Map.Entry<String, Object> e : ((JSONObject) data).entrySet()) vars.put(e.getKey(), String.valueOf(e.getValue()));
			}
			Object reply = JSON.parse(fill(JSON.toJSONString(spec.get("reply")), vars), Feature.OrderedField);
			if (spec.containsKey("with") && reply instanceof JSONObject) {
				for (Map.Entry<String, Object> e : spec.getJSONObject("with").entrySet()) ((JSONObject) reply).put(e.getKey(), lookup((JSONObject) e.getValue(), p));
			}
			return reply;
		}
		if (spec.containsKey("sections")) {
			JSONObject out = new JSONObject(true);
			for (Object s : spec.getJSONArray("sections")) out.put((String) s, data);
			return out;
		}
		if (spec.containsKey("key") && !"list".equals(spec.getString("op"))) {
			JSONObject out = new JSONObject(true);
			out.put(spec.getString("key"), data);
			data = out;
		}
		if ((spec.containsKey("extra") || spec.containsKey("with")) && (data == null || data instanceof JSONObject)) {
			JSONObject out = new JSONObject(true);
			if (data != null) out.putAll((JSONObject) data);
			if (spec.containsKey("extra")) out.putAll(spec.getJSONObject("extra"));
			if (spec.containsKey("with")) { // key -> {"coll", "by", "all"}: the first (or all) matching records
				for (Map.Entry<String, Object> e : spec.getJSONObject("with").entrySet()) out.put(e.getKey(), lookup((JSONObject) e.getValue(), p));
			}
			data = out;
		}
		return data == null ? new JSONObject() : data;
	}

	/** Checks the route's "code" param against the stand-in's SMS code (it sends no SMS). */
	private String check(JSONObject spec, Map<String, String> p) {
		String codeParam = spec.getString("code");
		if (codeParam != null && !settings.getString("smsCode").equals(p.get(codeParam))) {
			return "验证码错误";
		}
		return null;
	}

	/** A record from the route's "fields" (record field -> request param) and "defaults"; new records get an id. */
	private JSONObject build(JSONObject spec, Map<String, String> p) {
		JSONObject item = new JSONObject(true);
		String id = String.valueOf(nextId++);
		item.put("id", id);
		if (spec.containsKey("defaults")) {
			for (Map.Entry<String, Object> e : spec.getJSONObject("defaults").entrySet()) {
				Object v = e.getValue();
				item.put(e.getKey(), v instanceof String ? fill((String) v, withId(p, id)) : JSON.parse(JSON.toJSONString(v)));
			}
		}
		if (spec.containsKey("fields")) {
			for (Map.Entry<String, Object> e : spec.getJSONObject("fields").entrySet()) {
				item.put(e.getKey(), value((String) e.getValue(), p));
			}
		}
		if (spec.containsKey("copy")) { // {"coll", "by", "fields": [...] or {to: from}}: fields taken from a matching record (e.g. the poster's name)
			JSONObject c = spec.getJSONObject("copy");
			List<JSONObject> from = select(coll(c.getString("coll")), c.getJSONObject("by"), p);
			Object fs = c.get("fields");
			if (fs instanceof JSONObject) {
				for (Map.Entry<String, Object> f : ((JSONObject) fs).entrySet()) if (!from.isEmpty()) item.put(f.getKey(), from.get(0).get(f.getValue()));
			} else {
				for (Object f : (JSONArray) fs) if (!from.isEmpty()) item.put((String) f, from.get(0).get(f));
			}
		}
		if (spec.containsKey("split")) { // field -> {"param", "item"}: one item per comma-separated value of param, ${v} the value
			for (Map.Entry<String, Object> e : spec.getJSONObject("split").entrySet()) {
				JSONObject sp = (JSONObject) e.getValue();
				JSONArray list = new JSONArray();
				for (String v : p.getOrDefault(sp.getString("param"), "").split(",")) {
					if (!v.isEmpty()) list.add(JSON.parse(fill(JSON.toJSONString(sp.get("item")), java.util.Collections.singletonMap("v", v))));
				}
				item.put(e.getKey(), list);
			}
		}
		return item;
	}

	private static Map<String, String> withId(Map<String, String> p, String id) {
		Map<String, String> m = new LinkedHashMap<>(p);
		m.put("id", id);
		m.put("now", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		return m;
	}

	/** A request param's value; passwd params arrive DES-encrypted (the app's DesEncrypt) and are stored plain. */
	private String value(String param, Map<String, String> p) {
		String v = p.getOrDefault(param, "");
		return "passwd".equals(param) || param.endsWith("Pwd") ? decrypt(v) : v;
	}

	private String decrypt(String v) {
		try {
			DESKeySpec spec = new DESKeySpec(settings.getString("desKey").getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(v)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return v;
		}
	}

	/** Records whose fields equal the given params (field -> param); an empty or absent param doesn't filter. */
	private List<JSONObject> select(JSONArray coll, JSONObject by, Map<String, String> p) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : coll) {
			JSONObject item = (JSONObject) o;
			boolean match = true;
			if (by != null) {
				for (Map.Entry<String, Object> e : by.entrySet()) {
					if (e.getValue() instanceof JSONObject) { // field -> {"param", "map": {value: [field values as text]} or the name of such a setting}: the field is one of those the param's value maps to (none for an unmapped value)
						JSONObject f = (JSONObject) e.getValue();
						String v = p.getOrDefault(f.getString("param"), "");
						JSONArray in = (f.get("map") instanceof String ? settings.getJSONObject(f.getString("map")) : f.getJSONObject("map")).getJSONArray(v);
						if (!v.isEmpty() && (in == null || !in.contains(item.getString(e.getKey())))) match = false;
						continue;
					}
					String s = e.getValue().toString();
					char m = s.isEmpty() ? ' ' : s.charAt(0); // "~p": the field contains param p; ",p": it is one of p's comma-separated values; "^p": p starts with it (",", "^": none if p is empty)
					String want = m == '=' ? s.substring(1) : value("~,^".indexOf(m) >= 0 ? s.substring(1) : s, p);
					if (want.isEmpty() && "=,^".indexOf(m) < 0) continue;
					Object have = item.get(e.getKey());
					String f = item.getString(e.getKey());
					if (have instanceof JSONArray ? !((JSONArray) have).contains(want) // a list field: one of its values
							: m == '~' ? f == null || !f.contains(want) : m == ',' ? !java.util.Arrays.asList(want.split(",")).contains(f)
							: m == '^' ? f == null || f.isEmpty() || !want.startsWith(f) : !want.equals(f)) match = false;
				}
			}
			if (match) out.add(item);
		}
		return out;
	}

	/** "join": {"coll": c, "on": field, "as": name?, "key": k?, "keep": [fields]?, "where": {field: param}?}: each record
	 * replaced by the records of c whose id (or field k) is its field (with that value also under "as", and the
	 * record's own "keep" fields over theirs); "where" then filters the joined records as "filter" does. */
	private List<JSONObject> join(JSONObject spec, List<JSONObject> items, Map<String, String> p) {
		JSONObject j = spec.getJSONObject("join");
		if (j == null) return items;
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject item : items) {
			for (Object o : coll(j.getString("coll"))) {
				if (!String.valueOf(item.getString(j.getString("on"))).equals(((JSONObject) o).getString(j.containsKey("key") ? j.getString("key") : "id"))) continue;
				JSONObject r = (JSONObject) o;
				if (j.containsKey("as") || j.containsKey("keep")) {
					r = (JSONObject) r.clone();
					if (j.containsKey("as")) r.put(j.getString("as"), item.getString(j.getString("on")));
					if (j.containsKey("keep")) for (Object f : j.getJSONArray("keep")) r.put((String) f, item.get(f));
				}
				out.add(r);
			}
		}
		return j.containsKey("where") ? select(new JSONArray(new ArrayList<Object>(out)), j.getJSONObject("where"), p) : out;
	}

	private JSONArray coll(String name) {
		JSONArray c = db.getJSONArray(name);
		if (c == null) db.put(name, c = new JSONArray());
		return c;
	}

	private JSONObject ok(Object data) {
		JSONObject r = new JSONObject(true);
		r.put("code", "200");
		r.put("message", "成功");
		r.put("data", data);
		return r;
	}

	private static JSONObject fail(String message) {
		JSONObject r = new JSONObject(true);
		r.put("code", "201");
		r.put("message", message == null ? "失败" : message);
		r.put("data", "");
		return r;
	}

	private static String fill(String template, Map<String, String> vars) {
		for (Map.Entry<String, String> e : vars.entrySet()) {
			template = template.replace("${" + e.getKey() + "}", e.getValue() == null ? "" : e.getValue());
		}
		return template;
	}

	private static int intParam(Map<String, String> p, int def, String... names) {
		for (String n : names) {
			try {
				if (p.containsKey(n)) return Integer.parseInt(p.get(n).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	// ---------------------------------------------------------------- pages, uploads and media

	/** The seed's "pages" entry whose key the path ends with, or null: the stand-in serves only those pages. */
	private JSONObject pageSpec(String path) {
		JSONObject spec = null;
		for (String key : pages.keySet()) if (path.endsWith(key)) spec = pages.getJSONObject(key);
		return spec;
	}

	/**
	 * A plain page; it gives its title to the screen's JS interface ("myweb") where the screen has one, and its
	 * "pages" entry adds its buttons, each making the JS call the screen expects (a call with "when": {param: value}
	 * only for a request with those values); with "user": param, the calls may name the fields of the user whose id
	 * that param holds and leftMinutes, that user's call time in minutes. A call with "each": {"coll", "by"} is one
	 * button per matching record (e.g. a package), whose fields its label, call and "when" may name.
	 */
	private synchronized String page(String path, Map<String, String> params) {
		JSONObject spec = pageSpec(path);
		String title = spec.getString("title");
		Map<String, String> p = new LinkedHashMap<>();
		JSONObject user = spec.containsKey("user") ? first(where("users", "id", params.get(spec.getString("user")))) : null;
		if (user != null) {
			for (Map.Entry<String, Object> e : user.entrySet()) p.put(e.getKey(), String.valueOf(e.getValue()));
			p.put("leftMinutes", String.valueOf(user.getIntValue("leftTime") / 60));
		}
		p.putAll(params);
		StringBuilder calls = new StringBuilder();
		for (Object o : spec.getJSONArray("calls")) {
			JSONObject c = (JSONObject) o;
			JSONObject each = c.getJSONObject("each");
			for (JSONObject item : each == null ? java.util.Collections.singletonList(new JSONObject()) : select(coll(each.getString("coll")), each.getJSONObject("by"), p)) {
				Map<String, String> v = new LinkedHashMap<>(p);
				for (Map.Entry<String, Object> e : item.entrySet()) v.put(e.getKey(), String.valueOf(e.getValue()));
				boolean shown = true;
				if (c.containsKey("when")) for (Map.Entry<String, Object> w : c.getJSONObject("when").entrySet()) shown &= w.getValue().equals(v.get(w.getKey()));
				if (shown) calls.append("<p><button onclick=\"").append(fill(c.getString("js"), v)).append("\">").append(fill(c.getString("label"), v)).append("</button></p>");
			}
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>这是服务器替身的页面。</p>" + calls + "<script>if (window.myweb && myweb.set_title_bar_text) myweb.set_title_bar_text(document.title);</script></body></html>";
	}

	/** Keeps an upload in the "uploads" collection and returns the URL it is served under. */
	private synchronized String store(String path, byte[] body) {
		String id = String.valueOf(nextId++);
		JSONObject item = new JSONObject(true);
		item.put("id", id);
		item.put("path", path);
		item.put("size", body.length);
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.\\w+)\"").matcher(new String(body, 0, Math.min(body.length, 1024), StandardCharsets.ISO_8859_1));
		item.put("url", settings.getString("mediaBase") + "upload/" + id + (m.find() ? m.group(1) : ".dat"));
		coll("uploads").add(item);
		return item.getString("url");
	}

	private static String media(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".mp4") || n.endsWith(".3gp")) return "video/mp4";
		if (n.endsWith(".mp3") || n.endsWith(".amr") || n.endsWith(".wav")) return "audio/mpeg";
		if (n.endsWith(".apk") || n.endsWith(".zip") || n.endsWith(".dat")) return "application/octet-stream";
		return null;
	}

	/** A placeholder for a media file: a one-colour picture (colour from the name), else a few plain bytes. */
	private static byte[] placeholder(String name) throws IOException {
		String n = name.toLowerCase();
		String format = n.endsWith(".png") ? "png" : n.endsWith(".gif") ? "gif" : n.matches(".*\\.jpe?g") ? "jpg" : null;
		if (format == null) {
			return ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- plumbing

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").replace("%5B", "[").replace("%5D", "]");
			into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
