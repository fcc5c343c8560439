// Stands in for the app's API server (weather, scenic spots, horoscope, user, goods, orders), answering from stubs/server/data.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.*;
import javax.imageio.ImageIO;

public class ApiServer {
    static final Path DATA = Paths.get(System.getProperty("weather.server.data", "stubs/server/data"));
    static final int PAGE_SIZE = 4;
    static final String[] INDEX_KEYS = {"yh", "ls", "dy", "beauty", "xq", "travel", "hc", "gj", "cl", "wash_car", "pj", "mf", "pk"};

    private final HttpServer http;
    private final List<String[]> cities = table("cities.txt"), spots = table("scenic.txt"), stars = table("stars.txt"), goods = table("goods.txt");
    private final Properties misc = new Properties();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // by type:openId
    private final List<Map<String, Object>> feedback = new ArrayList<>(), orders = new ArrayList<>();
    private int appStarts, nextId = 1000;
    private volatile boolean down;

    /** A request the server refuses: answered with this code and message. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private ApiServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(DATA.resolve("misc.properties"))) { misc.load(r); }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) throws IOException { return new ApiServer(port); }
    public int port() { return http.getAddress().getPort(); }
    public void stop() { http.stop(0); }
    public synchronized List<Map<String, Object>> feedback() { return new ArrayList<>(feedback); }
    public synchronized List<Map<String, Object>> orders() { return new ArrayList<>(orders); }
    public synchronized List<Map<String, Object>> users() { return new ArrayList<>(users.values()); }
    public synchronized int appStarts() { return appStarts; }
    /** Tests only: while down every request is refused with HTTP 503, as by a server that is out of service. */
    public void setDown(boolean down) { this.down = down; }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("API stand-in listening on http://127.0.0.1:" + s.port() + "/");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        if (down) {
            System.out.println(ex.getRequestMethod() + " /" + path + " -> 503 down");
            ex.sendResponseHeaders(503, -1);
            ex.close();
            return;
        }
        Map<String, String> q = params(ex);
        byte[] body;
        String type = "application/json; charset=utf-8", result;
        if (path.startsWith("pic/")) {
            body = picture(path);
            type = "image/png";
            result = "png";
        } else {
            Map<String, Object> env = m("code", 0, "msg", "ok", "data", null);
            try {
                env.put("data", route(path, q, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Host")));
            } catch (RuntimeException e) { // a Fail, or a malformed parameter
                env.put("code", e instanceof Fail ? ((Fail) e).code : 400);
                env.put("msg", e instanceof Fail ? e.getMessage() : "bad request: " + e);
            }
            body = json(env).getBytes(StandardCharsets.UTF_8);
            result = env.get("code") + " " + env.get("msg");
        }
        System.out.println(ex.getRequestMethod() + " /" + path + " " + q + " -> " + result);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Object route(String path, Map<String, String> q, String token, String host) {
        switch (path) {
            case "weather/area": return now(city(q.get("area")));
            case "weather/gps": return now(nearest(Double.parseDouble(need(q, "lon")), Double.parseDouble(need(q, "lat"))));
            case "weather/hour24": return m("hourList", hours(cityOf(q)));
            case "weather/day15": {
                List<Object> days = new ArrayList<>();
                for (int i = 0; i < 15; i++) days.add(day(cityOf(q), i));
                return m("dayList", days);
            }
            case "scenic": return scenic(need(q, "city"), Integer.parseInt(q.getOrDefault("page", "1")), host);
            case "star": return star(q);
            case "user/login": return login(q);
            case "user/info": return user(token);
            case "user/cancel": {
                users.values().remove(user(token));
                return null;
            }
            case "service/contact": return m("email", misc.get("email"), "qq", misc.get("qq"), "mobile", misc.get("mobile"));
            case "feedback": {
                feedback.add(m("phone", q.getOrDefault("phone", ""), "content", need(q, "content")));
                return null;
            }
            case "goods": {
                List<Object> list = new ArrayList<>();
                for (String[] g : goods) list.add(m("id", g[0], "title", g[1], "disPrice", g[2], "orgPrice", g[3], "recommend", Integer.parseInt(g[4])));
                return list;
            }
            case "order/create": return order(user(token), goods(need(q, "goodsId")), need(q, "payType"));
            case "pay/notify": return paid(need(q, "orderNo"));
            case "app/start": {
                appStarts++;
                return null;
            }
            default: throw new Fail(404, "no such path: /" + path);
        }
    }

    // ---- weather: every series is derived from the city's row and today's date
    private String[] city(String name) {
        if (name == null || name.isEmpty()) throw new Fail(400, "missing area");
        String n = name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        for (String[] c : cities) if (c[0].equals(n) || c[1].equals(n)) return c;
        throw new Fail(1001, "unknown city: " + name);
    }

    private String[] cityOf(Map<String, String> q) { return city(q.containsKey("areaId") ? q.get("areaId") : q.get("area")); }

    private String[] nearest(double lon, double lat) {
        String[] best = null;
        double bestD = Double.MAX_VALUE;
        for (String[] c : cities) {
            double dx = (Double.parseDouble(c[4]) - lon) * Math.cos(Math.toRadians(lat)), dy = Double.parseDouble(c[3]) - lat;
            if (dx * dx + dy * dy < bestD) { bestD = dx * dx + dy * dy; best = c; }
        }
        return best;
    }

    private static int high(String[] c, int day) { return Integer.parseInt(c[5]) + (day * 3 + (c[0].hashCode() & 0xff)) % 5 - 2; }
    private static String code(String[] c, int i) { String[] cycle = c[7].split(","); return cycle[Math.floorMod(i, cycle.length)]; }
    private static boolean wet(String code) { int n = Integer.parseInt(code); return n >= 3 && n <= 28 && n != 18 && n != 20; }
    private String name(String code) { return misc.getProperty("code." + code, "未知"); }

    /** Temperature of the given day at the given hour: the day high at 14 o'clock, the night low at 2 o'clock. */
    private static int temp(String[] c, int day, int hour) {
        int hi = high(c, day), lo = hi - Integer.parseInt(c[6]);
        return (int) Math.round(lo + (hi - lo) * (1 + Math.cos(Math.PI * (hour - 14) / 12)) / 2);
    }

    private Map<String, Object> day(String[] c, int i) {
        String dayCode = code(c, i), nightCode = code(c, i + 1);
        String[] winds = misc.getProperty("winds").split(",");
        int hi = high(c, i), lo = hi - Integer.parseInt(c[6]);
        Map<String, Object> index = new LinkedHashMap<>();
        for (String k : INDEX_KEYS) index.put(k, m("title", misc.getProperty("index." + k).split(",")[wet(dayCode) ? 1 : 0]));
        index.put("clothes", m("title", hi >= 28 ? "炎热" : hi >= 20 ? "舒适" : hi >= 10 ? "较冷" : "寒冷"));
        index.put("zs", m("title", hi >= 32 ? "易发" : "不易发"));
        index.put("cold", m("title", lo < 10 ? "易发" : "少发"));
        index.put("aqi", m("title", quality(pm(c, i))));
        return m("daytime", LocalDate.now().plusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE),
                "day_air_temperature", "" + hi, "night_air_temperature", "" + lo,
                "day_weather", name(dayCode), "night_weather", name(nightCode),
                "day_weather_code", dayCode, "night_weather_code", nightCode,
                "day_wind_direction", winds[(i + c[0].length()) % winds.length], "day_wind_power", (1 + i % 3) + "级",
                "air_press", (Integer.parseInt(c[10]) + i % 4 - 2) + "hPa",
                "jiangshui", (wet(dayCode) ? 60 + i * 7 % 30 : i * 3 % 15) + "%",
                "ziwaixian", dayCode.equals("00") ? "强" : dayCode.equals("01") ? "中等" : "弱",
                "index", index);
    }

    private static int pm(String[] c, int day) { return Integer.parseInt(c[9]) + day * 11 % 20 - 10; }
    private static String quality(int pm) { return pm <= 35 ? "优" : pm <= 75 ? "良" : pm <= 115 ? "轻度污染" : "中度污染"; }

    private Map<String, Object> now(String[] c) {
        LocalDateTime t = LocalDateTime.now();
        Map<String, Object> f1 = day(c, 0);
        int pm = pm(c, 0);
        String code = code(c, t.getHour() >= 6 && t.getHour() < 18 ? 0 : 1);
        return m("cityInfo", m("c5", c[0], "c1", c[1], "c7", c[2], "latitude", c[3], "longitude", c[4]),
                "now", m("temperature", "" + temp(c, 0, t.getHour()), "weather", name(code), "weather_code", code,
                        "wind_direction", f1.get("day_wind_direction"), "wind_power", f1.get("day_wind_power"),
                        "sd", c[8] + "%", "temperature_time", t.format(DateTimeFormatter.ofPattern("HH:mm")),
                        "aqiDetail", m("quality", quality(pm), "pm2_5", "" + pm, "co", String.format("%.1f", pm / 80.0),
                                "no2", "" + pm / 2, "o3", "" + (90 - pm / 2), "so2", "" + (3 + pm / 20))),
                "f1", f1, "f2", day(c, 1), "f3", day(c, 2));
    }

    private List<Object> hours(String[] c) {
        List<Object> list = new ArrayList<>();
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 24; i++) {
            LocalDateTime t = start.plusHours(i);
            int day = (int) ChronoUnit.DAYS.between(start.toLocalDate(), t.toLocalDate());
            list.add(m("time", t.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")), "temperature", "" + temp(c, day, t.getHour()),
                    "weather_code", code(c, t.getHour() >= 6 && t.getHour() < 18 ? day : day + 1)));
        }
        return list;
    }

