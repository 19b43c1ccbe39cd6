/*
 * Runs an in-memory JSON backend on the loopback address. handle() normalises the path, merges the
 * query and body form fields and passes them to answer(). answer() checks the method and the Token
 * header, serves the four public paths directly, and resolves auth_key to a User before the user
 * paths. Every answer reads and changes shared state (users, day sheets, per-user notes and redeem
 * requests) under the instance lock, and reset() rebuilds that state from seed.json. Task reports
 * add to today's sheet and credit success rewards, redeem requests take from the balance, and both
 * leave notes that notificationList merges with the seeded ones.
 */
package com.ant.smasher.server;

/*
 * Stand-in for the app's web backend, which can't be had here. It is not part of the app: it is
 * built with the tests and serves the twelve addresses of com.ant.smasher.utils.URLs on
 * 127.0.0.1, answering in the shapes the app's Gson models (com.ant.smasher.gson) and handlers
 * read. It is written only from the app's own calls. State is kept in memory, starts from
 * seed.json (beside this class on the classpath) and goes back to it on reset().
 *
 * Every request is a form POST carrying the header Token; every reply is a JSON object with
 * "Result" (boolean) and "ResponseMsg" (string), HTTP 200.
 *
 * Passwords go to the user by SMS: a new user's on register, the registered one's on
 * forgot_password. There is no SMS gateway here, so each SMS is one line on standard output,
 * "SMS to <mobile>: <text>".
 */

