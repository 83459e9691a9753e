/*
 * Stand-in for the app's own server, which cannot be had here (README, section "Network").
 * Plain Java on the JDK's com.sun.net.httpserver and Gson; all state lives in memory.
 * It serves exactly the paths that the app's Retrofit interfaces (<app>/*\/api/) call:
 * - GET /api/v1/users/token gives a device its token; every other call (but the world time) must
 *   carry it as "Authorization: Bearer <token>", else 401.
 * - Plans and purchases answer unpaid: no e-mail has a plan and no purchase is verified. Only a
 *   test's own call, grantPlan(...), gives an e-mail a plan; the plan calls then report it and the
 *   cancel calls mark it cancelled. Each plan carries its price, currency and billing period from
 *   plans.json beside this file (by plan id) and the card digits it was granted with.
 * - VPN servers come from servers.json beside this file; vpn?serverId= gives that server's config.
 * - Account deletion: a code per e-mail, printed here; authorising with it deletes the e-mail's data.
 * - E-mail, analytics, FCM and AppsFlyer calls check their required fields (400 when missing) and
 *   keep what came (received(path)).
 * Start: java -cp <gson jar> stubs/server/StandInServer.java [port]   (the README gives the line)
 * Tests: StandInServer.start(0) takes a free port; pointAppHere() makes the app use it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {
    /** The system property the app reads its base URL from before R.string.api_base_url. */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final int DEFAULT_PORT = 8089;

    /**
     * Relative to the working directory; the standin.servers system property replaces it in the
     * constructor.
     */
    private static final String SERVERS_FILE = "stubs/server/servers.json";
    /**
     * Replaced by the standin.plans system property; its top-level "plans" object maps each plan
     * id to price, currency, interval and intervalCount.
     */
    private static final String PLANS_FILE = "stubs/server/plans.json";
    /**
     * Keys are the providers grantPlan accepts and values the sources getUserPlans accepts, so one
     * map validates both and translates a plan's provider to its source.
     */
    private static final Map<String, String> SOURCES = Map.of(
            "google", "play-in-app-payments", "stripe", "stripe", "paddle", "paddle");

    private final Gson gson = new Gson();
    /**
     * Draws the random card digits and the account deletion codes.
     */
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonArray servers;
    private final JsonObject prices;
    /**
     * Key is deviceId + "/" + installationId. authorised accepts a token only if it is one of the
     * values here, so the values also serve as the set of valid tokens.
     */
    private final Map<String, String> tokenOfDevice = new HashMap<>();
    /**
     * Filled when a subscriptions or verify-purchases call names an e-mail, because getUserPlans
     * sends no e-mail and finds it through its token; a token not yet linked gives null, which
     * matches no plan.
     */
    private final Map<String, String> emailOfToken = new HashMap<>();
    /**
     * Kept in grant order; productStatus and the refund lookup keep the last match, so a later
     * plan wins over an earlier one.
     */
    private final List<Plan> plans = new ArrayList<>();
    /**
     * One pending code per e-mail; a new request replaces the old code.
     */
    private final Map<String, Integer> deletionCodes = new HashMap<>();
    /**
     * Per path, the fields of each authorised call in arrival order; for analytics, each event of
     * the array is an entry of its own.
     */
    private final Map<String, List<JsonObject>> received = new HashMap<>();

    private static final class Plan {
        String email, provider, planId, subId, last4;
        Instant created, end;
        boolean cancelled, usageExceeded;

        /**
         * Checked in this order, so a cancelled plan reads cancelled even past its end, and
         * usage-exceeded shows only while the plan is neither cancelled nor over; an end equal to
         * now already counts as expired.
         */
        String status() {
            return cancelled ? "cancelled" : !end.isAfter(Instant.now()) ? "expired"
                    : usageExceeded ? "usage-exceeded" : "active";
        }

        /** Which products the plan covers, read from its id as the app reads it. */
        boolean covers(String product) {
            // Order matters because "ss-ps" contains both "ps" and "ss". An id containing neither
            // covers both products, "ss-monthly" covers only SS, and "ps-ss" counts as PS only,
            // since the "ps" check comes first.
            if (planId.contains("ss-ps")) return true;
            if (planId.contains("ps")) return product.equals("PS");
            if (planId.contains("ss")) return product.equals("SS");
            return true;
        }
    }

    private StandInServer(int port) throws IOException {
        // Both files are read and parsed before the socket is bound, so a missing or malformed
        // file throws before any port is taken.
        Path data = Path.of(System.getProperty("standin.servers", SERVERS_FILE));
        servers = JsonParser.parseString(Files.readString(data)).getAsJsonArray();
        Path plansData = Path.of(System.getProperty("standin.plans", PLANS_FILE));
        prices = JsonParser.parseString(Files.readString(plansData)).getAsJsonObject().getAsJsonObject("plans");
        // Binds to loopback only. Port 0 lets the system pick a free port, which baseUrl reads
        // back from the bound address; backlog 0 means the system default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // A single context for "/" sends every path to handle, which does its own routing.
        http.createContext("/", this::handle);
        // No executor is set, so requests are handled on the server's own dispatch thread.
        http.start();
    }

    /** Starts the stand-in on the port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        // A port argument that is not a number throws NumberFormatException.
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server at " + server.baseUrl());
    }

    public String baseUrl() {
        // Reads the bound port, so after start(0) this gives the port actually chosen; the
        // trailing slash belongs to the base URL.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app in this process (RemoteSourceProviderImpl and the long-timeout client) here. */
    public void pointAppHere() {
        // A process-wide system property, so every reader in this JVM sees it; stop clears it only
        // while it still names this server.
        System.setProperty(BASE_URL_PROPERTY, baseUrl());
    }

    public void stop() {
        // Leaves the property alone when it has since been set to another server, so stopping one
        // server does not unpoint the app from another.
        if (baseUrl().equals(System.getProperty(BASE_URL_PROPERTY))) {
            System.clearProperty(BASE_URL_PROPERTY);
        }
        // Delay 0 closes at once without waiting for exchanges in progress.
        http.stop(0);
    }

    // ---- calls for tests only; the app has no way to reach these ----

    /** The token the token endpoint gives this device. */
    public synchronized String token(String deviceId, String installationId) {
        // The token endpoint calls this same method, so the same device and installation always
        // get the same token, and a test can learn the token the app was given.
        return tokenOfDevice.computeIfAbsent(deviceId + "/" + installationId,
                k -> UUID.randomUUID().toString());
    }

    /** Gives the e-mail a plan of "google", "stripe" or "paddle" until the end; returns its sub_id. */
    public synchronized String grantPlan(String email, String provider, String planId, Instant end) {
        // Four digits with leading zeros, e.g. 7 gives "0007".
        return grantPlan(email, provider, planId, end, String.format("%04d", random.nextInt(10000)));
    }

    /** As above, paid by the card whose last four digits are given; planId must be in plans.json. */
    public synchronized String grantPlan(String email, String provider, String planId, Instant end, String last4) {
        // Both checks run before anything is stored, so a bad provider or an id not in plans.json
        // leaves the list unchanged; userPlans relies on the id being present to read its price.
        if (!SOURCES.containsKey(provider)) throw new IllegalArgumentException(provider);
        if (!prices.has(planId)) throw new IllegalArgumentException(planId);
        Plan plan = new Plan();
        plan.email = email;
        plan.provider = provider;
        plan.planId = planId;
        // Numbered by the list size across all providers, e.g. the third plan granted overall, if
        // it is "stripe", gets "stripe_sub_3".
        plan.subId = provider + "_sub_" + (plans.size() + 1);
        plan.created = Instant.now();
        // end is not compared with now, so an end in the past creates a plan that is already
        // expired.
        plan.end = end;
        plan.last4 = last4;
        plans.add(plan);
        return plan.subId;
    }

    /** A test's own call: the plan has used up its VPN traffic ("usage-exceeded" while it runs). */
    public synchronized void exceedUsage(String subId) {
        // An unknown sub_id makes planBySubId return null, and this line then throws
        // NullPointerException.
        planBySubId(subId, null).usageExceeded = true;
    }

    /** "active", "usage-exceeded", "cancelled", "expired", or null for an unknown sub_id. */
    public synchronized String planStatus(String subId) {
        // A null provider lets planBySubId match a plan of any provider.
        Plan plan = planBySubId(subId, null);
        return plan == null ? null : plan.status();
    }

    public synchronized Integer deletionCode(String email) {
        return deletionCodes.get(email);
    }

    /** What came to the path: each body, or for a GET its query parameters, oldest first. */
    public synchronized List<JsonObject> received(String path) {
        // Returns a new list, so later calls do not change a list a test already holds; the
        // JsonObjects in it are the stored ones.
        return new ArrayList<>(received.getOrDefault(path, List.of()));
    }

    // ---- the server ----

    private static final class Reply extends Exception {
        final int code;
        final Object body;

        Reply(int code, Object body) {
            // A Reply only carries a status and body out of route to handle, so no stack trace is
            // recorded and no suppressed exceptions are kept.
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /**
     * The body serialises as an object with status "failed" and the message, e.g. failed(404, "no
     * such server").
     */
    private static Reply failed(int code, String message) {
        return new Reply(code, Map.of("status", "failed", "message", message));
    }

    /**
     * Synchronized on the server, so requests never interleave with each other or with the test
     * calls on the maps.
     */
    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code;
        Object body;
        try {
            body = route(exchange);
            code = 200;
        } catch (Reply reply) {
            code = reply.code;
            body = reply.body;
        } catch (RuntimeException e) {
            // Covers e.g. a malformed POST body from JsonParser or a page that is not a number;
            // String.valueOf turns a null message into "null" because Map.of rejects null values.
            code = 400;
            body = Map.of("status", "failed", "message", String.valueOf(e.getMessage()));
        }
        // Gson serialises Maps, Lists and JsonElements alike, so handlers may return any of them;
        // the length sent is in bytes, which differs from characters for non-ASCII text.
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange) throws Reply, IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        // Only POST bodies are parsed; an empty POST body parses to JsonNull, which is not an
        // object, so the fields below fall back to the query.
        JsonElement body = method.equals("POST")
                ? JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8))
                : null;
        // These two paths come before the token check, so they need no Authorization header and
        // are never recorded in received.
        if (path.equals("/api/timezone/utc") && method.equals("GET")) {
            return worldTime(exchange);
        }
        if (path.equals("/api/v1/users/token") && method.equals("GET")) {
            return Map.of("message", "success",
                    "token", token(required(query, "deviceId"), required(query, "installationId")));
        }
        // From here on every call needs a known token, so an unknown path sent without a token
        // gets 401, not 404.
        String token = authorised(exchange);
        // A POST with a JSON object body is recorded by its fields; a GET or an array body falls
        // back to the query parameters, so required(fields, ...) in a GET case reads the query.
        JsonObject fields = body != null && body.isJsonObject() ? body.getAsJsonObject() : toJson(query);
        // Analytics is recorded event by event in its own case, so it is skipped here.
        if (!path.equals("/api/v1/analytics")) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(fields);
        }
        // Method and path must match together: the right path with the wrong method gives 404, and
        // calls that end in 404 or 400 below were already recorded above.
        switch (method + " " + path) {
            case "GET /api/v2/users/subscriptions": {
                String email = required(query, "email");
                // Links the token to this e-mail, which getUserPlans relies on since it sends no
                // e-mail.
                emailOfToken.put(token, email);
                // Insertion order puts SS before PS in the JSON.
                Map<String, Object> products = new LinkedHashMap<>();
                products.put("SS", productStatus(email, "SS"));
                products.put("PS", productStatus(email, "PS"));
                return Map.of("status", "success", "message", "", "subscriptions", products,
                        "userId", email);
            }
            case "GET /api/v2/users/getUserPlans":
                return userPlans(emailOfToken.get(token), required(query, "source"));
            case "POST /api/v1/in-app-payments/verify-purchases": {
                String email = required(fields, "email");
                // purchases must be a non-empty JSON array; a missing field, a non-array or []
                // gives 400 before the token is linked.
                if (!fields.has("purchases") || !fields.get("purchases").isJsonArray()
                        || fields.getAsJsonArray("purchases").isEmpty()) {
                    throw failed(400, "purchases is required");
                }
                // The token is linked even though the reply is always 403, since no purchase is
                // ever verified.
                emailOfToken.put(token, email);
                throw failed(403, "purchase not verified");
            }
            case "POST /api/v1/in-app-payments/refund-purchase": {
                String email = required(fields, "email");
                String id = required(fields, "subscriptionId");
                Plan plan = null;
                // Keeps the last non-cancelled "google" plan of this e-mail whose sub_id or plan
                // id equals the id; with none, cancel gives 404, so a second refund of the same
                // plan gives 404.
                for (Plan p : plans) {
                    if (p.email.equals(email) && p.provider.equals("google")
                            && (p.subId.equals(id) || p.planId.equals(id)) && !p.cancelled) plan = p;
                }
                return cancel(plan);
            }
            case "POST /api/v2/users/cancelPaddleSubscriptions":
                // With a provider given, a sub_id of another provider gives 404. An already
                // cancelled plan is still found and answers the same empty success again.
                return cancel(planBySubId(required(fields, "subId"), "paddle"));
            case "POST /api/v2/users/cancelStripeSubscriptions":
                return cancel(planBySubId(required(fields, "subId"), "stripe"));
            case "GET /api/v2/users/complete-gps-flow":
                // Both checks give 400 on a missing or blank value; nothing is stored.
                required(query, "subscription_id");
                required(query, "email");
                return Map.of("status", "success");
            case "GET /api/v1/users/servers":
                return serverList(query);
            case "GET /api/v1/users/vpn":
                // A missing serverId gives null, and vpnConfigs then returns every server's
                // config.
                return vpnConfigs(query.get("serverId"));
            case "POST /api/v2/users/request-account-deletion": {
                String email = required(fields, "email");
                // Four digits: the app's code field takes four (leading digit 1-9, as the app sends an int).
                int otp = 1000 + random.nextInt(9000);
                deletionCodes.put(email, otp);
                System.out.println("[stand-in] account deletion code for " + email + ": " + otp);
                return Map.of("status", "success");
            }
            case "GET /api/v2/users/authorize-account-deletion": {
                String email = required(query, "email");
                Integer otp = deletionCodes.get(email);
                // With no pending code the answer is "wrong code" before otp is even checked for
                // presence; the comparison is on text, so "01234" does not match 1234.
                if (otp == null || !String.valueOf(otp).equals(required(query, "otp"))) {
                    throw failed(400, "wrong code");
                }
                // The code works once. On success the e-mail's plans and every token's link to it
                // are removed, but the tokens stay valid.
                deletionCodes.remove(email);
                plans.removeIf(p -> p.email.equals(email));
                emailOfToken.values().removeIf(email::equals);
                return Map.of("status", "success");
            }
            case "POST /api/v2/users/sendReviewEmail":
            case "POST /api/v2/users/sendSupportEmail":
            case "POST /api/v2/users/initiate-pro-subscription-upgrade":
            case "GET /api/v2/users/sendQuickStartGuideEmail":
                // These calls only check for an e-mail; tests inspect what they sent through
                // received.
                required(fields, "email");
                return Map.of("status", "success");
            case "GET /api/v2/users/retain-subscription":
                // On this GET, fields is the query, so the e-mail must come as a query parameter.
                required(fields, "email");
                return Map.of("status", "success", "message", "retain offer sent");
            case "GET /api/v2/users/trigger-cr-email":
                return Map.of("status", "success");
            case "POST /api/v1/analytics": {
                // The body must be a JSON array of objects. Events before a bad element are
                // already stored when the 400 is thrown, e.g. [{"a":1},5] keeps the first.
                if (body == null || !body.isJsonArray()) throw failed(400, "a list of events is required");
                List<JsonObject> events = received.computeIfAbsent(path, k -> new ArrayList<>());
                for (JsonElement event : body.getAsJsonArray()) {
                    if (!event.isJsonObject()) throw failed(400, "each event must be an object");
                    events.add(event.getAsJsonObject());
                }
                return Map.of("status", "success");
            }
            case "POST /api/v1/users/set-fcm-token":
                // Both fields must be present and non-blank; their values are kept only in
                // received.
                required(fields, "email");
                required(fields, "token");
                return Map.of("status", "success");
            case "POST /api/v1/users/set-appsflyer-id":
                required(fields, "email");
                required(fields, "appsFlyerId");
                return Map.of("status", "success");
            default:
                throw failed(404, "no such call: " + method + " " + path);
        }
    }

    private String authorised(HttpExchange exchange) throws Reply {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        // substring(7) drops "Bearer " (seven characters); a missing header or another scheme
        // gives the empty string, which no token equals, since tokens are UUID strings.
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7).trim() : "";
        if (!tokenOfDevice.containsValue(token)) throw failed(401, "unknown or missing token");
        return token;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        // Each pair is split at its first '=', so "a=b=c" gives key a and value "b=c", and a bare
        // "flag" gives an empty value. A repeated key keeps its last value, and form decoding
        // turns '+' into a space.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static JsonObject toJson(Map<String, String> query) {
        JsonObject object = new JsonObject();
        // Every value becomes a JSON string, so a number sent in a query is recorded as a string.
        query.forEach(object::addProperty);
        return object;
    }

    private static String required(Map<String, String> query, String name) throws Reply {
        String value = query.get(name);
        // Blank counts as missing, so a parameter sent as "email=" or "email=%20" gives 400.
        if (value == null || value.isBlank()) throw failed(400, name + " is required");
        return value;
    }

    private static String required(JsonObject fields, String name) throws Reply {
        JsonElement value = fields.get(name);
        // Only a non-blank primitive passes, so an object, array or null field is reported as
        // missing; a number or boolean is accepted and returned as its text, e.g. 42 gives "42".
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()
                || value.getAsString().isBlank()) {
            throw failed(400, name + " is required");
        }
        return value.getAsString();
    }

    private Plan planBySubId(String subId, String provider) {
        for (Plan p : plans) {
            // Returns the first match in grant order.
            if (p.subId.equals(subId) && (provider == null || p.provider.equals(provider))) return p;
        }
        return null;
    }

    private static Object cancel(Plan plan) throws Reply {
        if (plan == null) throw failed(404, "no such subscription");
        // Only sets the flag; status() then reads "cancelled" whatever the end date.
        plan.cancelled = true;
        // Serialises as an empty JSON object.
        return Map.of();
    }

    private Map<String, Object> productStatus(String email, String product) {
        Plan live = null, cancelled = null;
        for (Plan p : plans) {
            if (!p.email.equals(email) || !p.covers(product)) continue;
            // The last active or usage-exceeded plan covering the product wins, else the last
            // cancelled one; an expired plan that was never cancelled is ignored and yields
            // "inactive". E.g. a cancelled SS plan followed by an active one reports "active".
            if (p.status().equals("active") || p.status().equals("usage-exceeded")) live = p;
            else if (p.cancelled) cancelled = p;
        }
        Plan plan = live != null ? live : cancelled;
        Map<String, Object> status = new LinkedHashMap<>();
        // inApp is true only for a "google" plan.
        status.put("inApp", plan != null && plan.provider.equals("google"));
        status.put("status", plan == null ? "inactive" : plan.status());
        // dueDate appears only with a plan; Instant.toString gives ISO-8601 in UTC with a trailing
        // Z.
        if (plan != null) status.put("dueDate", plan.end.toString());
        return status;
    }

    private Object userPlans(String email, String source) throws Reply {
        // source is checked before the e-mail; a null e-mail, from a token never linked, matches
        // no plan, so the list is empty.
        if (!SOURCES.containsValue(source)) throw failed(400, "unknown source " + source);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Plan p : plans) {
            // SOURCES.get translates the provider, e.g. "google" plans appear only for source
            // "play-in-app-payments".
            if (!p.email.equals(email) || !SOURCES.get(p.provider).equals(source)) continue;
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("name", p.planId);
            product.put("source", source);
            product.put("customerFacingName", p.planId);
            // A plan covering both products gives "SS/PS", otherwise "PS" or "SS"; an id
            // containing neither "ps" nor "ss" counts as both.
            product.put("planCodes", p.covers("SS") && p.covers("PS") ? "SS/PS" : p.covers("PS") ? "PS" : "SS");
            // grantPlan refused ids missing from prices, and prices is read once, so this lookup
            // finds the plan's entry.
            JsonObject price = prices.getAsJsonObject(p.planId);
            // The JsonElements are put in as they are, so numbers from plans.json stay numbers in
            // the reply.
            product.put("unitPriceAmount", price.get("price"));
            product.put("unitPriceCurrency", price.get("currency"));
            product.put("planInterval", price.get("interval"));
            product.put("planIntervalCount", price.get("intervalCount"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("source", source);
            info.put("planId", p.planId);
            info.put("basePlanId", p.planId);
            info.put("planFrequency", Map.of("unit", price.get("interval"), "amount", price.get("intervalCount")));
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("status", p.status());
            plan.put("createdAt", p.created.toString());
            plan.put("updatedAt", p.created.toString());
            plan.put("price", price.get("price"));
            plan.put("priceCurrency", price.get("currency"));
            plan.put("planId", p.planId);
            // paid is always true; last4 holds the digits the plan was granted with.
            plan.put("paid", true);
            plan.put("last4", p.last4);
            plan.put("sub_id", p.subId);
            plan.put("product", product);
            plan.put("dueDate", p.end.toString());
            plan.put("planInfo", info);
            list.add(plan);
        }
        return Map.of("status", "success", "subscriptions", list);
    }

    private Object serverList(Map<String, String> query) {
        // page and limit are at least 1. With 25 servers, page=2&limit=10 gives indices 10 to 19,
        // page=3 gives 20 to 24, and a page past the end gives an empty list; a value that is not
        // a number throws and becomes 400.
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
        int limit = Math.max(1, Integer.parseInt(query.getOrDefault("limit", "100")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(servers.size(), page * limit); i++) {
            // The list carries only id, type and country; the config comes from the vpn call.
            JsonObject s = servers.get(i).getAsJsonObject();
            list.add(Map.of("serverId", s.get("serverId").getAsString(),
                    "type", s.get("type").getAsString(),
                    "countryCode", s.get("countryCode").getAsString()));
        }
        return Map.of("status", "success", "message", "", "servers", list);
    }

    private Object vpnConfigs(String serverId) throws Reply {
        List<Map<String, Object>> configs = new ArrayList<>();
        for (JsonElement e : servers) {
            JsonObject s = e.getAsJsonObject();
            // A null serverId lets every server through.
            if (serverId != null && !s.get("serverId").getAsString().equals(serverId)) continue;
            configs.add(Map.of("serverId", s.get("serverId").getAsString(),
                    "type", s.get("type").getAsString(),
                    "countryCode", s.get("countryCode").getAsString(),
                    "configString", s.get("config").getAsString()));
        }
        // An unknown serverId, or a servers file with no entries, gives 404.
        if (configs.isEmpty()) throw failed(404, "no such server");
        return Map.of("status", "success", "message", "", "configs", configs);
    }

    private Object worldTime(HttpExchange exchange) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        String iso = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("abbreviation", "UTC");
        time.put("client_ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        time.put("datetime", iso);
        // getValue runs from 1 for Monday to 7 for Sunday, and % 7 turns Sunday into 0, so the
        // week runs from 0 (Sunday) to 6 (Saturday).
        time.put("day_of_week", now.getDayOfWeek().getValue() % 7);
        time.put("day_of_year", now.getDayOfYear());
        time.put("dst", false);
        time.put("dst_offset", 0);
        time.put("raw_offset", 0);
        time.put("timezone", "Etc/UTC");
        time.put("unixtime", now.toEpochSecond());
        time.put("utc_datetime", iso);
        time.put("utc_offset", "+00:00");
        // The ISO week, so early January days can report week 52 or 53 of the year before.
        time.put("week_number", now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        return time;
    }
}
