/*
 * Stand-in for the servers that the app calls, which are not rebuilt here: the SDK's account API
 * (m.sdkhost.example, m.sdk-host.example), the game portal (m.game-portal.example) and the IP
 * look-up (pv.sohu.com). HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; the JVM's hosts file
 * (stubs/server/hosts) sends those names here and stub-server.p12 is its certificate. Accounts
 * live in memory and every answer is worked out from the request. Started by the tests and by
 * the start example only.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** The versions the server holds: a gameinit below them answers 6 (new APK) or 8 (SDK update). */
    public static volatile int gameVersion = 1;
    public static volatile String sdkVersion = "1.0.0";
    /** The new APK's size in MB, as gameinit's code 6 gives it. */
    public static volatile String apkSize = "1";
    /** When set, an account without a real-name check may not log in: code 800 with its uid. */
    public static volatile boolean verifyBeforeLogin;
    /** The last SMS code sent to each number (no phone exists here, so it is logged too). */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every request, as its parameters plus "path" and "scheme"; role reports (cmd=gamelog) are kept here. */
    public static final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    /** 0 answers normally; a status such as 502 answers every request with it; -1 drops them. */
    public static volatile int failWith;

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger(10000);
    private static final Gson gson = new Gson();
    private static boolean started;

    private StubServer() {
    }

    public static final class Account {
        public final String uid = String.valueOf(ids.incrementAndGet());
        public final String token = "token-" + uid;
        public final String name;
        public final String pwd;
        public String phone;
        /** -1 until the real-name check. */
        public volatile int age;
        public final List<Map<String, Object>> xh = new CopyOnWriteArrayList<>();

        Account(String name, String pwd, int age) {
            this.name = name;
            this.pwd = pwd;
            this.age = age;
        }

        public Account addXh(String tag, int status) {
            xh.add(map("uid", String.valueOf(ids.incrementAndGet()), "id", "", "tag", tag, "status", status));
            return this;
        }
    }

    public static Account account(String name, String pwd, int age) {
        Account account = new Account(name, pwd, age);
        accounts.put(account.uid, account);
        return account;
    }

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        started = true;
    }

    /** Forgets every account, code and report, and takes the default versions back. */
    public static void reset() {
        accounts.clear();
        smsCodes.clear();
        requests.clear();
        failWith = 0;
        gameVersion = 1;
        sdkVersion = "1.0.0";
        apkSize = "1";
        verifyBeforeLogin = false;
    }

    private static void handle(HttpExchange exchange) {
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            q.put("path", path);
            q.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
            requests.add(q);
            if (failWith != 0) {
                if (failWith > 0) {
                    exchange.sendResponseHeaders(failWith, -1);
                }
                exchange.close();
                return;
            }
            String type = "application/json; charset=utf-8";
            byte[] body;
            if (path.equals("/unionapp/api.html")) {
                body = json(api(q));
            } else if (path.endsWith("/getSmsCode.html")) {
                body = json(sms(q.get("tel")));
            } else if (path.equals("/unionapp/gameLoginTime.html")) {
                Account account = accounts.get(String.valueOf(q.get("uid")));
                body = json(account != null && account.age >= 0 && account.age < 18
                        ? map("code", 0, "msg", "您已达到未成年人游戏时长限制") : map("code", 1, "msg", "ok"));
            } else if (path.equals("/unionapp/getadtype.html")) {
                body = json(map("code", 1, "codeid", "stub-reward-video", "appid", "stub-ad-app"));
            } else if (path.equals("/cityjson")) {
                type = "text/plain; charset=utf-8";
                String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                body = ("var returnCitySN = " + gson.toJson(map("cip", ip, "cid", "00", "cname", "本机")) + ";")
                        .getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                // Any .apk path gets 64 KiB of zero bytes, not an installable package.
                body = new byte[64 * 1024];
            } else {
                type = "text/html; charset=utf-8";
                body = ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static Map<String, Object> api(Map<String, String> q) {
        String cmd = String.valueOf(q.get("cmd"));
        switch (cmd) {
            case "gameinit":
                return gameInit(q);
            case "login":
                Account account = find("2".equals(q.get("tag")), q.get("account"));
                if (account == null || !account.pwd.equals(q.get("pwd"))) {
                    return fail("账号或密码错误");
                }
                if (verifyBeforeLogin && account.age < 0) {
                    return map("code", 800, "msg", "请先实名认证", "uid", account.uid);
                }
                return user(account, "登录成功");
            case "register":
                return register(q.get("account"), q.get("pwd"), null);
            case "smsregister":
                String phone = q.get("phone");
                boolean codeOk = phone != null && q.get("code") != null && q.get("code").equals(smsCodes.get(phone));
                return codeOk ? register(phone, q.get("password"), phone) : fail("验证码错误");
            case "quicklogin":
                return quickLogin(q);
            case "verify":
                return verify(q);
            case "addxh":
                Account owner = accounts.get(String.valueOf(q.get("uid")));
                if (owner == null || !owner.token.equals(q.get("token"))) {
                    return fail("登录信息过期");
                }
                if (owner.xh.size() >= 3) {
                    return fail("最多3个小号");
                }
                owner.addXh(q.get("xhtag"), 1);
                return map("code", "1", "msg", "创建成功", "xhdata", owner.xh);
            case "gamelog":
                return map("code", 1, "msg", "ok");
            default:
                return fail("未知接口 " + cmd);
        }
    }

    private static Map<String, Object> gameInit(Map<String, String> q) {
        String gid = q.get("gid");
        if (gid == null || gid.trim().isEmpty()) {
            return fail("gid为空");
        }
        if (Integer.parseInt(q.get("gamever")) < gameVersion) {
            return map("code", 6, "msg", "发现新版本", "dlurl", "https://m.sdkhost.example/download/game-" + gameVersion + ".apk",
                    "dltitle", "游戏更新", "dlcontent", "正在下载新版本", "apksize", apkSize);
        }
        if (compareVersions(q.get("sdkver"), sdkVersion) < 0) {
            return map("code", 8, "msg", "SDK需要更新", "dlurl", "https://m.sdkhost.example/unionapp/sdkupdate.html?sdkver=" + sdkVersion);
        }
        return map("code", 1, "msg", "初始化成功", "closepay", "0", "showys", 1, "bizid", "biz-" + gid, "showtap", 0);
    }

    private static Map<String, Object> register(String name, String pwd, String phone) {
        if (name == null || name.isEmpty() || pwd == null || pwd.isEmpty()) {
            return fail("账号密码不能为空");
        }
        if (find(false, name) != null) {
            return fail("账号已存在");
        }
        Account account = account(name, pwd, -1);
        account.phone = phone;
        return user(account, "注册成功");
    }

    /** The account is the token's; the reply carries the uid and xid that the request names. */
    private static Map<String, Object> quickLogin(Map<String, String> q) {
        Account account = null;
        for (Account a : accounts.values()) {
            if (a.token.equals(q.get("token"))) {
                account = a;
            }
        }
        if (account == null) {
            return fail("登录信息过期");
        }
        String xhuid = q.get("xhuid");
        if (xhuid != null && !xhuid.isEmpty() && account.xh.stream().noneMatch(x -> xhuid.equals(x.get("uid")))) {
            return fail("小号不存在");
        }
        return map("code", 1, "msg", "登录成功", "uid", q.get("uid"), "xid", q.containsKey("xid") ? q.get("xid") : "",
                "uname", account.name, "token", account.token, "upi", "upi-" + account.uid, "qhage", account.age);
    }

    /** The age comes from the birth date inside an 18-character ID number. */
    private static Map<String, Object> verify(Map<String, String> q) {
        Account account = accounts.get(String.valueOf(q.get("uid")));
        if (account == null) {
            return fail("用户不存在");
        }
        String id = String.valueOf(q.get("idcard"));
        int age;
        try {
            if (!id.matches("\\d{17}[\\dXx]") || q.get("name") == null || q.get("name").isEmpty()) {
                throw new IllegalArgumentException(id);
            }
            age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return fail("身份证信息错误");
        }
        account.age = age;
        return map("code", 1, "msg", "认证成功", "uid", account.uid, "qhage", String.valueOf(age));
    }

    private static Map<String, Object> sms(String tel) {
        if (tel == null || !tel.matches("1\\d{10}")) {
            return map("status", 0, "msg", "手机号错误");
        }
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(tel, code);
        System.out.println("[StubServer] SMS code for " + tel + ": " + code);
        return map("status", 1, "msg", "发送成功");
    }

    private static Account find(boolean byPhone, String key) {
        for (Account account : accounts.values()) {
            if (key != null && key.equals(byPhone ? account.phone : account.name)) {
                return account;
            }
        }
        return null;
    }

    private static Map<String, Object> user(Account account, String msg) {
        return map("code", 1, "msg", msg, "uid", account.uid, "uname", account.name, "token", account.token,
                "upi", "upi-" + account.uid, "qhage", account.age, "showxh", 1, "xhdata", account.xh);
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "msg", msg);
    }

    private static int compareVersions(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] json(Object reply) {
        return gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