import com.ant.smasher.activity.MCrypt;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    // ---- state, as read from seed.json ----

    static class Level { String ads_id; int ads_counter; String ads_task; String ads_type; int ads_second; }
    static class AdCode { String ads_type; String ads_code; String source_code; }
    static class News { String telegram; String video_url; String news_description; }
    /**
     * seq is transient, so Gson leaves it out of replies; it breaks ties between notes stamped in
     * the same second.
     */
    static class Note { String notification; String created_date; transient long seq; }
    /**
     * The serialised fields match HistoryInfo, which the app reads from history; seq orders the
     * list newest first.
     */
    static class Redeem { String recharge_amount; String recharge_status; String payment_method; String recharge_request;
        String recharge_mobile; transient long seq; }

    /**
     * auth_key is what every user path sends to pick the user; balance and total_earning go out as
     * JSON numbers, not strings.
     */
    static class User {
        String user_id, firstname, mobile, password, user_email, auth_key, invite_code;
        double balance, total_earning;
        String referred_by; // user_id of the user whose invite code was given at registration
    }

    /**
     * Gson fills these by field name from seed.json. token is the value the Token header must
     * equal, rewards maps a task type to what one success pays, and min_redeem is the least amount
     * send_request accepts.
     */
    static class Seed {
        String token;
        double min_redeem;
        Map<String, Double> rewards;
        List<Level> AdSettingData;
        List<AdCode> ManageAddData;
        List<News> NewsData;
        List<Note> notifications;
        List<User> users;
    }

    /** A user's task sheet: the day it was opened and what was reported on it. */
    static class Sheet { LocalDate date; Map<String, Integer> counts = new HashMap<>(); }

    /**
     * The same strings as Constant's task types; pending_task accepts only these, and a success_
     * prefix decides whether a report pays.
     */
    static final List<String> TASK_TYPES =
            List.of("success_view", "success_click", "success_install", "reject_click", "reject_install");
    /**
     * Answered before any auth_key lookup, so they work without a logged-in user; the Token check
     * still applies.
     */
    static final Set<String> PUBLIC_PATHS = Set.of("start", "login", "register", "forgot_password");
    /**
     * Each needs a known auth_key. history is the default case in answer(), so a path added here
     * without its own case is answered as history.
     */
    static final Set<String> USER_PATHS = Set.of("daily_task_list", "today_task", "pending_task", "my_chain",
            "wallet", "notification_list", "send_request", "history");
    /**
     * Zero-padded year-first stamps sort as text in time order, which notificationList relies on
     * when it compares created_date strings.
     */
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * 36 symbols for passwords and invite codes; a 6-character code has 36^6 = 2,176,782,336
     * possible values.
     */
    static final String CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * The server start() hands back; read and written only under the class lock (start, startOnce,
     * stop).
     */
    private static BackendServer running;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;

    /**
     * Replaced as a whole by reset(); register, pendingTask and sendRequest change its users and
     * balances in place.
     */
    private Seed s;
    /**
     * One sheet per user_id; todaySheet replaces it with an empty one when its date is not today.
     */
    private Map<String, Sheet> sheets;
    /**
     * Notes from notify(), per user_id, kept apart from the seeded notifications that every user
     * sees.
     */
    private Map<String, List<Note>> userNotes;
    private Map<String, List<Redeem>> redeems;
    /**
     * A single counter for both notes and redeem requests, so their seq values never repeat until
     * reset().
     */
    private long seq;
    /**
     * One above the largest seeded numeric user_id; e.g. seeded ids 1, 2 and 7 give 8.
     */
    private int nextUserId;

    // ---- life cycle ----

    private BackendServer(int port) throws IOException {
        this.port = port;
        // reset() runs before the socket is bound, so the state exists before any request can
        // arrive.
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // Daemon threads do not keep the JVM alive by themselves, which is why main() joins its
        // own thread. Because answer() is synchronized, the four threads still handle requests one
        // at a time.
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "backend-" + port); t.setDaemon(true); return t; });
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1:port and starts; if this JVM already runs the server on that port, returns it. */
    public static synchronized BackendServer start(int port) {
        // Only a call with the same port reuses the running server. With another port, a new
        // server is started and takes its place in running.
        if (running != null && running.port == port) return running;
        try {
            BackendServer b = new BackendServer(port);
            b.http.start();
            running = b;
            return b;
        } catch (IOException e) {
            // A failed bind, such as a port already in use, surfaces as an unchecked exception.
            throw new IllegalStateException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** Returns the running server, starting it on port if none runs yet. */
    public static synchronized BackendServer startOnce(int port) {
        // When a server already runs, port is ignored, whatever port that server listens on.
        return running != null ? running : start(port);
    }

    public void stop() {
        synchronized (BackendServer.class) {
            // stop(0) closes at once, and shutdownNow interrupts the pool threads.
            http.stop(0);
            pool.shutdownNow();
            // A server that has already been replaced in running does not clear the newer one.
            if (running == this) running = null;
        }
    }

    /** Goes back to the seed state: users, balances, sheets, notifications and requests. */
    public synchronized void reset() {
        // Loaded from this class's package on the classpath. All earlier state is dropped,
        // including users registered since start.
        try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json not found beside BackendServer");
            s = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sheets = new HashMap<>();
        userNotes = new HashMap<>();
        redeems = new HashMap<>();
        seq = 0;
        // Seeded notes get seq 1..n in file order, below any note made later.
        for (Note n : s.notifications) n.seq = ++seq;
        nextUserId = 1;
        // Each seeded user_id must parse as an integer; otherwise reset() throws.
        for (User u : s.users) nextUserId = Math.max(nextUserId, Integer.parseInt(u.user_id) + 1);
    }

    public static void main(String[] args) throws InterruptedException {
        // Uses port 8089 when no argument is given.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("BackendServer listening on http://127.0.0.1:" + port + "/");
        // join() on the current thread never returns, so the process runs until it is killed.
        Thread.currentThread().join(); // until killed
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> out;
        try {
            // Strips leading and trailing slashes, so /login, login/ and //login// all become
            // login.
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            // An unknown path gets HTTP 404 but the same JSON shape, with Result false.
            if (!PUBLIC_PATHS.contains(path) && !USER_PATHS.contains(path)) {
                status = 404;
                out = fail("Unknown request");
            } else {
                Map<String, String> p = new HashMap<>();
                // Query fields go in first and body fields second, so a key sent in both takes the
                // body's value.
                parseForm(ex.getRequestURI().getRawQuery(), p);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                // HttpServer's header lookup ignores case, so token or TOKEN also reach here.
                out = answer(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Token"), p);
            }
        } catch (RuntimeException e) {
            // Any runtime failure while parsing or answering, such as a malformed percent escape,
            // becomes Result false with HTTP 200, not a 500.
            out = fail("Server error");
        }
        // The content length is the UTF-8 byte count, which differs from the string length for
        // non-ASCII text.
        byte[] body = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        // Empty pairs (from &&) are skipped, a pair without '=' becomes the key with an empty
        // value, and a repeated key keeps its last value. For example, a=1&b&a=2 gives a=2 and b
        // empty. URLDecoder also turns + into a space.
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    /**
     * The instance lock serialises every read and write of the state, including calls that come
     * straight from tests.
     */
    synchronized Map<String, Object> answer(String method, String path, String token, Map<String, String> p) {
        if (!"POST".equalsIgnoreCase(method)) return fail("Use POST");
        // A missing Token header, or one unequal to the seeded token, fails every path, the public
        // ones included.
        if (token == null || !token.equals(s.token)) return fail("Invalid token");
        switch (path) {
            case "start": return start(p);
            case "login": return login(p);
            case "register": return register(p);
            case "forgot_password": return forgotPassword(p);
        }
        // Reached only by user paths, since handle() turns away unknown ones.
        User u = byAuth(p.get("auth_key"));
        if (u == null) return fail("Invalid auth key");
        switch (path) {
            case "daily_task_list": return dailyTaskList(u);
            case "today_task": return todayTask(u);
            case "pending_task": return pendingTask(u, p);
            case "my_chain": return myChain(u);
            case "wallet": return wallet(u);
            case "notification_list": return notificationList(u);
            case "send_request": return sendRequest(u, p);
            default: return history(u);
        }
    }

    // ---- the answers ----

    private Map<String, Object> start(Map<String, String> p) {
        Map<String, Object> out = ok("Success");
        out.put("AdSettingData", s.AdSettingData);
        out.put("ManageAddData", s.ManageAddData);
        out.put("NewsData", s.NewsData);
        // auth_key is optional here. A known key adds that user's invite code; otherwise the reply
        // has no user_invite key at all.
        User u = byAuth(p.get("auth_key"));
        if (u != null) out.put("user_invite", u.invite_code);
        return out;
    }

    private Map<String, Object> login(Map<String, String> p) {
        String mobile = p.get("mobile"), password = p.get("password");
        for (User u : s.users) {
            // Users without a password can never log in. The mobile is compared exactly, without
            // the trimming register applies.
            if (u.password != null && u.mobile.equals(mobile) && u.password.equals(password)) {
                return userReply("Login successfully", u);
            }
        }
        // The same message covers an unknown mobile and a wrong password.
        return fail("Invalid mobile number or password");
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        // Only the trimmed length is checked (10 or 12 characters), not whether the characters are
        // digits.
        if (mobile.length() != 10 && mobile.length() != 12) return fail("Enter a valid mobile number");
        // The device token is checked before the e-mail lookup, so even the e-mail sign-in below
        // needs a valid token.
        if (!tokenMatches(p.get("enc_msg"), p.get("device_id"), mobile, p.get("user_imei"))) {
            return fail("Invalid device token");
        }
        String email = p.getOrDefault("user_email", "").trim();
        if (!email.isEmpty()) {
            // An e-mail already on file, compared ignoring case, returns that user as a login
            // instead of registering. No password is checked, and this happens before the
            // duplicate-mobile check.
            for (User u : s.users) if (email.equalsIgnoreCase(u.user_email)) return userReply("Login successfully", u);
        }
        for (User u : s.users) if (u.mobile.equals(mobile)) return fail("Mobile number already registered");
        User referrer = null;
        String code = p.getOrDefault("referral_code", "").trim();
        if (!code.isEmpty()) {
            // Compared ignoring case. A code that matches nobody fails the whole registration
            // instead of being ignored.
            for (User u : s.users) if (u.invite_code.equalsIgnoreCase(code)) referrer = u;
            if (referrer == null) return fail("Invalid referral code");
        }
        User u = new User();
        u.user_id = String.valueOf(nextUserId++);
        u.firstname = p.getOrDefault("firstname", "").trim();
        u.mobile = mobile;
        // A missing or empty password is replaced by a random 8-character one. Either way it
        // reaches the user only through the SMS line, because userReply leaves it out.
        u.password = p.getOrDefault("password", "").isEmpty() ? newCode(8) : p.get("password");
        u.user_email = email;
        u.auth_key = randomKey();
        u.invite_code = newInviteCode();
        // myChain follows this link back from the referrer.
        u.referred_by = referrer == null ? null : referrer.user_id;
        s.users.add(u);
        sms(u, "Welcome to Ant Smasher. Your password is " + u.password);
        notify(u, "Welcome " + u.firstname + "! Your invite code is " + u.invite_code + ".");
        if (referrer != null) notify(referrer, u.firstname + " joined your chain with your invite code.");
        return userReply("Registered successfully", u);
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        for (User u : s.users) {
            if (!mobile.isEmpty() && u.mobile.equals(mobile)) {
                sms(u, "Your Ant Smasher password is " + u.password);
                return ok("Password sent to your registered mobile");
            }
        }
        return fail("Mobile number not registered");
    }

    private Map<String, Object> dailyTaskList(User u) {
        Sheet sheet = sheets.get(u.user_id);
        // fresh is decided before todaySheet replaces a stale sheet, so the message tells whether
        // this call opened today's sheet.
        boolean fresh = sheet == null || !sheet.date.equals(LocalDate.now());
        sheet = todaySheet(u);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("task_date", sheet.date.toString());
        data.put("AdSettingData", s.AdSettingData);
        Map<String, Object> out = ok(fresh ? "Today's task list opened" : "Today's task list already opened");
        out.put("ResultData", data);
        return out;
    }

    private Map<String, Object> todayTask(User u) {
        Sheet sheet = sheets.get(u.user_id);
        // Reads without creating a sheet. With none, or only an earlier day's, every done count is
        // 0.
        Map<String, Integer> c = sheet != null && sheet.date.equals(LocalDate.now()) ? sheet.counts : Map.of();
        int views = 0, clicks = 0, installs = 0;
        // Targets come from the levels. For example, levels with counters 5, 3 and 2 and tasks
        // Click, Install and something else give views 10, clicks 1 and installs 1.
        for (Level l : s.AdSettingData) {
            views += l.ads_counter;
            if ("Click".equalsIgnoreCase(l.ads_task)) clicks++;
            if ("Install".equalsIgnoreCase(l.ads_task)) installs++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        // Sent as strings, as TodayTaskResp.ResultData declares its fields.
        data.put("today_views", String.valueOf(views));
        data.put("success_views", String.valueOf(c.getOrDefault("success_view", 0)));
        data.put("today_click", String.valueOf(clicks));
        data.put("success_click", String.valueOf(c.getOrDefault("success_click", 0)));
        data.put("reject_click", String.valueOf(c.getOrDefault("reject_click", 0)));
        data.put("today_install", String.valueOf(installs));
        data.put("success_install", String.valueOf(c.getOrDefault("success_install", 0)));
        data.put("reject_install", String.valueOf(c.getOrDefault("reject_install", 0)));
        Map<String, Object> out = ok("Today's task");
        out.put("ResultData", data);
        return out;
    }

    private Map<String, Object> pendingTask(User u, Map<String, String> p) {
        String type = p.get("task_type"), adsId = p.get("ads_id");
        if (type == null || !TASK_TYPES.contains(type)) return fail("Invalid task type");
        // ads_id only has to name a level; counts are kept per task type, not per level.
        if (s.AdSettingData.stream().noneMatch(l -> l.ads_id.equals(adsId))) return fail("Invalid ads id");
        // merge stores 1 for a first report and adds 1 after that.
        todaySheet(u).counts.merge(type, 1, Integer::sum);
        double reward = s.rewards.getOrDefault(type, 0.0);
        // Only success_ types pay, and only with a positive reward; reject types just count. For
        // example, reward 0.5 on success_click with balance 2.0 leaves balance 2.5 and raises
        // total_earning by 0.5.
        if (type.startsWith("success_") && reward > 0) {
            u.balance += reward;
            u.total_earning += reward;
        }
        Map<String, Object> out = ok(type.startsWith("success_") ? "Task completed" : "Task rejected");
        out.put("balance", u.balance);
        out.put("total_earning", u.total_earning);
        return out;
    }

    private Map<String, Object> myChain(User u) {
        List<Map<String, String>> list = new ArrayList<>();
        // Only direct referrals, one level deep, in the order of the users list.
        for (User o : s.users) if (u.user_id.equals(o.referred_by)) list.add(Map.of("user_firstname", o.firstname));
        Map<String, Object> out = ok(list.isEmpty() ? "No users in your chain yet" : "My chain");
        out.put("ResultData", list);
        return out;
    }

    private Map<String, Object> wallet(User u) {
        Map<String, Object> out = ok("Wallet");
        out.put("balance", u.balance);
        out.put("total_earning", u.total_earning);
        return out;
    }

    private Map<String, Object> notificationList(User u) {
        // Works on a copy, so sorting never reorders the seeded list.
        List<Note> all = new ArrayList<>(s.notifications);
        all.addAll(userNotes.getOrDefault(u.user_id, List.of()));
        // reversed() applies to the whole comparator, so the list runs newest created_date first,
        // and within the same second, higher seq first.
        all.sort(Comparator.comparing((Note n) -> n.created_date).thenComparingLong(n -> n.seq).reversed());
        Map<String, Object> out = ok("Notifications");
        out.put("ResultData", all);
        return out;
    }

    private Map<String, Object> sendRequest(User u, Map<String, String> p) {
        String raw = p.getOrDefault("recharge_amount", "").trim();
        double amount;
        try {
            // parseDouble also accepts text such as 1e2, NaN and Infinity, which the checks below
            // reject where needed.
            amount = Double.parseDouble(raw);
        } catch (NumberFormatException e) {
            amount = Double.NaN;
        }
        String why = null;
        // Checks run in order and the first failure wins. For example, amount 50 with min_redeem
        // 100 and balance 30 reports the minimum, not the balance.
        if (Double.isNaN(amount) || Double.isInfinite(amount) || amount <= 0) why = "Enter a valid amount";
        else if (amount < s.min_redeem) why = "Minimum redeem amount is " + money(s.min_redeem);
        else if (amount > u.balance) why = "Insufficient balance";
        else if (!tokenMatches(p.get("enc_msg"), p.get("device_id"), p.get("recharge_mobile"), p.get("user_imei"))) {
            why = "Invalid device token";
        }
        if (why != null) {
            // A failed request also leaves a note quoting the amount text as sent.
            notify(u, "Redeem request of " + (raw.isEmpty() ? "no amount" : raw) + " failed: " + why + ".");
            return fail(why);
        }
        Redeem r = new Redeem();
        // Stored in money() form, e.g. 100.50 becomes 100.5 and 1e2 becomes 100.
        r.recharge_amount = money(amount);
        r.recharge_status = "Pending";
        r.payment_method = p.getOrDefault("payment_method", "");
        r.recharge_request = LocalDateTime.now().format(STAMP);
        r.recharge_mobile = p.getOrDefault("recharge_mobile", "");
        r.seq = ++seq;
        redeems.computeIfAbsent(u.user_id, k -> new ArrayList<>()).add(r);
        // The balance drops when the request is made. No answer here ever moves the status on from
        // Pending.
        u.balance -= amount;
        notify(u, "Redeem request of " + r.recharge_amount + " via " + r.payment_method + " to "
                + r.recharge_mobile + " received; status Pending.");
        Map<String, Object> out = ok("Request sent successfully");
        out.put("balance", u.balance);
        return out;
    }

    private Map<String, Object> history(User u) {
        List<Redeem> list = new ArrayList<>(redeems.getOrDefault(u.user_id, List.of()));
        // Ordered by seq, highest first, which is newest first because seq only grows.
        list.sort(Comparator.comparingLong((Redeem r) -> r.seq).reversed());
        Map<String, Object> out = ok(list.isEmpty() ? "No redeem requests yet" : "History");
        out.put("ResultData", list);
        return out;
    }

    // ---- helpers ----

    private User byAuth(String key) {
        // A null or empty key gives null, so user paths fail with Invalid auth key and start omits
        // user_invite.
        if (key == null || key.isEmpty()) return null;
        for (User u : s.users) if (key.equals(u.auth_key)) return u;
        return null;
    }

    private Sheet todaySheet(User u) {
        Sheet sheet = sheets.get(u.user_id);
        // On a new server-local day a fresh empty sheet replaces the old one, which is how daily
        // counts go back to zero.
        if (sheet == null || !sheet.date.equals(LocalDate.now())) {
            sheet = new Sheet();
            sheet.date = LocalDate.now();
            sheets.put(u.user_id, sheet);
        }
        return sheet;
    }

    private void notify(User u, String text) {
        Note n = new Note();
        n.notification = text;
        n.created_date = LocalDateTime.now().format(STAMP);
        // Shares seq with redeem requests, so notes made in the same second still sort in creation
        // order.
        n.seq = ++seq;
        userNotes.computeIfAbsent(u.user_id, k -> new ArrayList<>()).add(n);
    }

    /**
     * The app's device token: the lower-case hex of MCrypt's encryption of device id + last four of
     * the mobile + last four of the IMEI. A device id the app could not read is dropped from the
     * form but was joined into the plain text as "null", so it is taken as that here.
     */
    static boolean tokenMatches(String enc, String deviceId, String mobile, String imei) {
        // Both mobile and IMEI need at least four characters, because the last four of each are
        // used.
        if (enc == null || mobile == null || imei == null || mobile.length() < 4 || imei.length() < 4) return false;
        // For example, device id d1, a mobile ending 1234 and an IMEI ending 5678 give the plain
        // text d112345678.
        String plain = (deviceId == null ? "null" : deviceId) + mobile.substring(mobile.length() - 4)
                + imei.substring(imei.length() - 4);
        try {
            // Compared as text after trimming enc, so upper-case hex never matches.
            return MCrypt.bytesToHex(new MCrypt().encrypt(plain)).equals(enc.trim());
        } catch (Exception e) {
            // Any crypto failure counts as a mismatch rather than a server error.
            return false;
        }
    }

    private Map<String, Object> userReply(String msg, User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        // The password, balance and referrer are never part of this reply.
        data.put("user_id", u.user_id);
        data.put("firstname", u.firstname);
        data.put("mobile", u.mobile);
        data.put("user_email", u.user_email);
        data.put("auth_key", u.auth_key);
        data.put("invite_code", u.invite_code);
        Map<String, Object> out = ok(msg);
        out.put("ResultData", data);
        return out;
    }

    private String randomKey() {
        // 16 random bytes give a 32-character lower-case hex key.
        byte[] b = new byte[16];
        random.nextBytes(b);
        return MCrypt.bytesToHex(b);
    }

    /** The SMS stand-in: one line on the console. */
    private static void sms(User u, String text) {
        System.out.println("SMS to " + u.mobile + ": " + text);
    }

    private String newCode(int length) {
        StringBuilder c = new StringBuilder();
        // Each character is drawn uniformly from CODE_CHARS.
        for (int i = 0; i < length; i++) c.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        return c.toString();
    }

    private String newInviteCode() {
        while (true) {
            // Retries until no user holds the code, ignoring case, so register's case-insensitive
            // lookup finds only the new holder.
            String code = newCode(6);
            if (s.users.stream().noneMatch(u -> code.equalsIgnoreCase(u.invite_code))) return code;
        }
    }

    private static String money(double v) {
        // stripTrailingZeros with toPlainString turns 100.0 into 100 and 12.50 into 12.5, never
        // into exponent form.
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static Map<String, Object> ok(String msg) { return reply(true, msg); }

    private static Map<String, Object> fail(String msg) { return reply(false, msg); }

    private static Map<String, Object> reply(boolean result, String msg) {
        // Insertion order keeps Result and ResponseMsg first in the JSON, ahead of any keys added
        // later.
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Result", result);
        out.put("ResponseMsg", msg);
        return out;
    }
}
