// Stand-in for the lesson-booking backend: the student API (port 1356 in the app's URLs), the
// teacher API (1357), the qiniu upload address and the uploaded files. It is reached as an HTTP
// proxy (absolute-URI request lines) and keeps its state in memory, seeded from data.json.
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    private static final String FILES_DOMAIN = "http://203.0.113.1:1356/files";
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final int PAGE_SIZE = 10;
    private static final int SCHEDULE_DAYS = 30;
    private static final String[] TEACHER_INFO_FIELDS = {"avatar", "photos", "name", "sex", "birthday",
            "school", "introduction", "price", "grade_group", "time_str", "holiday_time_str"};
    private static final String[] ORDER_INT_FIELDS = {"is_test", "grade_id", "subject_id", "class_method",
            "total_periods", "price", "total_price", "is_holiday"};
    private static final String[] ORDER_STRING_FIELDS = {"user_name", "user_phone", "grade_name", "subject_name",
            "city_name", "city_code", "district_name", "district_code", "address", "shop_code", "time_str",
            "teacher_work_number"};
    private static final Set<String> TEACHER_ROUTES = new HashSet<String>(Arrays.asList(
            "teacher/login", "teacher/schedule/update", "teacher/order", "teacher/order/confirm"));

    private final Gson gson = new Gson();
    private final Random random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService executor;
    private final File filesDir;
    private final JsonObject seed;
    private final List<JsonObject> teachers = new ArrayList<JsonObject>();
    private final LocalDate holidayBegin;
    private final LocalDate holidayEnd;
    private final String qiniuToken;

    private final Map<String, String> codes = new HashMap<String, String>();
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> userSessions = new HashMap<String, String>();
    private final Map<String, String> teacherSessions = new HashMap<String, String>();
    private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> teacherBusy = new HashMap<String, Set<String>>();
    private final List<Order> orders = new ArrayList<Order>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private int orderSeq;

    /** An order and the phone of the logged-in user who made it. */
    private static class Order {
        final String owner;
        final JsonObject indent;

        Order(String owner, JsonObject indent) {
            this.owner = owner;
            this.indent = indent;
        }
    }

    /** Ends a request with an HTTP error status (401 for a missing session). */
    private static class HttpError extends Exception {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        File dataFile = new File(System.getProperty("stub.data", "stubs/stubserver/data.json"));
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        Reader reader = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8);
        try {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        for (JsonElement t : seed.getAsJsonArray("teachers")) {
            teachers.add(t.getAsJsonObject());
        }
        JsonObject holiday = seed.getAsJsonObject("holiday");
        holidayBegin = LocalDate.now().plusDays(holiday.get("starts_in_days").getAsInt());
        holidayEnd = holidayBegin.plusDays(holiday.get("days").getAsInt() - 1);
        qiniuToken = randomHex(16);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StubServer.this.handle(exchange);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1 and the given port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The verify code last sent to phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8356);
        System.out.println("stub server on 127.0.0.1:" + stub.port());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "/" : uri.getPath();
            while (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            int port = uri.getPort() >= 0 ? uri.getPort() : hostPort(ex.getRequestHeaders().getFirst("Host"));
            byte[] body = readAll(ex.getRequestBody());
            String contentType = ex.getRequestHeaders().getFirst("Content-Type");

            if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                upload(ex, body, contentType);
                return;
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            JsonObject reply = null;
            if (path.startsWith("/api/v1/")) {
                String route = path.substring("/api/v1/".length());
                Map<String, String> p = parseForm(uri.getRawQuery());
                if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                    p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
                }
                boolean teacherSide = port == 1357 || (port != 1356 && TEACHER_ROUTES.contains(route));
                reply = teacherSide ? teacherApi(ex, route, p) : studentApi(ex, route, p);
            }
            if (reply == null) {
                sendJson(ex, 404, fail("接口不存在"));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (HttpError e) {
            sendJson(ex, e.code, fail(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, fail("服务器错误"));
        } finally {
            ex.close();
        }
    }

    private JsonObject studentApi(HttpExchange ex, String route, Map<String, String> p) throws HttpError {
        switch (route) {
            case "basedata":
                return p.containsKey("page") ? ok(pageOf(seed.getAsJsonArray("grades").deepCopy(), toInt(p.get("page"))))
                        : ok(baseData());
            case "qiniu/token": {
                JsonObject q = new JsonObject();
                q.addProperty("domain", FILES_DOMAIN);
                q.addProperty("bucket", "six");
                q.addProperty("token", qiniuToken);
                return ok(q);
            }
            case "teacher":
                return teacherPage(toInt(p.get("page")), toInt(p.get("filter")));
            case "teacher/schedule": {
                JsonObject t = teacher(p.get("work_number"));
                return t == null ? fail("老师不存在") : ok(schedule(t.get("work_number").getAsString()));
            }
            case "teacher/tested":
                return testedTeachers(session(ex, userSessions));
            case "users/login/verify":
                return verify(p.get("phone"));
            case "users/login":
                return login(ex, p.get("phone"), p.get("verify"));
            case "users/update":
            case "users/update/name":
            case "users/update/avatar":
                return updateUser(session(ex, userSessions), route, p);
            case "users/liked/teacher": {
                JsonArray list = new JsonArray();
                for (String wn : setOf(likes, session(ex, userSessions))) {
                    list.add(publicTeacher(teacher(wn)));
                }
                return ok(list);
            }
            case "users/like/teacher":
            case "users/unlike/teacher": {
                String phone = session(ex, userSessions);
                JsonObject t = teacher(p.get("work_number"));
                if (t == null) {
                    return fail("老师不存在");
                }
                if (route.equals("users/like/teacher")) {
                    setOf(likes, phone).add(t.get("work_number").getAsString());
                } else {
                    setOf(likes, phone).remove(t.get("work_number").getAsString());
                }
                return ok(new JsonArray());
            }
            case "shop": {
                JsonArray list = new JsonArray();
                for (JsonElement s : seed.getAsJsonArray("shops")) {
                    if (s.getAsJsonObject().get("city_code").getAsString().equals(p.get("city_code"))) {
                        list.add(s.deepCopy());
                    }
                }
                return ok(list);
            }
            case "users/order/create":
                return createOrder(session(ex, userSessions), p);
            case "users/order":
                return userOrders(session(ex, userSessions), toInt(p.get("filter")), toInt(p.get("page")));
            case "users/order/paid":
                return payOrder(session(ex, userSessions), p.get("order_code"));
            default:
                return null;
        }
    }

    private JsonObject teacherApi(HttpExchange ex, String route, Map<String, String> p) throws HttpError {
        switch (route) {
            case "teacher/login": {
                JsonObject t = teacher(p.get("work_number"));
                if (t == null || !t.get("password").getAsString().equals(p.get("password"))) {
                    return fail("工号或密码错误");
                }
                String sid = randomHex(16);
                teacherSessions.put(sid, t.get("work_number").getAsString());
                ex.getResponseHeaders().add("Set-Cookie", "oclock=" + sid + "; Path=/");
                JsonObject info = new JsonObject();
                for (String f : TEACHER_INFO_FIELDS) {
                    if (t.has(f)) {
                        info.add(f, t.get(f).deepCopy());
                    }
                }
                return ok(info);
            }
            case "teacher/schedule/update":
                return updateSchedule(session(ex, teacherSessions), p);
            case "teacher/order": {
                String wn = session(ex, teacherSessions);
                int status = toInt(p.get("order_status"));
                JsonArray list = new JsonArray();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).indent;
                    if (wn.equals(str(o, "teacher_work_number")) && (status == 0 || o.get("status").getAsInt() == status)) {
                        list.add(o.deepCopy());
                    }
                }
                return ok(pageOf(list, toInt(p.get("page"))));
            }
            case "teacher/order/confirm": {
                String wn = session(ex, teacherSessions);
                Order order = order(p.get("order_code"));
                if (order == null || !wn.equals(str(order.indent, "teacher_work_number"))) {
                    return fail("订单不存在");
                }
                if (order.indent.get("status").getAsInt() != 1) {
                    return fail("订单当前状态不能确认");
                }
                order.indent.addProperty("status", 2);
                return ok(new JsonArray());
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- student api

    private JsonObject baseData() {
        JsonObject data = new JsonObject();
        data.add("version", seed.get("version"));
        data.add("cities", seed.getAsJsonArray("cities").deepCopy());
        JsonObject holiday = new JsonObject();
        holiday.addProperty("begin", holidayBegin + " 00:00:00");
        holiday.addProperty("end", holidayEnd + " 23:59:59");
        data.add("holiday", holiday);
        data.add("grades", seed.getAsJsonArray("grades").deepCopy());
        return data;
    }

    /** The given 1-based page of items, PAGE_SIZE to a page; a page below 1 counts as the first. */
    private static JsonArray pageOf(JsonArray items, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        return list;
    }

    private JsonObject teacherPage(int page, final int filter) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(teachers);
        if (filter == 1 || filter == 2) {
            Collections.sort(sorted, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Integer.compare(a.get("price").getAsInt(), b.get("price").getAsInt());
                    return filter == 1 ? c : -c;
                }
            });
        } else if (filter == 3) {
            Collections.sort(sorted, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(score(b), score(a));
                }
            });
        }
        JsonArray all = new JsonArray();
        for (JsonObject teacher : sorted) {
            all.add(publicTeacher(teacher));
        }
        page = Math.max(page, 1);
        JsonObject reply = ok(pageOf(all, page));
        reply.addProperty("page", page);
        reply.addProperty("pageSize", PAGE_SIZE);
        reply.addProperty("total", sorted.size());
        return reply;
    }

    private static int score(JsonObject teacher) {
        return teacher.getAsJsonObject("exp").get("score_global").getAsInt();
    }

    /** Weekend days and holiday days of the next 30 days, three times a day, free or booked. */
    private JsonArray schedule(String workNumber) {
        Set<String> booked = bookedSlots(workNumber);
        JsonArray list = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int d = 0; d < SCHEDULE_DAYS; d++) {
            LocalDate day = today.plusDays(d);
            boolean holiday = isHoliday(day);
            if (!holiday && day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                continue;
            }
            for (int time = 0; time < 3; time++) {
                JsonObject slot = new JsonObject();
                slot.addProperty("date", day.toString());
                slot.addProperty("time", time);
                slot.addProperty("holiday", holiday);
                slot.addProperty("status", booked.contains(slotKey(day.toString(), time)) ? 1 : 0);
                list.add(slot);
            }
        }
        return list;
    }

    private boolean isHoliday(LocalDate day) {
        return !day.isBefore(holidayBegin) && !day.isAfter(holidayEnd);
    }

    /** The teacher's own busy slots plus the slots held by any order with that teacher. */
    private Set<String> bookedSlots(String workNumber) {
        Set<String> booked = new HashSet<String>(setOf(teacherBusy, workNumber));
        for (Order order : orders) {
            if (workNumber.equals(str(order.indent, "teacher_work_number"))) {
                for (JsonElement s : order.indent.getAsJsonArray("schedule_list")) {
                    booked.add(slotKey(s.getAsJsonObject()));
                }
            }
        }
        return booked;
    }

    private JsonObject testedTeachers(String phone) {
        Set<String> tested = new LinkedHashSet<String>();
        for (Order order : orders) {
            if (order.owner.equals(phone) && order.indent.get("is_test").getAsInt() == 1) {
                tested.add(str(order.indent, "teacher_work_number"));
            }
        }
        JsonArray list = new JsonArray();
        for (String wn : tested) {
            list.add(publicTeacher(teacher(wn)));
        }
        return ok(list);
    }

    private JsonObject verify(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号码格式不正确");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[stub-sms] " + phone + " code " + code);
        return ok(new JsonArray());
    }

    private JsonObject login(HttpExchange ex, String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return fail("验证码错误");
        }
        codes.remove(phone);
        JsonObject user = users.get(phone);
        if (user == null) {
            String now = now();
            user = new JsonObject();
            user.addProperty("user_type", 0);
            user.addProperty("phone", phone);
            user.addProperty("name", "");
            user.addProperty("sex", 0);
            user.addProperty("created_at", now);
            user.addProperty("avatar", "");
            user.addProperty("updated_at", now);
            users.put(phone, user);
        }
        String sid = randomHex(16);
        userSessions.put(sid, phone);
        ex.getResponseHeaders().add("Set-Cookie", "oclock=" + sid + "; Path=/");
        return ok(user.deepCopy());
    }

    private JsonObject updateUser(String phone, String route, Map<String, String> p) {
        String name = route.equals("users/update/avatar") ? null : p.get("name");
        String avatar = route.equals("users/update/name") ? null : p.get("avatar");
        if (name == null && avatar == null) {
            return fail("缺少参数");
        }
        JsonObject user = users.get(phone);
        if (name != null) {
            user.addProperty("name", name);
        }
        if (avatar != null) {
            user.addProperty("avatar", avatar);
        }
        user.addProperty("updated_at", now());
        return ok(user.deepCopy());
    }

    private JsonObject createOrder(String phone, Map<String, String> p) {
        JsonObject t = teacher(p.get("teacher_work_number"));
        if (t == null) {
            return fail("老师不存在");
        }
        JsonArray slots = parseSlots(p.get("schedule_list"));
        if (slots == null) {
            return fail("上课时间格式错误");
        }
        String workNumber = t.get("work_number").getAsString();
        Set<String> booked = bookedSlots(workNumber);
        for (JsonElement s : slots) {
            if (!booked.add(slotKey(s.getAsJsonObject()))) {
                return fail("所选时间已被预约");
            }
        }
        String code = "SX" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++orderSeq);
        JsonObject indent = new JsonObject();
        indent.addProperty("order_code", code);
        for (String f : ORDER_INT_FIELDS) {
            indent.addProperty(f, toInt(p.get(f)));
        }
        for (String f : ORDER_STRING_FIELDS) {
            indent.addProperty(f, p.get(f));
        }
        indent.addProperty("teacher_work_number", workNumber);
        indent.addProperty("teached_periods", 0);
        indent.add("schedule_list", slots);
        indent.add("teacher", publicTeacher(t));
        indent.addProperty("status", 0);
        orders.add(new Order(phone, indent));
        JsonObject result = new JsonObject();
        result.addProperty("order_code", code);
        return ok(result);
    }

    private JsonObject userOrders(String phone, int filter, int page) {
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order order = orders.get(i);
            int status = order.indent.get("status").getAsInt();
            boolean shown = filter == 1 ? status >= 1 && status <= 3 : filter != 2 || status == 4;
            if (order.owner.equals(phone) && shown) {
                list.add(order.indent.deepCopy());
            }
        }
        JsonObject reply = ok(pageOf(list, page));
        reply.addProperty("page", Math.max(page, 1));
        return reply;
    }

    private JsonObject payOrder(String phone, String code) {
        Order order = order(code);
        if (order == null || !order.owner.equals(phone)) {
            return fail("订单不存在");
        }
        if (order.indent.get("status").getAsInt() != 0) {
            return fail("订单已支付");
        }
        order.indent.addProperty("status", 1);
        return ok(new JsonArray());
    }

    // ---------------------------------------------------------------- teacher api

    private JsonObject updateSchedule(String workNumber, Map<String, String> p) {
        boolean holiday = toInt(p.get("is_holiday")) == 1;
        JsonObject t = teacher(workNumber);
        if (p.get("time_str") != null) {
            t.addProperty(holiday ? "holiday_time_str" : "time_str", p.get("time_str"));
        }
        JsonArray given = parseSlots(p.get("schedule_list"));
        if (given == null) {
            return fail("上课时间格式错误");
        }
        // The update replaces the busy slots of its kind (holiday or not) and keeps the others.
        Set<String> busy = setOf(teacherBusy, workNumber);
        for (String key : new ArrayList<String>(busy)) {
            if (isHoliday(LocalDate.parse(key.substring(0, key.indexOf('#')))) == holiday) {
                busy.remove(key);
            }
        }
        for (JsonElement slot : given) {
            busy.add(slotKey(slot.getAsJsonObject()));
        }
        return ok(new JsonArray());
    }

    // ---------------------------------------------------------------- uploads and files

    private void upload(HttpExchange ex, byte[] body, String contentType) throws IOException {
        Map<String, byte[]> parts = multipart(body, contentType);
        byte[] token = parts.get("token");
        // Only the exact random hex string that this server's qiniu/token route returns is
        // accepted, and it stays valid for the whole run. Qiniu instead checks an upload token
        // that is signed with the account's keys and carries an expiry time.
        if (token == null || !qiniuToken.equals(new String(token, StandardCharsets.UTF_8))) {
            sendRaw(ex, 401, JSON_TYPE, "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] file = parts.get("file");
        if (file == null) {
            sendRaw(ex, 400, JSON_TYPE, "{\"error\":\"file missing\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The returned hash, which also serves as the key, is the lowercase hex SHA-1 of the whole
        // file. Qiniu's hash is its own etag format, a URL-safe Base64 string built from SHA-1
        // digests, so the two values never match for the same file.
        String hash = sha1Hex(file);
        uploads.put(hash, file);
        JsonObject reply = new JsonObject();
        reply.addProperty("hash", hash);
        reply.addProperty("key", hash);
        sendRaw(ex, 200, JSON_TYPE, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = uploads.get(name);
        File file = new File(filesDir, name);
        if (bytes == null && name.matches("[A-Za-z0-9._-]+") && file.isFile()) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            sendJson(ex, 404, fail("文件不存在"));
            return;
        }
        String type = "application/octet-stream";
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            type = "image/png";
        } else if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            type = "image/jpeg";
        }
        sendRaw(ex, 200, type, bytes);
    }

    /** The parts of a multipart/form-data body by field name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (n.find()) {
                parts.put(n.group(1), Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- helpers

    /** The phone (student table) or work number (teacher table) of the session's cookie, or a 401. */
    private static String session(HttpExchange ex, Map<String, String> sessions) throws HttpError {
        String who = sessions.get(cookie(ex));
        if (who == null) {
            throw new HttpError(401, "请先登录");
        }
        return who;
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String pair : header.split(";")) {
                    String[] kv = pair.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("oclock")) {
                        return kv[1];
                    }
                }
            }
        }
        return "";
    }

    private JsonObject teacher(String workNumber) {
        for (JsonObject t : teachers) {
            if (t.get("work_number").getAsString().equals(workNumber)) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject publicTeacher(JsonObject teacher) {
        JsonObject copy = teacher.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Order order(String code) {
        for (Order order : orders) {
            if (order.indent.get("order_code").getAsString().equals(code)) {
                return order;
            }
        }
        return null;
    }

    private static Set<String> setOf(Map<String, Set<String>> map, String key) {
        Set<String> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<String>();
            map.put(key, set);
        }
        return set;
    }

    /** A schedule_list parameter (JSON list of {date, time}, or empty) as slots; null when malformed. */
    private static JsonArray parseSlots(String json) {
        JsonArray slots = new JsonArray();
        if (json == null || json.trim().isEmpty() || json.trim().equals("null")) {
            return slots;
        }
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject slot = new JsonObject();
                slot.addProperty("date", LocalDate.parse(e.getAsJsonObject().get("date").getAsString()).toString());
                slot.addProperty("time", e.getAsJsonObject().get("time").getAsInt());
                slots.add(slot);
            }
            return slots;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String slotKey(JsonObject slot) {
        return slotKey(slot.get("date").getAsString(), slot.get("time").getAsInt());
    }

    private static String slotKey(String date, int time) {
        return date + "#" + time;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject ok(JsonElement item) {
        JsonArray data;
        if (item.isJsonArray()) {
            data = item.getAsJsonArray();
        } else {
            data = new JsonArray();
            data.add(item);
        }
        JsonObject reply = result(true, "成功", 0);
        reply.addProperty("total", data.size());
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = result(false, message, 1);
        reply.addProperty("total", 0);
        reply.add("data", new JsonArray());
        return reply;
    }

    private static JsonObject result(boolean status, String message, int code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("statusMsg", message);
        reply.addProperty("statusCode", code);
        reply.addProperty("page", 0);
        reply.addProperty("pageSize", 0);
        return reply;
    }

    private void sendJson(HttpExchange ex, int code, JsonObject reply) throws IOException {
        sendRaw(ex, code, JSON_TYPE, gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendRaw(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static int hostPort(String host) {
        if (host != null && host.lastIndexOf(':') > 0) {
            try {
                return Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return -1;
    }

    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String sha1Hex(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
