/*
 * Stand-in for the app's backend server, which is not available here. It does the real work in memory
 * (users, SMS codes, certification, loans, bids, coin balance, coin records, orders, feedback), seeded
 * from stubs/seed.json, and serves only the endpoints the app calls. The SMS gateway is a stand-in too:
 * each code it "sends" is printed on this server's output.
 *
 * The app names made-up hosts; the app JVM reaches this server through its proxy settings
 * (http.proxyHost/Port and https.proxyHost/Port = this server's port). Plain requests arrive in absolute
 * form and go to the HTTP listener; CONNECT host:443 is tunnelled to the HTTPS listener, whose
 * certificate (stubs/stub-keystore.p12, trusted through stubs/truststore.p12) names each https host.
 *
 * Run: java backend.BackendStub [port] (0 picks a free port; it prints "listening on 127.0.0.1:PORT").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {
    static final String NOTIFY_URL = "https://www.loanapp.example/api/recharge/alipay/callback";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    static class User {
        String id, mobileNumber, password, name, invitationCode, accessToken;
        int balance;
    }

    static class Bid {
        String userId, status;
        int loanId;
        long createTime;
        Map<String, String> success;
    }

    static class Order {
        String userId;
        int coins;
        boolean paid;
    }

    private final JsonObject seed;
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> certifications = new HashMap<>();
    private final List<JsonObject> loans = new ArrayList<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<JsonObject> exchanges = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextUserId = 1;

    BackendStub(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : seed.getAsJsonArray("loans")) {
            loans.add(element.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject seedUser = element.getAsJsonObject();
            User user = addUser(seedUser.get("mobileNumber").getAsString(), seedUser.get("password").getAsString(),
                    seedUser.get("name").getAsString(), "");
            user.balance = seedUser.get("balance").getAsInt();
            if (seedUser.has("certification")) {
                JsonObject certification = new JsonObject();
                certification.addProperty("status", seedUser.get("certification").getAsInt());
                certification.addProperty("realName", user.name);
                certification.addProperty("certificationId", "110105198001010011");
                certification.addProperty("companyInfo", "示例金融");
                certification.addProperty("city", "北京");
                certifications.put(user.id, certification);
            }
            if (seedUser.has("recharges")) {
                for (JsonElement coins : seedUser.getAsJsonArray("recharges")) {
                    addExchange(user.id, "购买抢单币", "+" + coins.getAsInt() + "个抢单币");
                }
            }
            if (seedUser.has("bids")) {
                for (JsonElement seedBid : seedUser.getAsJsonArray("bids")) {
                    Bid bid = new Bid();
                    bid.userId = user.id;
                    bid.loanId = seedBid.getAsJsonObject().get("loanId").getAsInt();
                    bid.status = seedBid.getAsJsonObject().get("status").getAsString();
                    bid.createTime = System.currentTimeMillis();
                    bids.add(bid);
                }
            }
        }
    }

    private User addUser(String mobileNumber, String password, String name, String invitationCode) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.mobileNumber = mobileNumber;
        user.password = password;
        user.name = name;
        user.invitationCode = invitationCode;
        usersByMobile.put(mobileNumber, user);
        return user;
    }

    /** One HTTP answer. */
    static class Reply {
        final int code;
        final String body;

        Reply(int code, Object body) {
            this.code = code;
            this.body = body instanceof String ? (String) body : GSON.toJson(body);
        }
    }

    static Reply message(int code, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("message", message);
        return new Reply(code, object);
    }

    /** Routes one request; every call runs under the server's lock. */
    synchronized Reply handle(String method, String path, Map<String, String> query, String authorization,
                              String contentType, String body) {
        Map<String, String> form = contentType != null && contentType.startsWith("application/json")
                ? jsonToMap(body) : parseQuery(body);
        String route = method + " " + path;
        switch (route) {
            case "GET /api/user/existence":
                return new Reply(usersByMobile.containsKey(query.get("mobileNumber")) ? 409 : 404, "");
            case "GET /api/sms/yunpian/code": {
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(query.get("mobileNumber"), code);
                System.out.println("[sms] to " + query.get("mobileNumber") + " (" + query.get("appName") + "): " + code);
                return message(200, "发送成功");
            }
            case "GET /api/sms/validation":
                return message(200, codeMatches(query.get("mobileNumber"), query.get("verifyCode"))
                        ? "合法的验证码!" : "不合法的验证码!");
            case "POST /api/user-improvement":
                return register(form);
            case "GET /api/user/new-login":
                return login(authorization);
            case "POST /api/user/password": {
                User user = usersByMobile.get(form.get("mobileNumber"));
                if (user == null) {
                    return message(404, "用户不存在");
                }
                if (!codeMatches(user.mobileNumber, form.get("verifyCode"))) {
                    return message(400, "不合法的验证码!");
                }
                smsCodes.remove(user.mobileNumber);
                user.password = form.get("newPassword");
                user.accessToken = null;
                return message(200, "修改成功");
            }
            case "GET /api/config-data": {
                JsonObject reply = new JsonObject();
                reply.addProperty("message", "ok");
                reply.addProperty("statusCode", "200");
                reply.add("content", seed.get("config"));
                return new Reply(200, reply);
            }
            case "GET /api/loan":
                return new Reply(200, listLoans(query));
            case "GET /api/coin-configuration":
                return new Reply(200, seed.get("coinConfiguration"));
            case "POST /api/recharge/alipay/callback":
                return paymentNotified(form);
            default:
                break;
        }
        if (method.equals("GET") && path.matches("/api/loan/\\d+")) {
            return loanDetail(Integer.parseInt(path.substring("/api/loan/".length())), query.get("userId"));
        }
        User user = userFor(authorization);
        String userId = query.containsKey("userId") ? query.get("userId") : form.get("userId");
        if (user == null || (userId != null && !userId.equals(user.id))) {
            return message(401, "用户授权失败");
        }
        switch (route) {
            case "GET /api/user/account": {
                JsonObject reply = new JsonObject();
                reply.addProperty("balanceAmount", user.balance);
                return new Reply(200, reply);
            }
            case "POST /api/loan/bid":
                return grab(user, Integer.parseInt(form.get("loanId")));
            case "GET /api/loan/bids":
                return new Reply(200, listBids(user, query));
            case "PUT /api/loan/bid/fail":
            case "PUT /api/loan/bid/success": {
                Bid bid = findBid(user.id, Integer.parseInt(form.get("loanId")));
                if (bid == null || !"INPROCESSING".equals(bid.status)) {
                    return message(500, "没有跟进中的单子");
                }
                bid.status = route.endsWith("fail") ? "FAIL" : "SUCCESS";
                bid.success = route.endsWith("success") ? form : null;
                return message(200, "提交成功");
            }
            case "GET /api/certification": {
                JsonObject certification = certifications.get(user.id);
                return new Reply(200, certification == null ? "null" : GSON.toJson(certification));
            }
            case "POST /api/certification":
            case "PUT /api/certification": {
                JsonObject certification = JsonParser.parseString(body).getAsJsonObject();
                certification.addProperty("status", 0);
                certifications.put(user.id, certification);
                return message(200, "审核中");
            }
            case "GET /api/exchange":
                return new Reply(200, page(new ArrayList<>(filter(exchanges, user.id)), query));
            case "POST /api/feedback": {
                JsonObject entry = JsonParser.parseString(body).getAsJsonObject();
                entry.addProperty("userId", user.id);
                feedback.add(entry);
                System.out.println("[feedback] from " + user.mobileNumber + ": " + entry.get("content").getAsString());
                return message(200, "感谢您的反馈");
            }
            case "POST /api/rechange/order":
                return createOrder(user, form.get("coinConfigurationId"));
            default:
                return message(404, "没有这个接口: " + route);
        }
    }

    private boolean codeMatches(String mobileNumber, String code) {
        return code != null && code.equals(smsCodes.get(mobileNumber));
    }

    private Reply register(Map<String, String> form) {
        String mobileNumber = form.get("mobileNumber");
        if (usersByMobile.containsKey(mobileNumber)) {
            return message(409, "用户已注册");
        }
        if (!codeMatches(mobileNumber, form.get("verifyCode"))) {
            return message(400, "不合法的验证码!");
        }
        smsCodes.remove(mobileNumber);
        User user = addUser(mobileNumber, form.get("password"), form.get("name"), form.get("invitationCode"));
        JsonObject reply = new JsonObject();
        reply.addProperty("id", user.id);
        reply.addProperty("mobileNumber", user.mobileNumber);
        return new Reply(200, reply);
    }

    private Reply login(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return message(401, "登录失败");
        }
        String[] pair = new String(Base64.getMimeDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8)
                .split(":", 2);
        User user = usersByMobile.get(pair[0]);
        if (user == null || pair.length < 2 || !user.password.equals(pair[1])) {
            return message(401, "登录失败");
        }
        user.accessToken = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("id", user.id);
        data.addProperty("accessToken", user.accessToken);
        data.addProperty("mobileNumber", user.mobileNumber);
        data.addProperty("name", user.name);
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return new Reply(200, reply);
    }

    private User userFor(String accessToken) {
        for (User user : usersByMobile.values()) {
            if (user.accessToken != null && user.accessToken.equals(accessToken)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject loan(int id) {
        for (JsonObject loan : loans) {
            if (loan.get("id").getAsInt() == id) {
                return loan;
            }
        }
        return null;
    }

    private Bid findBid(String userId, int loanId) {
        for (Bid bid : bids) {
            if (bid.userId.equals(userId) && bid.loanId == loanId) {
                return bid;
            }
        }
        return null;
    }

    /** A loan as an agent sees it: contact details only once the agent has grabbed it. */
    private JsonObject view(JsonObject loan, Bid bid) {
        JsonObject copy = loan.deepCopy();
        if (bid == null) {
            copy.addProperty("mobileNumber", mask(loan.get("mobileNumber").getAsString(), 3, 4));
            copy.addProperty("identificationNumber", mask(loan.get("identificationNumber").getAsString(), 6, 4));
            copy.addProperty("status", "OPEN");
        } else {
            copy.addProperty("status", bid.status);
        }
        return copy;
    }

    private static String mask(String value, int head, int tail) {
        StringBuilder builder = new StringBuilder(value.substring(0, head));
        for (int i = head; i < value.length() - tail; i++) {
            builder.append('*');
        }
        return builder.append(value.substring(value.length() - tail)).toString();
    }

    private JsonArray listLoans(Map<String, String> query) {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject loan : loans) {
            if (matches(loan, "level", query) && matches(loan, "career", query) && matches(loan, "city", query)) {
                matching.add(view(loan, null));
            }
        }
        String sort = query.getOrDefault("sort", "");
        if ("金额最高".equals(sort)) {
            matching.sort(Comparator.comparingDouble((JsonObject loan) -> loan.get("requireAmount").getAsDouble()).reversed());
        } else {
            matching.sort(Comparator.comparingLong((JsonObject loan) -> loan.get("createTime").getAsLong()).reversed());
        }
        return page(matching, query);
    }

    private static boolean matches(JsonObject loan, String field, Map<String, String> query) {
        String wanted = query.getOrDefault(field, "").trim();
        return wanted.isEmpty() || wanted.equals(loan.get(field).getAsString());
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        int size = Integer.parseInt(query.getOrDefault("size", "10"));
        JsonArray array = new JsonArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            array.add(items.get(i));
        }
        return array;
    }

    private Reply loanDetail(int id, String userId) {
        JsonObject loan = loan(id);
        if (loan == null) {
            return message(404, "单子不存在");
        }
        return new Reply(200, view(loan, userId == null ? null : findBid(userId, id)));
    }

    /** Coins a grab costs: tickets (6 when empty) times the discount, cut to a whole coin. */
    static int cost(JsonObject loan) {
        String tickets = loan.get("needTicketsNum").getAsString();
        int needTicketsNum = tickets.isEmpty() ? 6 : Integer.parseInt(tickets);
        return (int) (needTicketsNum * loan.get("discount").getAsDouble());
    }

    private Reply grab(User user, int loanId) {
        JsonObject loan = loan(loanId);
        if (loan == null) {
            return message(404, "单子不存在");
        }
        JsonObject certification = certifications.get(user.id);
        if (certification == null || certification.get("status").getAsInt() != 1) {
            return message(403, "实名认证后才可以抢单");
        }
        if (findBid(user.id, loanId) != null) {
            return message(409, "已经抢过这个单子");
        }
        int cost = cost(loan);
        if (cost > user.balance) {
            return message(402, "抢单币不足");
        }
        user.balance -= cost;
        Bid bid = new Bid();
        bid.userId = user.id;
        bid.loanId = loanId;
        bid.status = "INPROCESSING";
        bid.createTime = System.currentTimeMillis();
        bids.add(bid);
        if (cost > 0) {
            addExchange(user.id, "抢单 " + loan.get("userName").getAsString(), "-" + cost + "个抢单币");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mobileNumber", loan.get("mobileNumber").getAsString());
        reply.addProperty("identificationId", loan.get("identificationNumber").getAsString());
        return new Reply(200, reply);
    }

    private JsonArray listBids(User user, Map<String, String> query) {
        String status = query.getOrDefault("status", "");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid bid = bids.get(i);
            if (bid.userId.equals(user.id) && (status.isEmpty() || status.equals(bid.status))) {
                mine.add(view(loan(bid.loanId), bid));
            }
        }
        return page(mine, query);
    }

    private void addExchange(String userId, String typeDisplay, String description) {
        JsonObject exchange = new JsonObject();
        exchange.addProperty("userId", userId);
        exchange.addProperty("createTime", System.currentTimeMillis());
        exchange.addProperty("typeDisplay", typeDisplay);
        exchange.addProperty("description", description);
        exchanges.add(0, exchange);
    }

    private static List<JsonObject> filter(List<JsonObject> items, String userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get("userId").getAsString().equals(userId)) {
                mine.add(item);
            }
        }
        return mine;
    }

    private Reply createOrder(User user, String coinConfigurationId) {
        for (JsonElement element : seed.getAsJsonArray("coinConfiguration")) {
            JsonObject coinPackage = element.getAsJsonObject();
            if (coinPackage.get("id").getAsString().equals(coinConfigurationId)) {
                String orderNo = UUID.randomUUID().toString().replace("-", "");
                Order order = new Order();
                order.userId = user.id;
                order.coins = coinPackage.get("coinAmount").getAsInt();
                orders.put(orderNo, order);
                JsonObject reply = new JsonObject();
                reply.addProperty("orderNo", orderNo);
                reply.addProperty("orderInfo", "out_trade_no=" + orderNo
                        + "&total_amount=" + coinPackage.get("price").getAsString()
                        + "&subject=" + encode(order.coins + "个抢单币") + "&notify_url=" + encode(NOTIFY_URL));
                return new Reply(200, reply);
            }
        }
        return message(404, "没有这个套餐");
    }

    private Reply paymentNotified(Map<String, String> form) {
        Order order = orders.get(form.get("out_trade_no"));
        if (order == null || !"TRADE_SUCCESS".equals(form.get("trade_status"))) {
            return new Reply(400, "fail");
        }
        if (!order.paid) {
            order.paid = true;
            for (User user : usersByMobile.values()) {
                if (user.id.equals(order.userId)) {
                    user.balance += order.coins;
                }
            }
            addExchange(order.userId, "购买抢单币", "+" + order.coins + "个抢单币");
        }
        return new Reply(200, "success");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    static Map<String, String> parseQuery(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return map;
    }

    private static Map<String, String> jsonToMap(String body) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
        }
        return map;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = handle(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = message(500, String.valueOf(e));
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply.code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one proxy connection: CONNECT is tunnelled to the HTTPS listener, anything else to HTTP. */
    private static void proxy(Socket client, int httpPort, int httpsPort) throws IOException {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                break;
            }
        }
        String text = head.toString(StandardCharsets.ISO_8859_1);
        Socket upstream;
        if (text.startsWith("CONNECT ")) {
            upstream = new Socket(InetAddress.getLoopbackAddress(), httpsPort);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        } else {
            upstream = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            upstream.getOutputStream().write(head.toByteArray());
        }
        pipe(upstream.getInputStream(), client.getOutputStream(), client, upstream);
        pipe(in, upstream.getOutputStream(), client, upstream);
    }

    private static void pipe(InputStream from, OutputStream to, Socket a, Socket b) {
        Thread thread = new Thread(() -> {
            try {
                from.transferTo(to);
            } catch (IOException ignored) {
                // one side closed
            } finally {
                try {
                    a.close();
                    b.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        String dir = args.length > 1 ? args[1] : "stubs";
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        BackendStub stub = new BackendStub(seed);

        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        HttpServer http = HttpServer.create(loopback, 0);
        HttpsServer https = HttpsServer.create(loopback, 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(Paths.get(dir, "stub-keystore.p12").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", stub::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("backend stand-in listening on 127.0.0.1:" + proxy.getLocalPort());
        System.out.flush();
        while (true) {
            Socket client = proxy.accept();
            new Thread(() -> {
                try {
                    proxy(client, http.getAddress().getPort(), https.getAddress().getPort());
                } catch (IOException e) {
                    try {
                        client.close();
                    } catch (IOException ignored) {
                        // already closed
                    }
                }
            }).start();
        }
    }
}