    // ---- scenic spots: PAGE_SIZE a page, pictures served by this server
    private Map<String, Object> scenic(String city, int page, String host) {
        String n = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        List<Object> all = new ArrayList<>();
        for (String[] s : spots) {
            if (!s[0].equals(n)) continue;
            List<Object> prices = new ArrayList<>();
            for (String p : s[11].split(";")) {
                if (p.isEmpty()) continue;
                List<Object> entities = new ArrayList<>();
                for (String a : p.split(":")[1].split("/")) entities.add(m("Amount", a));
                prices.add(m("type", p.split(":")[0], "entityList", entities));
            }
            all.add(m("name", s[1], "proName", s[2], "cityName", s[3], "areaName", s[4],
                    "picList", s[5].isEmpty() ? new ArrayList<>() : List.of(m("picUrl", "http://" + host + "/pic/" + s[5] + ".png")),
                    "summary", s[6], "content", s[7], "opentime", s[8], "address", s[9], "coupon", s[10], "priceList", prices));
        }
        int from = Math.min(all.size(), Math.max(0, (page - 1) * PAGE_SIZE));
        return m("allNum", all.size(), "allPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE, "currentPage", page,
                "contentlist", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static byte[] picture(String path) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(new Color(0x406080 + (path.hashCode() & 0x3f3f3f)));
        g.fillRect(0, 0, 160, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- horoscope: ratings and texts follow the star's seed and the period's date
    private Map<String, Object> star(Map<String, String> q) {
        String[] s = null;
        for (String[] r : stars) if (r[0].equals(q.get("star"))) s = r;
        if (s == null) throw new Fail(1002, "unknown star: " + q.get("star"));
        LocalDate d = LocalDate.now();
        Map<String, Object> res = m("day", period(s, "今日", d.getDayOfYear(), false));
        if ("1".equals(q.get("needTomorrow"))) res.put("tomorrow", period(s, "明日", d.getDayOfYear() + 1, false));
        if ("1".equals(q.get("needWeek"))) res.put("week", period(s, "本周", d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), false));
        if ("1".equals(q.get("needMonth"))) res.put("month", period(s, "本月", d.getMonthValue(), false));
        if ("1".equals(q.get("needYear"))) res.put("year", period(s, "今年", d.getYear(), true));
        return res;
    }

    private Map<String, Object> period(String[] s, String label, int salt, boolean year) {
        int seed = Integer.parseInt(s[4]);
        String[] cats = {"general", "love", "work", "money"}, colors = s[2].split(","), times = misc.getProperty("times").split(",");
        Map<String, Object> p = new LinkedHashMap<>();
        for (int i = 0; i < 4; i++) {
            float r = ((seed * 5 + i * 3 + salt) % 9 + 2) / 2f;
            if (year) p.put(cats[i] + "_index", (int) (r * 20) + "分");
            else p.put((i == 0 ? "summary" : cats[i]) + "_star", r);
            String text = misc.getProperty(cats[i]).split("\\|")[r < 2.5 ? 0 : r < 4 ? 1 : 2];
            p.put(cats[i] + "_txt", i == 0 ? s[1] + label + "：" + text : text);
        }
        p.put("lucky_color", colors[(salt + seed) % colors.length]);
        p.put("lucky_num", "" + ((salt * 7 + seed) % 9 + 1));
        p.put("grxz", s[3]);
        p.put("lucky_time", times[(salt + seed) % times.length]);
        return p;
    }

    // ---- users and orders
    private Map<String, Object> login(Map<String, String> q) {
        String type = need(q, "type"), openId = need(q, "openId");
        if (!type.equals("qq") && !type.equals("wechat")) throw new Fail(400, "unknown login type: " + type);
        Map<String, Object> u = users.computeIfAbsent(type + ":" + openId, k -> m("id", "" + ++nextId,
                "token", UUID.randomUUID().toString().replace("-", ""), "nickname", "", "avatar", "", "vip", false, "vipExpireDate", ""));
        if (q.containsKey("nickname")) u.put("nickname", q.get("nickname"));
        if (q.containsKey("avatar")) u.put("avatar", q.get("avatar"));
        return u;
    }

    private Map<String, Object> user(String token) {
        for (Map<String, Object> u : users.values()) if (u.get("token").equals(token)) return u;
        throw new Fail(401, "not signed in");
    }

    private String[] goods(String id) {
        for (String[] g : goods) if (g[0].equals(id)) return g;
        throw new Fail(1003, "unknown goods: " + id);
    }

    private Map<String, Object> order(Map<String, Object> user, String[] g, String payType) {
        if (!payType.equals("alipay") && !payType.equals("wechat")) throw new Fail(400, "unknown pay type: " + payType);
        String orderNo = (payType.equals("alipay") ? "A" : "W") + (orders.size() + 1) + "-" + g[0];
        orders.add(m("orderNo", orderNo, "goodsId", g[0], "channel", payType, "userId", user.get("id"), "amount", g[2]));
        if (payType.equals("alipay"))
            return m("alipayParam", "out_trade_no=" + orderNo + "&subject=" + g[1] + "&total_amount=" + g[2]);
        String nonce = Integer.toHexString(orderNo.hashCode()), ts = "" + System.currentTimeMillis() / 1000;
        return m("wechatPayParam", m("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", orderNo, "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", ts, "sign", Integer.toHexString((orderNo + nonce + ts).hashCode())));
    }

    /** The payment provider's notice of a paid order: its user is VIP for the goods' days more. */
    private Object paid(String orderNo) {
        for (Map<String, Object> o : orders) {
            if (!o.get("orderNo").equals(orderNo)) continue;
            o.put("paid", true);
            int days = Integer.parseInt(goods(o.get("goodsId").toString())[5]);
            for (Map<String, Object> u : users.values()) {
                if (!u.get("id").equals(o.get("userId"))) continue;
                String expiry = u.get("vipExpireDate").toString();
                LocalDate from = expiry.isEmpty() || LocalDate.parse(expiry).isBefore(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(expiry);
                u.put("vip", true);
                u.put("vipExpireDate", from.plusDays(days).toString());
            }
            return null;
        }
        throw new Fail(1004, "unknown order: " + orderNo);
    }

    // ---- plumbing: data tables, parameters, JSON
    private static List<String[]> table(String file) {
        List<String[]> rows = new ArrayList<>();
        try {
            for (String l : Files.readAllLines(DATA.resolve(file))) if (!l.isBlank() && !l.startsWith("#")) rows.add(l.split("\\|", -1));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA.resolve(file), e);
        }
        return rows;
    }

    private static String need(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Fail(400, "missing " + key);
        return v;
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String s : new String[]{ex.getRequestURI().getRawQuery(), body})
            if (s != null) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey().toString()) + ":" + json(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object e : (List<?>) o) j.add(json(e));
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray()) b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
            return b.append('"').toString();
        }
        return j.toString();
    }
}
