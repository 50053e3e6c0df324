package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Backend stand-in: a small working replacement of the app's REST server (the real one can't be had).
 *
 * A plain HTTP server on 127.0.0.1 that answers every path of the app's ApiService under /xpert/api/v1/ in the
 * app's envelope {success, msg, data}, with the field names the app's model classes read. Each answer is computed
 * from the state it keeps in memory (seeded from seed.json beside it, changed by the write calls) and from the
 * request: login by phone number issues the token every other call must carry in the Authorization header
 * (with or without "Bearer "); attendance, time-outs and their approvals, check-ins, customers, sales, service
 * requests, competition and display counts, display pictures, notifications, feedback and the targets figures.
 * It also keeps what is PUT to the upload URLs it hands out (http://127.0.0.1:PORT/upload/NAME) and serves them
 * back on GET. Dates are computed in the JVM's time zone, in the formats the app parses.
 */
public class BackendServer {
    /** One endpoint: the parsed JSON body and the signed-in user (null for the calls without a token). */
    interface Route {
        JsonObject call(JsonObject body, JsonObject user);
    }

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter UTC =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern STAMP =
            Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");
    private static final Set<String> OPEN = Set.of("Xpert/xpertConfig", "RetailUser/retailUserLogin");
    private static final int[] SLOT_HOURS = {9, 12, 15, 18};
    private static final int SERVICE_PAGE = 3;
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject st;
    private final JsonObject seed;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private String token;

    private BackendServer(int port, JsonObject seed) throws IOException {
        this.seed = seed.deepCopy();
        st = seed;
        load();
        routes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) {
        return start(port, DEFAULT_SEED);
    }

    public static BackendServer start(int port, String seedFile) {
        try {
            return new BackendServer(port, JsonParser.parseString(Files.readString(Path.of(seedFile))).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** A copy of the whole state (users, tokens, deviceTokens, attendance, devices, counts, ...), for tests. */
    public synchronized JsonObject state() {
        return st.deepCopy();
    }

    /** Starts again from the seed, as a fresh server would (tokens and uploads included). */
    public synchronized void reset() {
        for (String k : new ArrayList<>(st.keySet())) st.remove(k);
        for (Map.Entry<String, JsonElement> e : seed.deepCopy().entrySet()) st.add(e.getKey(), e.getValue());
        files.clear();
        load();
    }

    /** Changes the state in place under the server's lock (a test's day, config, ...); a test puts back what it changed. */
    public synchronized void edit(java.util.function.Consumer<JsonObject> change) {
        change.accept(st);
    }

    /** The bytes kept for an upload name (the part of the URL after /upload/), or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println(s.url());
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP

    private void routes() {
        String at = "ServicelocationEngineerAttendance/", cs = "RetailCompetitionSale/";
        routes.put("Xpert/xpertConfig", this::config);
        routes.put("RetailUser/retailUserLogin", this::login);
        routes.put("RetailUser/retailUserLogout", this::logout);
        routes.put("RetailUser/setDeviceToken", this::deviceToken);
        routes.put("RetailUser/getTeamData", this::teamData);
        routes.put("RetailUser/getRetailerProfile", this::profile);
        routes.put(at + "getAttendance", this::attendance);
        routes.put(at + "markAndGetAttendance", this::mark);
        routes.put(at + "markLeave", this::markLeave);
        routes.put(at + "checkInOrCheckOut", this::checkInOut);
        routes.put(at + "setActualWorkHours", this::workHours);
        routes.put(at + "salesmanCheckOut", this::timeout);
        routes.put(at + "salesmenTimeoutApproval", this::approve);
        routes.put(at + "getListOfPendingApprovalRequest", this::approvals);
        routes.put(at + "monthlyAttendanceHistory", this::history);
        routes.put(at + "checkInHistory", this::checkInHistory);
        routes.put("PartnerRetaillocation/getRetailLocations", this::shops);
        routes.put("PartnerRetaillocation/verifyLocation", this::verifyLocation);
        routes.put("Retailer/getRetailUserHomeData", this::home);
        routes.put("Retailer/getMonthlyRetailerData", this::shopPerformance);
        routes.put("Retailer/getDeviceDetailsLastThreeDays", this::lastDays);
        routes.put("RetailTarget/getRetailUserDataMonthly", this::businessMonthly);
        routes.put(cs + "getCategoryWiseAdvisorTarget", this::categoryTargets);
        routes.put(cs + "getCompetitionSaleOrDisplayShareCount", this::counts);
        routes.put(cs + "createCompetitionOrDisplayShare", this::saveCounts);
        routes.put(cs + "getAllCounts", this::allCounts);
        routes.put(cs + "getUrl", this::uploadUrl);
        routes.put(cs + "updateDisplayImage", this::displayImage);
        routes.put(cs + "confirmDisplayImages", this::confirmImages);
        routes.put("RetailDisplayLogs/createDisplayLog", this::displayLog);
        routes.put("RetailerNotificationLogs/getNotifications", this::notifications);
        routes.put("RetailerNotificationLogs/markReadNotification", this::markRead);
        routes.put("RetailerNotificationLogs/sendNotification", this::sendFeedback);
        routes.put("EngineerConsumer/getCustomers", this::customers);
        routes.put("EngineerConsumer/createCustomer", this::createCustomer);
        routes.put("EngineerConsumerProducts/deleteSalesProduct", this::deleteSale);
        routes.put("Xpert/getCustomerDevices", this::customerDevices);
        routes.put("Xpert/getUserLocations", this::locations);
        routes.put("Xpert/addLocation", this::addLocation);
        routes.put("Xpert/getConsumerProductID", this::consumerProduct);
        routes.put("Xpert/createRetailerRequest", this::serviceRequest);
        routes.put("ServiceLocation/getServiceLocationsForCarryIn", this::serviceCentres);
        routes.put("Consumer/getProductList", this::products);
        routes.put("Consumer/updateConsumerProduct", this::updateProduct);
        routes.put("Consumer/getInstallationSlots", this::slots);
        routes.put("ConsumerProduct/getGodrejProduct", this::models);
        routes.put("ConsumerServicerequest/getIssuesList", this::issues);
        routes.put("ExclusiveBrands/getBrandOrCategory", this::brandOrCategory);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/upload/")) {
                upload(ex, path.substring(8), ex.getRequestMethod(), in);
                return;
            }
            int at = path.indexOf("/api/v1/");
            String name = at < 0 ? "" : path.substring(at + 8);
            Route route = routes.get(name);
            if (route == null) {
                send(ex, 404, fail("No such path: " + path));
                return;
            }
            JsonObject res;
            synchronized (this) {
                res = call(name, route, ex.getRequestHeaders().getFirst("Authorization"), in);
            }
            send(ex, 200, res);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, fail("Server error: " + e));
            } catch (IOException ignored) {
                // the answer was already under way
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject call(String name, Route route, String auth, byte[] in) {
        JsonObject body;
        try {
            JsonElement e = in.length == 0 ? null : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            body = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return fail("Malformed request");
        }
        JsonObject u = null;
        if (!OPEN.contains(name)) {
            token = auth == null ? "" : auth.trim();
            if (token.regionMatches(true, 0, "Bearer ", 0, 7)) token = token.substring(7).trim();
            JsonElement id = obj(st, "tokens").get(token);
            u = id == null ? null : user(id.getAsLong());
            if (u == null) return fail("Invalid accessToken");
            long claimed = l(body, "RetailUserID");
            if (claimed != 0 && claimed != id(u) && !team(u).contains(claimed)) return fail("Permission Denied");
        }
        return route.call(body, u);
    }

    private void upload(HttpExchange ex, String name, String method, byte[] in) throws IOException {
        byte[] out;
        String query = ex.getRequestURI().getQuery();
        if ((method.equals("PUT") || method.equals("POST")) && query != null && query.startsWith("expires=")
                && Long.parseLong(query.substring(8)) < System.currentTimeMillis() / 1000) {
            send(ex, 403, fail("Request has expired"));
            return;
        }
        synchronized (this) {
            if (method.equals("PUT") || method.equals("POST")) {
                files.put(name, in);
                out = new byte[0];
            } else {
                out = files.get(name);
            }
        }
        if (out == null) {
            send(ex, 404, fail("No such file: " + name));
            return;
        }
        String n = name.toLowerCase(Locale.ROOT);
        ex.getResponseHeaders().set("Content-Type", n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
    }

    private static void send(HttpExchange ex, int code, JsonObject o) throws IOException {
        byte[] out = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(Object data, String msg) {
        return o("success", true, "msg", msg, "data", data);
    }

    private static JsonObject fail(String msg) {
        return o("success", false, "msg", msg);
    }

    private static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            String key = (String) kv[k];
            Object v = kv[k + 1];
            if (v == null) j.add(key, JsonNull.INSTANCE);
            else if (v instanceof JsonElement e) j.add(key, e);
            else if (v instanceof Number n) j.addProperty(key, n);
            else if (v instanceof Boolean bo) j.addProperty(key, bo);
            else j.addProperty(key, v.toString());
        }
        return j;
    }

    private static JsonElement g(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e == null ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double d(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v == null || v.isBlank() ? 0 : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    private static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    private static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    private static boolean has(JsonObject o, String k) {
        return g(o, k) != null;
    }

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray a(JsonObject o, String k) {
        JsonElement e = g(o, k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<JsonObject> objs(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray arr(Collection<? extends JsonElement> c) {
        JsonArray out = new JsonArray();
        c.forEach(out::add);
        return out;
    }

    private static List<Long> ids(JsonArray arr) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : arr) if (e.isJsonPrimitive()) out.add(e.getAsLong());
        return out;
    }

    private static String blank(String v) {
        return v == null || v.isBlank() || v.equals("null") ? null : v.trim();
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (blank(s(o, k)) != null) return s(o, k).trim();
        return null;
    }

    // ---------------------------------------------------------------- state helpers

    private List<JsonObject> all(String k) {
        return objs(st.getAsJsonArray(k));
    }

    private JsonArray col(String k) {
        return st.getAsJsonArray(k);
    }

    private JsonObject byId(String k, long id) {
        for (JsonObject o : all(k)) if (l(o, "id") == id) return o;
        return null;
    }

    private void removeWhere(String k, Predicate<JsonObject> p) {
        JsonArray arr = col(k);
        for (int n = arr.size() - 1; n >= 0; n--) if (p.test(arr.get(n).getAsJsonObject())) arr.remove(n);
    }

    private long next() {
        long n = l(st, "seq") + 1;
        st.addProperty("seq", n);
        return n;
    }

    private JsonObject cfg() {
        return obj(st, "config");
    }

    private String base(String v) {
        return v == null ? null : v.replace("{base}", url());
    }

    private String icon(long sub) {
        return url() + "upload/consumer-icons/brand/" + sub + "." + s(cfg(), "BrandIconExt");
    }

    private JsonObject user(long id) {
        return byId("users", id);
    }

    private static long id(JsonObject o) {
        return l(o, "id");
    }

    private static boolean sup(JsonObject u) {
        return i(u, "baseUser") == 6;
    }

    private static List<Long> team(JsonObject u) {
        return ids(a(u, "team"));
    }

    private static List<Long> members(JsonObject u) {
        return sup(u) ? team(u) : List.of(id(u));
    }

    private static List<Long> shopIds(JsonObject u) {
        return sup(u) ? ids(a(u, "shops")) : List.of(l(u, "shop"));
    }

    private JsonObject shopOf(JsonObject u) {
        return byId("shops", l(u, "shop"));
    }

    private long shopFrom(JsonObject b, JsonObject u) {
        return l(b, "PartnerRetailLocationID") != 0 ? l(b, "PartnerRetailLocationID") : l(u, "shop");
    }

    private List<JsonObject> salesmenOf(long shop) {
        return all("users").stream().filter(x -> i(x, "baseUser") == 7 && l(x, "shop") == shop).toList();
    }

    /** The user a figure is asked for: SalesmanID or RetailUserID when it is the caller or one of the caller's team. */
    private JsonObject subject(JsonObject b, JsonObject u) {
        long sid = l(b, "SalesmanID") != 0 ? l(b, "SalesmanID") : l(b, "RetailUserID");
        JsonObject who = user(sid);
        return who != null && (sid == id(u) || team(u).contains(sid)) ? who : u;
    }

    private String subName(long id) {
        return s(byId("subCategories", id), "name");
    }

    private String brandName(long id) {
        return s(byId("brands", id), "name");
    }

    private long ownBrand() {
        return l(cfg(), "ownBrand");
    }

    private List<JsonObject> brandsIn(long sub) {
        return all("brands").stream().filter(br -> all("products").stream()
                .anyMatch(p -> l(p, "sub") == sub && l(p, "brand") == id(br))).toList();
    }

    private static JsonObject brandJson(JsonObject br, int count) {
        return o("BrandID", id(br), "BrandName", s(br, "name"), "count", count);
    }

    private JsonObject subJson(JsonObject sub, ToIntFunction<JsonObject> brandCount) {
        List<JsonElement> brands = new ArrayList<>();
        int total = 0;
        for (JsonObject br : brandsIn(id(sub))) {
            int c = brandCount.applyAsInt(br);
            total += c;
            brands.add(brandJson(br, c));
        }
        return o("ProductSubCategoryID", id(sub), "ProductSubCategory", s(sub, "name"), "count", total, "Brand_2", arr(brands));
    }

    // ---------------------------------------------------------------- dates

    private static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    private static String now() {
        return LocalDateTime.now(ZONE).withNano(0).format(LOCAL);
    }

    private static int grp(Matcher m, int n) {
        return m.group(n) == null ? 0 : Integer.parseInt(m.group(n));
    }

    /** Reads the date and time at the start of any of the app's stamps ("2024-5-3T9:5:00+0530", "2024-05-03", ...). */
    private static LocalDateTime stamp(String v) {
        Matcher m = v == null ? null : STAMP.matcher(v);
        if (m == null || !m.find()) return null;
        try {
            return LocalDateTime.of(grp(m, 1), grp(m, 2), grp(m, 3), grp(m, 4), grp(m, 5), grp(m, 6));
        } catch (DateTimeException e) {
            return null;
        }
    }

    private static LocalDate day(String v) {
        LocalDateTime t = stamp(v);
        return t == null ? today() : t.toLocalDate();
    }

    private static String utc(LocalDateTime local) {
        return local == null ? null : UTC.format(local.atZone(ZONE));
    }

    private static String time(String local) {
        LocalDateTime t = stamp(local);
        return t == null ? null : t.toLocalTime().format(HMS);
    }

    private static long minutes(String from, String to) {
        LocalDateTime f = stamp(from), t = stamp(to);
        return f == null || t == null ? 0 : Duration.between(f, t).toMinutes();
    }

    /** The 12th hour UTC of the month's first day: the same month in every time zone the app may run in. */
    private static String monthStamp(YearMonth ym) {
        return ym + "-01T12:00:00.000Z";
    }

    private static String slotLabel(int h) {
        return h == 12 ? "12 PM" : h < 12 ? h + " AM" : (h - 12) + " PM";
    }

    // ---------------------------------------------------------------- seed

    private void load() {
        LocalDate today = today();
        for (String k : List.of("users", "shops", "brands", "subCategories", "products", "models", "customers", "sales",
                "devices", "requests", "addresses", "issues", "notifications", "feedback", "targets", "attendance",
                "checkins", "counts", "markers", "images", "serviceCentres"))
            if (!st.has(k)) st.add(k, new JsonArray());
        for (String k : List.of("tokens", "deviceTokens", "config", "files")) if (!st.has(k)) st.add(k, new JsonObject());
        if (!st.has("seq")) st.addProperty("seq", 10000);
        for (Map.Entry<String, JsonElement> f : obj(st, "files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        st.remove("files");
        for (JsonObject c : all("customers")) c.addProperty("created", today.minusDays(i(c, "daysAgo")).atTime(11, 0).format(LOCAL));
        for (JsonObject v : all("sales")) {
            JsonObject p = byId("products", l(v, "product"));
            LocalDateTime at = today.minusDays(i(v, "daysAgo")).atTime(12, 0);
            col("devices").add(o("id", next(), "consumer", l(v, "customer"), "user", l(v, "user"), "sub", l(p, "sub"),
                    "brand", l(p, "brand"), "product", id(p), "model", s(v, "model"), "serial", s(v, "serial"),
                    "warranty", utc(at.plusYears(1)), "underWarranty", true, "created", at.format(LOCAL), "hasInvoice", true,
                    "mrp", d(v, "mrp"), "price", d(v, "price"), "invoice", s(v, "invoice"), "saleDate", at.format(LOCAL)));
        }
        st.remove("sales");
        for (JsonObject v : all("addresses")) v.addProperty("id", next());
        for (JsonObject n : all("notifications")) {
            n.addProperty("created", today.minusDays(i(n, "daysAgo")).atTime(10, 0).format(LOCAL));
            n.add("readBy", new JsonArray());
        }
        for (JsonObject f : all("feedback")) {
            f.addProperty("id", "f" + next());
            f.addProperty("created", today.minusDays(i(f, "daysAgo")).atTime(16, 0).format(LOCAL));
        }
        for (JsonObject t : all("targets")) t.addProperty("month", YearMonth.from(today).minusMonths(i(t, "monthsAgo")).toString());
        for (JsonObject v : all("attendance")) {
            LocalDate day = today.minusDays(i(v, "daysAgo"));
            v.addProperty("id", next());
            v.addProperty("date", day.toString());
            if (!has(v, "shop")) v.addProperty("shop", l(user(l(v, "user")), "shop"));
            JsonArray works = new JsonArray();
            if (has(v, "in")) {
                v.addProperty("timeIn", day + "T" + s(v, "in"));
                works.add(o("id", 1, "name", workName(1), "time", s(v, "timeIn")));
            }
            if (has(v, "out")) {
                v.addProperty("timeOut", day + "T" + s(v, "out"));
                works.add(o("id", 4, "name", workName(4), "time", s(v, "timeOut")));
            }
            v.add("works", works);
        }
    }

    // ---------------------------------------------------------------- config, login, user

    private JsonObject config(JsonObject b, JsonObject u) {
        JsonObject c = cfg();
        List<JsonElement> subs = new ArrayList<>();
        for (JsonObject sub : all("subCategories")) subs.add(subJson(sub, br -> 0));
        return ok(o("Products", arr(subs), "S3baseUrl", url() + "upload/", "BrandBucket", s(c, "BrandBucket"),
                "BrandIconExt", s(c, "BrandIconExt"), "ServiceIcons_2", JsonParser.parseString(base(a(c, "ServiceIcons_2").toString())), "appVersion", obj(c, "appVersion")), "");
    }

    private JsonObject retailConfig(JsonObject u) {
        JsonObject rc = obj(cfg(), "retailConfig").deepCopy();
        String logo = base(s(rc, "logoUrl"));
        rc.addProperty("logoUrl", logo);
        rc.addProperty("brandLogoUrl", logo);
        rc.addProperty("baseUserName", s(rc, sup(u) ? "supervisorName" : "salesmanName"));
        return rc;
    }

    private JsonObject shopJson(JsonObject sh, JsonObject u) {
        if (sh == null) return o("shopName", "", "salesmenCount", 0, "isCheckIn", false);
        long sid = id(sh);
        return o("partnerRetailLocationID", sid, "shopName", s(sh, "name"), "address", s(sh, "address"), "landmark", s(sh, "landmark"),
                "zipCode", i(sh, "zip"), "radius", i(sh, "radius"), "lat", s(sh, "lat"), "lng", s(sh, "lng"),
                "salesmenCount", salesmenOf(sid).size(), "isCheckIn", u != null && openCheckIn(id(u), sid) != null);
    }

    private JsonObject login(JsonObject b, JsonObject none) {
        String phone = blank(s(b, "PhoneNumber"));
        JsonObject u = all("users").stream().filter(x -> Objects.equals(s(x, "phone"), phone)).findFirst().orElse(null);
        if (u == null) return fail("This mobile number is not registered with us");
        if (has(u, "active") && !b(u, "active")) return fail("Your account is inactive, please contact your supervisor");
        String tok = UUID.randomUUID().toString().replace("-", "");
        obj(st, "tokens").addProperty(tok, id(u));
        if (has(b, "Imei")) u.addProperty("imei", s(b, "Imei"));
        JsonObject sh = shopOf(u);
        int status = todayStatus(id(u));
        JsonObject retailer = o("retailUserID", id(u), "accessToken", tok, "type", sup(u) ? "Supervisor" : "Salesman",
                "name", s(u, "name"), "mobileNo", s(u, "phone"), "imeiNo", s(u, "imei"), "isPresentToday", status == 1 ? 1 : 0,
                "canCheckIn", sup(u) ? 1 : 0, "isActive", 1, "isLogout", 0, "createdDate", utc(today().atStartOfDay()),
                "shopDetails", shopJson(sh, u));
        JsonArray features = has(u, "features") ? a(u, "features") : a(cfg(), "features");
        return ok(o("retailerObj", retailer, "retailConfig", retailConfig(u),
                "accessConfigs", o("worksIn", l(u, "shop"), "partnerRetailLocationID", l(u, "shop"), "baseUser", i(u, "baseUser"),
                        "featureRights", features),
                "showDisplay", showDisplay(u), "attendanceStatus", status, "isLocationVerified", i(sh, "verified"),
                "lat", s(sh, "lat"), "lng", s(sh, "lng"), "lastDayTimeoutDetails", lastDay(id(u))), "Login successful");
    }

    private JsonObject logout(JsonObject b, JsonObject u) {
        obj(st, "tokens").remove(token);
        return ok(null, "Logged out successfully");
    }

    private JsonObject deviceToken(JsonObject b, JsonObject u) {
        String t = blank(s(b, "DeviceToken"));
        if (t == null) return fail("Device token is missing");
        obj(st, "deviceTokens").add(String.valueOf(id(u)), o("DeviceToken", t, "DeviceType", s(b, "DeviceType"), "updated", now()));
        return ok(null, "Device token updated");
    }

    private JsonObject profile(JsonObject b, JsonObject u) {
        JsonObject sh = shopOf(u);
        return ok(o("RetailUserName", s(u, "name"), "RetailUserCode", s(u, "code"), "MobileNo", s(u, "phone"),
                "ShopName", s(sh, "name"), "ShopCode", s(sh, "code"), "BranchCode", s(sh, "branch")), "");
    }

    private JsonObject teamData(JsonObject b, JsonObject u) {
        long shop = l(b, "PartnerRetailLocationID");
        List<JsonElement> users = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (long m : members(u)) {
            JsonObject x = user(m), sh = x == null ? null : shopOf(x);
            if (x == null || (shop != 0 && l(x, "shop") != shop)) continue;
            ids.add(m);
            users.add(o("retailUserID", m, "name", s(x, "name"), "shopName", s(sh, "name"), "address", s(sh, "address"),
                    "mobileNo", s(x, "phone"), "attendanceStatus", todayStatus(m)));
        }
        return ok(o("userArray", arr(users), "attendanceData", attendanceData(ids)), "");
    }

    // ---------------------------------------------------------------- attendance

    private static String statusName(int code) {
        return switch (code) {
            case 0 -> "Absent";
            case 1 -> "Present";
            case 2 -> "Weekly Off";
            case 3 -> "Public Holiday";
            case 4 -> "Store Closed";
            case 5 -> "Leave";
            case 6 -> "Pending Approval";
            case 7 -> "Half Day";
            default -> "Unmarked";
        };
    }

    private static String workName(int code) {
        return switch (code) {
            case 4 -> "Timed Out";
            case 5 -> "Full Day Meeting/Training";
            case 6 -> "Half Day Meeting/Training";
            default -> "Working";
        };
    }

    private JsonObject att(long uid, LocalDate day) {
        for (JsonObject v : all("attendance")) if (l(v, "user") == uid && day.toString().equals(s(v, "date"))) return v;
        return null;
    }

    private JsonObject lastBefore(long uid, LocalDate day) {
        return all("attendance").stream().filter(v -> l(v, "user") == uid && s(v, "date").compareTo(day.toString()) < 0)
                .max(Comparator.comparing(v -> s(v, "date"))).orElse(null);
    }

    private int todayStatus(long uid) {
        JsonObject v = att(uid, today());
        return v == null ? -1 : i(v, "status");
    }

    private static JsonObject lastWork(JsonObject v) {
        JsonArray w = a(v, "works");
        return w.size() == 0 ? null : w.get(w.size() - 1).getAsJsonObject();
    }

    private JsonObject workStatus(long uid) {
        JsonObject v = att(uid, today()), w = v == null ? null : lastWork(v);
        if (w == null) return o("WorkStatusID", 0, "WorkStatus", v == null ? "Not Marked" : statusName(i(v, "status")), "count", 0);
        return o("WorkStatusID", i(w, "id"), "WorkStatus", s(w, "name"), "count", a(v, "works").size());
    }

    /** The last day worked before today: still open (no time-out, no request) means it must be timed out first. */
    private JsonObject lastDay(long uid) {
        JsonObject v = lastBefore(uid, today());
        boolean open = v != null && i(v, "status") == 1 && !has(v, "timeOut");
        return o("checkInDateTime", v == null ? null : s(v, "timeIn"), "isLastDayTimeout", !open,
                "isTimeoutRequested", v != null && has(v, "claimTimeOut"));
    }

    private JsonArray attendanceData(List<Long> users) {
        Map<Integer, Integer> m = new TreeMap<>();
        for (long uid : users) m.merge(todayStatus(uid), 1, Integer::sum);
        LocalDate t = today();
        List<JsonElement> out = new ArrayList<>();
        m.forEach((k, v) -> out.add(o("attendanceStatus", k, "count", v, "month", t.getMonthValue(), "year", t.getYear())));
        return arr(out);
    }

    private JsonObject attendance(JsonObject b, JsonObject u) {
        long uid = id(u);
        if (!has(b, "IsTodayAttendance") || b(b, "IsTodayAttendance")) {
            JsonObject sh = shopOf(u);
            return ok(o("attendanceStatus", todayStatus(uid), "showDisplay", showDisplay(u), "lat", s(sh, "lat"), "lng", s(sh, "lng"),
                    "isLocationVerified", i(sh, "verified"), "lastDayTimeoutDetails", lastDay(uid)), "");
        }
        List<JsonElement> out = new ArrayList<>();
        for (int k = i(cfg(), "unmarkedDays"); k >= 1; k--) {
            LocalDate day = today().minusDays(k);
            if (att(uid, day) == null) out.add(o("attendanceDate", day + "T00:00:00", "attendanceStatus", -1));
        }
        return ok(arr(out), "");
    }

    private JsonObject mark(JsonObject b, JsonObject u) {
        long uid = id(u);
        int status = i(b, "AttendanceStatus");
        if (status < 1 || status > 5) return fail("Invalid attendance status");
        int ws = status == 1 ? (has(b, "WorkStatusID") ? i(b, "WorkStatusID") : 1) : 0;
        if (status == 1 && ws != 1 && ws != 5 && ws != 6) return fail("Invalid work status");
        JsonObject v = att(uid, today());
        if (v != null && (status != 1 || i(v, "status") != 1)) return fail("Attendance is already marked for today");
        if (v != null) {
            for (JsonObject w : objs(a(v, "works"))) {
                if (i(w, "id") == 4) return fail("You have already timed out for today");
                if (i(w, "id") == ws) return fail(workName(ws) + " is already marked for today");
            }
        } else {
            v = o("id", next(), "user", uid, "date", today().toString(), "status", status, "shop", shopFrom(b, u),
                    "works", new JsonArray(), "lat", d(b, "Lat"), "lng", d(b, "Lng"));
            if (status == 1) v.addProperty("timeIn", now());
            col("attendance").add(v);
        }
        if (status == 1) a(v, "works").add(o("id", ws, "name", workName(ws), "time", now()));
        boolean show = showDisplay(u);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject w : objs(a(v, "works")))
            out.add(o("workStatus", s(w, "name"), "workStatusID", i(w, "id"), "timeIn", s(w, "time"), "showDisplay", show));
        return ok(arr(out), status == 1 ? workName(ws) + " marked successfully" : statusName(status) + " marked for today");
    }

    private JsonObject markLeave(JsonObject b, JsonObject u) {
        long uid = id(u);
        List<JsonObject> rows = objs(a(b, "Attendance"));
        if (rows.isEmpty() && has(b, "StartDate"))
            rows = List.of(o("attendanceDate", s(b, "StartDate"), "attendanceStatus", i(b, "AttendanceStatus")));
        if (rows.isEmpty()) return fail("No day given");
        for (JsonObject row : rows) {
            LocalDate day = day(s(row, "attendanceDate"));
            int status = i(row, "attendanceStatus") > 0 ? i(row, "attendanceStatus") : i(b, "AttendanceStatus");
            if (!day.isBefore(today())) return fail("Only past days can be marked here");
            if (status < 2 || status > 5) return fail("Invalid attendance status");
            if (att(uid, day) != null) return fail("Attendance is already marked for " + day);
        }
        for (JsonObject row : rows) {
            int status = i(row, "attendanceStatus") > 0 ? i(row, "attendanceStatus") : i(b, "AttendanceStatus");
            col("attendance").add(o("id", next(), "user", uid, "date", day(s(row, "attendanceDate")).toString(), "status", status,
                    "shop", l(u, "shop"), "works", new JsonArray()));
        }
        return ok(null, "Attendance updated successfully");
    }

    private static double distance(JsonObject shop, JsonObject b) {
        if (!has(b, "Lat") || !has(shop, "lat")) return 0;
        double la1 = Math.toRadians(d(shop, "lat")), la2 = Math.toRadians(d(b, "Lat"));
        double dl = Math.toRadians(d(b, "Lng") - d(shop, "lng"));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private JsonObject timeout(JsonObject b, JsonObject u) {
        long uid = id(u);
        if (b(b, "isLastDayTimeout")) {
            JsonObject v = lastBefore(uid, today());
            if (v == null || i(v, "status") != 1 || has(v, "timeOut") || has(v, "claimTimeOut"))
                return fail("There is no open day to time out");
            LocalDateTime claim = stamp(s(b, "timeout")), in = stamp(s(v, "timeIn"));
            if (claim == null) return fail("Please select the time out");
            claim = LocalDate.parse(s(v, "date")).atTime(claim.toLocalTime());
            if (in != null && !claim.isAfter(in)) return fail("The time out must be after the time in");
            v.addProperty("claimTimeOut", claim.format(LOCAL));
            v.addProperty("reason", s(b, "reason"));
            v.addProperty("status", 6);
            for (JsonObject x : all("users"))
                if (team(x).contains(uid))
                    notify(id(x), "approval", "Timeout approval", s(u, "name") + " asks for a time out at " + claim.toLocalTime()
                            + " on " + s(v, "date") + ": " + s(b, "reason"));
            return ok(o("WorkStatusID", 4, "WorkStatus", "Timeout Requested", "count", 0), "Your time out has been sent for approval");
        }
        JsonObject v = att(uid, today()), last = v == null ? null : lastWork(v);
        if (v == null || i(v, "status") != 1 || last == null) return fail("You are not timed in today");
        int cur = i(last, "id");
        if (cur == 4) return fail("You have already timed out for today");
        if (b(b, "IsMeetingTimeout")) {
            if (cur != 5 && cur != 6 && !sup(u)) return fail("You are not in a meeting or training");
        } else if (!b(b, "isAllowedOutsideTimeout")) {
            JsonObject sh = byId("shops", l(v, "shop"));
            double away = distance(sh, b);
            if (away > Math.max(d(sh, "radius"), 1))
                return o("success", false, "msg", "You are " + Math.round(away) + " m away from your store. Do you want to time out from outside the store?",
                        "data", o("WorkStatusID", cur, "WorkStatus", s(last, "name"), "isOutsideTimeout", true));
        } else {
            v.addProperty("outsideTimeout", true);
        }
        v.addProperty("timeOut", now());
        a(v, "works").add(o("id", 4, "name", workName(4), "time", now()));
        return ok(o("WorkStatusID", 4, "WorkStatus", workName(4), "count", a(v, "works").size()), "Timed out successfully");
    }

    private JsonObject approve(JsonObject b, JsonObject u) {
        JsonObject v = byId("attendance", l(b, "ServiceLocationEngineerAttendanceID"));
        if (v == null) return fail("Attendance not found");
        if (!team(u).contains(l(v, "user"))) return fail("This advisor is not in your team");
        if (i(v, "status") != 6) return fail("This request is already processed");
        int status = i(b, "AttendanceStatus");
        if (status != 1 && status != 7 && status != 5) return fail("Invalid attendance status");
        v.addProperty("status", status);
        v.addProperty("approvedBy", id(u));
        v.addProperty("approvalReason", s(b, "Reason"));
        if (status != 5) {
            v.addProperty("timeOut", s(v, "claimTimeOut"));
            a(v, "works").add(o("id", 4, "name", workName(4), "time", s(v, "claimTimeOut")));
        }
        notify(l(v, "user"), "timeoutApproval", "Time out " + (status == 5 ? "rejected" : "approved"),
                "Your time out for " + s(v, "date") + " was " + (status == 5 ? "rejected" : status == 7 ? "approved as a half day" : "approved")
                        + " by " + s(u, "name") + ": " + s(b, "Reason"));
        return ok(null, "Timeout request processed successfully");
    }

    private JsonObject approvals(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject v : all("attendance")) {
            if (i(v, "status") != 6 || !team(u).contains(l(v, "user"))) continue;
            JsonObject who = user(l(v, "user")), sh = byId("shops", l(v, "shop"));
            out.add(o("salesmanname", s(who, "name"), "status", "Pending", "salesmanID", id(who), "approvedSupervisorName", s(u, "name"),
                    "AttendenceDate", s(v, "date"), "ShopName", s(sh, "name"), "ShopLandmark", s(sh, "landmark"),
                    "ClaimTimeOut", time(s(v, "claimTimeOut")), "checkInTime", time(s(v, "timeIn")), "Reason", s(v, "reason"),
                    "ServiceLocationEngineerAttendanceID", id(v), "HoursWorked", minutes(s(v, "timeIn"), s(v, "claimTimeOut")) / 60.0));
        }
        return ok(arr(out), "");
    }

    private JsonObject historyDetail(JsonObject v, JsonObject who) {
        String in = s(v, "timeIn"), out = s(v, "timeOut");
        long mins = minutes(in, out);
        List<JsonElement> works = new ArrayList<>();
        for (JsonObject w : objs(a(v, "works")))
            works.add(o("workStatus", s(w, "name"), "workStatusID", i(w, "id"), "timeIn", s(w, "time")));
        JsonObject last = lastWork(v);
        return o("attendanceStatus", i(v, "status"), "attendanceDate", s(v, "date") + "T00:00:00", "retailUserID", String.valueOf(id(who)),
                "name", s(who, "name"), "timeIn", in, "timeOut", out, "checkOutDate", out,
                "workingTime", mins > 0 ? String.format("%d hrs %02d mins", mins / 60, mins % 60) : null,
                "shopName", s(byId("shops", l(v, "shop")), "name"), "hoursWorked", mins / 60.0, "workStatus", arr(works),
                "workStatusID", last == null ? 0 : i(last, "id"));
    }

    private JsonObject history(JsonObject b, JsonObject u) {
        JsonObject who = subject(b, u);
        Map<YearMonth, List<JsonObject>> months = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject v : all("attendance"))
            if (l(v, "user") == id(who)) months.computeIfAbsent(YearMonth.from(day(s(v, "date"))), k -> new ArrayList<>()).add(v);
        List<JsonElement> out = new ArrayList<>();
        months.forEach((ym, days) -> {
            days.sort(Comparator.comparing((JsonObject v) -> s(v, "date")).reversed());
            Map<Integer, Double> counts = new TreeMap<>();
            List<JsonElement> details = new ArrayList<>();
            for (JsonObject v : days) {
                int code = i(v, "status");
                if (code == 7) {
                    counts.merge(1, 0.5, Double::sum);
                    counts.merge(5, 0.5, Double::sum);
                } else counts.merge(code, 1.0, Double::sum);
                details.add(historyDetail(v, who));
            }
            List<JsonElement> c = new ArrayList<>();
            counts.forEach((k, n) -> c.add(o("attendanceStatus", k, "count", n, "month", ym.getMonthValue(), "year", ym.getYear())));
            out.add(o("month", ym.getMonthValue(), "year", String.valueOf(ym.getYear()), "attendance", arr(c), "attendanceDetails", arr(details)));
        });
        return ok(arr(out), "");
    }

    private JsonObject openCheckIn(long uid, long shop) {
        for (JsonObject c : all("checkins"))
            if (l(c, "user") == uid && (shop == 0 || l(c, "shop") == shop) && !has(c, "timeOut")) return c;
        return null;
    }

    private JsonObject checkInOut(JsonObject b, JsonObject u) {
        long shop = l(b, "PartnerRetailLocationID");
        JsonObject sh = byId("shops", shop), open = openCheckIn(id(u), 0);
        if (sh == null || !shopIds(u).contains(shop)) return fail("This shop is not assigned to you");
        if (b(b, "IsCheckedIn")) {
            if (open != null) return fail(l(open, "shop") == shop ? "You are already checked in at this shop"
                    : "Please check out from " + s(byId("shops", l(open, "shop")), "name") + " first");
            col("checkins").add(o("id", next(), "user", id(u), "shop", shop, "date", today().toString(), "timeIn", now(),
                    "lat", d(b, "Lat"), "lng", d(b, "Lng")));
            return ok(null, "Checked in at " + s(sh, "name"));
        }
        if (open == null || l(open, "shop") != shop) return fail("You are not checked in at this shop");
        open.addProperty("timeOut", now());
        return ok(null, "Checked out from " + s(sh, "name"));
    }

    private JsonObject checkInHistory(JsonObject b, JsonObject u) {
        YearMonth ym = i(b, "Month") > 0 && i(b, "Year") > 0 ? YearMonth.of(i(b, "Year"), i(b, "Month")) : YearMonth.now(ZONE);
        Map<String, List<JsonElement>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject c : all("checkins")) {
            if (l(c, "user") != id(u) || !YearMonth.from(day(s(c, "date"))).equals(ym)) continue;
            days.computeIfAbsent(s(c, "date"), k -> new ArrayList<>()).add(o("shopName", s(byId("shops", l(c, "shop")), "name"),
                    "timeIn", s(c, "timeIn"), "timeOut", s(c, "timeOut"), "attendanceDate", s(c, "date"), "name", s(u, "name"),
                    "retailUserID", String.valueOf(id(u)), "hoursWorked", minutes(s(c, "timeIn"), s(c, "timeOut")) / 60.0,
                    "workStatus", new JsonArray()));
        }
        List<JsonElement> out = new ArrayList<>();
        days.forEach((day, list) -> out.add(o("attendanceDate", day, "count", list.size(), "checkIn", arr(list))));
        return ok(arr(out), "");
    }

    private JsonObject workHours(JsonObject b, JsonObject u) {
        JsonObject v = att(id(u), today());
        if (v == null) return fail("Attendance is not marked for today");
        String h = first(b, "ActualWorkHours", "actualWorkHours", "WorkHours", "Hours");
        if (h == null) return fail("Work hours are missing");
        v.addProperty("actualWorkHours", h);
        return ok(null, "Work hours updated");
    }

    // ---------------------------------------------------------------- shops and figures

    private JsonObject shops(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        for (long sid : shopIds(u)) if (byId("shops", sid) != null) out.add(shopJson(byId("shops", sid), u));
        return ok(arr(out), "");
    }

    private JsonObject verifyLocation(JsonObject b, JsonObject u) {
        JsonObject sh = shopOf(u);
        if (sh == null) return fail("No shop is assigned to you");
        if (!has(b, "Lat") || !has(b, "Lng")) return fail("Location is missing");
        sh.addProperty("lat", d(b, "Lat"));
        sh.addProperty("lng", d(b, "Lng"));
        sh.addProperty("verified", 1);
        return ok(null, "Store location verified");
    }

    private List<JsonObject> sales(Collection<Long> users, Predicate<LocalDate> when) {
        return all("devices").stream().filter(p -> b(p, "hasInvoice") && !b(p, "deleted") && users.contains(l(p, "user"))
                && when.test(day(s(p, "saleDate")))).toList();
    }

    /** {target, achieved, verified, devices sold, customers added} of these users in a month (sub 0 = all). */
    private double[] fig(Collection<Long> users, YearMonth ym, long sub) {
        double target = all("targets").stream().filter(t -> users.contains(l(t, "user")) && ym.toString().equals(s(t, "month"))
                && (sub == 0 || l(t, "sub") == sub)).mapToDouble(t -> d(t, "amount")).sum();
        List<JsonObject> sold = sales(users, x -> YearMonth.from(x).equals(ym)).stream().filter(p -> sub == 0 || l(p, "sub") == sub).toList();
        double achieved = sold.stream().mapToDouble(p -> d(p, "price")).sum();
        double verified = sold.stream().filter(p -> b(byId("customers", l(p, "consumer")), "verified")).mapToDouble(p -> d(p, "price")).sum();
        long customers = all("customers").stream().filter(c -> users.contains(l(c, "user")) && YearMonth.from(day(s(c, "created"))).equals(ym)).count();
        return new double[]{target, achieved, verified, sold.size(), customers};
    }

    private static double pct(double x, double of) {
        return of <= 0 ? 0 : Math.round(x * 1000 / of) / 10.0;
    }

    private static JsonObject targetData(double[] f) {
        return o("setTarget", (long) f[0], "achievedTarget", (long) f[1], "percentageTargetAchieved", pct(f[1], f[0]),
                "verifiedAmountPercentage", pct(f[2], f[0]), "unVerifiedAmountPercentage", pct(f[1] - f[2], f[0]));
    }

    private JsonObject home(JsonObject b, JsonObject u) {
        long shop = l(b, "PartnerRetailLocationID");
        List<Long> users;
        JsonObject shopDetails;
        if (shop != 0) {
            JsonObject sh = byId("shops", shop);
            if (sh == null || !shopIds(u).contains(shop)) return fail("This shop is not assigned to you");
            users = salesmenOf(shop).stream().map(BackendServer::id).toList();
            if (users.isEmpty()) return fail("No advisor added for this shop yet");
            shopDetails = shopJson(sh, u);
        } else if (sup(u)) {
            users = team(u);
            JsonObject open = openCheckIn(id(u), 0);
            shopDetails = shopJson(open == null ? null : byId("shops", l(open, "shop")), u);
        } else {
            users = List.of(id(u));
            shopDetails = shopJson(shopOf(u), u);
        }
        YearMonth ym = YearMonth.now(ZONE);
        double[] f = fig(users, ym, 0);
        List<JsonElement> months = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            double[] m = fig(users, ym.minusMonths(k), 0);
            months.add(o("target", (long) m[0], "achieved", (long) m[1], "createdDate", monthStamp(ym.minusMonths(k)),
                    "percentageAchievedTarget", pct(m[1], m[0])));
        }
        return ok(o("customerCount", (long) f[4], "productCount", (long) f[3], "deviceCount", (long) f[3], "shopDetails", shopDetails,
                "salesmanCount", users.size(), "shopCount", shopIds(u).size(), "attendanceData", attendanceData(users),
                "targetData", targetData(f), "verifiedAmountPercentage", pct(f[2], f[0]), "unVerifiedAmountPercentage", pct(f[1] - f[2], f[0]),
                "unreadNotificationCount", unread(u), "retailConfig", retailConfig(u), "updateTargetResult", arr(months),
                "workStatus", workStatus(id(u))), "");
    }

    private JsonObject shopPerformance(JsonObject b, JsonObject u) {
        long shop = l(b, "PartnerRetailLocationID");
        if (!shopIds(u).contains(shop)) return fail("This shop is not assigned to you");
        LocalDateTime t = stamp(s(b, "target"));
        YearMonth ym = t == null ? YearMonth.now(ZONE) : YearMonth.from(t);
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : salesmenOf(shop)) {
            double[] f = fig(List.of(id(x)), ym, 0);
            long present = all("attendance").stream().filter(v -> l(v, "user") == id(x) && (i(v, "status") == 1 || i(v, "status") == 7)
                    && YearMonth.from(day(s(v, "date"))).equals(ym)).count();
            out.add(o("retailUserID", id(x), "name", s(x, "name"), "target", (long) f[0], "achieved", (long) f[1],
                    "percentageAchievedTarget", pct(f[1], f[0]), "createdDate", monthStamp(ym), "attendanceCount", present));
        }
        return ok(arr(out), "");
    }

    private JsonObject businessMonthly(JsonObject b, JsonObject u) {
        JsonObject who = subject(b, u);
        List<JsonElement> out = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            YearMonth ym = YearMonth.now(ZONE).minusMonths(k);
            double[] f = fig(members(who), ym, 0);
            // achieved is the unverified part here: the card shows it as "Unverified Sales" beside verifiedAmount
            out.add(o("productCount", (long) f[3], "consumerCount", (long) f[4], "target", (long) f[0], "achieved", (long) (f[1] - f[2]),
                    "percentageAchievedTarget", pct(f[1], f[0]), "verifiedAmount", (long) f[2], "verifiedAmountPercentage", pct(f[2], f[0]),
                    "unVerifiedAmountPercentage", pct(f[1] - f[2], f[0]), "createdDate", monthStamp(ym), "retailUserID", id(who),
                    "totalAchieved", (long) f[1], "month", ym.getMonthValue()));
        }
        return ok(arr(out), "");
    }

    private JsonObject categoryTargets(JsonObject b, JsonObject u) {
        JsonObject who = subject(b, u);
        YearMonth ym = i(b, "Month") > 0 && i(b, "Year") > 0 ? YearMonth.of(i(b, "Year"), i(b, "Month")) : YearMonth.now(ZONE);
        List<JsonElement> out = new ArrayList<>();
        List<JsonObject> subs = new ArrayList<>(List.of(o("id", 0, "name", "Total")));
        subs.addAll(all("subCategories"));
        for (JsonObject sub : subs) {
            double[] f = fig(members(who), ym, id(sub));
            out.add(o("ImageUrl", icon(id(sub)), "IsTargetAchieved", f[0] > 0 && f[1] >= f[0] ? 1 : 0, "TargetAmount", (long) f[0],
                    "SalesAmount", (long) f[1], "TotalAchievedPercentage", pct(f[1], f[0]), "VerifiedAmount", (long) f[2],
                    "VerifiedAchievedPercentage", pct(f[2], f[0]), "UnverifiedAmount", (long) (f[1] - f[2]), "Name", s(sub, "name")));
        }
        return ok(arr(out), "");
    }

    // ---------------------------------------------------------------- competition, display

    private boolean marked(String kind, long uid, long shop, LocalDate day) {
        return all("markers").stream().anyMatch(m -> kind.equals(s(m, "kind")) && day.toString().equals(s(m, "date"))
                && (kind.equals("display") ? l(m, "shop") == shop : l(m, "user") == uid));
    }

    private static boolean inScope(JsonObject c, int type, long uid, long shop, LocalDate day) {
        return i(c, "type") == type && day.toString().equals(s(c, "date")) && (type == 1 ? l(c, "user") == uid : l(c, "shop") == shop);
    }

    private static int sum(List<JsonObject> cs, long sub, long brand, long product) {
        return cs.stream().filter(c -> (sub == 0 || l(c, "sub") == sub) && (brand == 0 || l(c, "brand") == brand)
                && (product == 0 || l(c, "product") == product)).mapToInt(c -> i(c, "count")).sum();
    }

    private boolean displayDone(long shop, LocalDate day) {
        return all("counts").stream().anyMatch(c -> inScope(c, 2, 0, shop, day)) || marked("display", 0, shop, day)
                || all("images").stream().anyMatch(m -> l(m, "shop") == shop && day.toString().equals(s(m, "date"))
                && b(m, "confirmed") && !b(m, "deleted"));
    }

    private boolean showDisplay(JsonObject u) {
        JsonObject sh = shopOf(u);
        return !sup(u) && b(sh, "dailyDisplay") && !displayDone(id(sh), today());
    }

    private JsonObject imageJson(JsonObject m) {
        String path = s(m, "path");
        return o("RetailDisplayImageID", id(m), "RetailUserID", l(m, "user"), "PartnerRetailLocationID", l(m, "shop"),
                "UpdateType", b(m, "confirmed") ? 1 : 0, "ImagePath", path, "thumbnail", path, "ImageName", s(m, "name"), "Name", s(m, "name"),
                "Type", s(m, "type"), "Tag", s(m, "tag"), "CreatedDate", utc(stamp(s(m, "created"))),
                "FilePath", path != null && path.contains("/upload/") ? path.substring(path.indexOf("/upload/") + 8) : null);
    }

    private JsonObject counts(JsonObject b, JsonObject u) {
        int type = i(b, "Type") == 2 ? 2 : 1;
        LocalDate day = day(s(b, "SaleDate"));
        long shop = shopFrom(b, u), sub = l(b, "ProductSubCategoryID"), brand = l(b, "BrandID");
        List<JsonObject> cs = all("counts").stream().filter(c -> inScope(c, type, id(u), shop, day)).toList();
        List<JsonElement> out = new ArrayList<>();
        switch (i(b, "CategoryType")) {
            case 1 -> {
                long own = brand != 0 ? brand : ownBrand();
                List<JsonElement> mine = new ArrayList<>();
                for (JsonObject x : all("subCategories")) {
                    out.add(subJson(x, br -> sum(cs, id(x), id(br), 0)));
                    if (brandsIn(id(x)).stream().anyMatch(br -> id(br) == own)) mine.add(new JsonPrimitive(id(x)));
                }
                return ok(o("brandSubCategories", arr(mine), "subCategories", arr(out)), "");
            }
            case 2 -> {
                if (byId("subCategories", sub) == null) return fail("Unknown sub-category");
                // competition is the other brands' sales: the brand asked with (the own brand) is left out
                for (JsonObject br : brandsIn(sub)) if (type == 2 || id(br) != brand) out.add(brandJson(br, sum(cs, sub, id(br), 0)));
            }
            case 3 -> {
                for (JsonObject p : all("products"))
                    if (l(p, "sub") == sub && l(p, "brand") == brand)
                        out.add(o("ProductID", id(p), "ProductName", s(p, "name"), "count", sum(cs, sub, brand, id(p)),
                                "Name", cs.stream().filter(c -> l(c, "sub") == sub && l(c, "brand") == brand && l(c, "product") == id(p))
                                        .map(c -> s(user(l(c, "user")), "name")).findFirst().orElse(null),
                                "RetailType", i(u, "baseUser"), "Type", type));
            }
            default -> {
                for (JsonObject m : all("images"))
                    if (l(m, "shop") == shop && day.toString().equals(s(m, "date")) && !b(m, "deleted")) out.add(imageJson(m));
            }
        }
        return ok(arr(out), "");
    }

    private JsonObject saveCounts(JsonObject b, JsonObject u) {
        LocalDate day = day(s(b, "SaleDate"));
        long shop = shopFrom(b, u), sub = l(b, "ProductSubCategoryID"), brand = l(b, "BrandID");
        if (b(b, "IsNoSale")) {
            String kind = i(b, "Type") == 3 || i(b, "EntryType") == 2 ? "display" : "competition";
            col("markers").add(o("kind", kind, "user", id(u), "shop", shop, "date", day.toString(), "created", now()));
            return ok(null, (kind.equals("display") ? "Display share" : "Competition sales") + " updated successfully");
        }
        int type = i(b, "EntryType") == 2 ? 2 : 1;
        if (byId("subCategories", sub) == null || byId("brands", brand) == null) return fail("Unknown sub-category or brand");
        List<JsonObject> rows = objs(a(b, "product"));
        if (rows.isEmpty()) return fail("No products given");
        if (rows.stream().anyMatch(r -> i(r, "count") < 0)) return fail("Count can not be negative");
        for (JsonObject r : rows) {
            long pid = l(r, "ProductID");
            removeWhere("counts", c -> inScope(c, type, id(u), shop, day) && l(c, "sub") == sub && l(c, "brand") == brand
                    && (l(c, "product") == pid || l(c, "product") == 0));
            col("counts").add(o("type", type, "user", id(u), "shop", shop, "date", day.toString(), "sub", sub, "brand", brand,
                    "product", pid, "count", i(r, "count"), "geoTagged", b(b, "IsGeoTagged"), "lat", d(b, "Lat"), "lng", d(b, "Lng")));
        }
        return ok(null, (type == 1 ? "Competition" : "Display") + " data updated successfully");
    }

    private JsonObject displayLog(JsonObject b, JsonObject u) {
        long shop = shopFrom(b, u);
        JsonObject data = obj(b, "displayData");
        long sub = l(data, "ProductSubCategoryID");
        if (byId("subCategories", sub) == null) return fail("Unknown sub-category");
        List<JsonObject> brands = objs(a(data, "Brand_2"));
        if (brands.stream().anyMatch(r -> i(r, "count") < 0)) return fail("Count can not be negative");
        LocalDate day = today();
        for (JsonObject br : brands) {
            long brand = l(br, "BrandID");
            removeWhere("counts", c -> inScope(c, 2, id(u), shop, day) && l(c, "sub") == sub && l(c, "brand") == brand);
            col("counts").add(o("type", 2, "user", id(u), "shop", shop, "date", day.toString(), "sub", sub, "brand", brand,
                    "product", 0, "count", i(br, "count")));
        }
        return ok(null, "Display data updated successfully");
    }

    private JsonObject allCounts(JsonObject b, JsonObject u) {
        LocalDate day = day(s(b, "SaleDate"));
        long uid = id(u);
        JsonObject sh = shopOf(u);
        long shop = id(sh);
        int sold = sales(List.of(uid), x -> x.equals(day)).size();
        List<JsonObject> comp = all("counts").stream().filter(c -> inScope(c, 1, uid, shop, day)).toList();
        List<JsonObject> disp = all("counts").stream().filter(c -> inScope(c, 2, uid, shop, day)).toList();
        boolean displayed = displayDone(shop, day);
        return ok(o("totalSalesCount", sold, "totalDisplayShareCount", sum(disp, 0, 0, 0), "totalCompetitionSaleCount", sum(comp, 0, 0, 0),
                "totalUnreadNotificationCount", unread(u), "partnerRetailLocationID", shop, "isDisplayUpdated", displayed,
                "isSalesUpdated", sold > 0 || marked("sale", uid, shop, day),
                "isCompetitionUpdated", !comp.isEmpty() || marked("competition", uid, shop, day),
                "isForcedDisplayUpdate", b(sh, "dailyDisplay") && !displayed && day.equals(today())), "");
    }

    private JsonObject uploadUrl(JsonObject b, JsonObject u) {
        String key = blank(s(b, "Key"));
        if (key == null) return fail("Key is missing");
        key = key.replaceAll("[^A-Za-z0-9._/-]", "_").replace("..", "_").replaceAll("^/+", "");
        // a pre-signed URL: the query part signs the upload and is not part of the file's address;
        // it is good for 900 s, or the config's UploadUrlSeconds
        long valid = has(cfg(), "UploadUrlSeconds") ? l(cfg(), "UploadUrlSeconds") : 900;
        return ok(url() + "upload/" + key + "?expires=" + (System.currentTimeMillis() / 1000 + valid), "");
    }

    private JsonObject displayImage(JsonObject b, JsonObject u) {
        if (i(b, "UpdateType") == -1) {
            JsonObject m = byId("images", l(b, "RetailDisplayImageID"));
            if (m == null || b(m, "deleted")) return fail("Picture not found");
            if (!shopIds(u).contains(l(m, "shop"))) return fail("This picture is not of your shop");
            m.addProperty("deleted", true);
            return ok(null, "Picture deleted");
        }
        String path = blank(s(b, "ImagePath"));
        if (path == null && blank(s(b, "FilePath")) != null) path = url() + "upload/" + s(b, "FilePath");
        if (path == null) return fail("Please upload the picture first");
        path = path.split("\\?")[0];
        String name = first(b, "ImageName", "Name");
        JsonObject m = o("id", next(), "shop", shopFrom(b, u), "user", id(u), "path", path,
                "name", name != null ? name : path.substring(path.lastIndexOf('/') + 1), "tag", s(b, "Tag"), "type", s(b, "Type"),
                "date", today().toString(), "created", now(), "confirmed", false, "deleted", false);
        col("images").add(m);
        return ok(imageJson(m), "Picture added");
    }

    private JsonObject confirmImages(JsonObject b, JsonObject u) {
        long shop = shopFrom(b, u);
        List<JsonObject> pics = all("images").stream().filter(m -> l(m, "shop") == shop && today().toString().equals(s(m, "date"))
                && !b(m, "deleted")).toList();
        if (pics.isEmpty()) return fail("Please add at least one display picture");
        pics.forEach(m -> m.addProperty("confirmed", true));
        return ok(null, "Display pictures confirmed");
    }

    // ---------------------------------------------------------------- notifications, feedback

    private static boolean visible(JsonObject n, JsonObject u) {
        JsonArray to = a(n, "to");
        return to.size() == 0 || ids(to).contains(id(u));
    }

    private static boolean read(JsonObject n, JsonObject u) {
        return ids(a(n, "readBy")).contains(id(u));
    }

    private int unread(JsonObject u) {
        return (int) all("notifications").stream().filter(n -> visible(n, u) && !read(n, u)).count();
    }

    private void notify(long to, String kind, String title, String msg) {
        JsonArray who = new JsonArray();
        who.add(to);
        col("notifications").add(o("id", "n" + next(), "type", "text", "notificationType", kind, "title", title, "message", msg,
                "to", who, "created", now(), "readBy", new JsonArray()));
    }

    private JsonObject notifications(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject n) -> s(n, "created")).reversed();
        if (b(b, "isFeedback")) {
            List<Long> who = new ArrayList<>(members(u));
            who.add(id(u));
            all("feedback").stream().filter(f -> who.contains(l(f, "user"))).sorted(newest).forEach(f -> {
                JsonObject from = user(l(f, "user")), sh = shopOf(from);
                String image = s(f, "image"), text = s(f, "message"), at = utc(stamp(s(f, "created")));
                out.add(o("id", s(f, "id"), "content", o("Title", "Feedback from " + s(from, "name"), "Message", text, "Description", text,
                                "Attachment", image, "Url", image, "ImagePath", image, "Type", s(f, "contentType")),
                        "scheduleDate", at, "createdOn", at, "notificationType", "feedback", "status", "Read", "isRead", true, "isArchived", false,
                        "thirdPartyCustomInfo", o("retailUserCode", s(from, "code"), "advisorName", s(from, "name"),
                                "shopCode", s(sh, "code"), "shopName", s(sh, "name"))));
            });
            return ok(arr(out), "");
        }
        all("notifications").stream().filter(n -> visible(n, u)).sorted(newest).forEach(n -> {
            boolean seen = read(n, u);
            LocalDateTime at = stamp(s(n, "created"));
            String file = base(s(n, "attachment")), text = s(n, "message");
            out.add(o("id", s(n, "id"), "content", o("Title", s(n, "title"), "Message", text, "Description", text, "Attachment", file,
                            "Url", file, "ImagePath", "", "Type", s(n, "type")),
                    "scheduleDate", utc(at), "createdOn", utc(at), "notificationType", has(n, "notificationType") ? s(n, "notificationType") : "general",
                    "status", seen ? "Read" : "Unread", "isRead", seen, "isArchived", at.toLocalDate().isBefore(today().minusDays(30))));
        });
        return ok(arr(out), "");
    }

    private JsonObject markRead(JsonObject b, JsonObject u) {
        String nid = s(b, "NotificationID");
        JsonObject n = all("notifications").stream().filter(x -> Objects.equals(s(x, "id"), nid) && visible(x, u)).findFirst().orElse(null);
        if (n == null) return fail("Notification not found");
        if (!read(n, u)) a(n, "readBy").add(id(u));
        return ok(null, "Notification marked as read");
    }

    private JsonObject sendFeedback(JsonObject b, JsonObject u) {
        String text = blank(s(b, "FeedbackMessage")), image = blank(s(b, "ImagePath"));
        if (text == null && image == null) return fail("Please enter your feedback");
        if (image != null) image = image.split("\\?")[0];
        col("feedback").add(o("id", "f" + next(), "user", id(u), "message", text, "image", image,
                "contentType", has(b, "ContentType") ? s(b, "ContentType") : image != null ? "Image" : "text", "created", now()));
        return ok(null, "Thank you for your feedback");
    }

    // ---------------------------------------------------------------- customers, products, sales, service

    private List<JsonObject> devicesOf(long consumer) {
        return all("devices").stream().filter(p -> l(p, "consumer") == consumer && !b(p, "deleted")).toList();
    }

    private JsonObject lastRequest(long device) {
        return all("requests").stream().filter(r -> l(r, "device") == device).reduce((x, y) -> y).orElse(null);
    }

    private JsonObject customerOf(JsonObject b) {
        if (l(b, "ConsumerID") != 0) return byId("customers", l(b, "ConsumerID"));
        String lead = blank(s(b, "RetailerLeadsID"));
        return lead == null ? null : all("customers").stream().filter(c -> lead.equals(s(c, "lead"))).findFirst().orElse(null);
    }

    private JsonObject customerJson(JsonObject c) {
        List<JsonElement> devices = new ArrayList<>();
        for (JsonObject p : devicesOf(id(c))) {
            JsonObject r = lastRequest(id(p));
            devices.add(o("ProductSubCategory", subName(l(p, "sub")), "BrandName", brandName(l(p, "brand")),
                    "ProductName", s(byId("products", l(p, "product")), "name"), "ConsumerServiceRequestID", r == null ? 0 : id(r),
                    "ConsumerProductID", id(p), "ServiceTypeID", r == null ? 0 : i(r, "type")));
        }
        return o("consumerID", id(c), "name", s(c, "name"), "mobileNo", s(c, "mobile"), "emailID", s(c, "email"),
                "device", arr(devices), "isNew", false, "retailerLeadsID", s(c, "lead"));
    }

    private JsonObject customers(JsonObject b, JsonObject u) {
        List<Long> owners = members(u);
        int month = i(b, "Month"), year = i(b, "Year"), limit = i(b, "Limit") > 0 ? i(b, "Limit") : 20, page = Math.max(0, i(b, "PageNo"));
        List<JsonElement> out = all("customers").stream()
                .filter(c -> owners.contains(l(c, "user")) && (month <= 0 || YearMonth.from(day(s(c, "created"))).equals(YearMonth.of(year, month))))
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "created")).thenComparing(BackendServer::id).reversed())
                .skip((long) page * limit).limit(limit).map(c -> (JsonElement) customerJson(c)).toList();
        return ok(arr(out), "");
    }

    private JsonObject createCustomer(JsonObject b, JsonObject u) {
        String name = first(b, "Name", "name", "CustomerName"), mobile = first(b, "MobileNo", "mobileNo", "PhoneNumber");
        if (name == null) return fail("Please enter the customer's name");
        if (mobile == null || !mobile.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        JsonObject c = all("customers").stream().filter(x -> mobile.equals(s(x, "mobile"))).findFirst().orElse(null);
        if (c != null) return ok(customerJson(c), "Customer already exists");
        c = o("id", next(), "name", name, "mobile", mobile, "email", first(b, "EmailID", "emailID", "Email"), "user", id(u),
                "created", now(), "verified", false);
        col("customers").add(c);
        JsonObject added = customerJson(c);
        added.addProperty("isNew", true);
        return ok(added, "Customer added successfully");
    }

    private JsonObject deviceJson(JsonObject p, JsonObject c) {
        JsonObject pr = byId("products", l(p, "product")), r = lastRequest(id(p));
        JsonObject j = o("ConsumerProductID", id(p), "ConsumerID", id(c), "Name", s(c, "name"), "MobileNo", s(c, "mobile"),
                "ProductSubCategoryID", l(p, "sub"), "ProductSubCategory", subName(l(p, "sub")), "ProductID", l(p, "product"),
                "ProductName", s(pr, "name"), "BrandID", l(p, "brand"), "BrandName", brandName(l(p, "brand")), "SerialNumber", s(p, "serial"),
                "ModelNo", s(p, "model"), "WarrantyTill", s(p, "warranty"), "DeliveryDate", s(p, "delivery"), "InvoiceNo", s(p, "invoice"),
                "InvoiceAmount", (int) d(p, "mrp"), "ImageUrl", icon(l(p, "sub")), "IsEditable", true, "ServiceTypeID", 0,
                "CanRaiseRequest", r == null ? 1 : 0);
        if (r != null) {
            LocalDateTime from = LocalDate.parse(s(r, "date")).atTime(LocalTime.parse(s(r, "from")));
            LocalDateTime to = stamp("2000-01-01T" + s(r, "to"));
            JsonObject extra = o("ConsumerServiceRequestID", id(r), "ServiceTypeID", i(r, "type"), "Status", s(r, "status"),
                    "ReferenceID", s(r, "reference"), "ScheduledDateTime", utc(from), "ScheduledFromTime", time(utc(from)),
                    "ScheduledToTime", to == null ? null : time(utc(from.toLocalDate().atTime(to.toLocalTime()))), "Address", s(r, "address"),
                    "Landmark", s(r, "landmark"), "Zipcode", s(r, "zip"), "Lat", s(r, "lat"), "Lng", s(r, "lng"), "Description", s(r, "description"));
            extra.entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        }
        return j;
    }

    private JsonObject customerDevices(JsonObject b, JsonObject u) {
        JsonObject c = customerOf(b);
        if (c == null) return fail("Customer not found");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : devicesOf(id(c))) out.add(deviceJson(p, c));
        return ok(arr(out), "");
    }

    private JsonObject locations(JsonObject b, JsonObject u) {
        long cid = l(b, "ConsumerID");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : all("addresses"))
            if (l(x, "consumer") == cid)
                out.add(o("ConsumerID", cid, "Landmark", s(x, "landmark"), "Address", s(x, "address"), "Lat", s(x, "lat"), "Lng", s(x, "lng"),
                        "AddressType", s(x, "type"), "Zipcode", i(x, "zip"), "RetailUserID", l(x, "user")));
        return ok(arr(out), "");
    }

    private JsonObject addLocation(JsonObject b, JsonObject u) {
        if (byId("customers", l(b, "ConsumerID")) == null) return fail("Customer not found");
        if (blank(s(b, "Address")) == null) return fail("Please enter the address");
        col("addresses").add(o("id", next(), "consumer", l(b, "ConsumerID"), "type", s(b, "AddressType"), "address", s(b, "Address"),
                "landmark", s(b, "Landmark"), "zip", i(b, "Zipcode"), "lat", s(b, "Lat"), "lng", s(b, "Lng"), "user", id(u)));
        return ok(null, "Address added successfully");
    }

    private JsonObject cprJson(JsonObject p) {
        JsonObject c = byId("customers", l(p, "consumer"));
        return o("ConsumerProductID", id(p), "ConsumerID", id(c), "Name", s(c, "name"), "MobileNo", s(c, "mobile"),
                "ProductSubCategoryID", l(p, "sub"), "ProductSubCategory", subName(l(p, "sub")), "BrandID", l(p, "brand"),
                "BrandName", brandName(l(p, "brand")), "ProductID", l(p, "product"), "ProductName", s(byId("products", l(p, "product")), "name"),
                "WarrantyTill", s(p, "warranty"), "IsUnderWarranty", b(p, "underWarranty") ? 1 : 0, "SerialNumber", s(p, "serial"),
                "ProductUniqueID", s(p, "serial"), "ModelNo", s(p, "model"), "IsEditable", true, "InvoiceNo", s(p, "invoice"),
                "InvoiceAmount", (int) d(p, "mrp"), "DeliveryDate", s(p, "delivery"), "CreatedDate", s(p, "created"));
    }

    private static String warranty(String v) {
        v = blank(v);
        return v == null || v.equals("0") || v.startsWith("1970") ? null : v;
    }

    private String serialTaken(String serial, long except) {
        return serial != null && all("devices").stream().anyMatch(p -> !b(p, "deleted") && id(p) != except && serial.equalsIgnoreCase(s(p, "serial")))
                ? "This serial number is already registered" : null;
    }

    private JsonObject consumerProduct(JsonObject b, JsonObject u) {
        if (b(b, "IsNoSale")) {
            col("markers").add(o("kind", "sale", "user", id(u), "shop", l(u, "shop"), "date", today().toString(), "created", now()));
            return ok(null, "Sales data updated successfully");
        }
        JsonObject c = customerOf(b), pr = byId("products", l(b, "ProductID"));
        if (c == null) return fail("Customer not found");
        if (pr == null) return fail("Product not found");
        String serial = blank(s(b, "ProductUniqueID")), taken = serialTaken(serial, 0);
        if (taken != null) return fail(taken);
        JsonObject p = o("id", next(), "consumer", id(c), "user", id(u), "sub", l(pr, "sub"), "brand", l(pr, "brand"), "product", id(pr),
                "model", s(b, "ModelNo"), "serial", serial, "warranty", warranty(s(b, "WarrantyTill")), "underWarranty", b(b, "IsUnderWarranty"),
                "created", now(), "hasInvoice", false, "lat", d(b, "Lat"), "lng", d(b, "Lng"));
        col("devices").add(p);
        return ok(cprJson(p), "Product added");
    }

    private JsonObject updateProduct(JsonObject b, JsonObject u) {
        JsonObject p = byId("devices", l(b, "ConsumerProductID"));
        if (p == null || b(p, "deleted")) return fail("Product not found");
        JsonObject c = byId("customers", l(p, "consumer")), upd = obj(b, "updateObj"), inv = obj(b, "updateInvoice");
        String mobile = first(upd, "MobileNo");
        if (mobile != null && !mobile.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        if (has(upd, "ProductID") && byId("products", l(upd, "ProductID")) == null) return fail("Product not found");
        String serial = first(upd, "ProductUniqueID"), taken = serialTaken(serial, id(p));
        if (taken != null) return fail(taken);
        double mrp = has(inv, "InvoiceAmount") ? d(inv, "InvoiceAmount") : d(p, "mrp"), price = has(inv, "SellingPrice") ? d(inv, "SellingPrice") : d(p, "price");
        if (inv.size() > 0 && (price <= 0 || (mrp > 0 && price > mrp))) return fail("The selling price must be above 0 and not above the MRP");
        if (c != null) {
            if (first(upd, "Name") != null) c.addProperty("name", first(upd, "Name"));
            if (mobile != null) c.addProperty("mobile", mobile);
            if (has(upd, "EmailID")) c.addProperty("email", s(upd, "EmailID"));
        }
        if (has(upd, "ProductID")) {
            JsonObject pr = byId("products", l(upd, "ProductID"));
            p.addProperty("product", id(pr));
            p.addProperty("sub", l(pr, "sub"));
            p.addProperty("brand", l(pr, "brand"));
        }
        if (first(upd, "ModelNo") != null) p.addProperty("model", first(upd, "ModelNo"));
        if (serial != null) p.addProperty("serial", serial);
        if (has(upd, "WarrantyTill")) p.addProperty("warranty", warranty(s(upd, "WarrantyTill")));
        if (inv.size() > 0) {
            p.addProperty("mrp", mrp);
            p.addProperty("price", price);
            if (has(inv, "InvoiceNo")) p.addProperty("invoice", s(inv, "InvoiceNo"));
            if (has(inv, "DeliveryDate")) p.addProperty("delivery", blank(s(inv, "DeliveryDate")));
            LocalDateTime sale = stamp(s(inv, "SaleDate"));
            if (sale != null) p.addProperty("saleDate", sale.format(LOCAL));
            else if (!has(p, "saleDate")) p.addProperty("saleDate", now());
            p.addProperty("hasInvoice", true);
        }
        return ok(null, b(b, "IsEditSale") ? "Details updated successfully" : "Sale and invoice added successfully");
    }

    private JsonObject deleteSale(JsonObject b, JsonObject u) {
        JsonObject p = byId("devices", l(b, "EngineerConsumerProductID"));
        if (p == null || b(p, "deleted")) return fail("Sale not found");
        if (!members(u).contains(l(p, "user")) && l(p, "user") != id(u)) return fail("This sale is not yours");
        p.addProperty("deleted", true);
        return ok(null, "Sale deleted successfully");
    }

    private JsonObject lastDays(JsonObject b, JsonObject u) {
        LocalDate from = today().minusDays(Math.max(1, i(b, "NoOfDays") > 0 ? i(b, "NoOfDays") : 3) - 1);
        Map<LocalDate, List<JsonElement>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject p : sales(List.of(id(u)), x -> !x.isBefore(from) && !x.isAfter(today()))) {
            JsonObject c = byId("customers", l(p, "consumer"));
            days.computeIfAbsent(day(s(p, "saleDate")), k -> new ArrayList<>()).add(o("ConsumerID", id(c), "EngineerConsumerProductID", id(p),
                    "RetailerLeadsProductID", "", "ConsumerProductID", id(p), "ProductSubCategoryID", l(p, "sub"), "ProductID", l(p, "product"),
                    "BrandID", l(p, "brand"), "BrandName", brandName(l(p, "brand")), "ProductName", s(byId("products", l(p, "product")), "name"),
                    "TagName", "", "SerialNumber", s(p, "serial"), "ModelNo", s(p, "model"), "WarrantyTill", s(p, "warranty"),
                    "IsVerified", b(c, "verified") ? 1 : 0, "Name", s(c, "name"), "ImageUrl", icon(l(p, "sub")),
                    "ProductSubCategory", subName(l(p, "sub")), "MobileNo", s(c, "mobile"), "EmailID", s(c, "email"),
                    "ProductUniqueID", s(p, "serial"), "InvoiceAmount", d(p, "mrp"), "SellingPrice", d(p, "price"),
                    "InvoiceNo", s(p, "invoice"), "DeliveryDate", s(p, "delivery"), "CreatedDate", s(p, "saleDate")));
        }
        List<JsonElement> out = new ArrayList<>();
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        days.forEach((day, list) -> out.add(o("DeviceDate", day.format(f), "Devices", arr(list))));
        return ok(arr(out), "");
    }

    private JsonObject models(JsonObject b, JsonObject u) {
        List<Long> products = b(b, "IsAllProductRequired")
                ? all("products").stream().filter(p -> l(p, "sub") == l(b, "ProductSubCategoryID")
                && (l(b, "BrandID") == 0 || l(p, "brand") == l(b, "BrandID"))).map(BackendServer::id).toList()
                : byId("products", l(b, "ProductID")) == null ? List.of() : List.of(l(b, "ProductID"));
        if (products.isEmpty()) return fail("Product not found");
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : all("models"))
            if (products.contains(l(m, "product")))
                out.add(o("SalesProductDescription", s(m, "desc"), "ModelCode", s(m, "code"), "ProductID", l(m, "product"),
                        "Type", s(byId("products", l(m, "product")), "name"), "MRP", String.valueOf(l(m, "mrp"))));
        return ok(arr(out), "");
    }

    private JsonObject products(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject p : all("products"))
            if (l(p, "sub") == l(b, "ProductSubCategoryID") && (l(b, "BrandID") == 0 || l(p, "brand") == l(b, "BrandID")))
                out.add(o("ProductID", id(p), "ProductName", s(p, "name"), "ProductCategoryID", l(p, "category"),
                        "ProductSubCategoryID", l(p, "sub"), "BrandID", l(p, "brand"),
                        "Brand", brandJson(byId("brands", l(p, "brand")), 0), "count", 0));
        return ok(arr(out), "");
    }

    private JsonObject brandOrCategory(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        if ("brand".equalsIgnoreCase(s(b, "ProductType"))) {
            List<Long> wanted = ids(a(b, "Brands"));
            for (JsonObject br : all("brands")) if (wanted.isEmpty() || wanted.contains(id(br))) out.add(brandJson(br, 0));
        } else {
            long brand = l(b, "BrandID");
            for (JsonObject sub : all("subCategories"))
                if (brand == 0 || brandsIn(id(sub)).stream().anyMatch(br -> id(br) == brand)) out.add(subJson(sub, br -> 0));
        }
        return ok(arr(out), "");
    }

    private long booked(LocalDate day, LocalTime from) {
        return all("requests").stream().filter(r -> day.toString().equals(s(r, "date")) && from.equals(LocalTime.parse(s(r, "from")))).count();
    }

    private JsonObject slots(JsonObject b, JsonObject u) {
        LocalDateTime now = LocalDateTime.now(ZONE);
        List<JsonElement> out = new ArrayList<>();
        for (int k = 1; k <= i(cfg(), "slotDays"); k++) {
            LocalDate day = today().plusDays(k);
            List<JsonElement> slots = new ArrayList<>();
            for (int h : SLOT_HOURS)
                slots.add(o("StartTime", slotLabel(h), "EndTime", slotLabel(h + 3), "StartTimeVal", String.format("%02d:00:00", h),
                        "EndTimeVal", String.format("%02d:00:00", h + 3),
                        "IsActive", day.atTime(h, 0).isAfter(now) && booked(day, LocalTime.of(h, 0)) < i(cfg(), "slotCapacity")));
            String offset = ZONE.getRules().getOffset(day.atStartOfDay()).getId();
            out.add(o("day", String.format("%02d", day.getDayOfMonth()), "month", day.getMonth().getDisplayName(TextStyle.SHORT, Locale.US),
                    "weekDay", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.US), "slots", arr(slots),
                    "date", day + "T00:00:00" + (offset.equals("Z") ? "Z" : offset)));
        }
        return ok(arr(out), "");
    }

    private JsonObject serviceRequest(JsonObject b, JsonObject u) {
        JsonObject p = byId("devices", l(b, "ConsumerProductID"));
        if (p == null || b(p, "deleted")) return fail("Product not found");
        if (i(b, "ServiceTypeID") == 0) return fail("Please select a service type");
        LocalDateTime at = stamp(s(b, "ScheduledDateTime")), from = stamp("2000-01-01T" + s(b, "FromTime"));
        if (at == null || from == null) return fail("Please select a slot");
        LocalDateTime start = at.toLocalDate().atTime(from.toLocalTime());
        if (!start.isAfter(LocalDateTime.now(ZONE)) || booked(start.toLocalDate(), start.toLocalTime()) >= i(cfg(), "slotCapacity"))
            return fail("The selected slot is not available");
        long rid = next();
        col("requests").add(o("id", rid, "reference", "SR" + rid, "device", id(p), "user", id(u), "type", i(b, "ServiceTypeID"),
                "date", start.toLocalDate().toString(), "from", start.toLocalTime().format(HMS), "to", s(b, "ToTime"),
                "address", s(b, "Address"), "landmark", s(b, "Landmark"), "zip", s(b, "Zipcode"), "lat", s(b, "Lat"), "lng", s(b, "Lng"),
                "description", s(b, "Description"), "issues", a(b, "Issues"), "status", "Scheduled", "created", now()));
        return ok(o("ConsumerServiceRequestID", rid, "ReferenceID", "SR" + rid), "The request is successfully registered");
    }

    private JsonObject issues(JsonObject b, JsonObject u) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject x : all("issues"))
            if (!has(x, "sub") || l(x, "sub") == l(b, "ProductSubCategoryID"))
                out.add(o("ProductSubCategoryIssueID", id(x), "Issue", s(x, "issue"), "IssueText", s(x, "text")));
        return ok(arr(out), "");
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Carry-in centres within Radius km of Lat/Lng that serve the sub-category, nearest first, SERVICE_PAGE a page (Page from 1). */
    private JsonObject serviceCentres(JsonObject b, JsonObject u) {
        if (!has(b, "Lat") || !has(b, "Lng") || (d(b, "Lat") == 0 && d(b, "Lng") == 0)) return fail("The address has no location");
        long sub = l(b, "ProductSubCategoryID"), brand = l(b, "BrandID");
        List<JsonObject> found = all("serviceCentres").stream()
                .filter(x -> (sub == 0 || ids(a(x, "subs")).contains(sub)) && (i(b, "Partnered") != 1 || b(x, "partner"))
                        && (i(b, "Authorised") != 1 || ids(a(x, "brands")).contains(brand)))
                .map(x -> { JsonObject c = x.deepCopy(); c.addProperty("km", km(d(b, "Lat"), d(b, "Lng"), d(x, "lat"), d(x, "lng"))); return c; })
                .filter(x -> d(x, "km") <= i(b, "Radius")).sorted(Comparator.comparingDouble(x -> d(x, "km"))).toList();
        List<JsonElement> out = new ArrayList<>();
        found.stream().skip((long) (Math.max(1, i(b, "Page")) - 1) * SERVICE_PAGE).limit(SERVICE_PAGE).forEach(x ->
                out.add(o("NameOfFirm", s(x, "name"), "ServiceLocationName", s(x, "location"), "address", s(x, "address"),
                        "Lat", d(x, "lat"), "Lng", d(x, "lng"), "distance", d(x, "km"), "rating", d(x, "rating"),
                        "IsNonPartner", b(x, "partner") ? 0 : 1, "BrandAuthorised", ids(a(x, "brands")).contains(brand) ? 1 : 0)));
        return ok(arr(out), "");
    }
}
