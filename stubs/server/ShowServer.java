// Stand-in for the show's web server (sign-in, auto-register, user data sync, statistics, web pages and forms, votes,
// leaderboards, scores, a Twitter search, people finder shares, the Unified Push registry, show data updates), run by
// the tests and the start command:
// java stubs/server/ShowServer.java <port> <data dir>. JDK only. The data dir holds JSON files: config.json
// {"scheme": "atouch"}, providers.json [{"id","mode": "page"|"redirect","user"}], users.json [{"id","login",
// "firstName","lastName","nickname","backingType"}], tokens.json {"<token>": {"user","provider","revoked"}},
// records.json {"<user id>": {"<sherpa_key>": {column: value}}}, votes.json, tweets.json, registrations.json and
// metrics.json (push); revisions/<n>.sql and files/ (show data). They are read at each request and written back when changed, so a test may edit them (e.g.
// set a token's "revoked" to true).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShowServer {

    private final int port;
    private final Path dataDir;

    public ShowServer(int port, Path dataDir) {
        this.port = port;
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ShowServer <port> <data dir>");
            System.exit(2);
        }
        new ShowServer(Integer.parseInt(args[0]), Paths.get(args[1])).start();
        System.out.println("ShowServer listening on " + args[0]);
    }

    // As a real web server does, a path's leading slashes read as one: the app joins its base URL (ending in "/") and
    // form paths starting with "/". The JDK's server refuses a request line's "//", so the port is a front passing each
    // request to it with the path's slashes made one.
    public HttpServer start() throws IOException {
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        daemon(() -> {
            while (true) {
                Socket client = front.accept();
                Socket back = new Socket("127.0.0.1", server.getAddress().getPort());
                daemon(() -> {
                    try (Socket c = client) {
                        back.getInputStream().transferTo(c.getOutputStream());
                    }
                });
                daemon(() -> {
                    try (Socket b = back) {
                        forwardRequests(new BufferedInputStream(client.getInputStream()), b.getOutputStream());
                    }
                });
            }
        });
        return server;
    }

    private static void forwardRequests(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            head.write(c);
            String text = c == '\n' ? head.toString("ISO-8859-1") : "";
            if (!text.endsWith("\r\n\r\n")) continue;
            out.write(text.replaceFirst("^(\\S+ )/+", "$1/").getBytes(StandardCharsets.ISO_8859_1));
            Matcher length = Pattern.compile("(?im)^content-length:\\s*(\\d+)").matcher(text);
            if (length.find()) {
                out.write(in.readNBytes(Integer.parseInt(length.group(1))));
            } else if (text.toLowerCase().contains("chunked")) {
                in.transferTo(out);
            }
            out.flush();
            head.reset();
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException ignored) {
                // the connection closed
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getResponseHeaders().set("X-ShowServer-Data", dataDir.toAbsolutePath().toString()); // for a sharing JVM
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> form = "POST".equals(exchange.getRequestMethod())
                    ? parseForm(body)
                    : new LinkedHashMap<String, String>();
            if (path.startsWith("/push/")) {
                push(exchange, path.substring("/push/".length()), body);
            } else if (path.equals("/oauth/check")) {
                sendJson(exchange, check(query));
            } else if (path.equals("/oauth/authorize")) {
                authorize(exchange, query);
            } else if (path.endsWith("/do-register-and-login")) {
                sendJson(exchange, registerAndLogin(form));
            } else if (path.equals("/sync/full") || path.equals("/sync/partial")) {
                sendJson(exchange, sync(query.get("jwt"), form.get("data"), path.endsWith("full")));
            } else if (path.equals("/sharelocation") || path.equals("/userinfo") || path.startsWith("/sharelocation/photo/")) {
                peopleFinder(exchange, path, query, form);
            } else if (path.equals("/services/stats")) {
                stats(exchange, form.get("data"));
            } else if (path.equals("/services/voting") || path.startsWith("/web-services/") || path.startsWith("/twitter/")) {
                scores(exchange, path, query);
            } else if (path.startsWith("/services/database/") || path.startsWith("/services/download/")) {
                showData(exchange, path, query);
            } else if (path.matches("/+(web|services)/.*") || body.startsWith("/json-services/")) {
                web(exchange, path.replaceAll("/+", "/"), query, body);
            } else {
                send(exchange, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- Unified Push registry: the app's device registrations (registrations.json, by device token) and the
    // opened messages (metrics.json); GET registrations / metrics lists them.

    private void push(HttpExchange exchange, String path, String body) throws IOException {
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && (path.equals("registrations") || path.equals("metrics"))) {
            sendJson(exchange, read(path + ".json") != null ? read(path + ".json") : new ArrayList<Object>());
            return;
        }
        // Any non-empty variant id and secret pass here, while the Unified Push server answers 401
        // unless they match a variant it knows.
        String variant = variantOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (variant == null) {
            send(exchange, 401, "text/plain", "variant id and secret needed");
        } else if ("POST".equals(method) && path.equals("rest/registry/device")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> device = (Map<String, Object>) new Json(body).parse();
            device.put("variantID", variant);
            List<Map<String, Object>> registrations = readList("registrations.json");
            registrations.remove(find(registrations, "deviceToken", str(device.get("deviceToken"))));
            registrations.add(device);
            write("registrations.json", registrations);
            sendJson(exchange, device);
        } else if ("DELETE".equals(method) && path.startsWith("rest/registry/device/")) {
            List<Map<String, Object>> registrations = readList("registrations.json");
            registrations.remove(find(registrations, "deviceToken", path.substring("rest/registry/device/".length())));
            write("registrations.json", registrations);
            send(exchange, 204, "text/plain", "");
        } else if ("PUT".equals(method) && path.startsWith("rest/registry/device/pushMessage/")) {
            List<Map<String, Object>> metrics = readList("metrics.json");
            Map<String, Object> metric = new LinkedHashMap<>();
            metric.put("pushMessageId", path.substring("rest/registry/device/pushMessage/".length()));
            metric.put("variantID", variant);
            metrics.add(metric);
            write("metrics.json", metrics);
            send(exchange, 200, "text/plain", "");
        } else {
            send(exchange, 404, "text/plain", "not found: /push/" + path);
        }
    }

    /** The variant id of a basic Authorization header "variant:secret", when both are given. */
    private static String variantOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()),
                StandardCharsets.UTF_8).split(":", 2);
        return credentials.length == 2 && !credentials[0].isEmpty() && !credentials[1].isEmpty() ? credentials[0] : null;
    }

    // ---- OAuth

    private Map<String, Object> check(Map<String, String> query) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        String token = query.get("token");
        if (token == null || token.isEmpty()) {
            answer.put("credentialState", "NO_CREDENTIAL");
            answer.put("authUrl", "http://localhost:" + port + "/oauth/authorize?provider="
                    + URLEncoder.encode(nz(query.get("login_provider_id")), "UTF-8"));
            return answer;
        }
        Map<String, Object> user = userOfToken(token);
        if (user == null) {
            answer.put("credentialState", "INVALID_CREDENTIAL");
            return answer;
        }
        Map<String, Object> userAnswer = new LinkedHashMap<>();
        for (String key : new String[]{"id", "firstName", "lastName", "nickname", "backingType"}) {
            userAnswer.put(key, str(user.get(key)));
        }
        answer.put("credentialState", "VALID_CREDENTIAL");
        answer.put("user", userAnswer);
        return answer;
    }

    private void authorize(HttpExchange exchange, Map<String, String> query) throws IOException {
        String providerId = nz(query.get("provider"));
        Map<String, Object> provider = find(readList("providers.json"), "id", providerId);
        if (provider == null) {
            send(exchange, 404, "text/plain", "unknown provider " + providerId);
            return;
        }
        if ("redirect".equals(provider.get("mode"))) {
            String token = mintToken(str(provider.get("user")), providerId);
            exchange.getResponseHeaders().add("Location", endFlowUrl(token, providerId));
            send(exchange, 303, "text/plain", "");
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Sign in</h1>\n");
        for (Map<String, Object> user : readList("users.json")) {
            if (Boolean.TRUE.equals(user.get("device"))) {
                continue;
            }
            String token = mintToken(str(user.get("id")), providerId);
            html.append("<p><a href=\"").append(endFlowUrl(token, providerId)).append("\">Sign in as ")
                    .append(escapeHtml(str(user.get("firstName")) + " " + str(user.get("lastName")))).append("</a></p>\n");
        }
        html.append("<p><a href=\"").append(scheme()).append("://endoauthflow/?providerId=").append(providerId)
                .append("\">Cancel</a></p>\n</body></html>\n");
        send(exchange, 200, "text/html; charset=utf-8", html.toString());
    }

    private Map<String, Object> registerAndLogin(Map<String, String> form) throws IOException {
        String login = nz(form.get("login"));
        String providerId = nz(form.get("login_provider_id"));
        List<Map<String, Object>> users = readList("users.json");
        Map<String, Object> user = find(users, "login", login);
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("id", String.valueOf(users.size() + 1000));
            user.put("login", login);
            user.put("firstName", "Guest");
            user.put("lastName", login.length() > 8 ? login.substring(0, 8) : login);
            user.put("nickname", login);
            user.put("backingType", "attendee");
            user.put("device", Boolean.TRUE);
            users.add(user);
            write("users.json", users);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", "true");
        answer.put("userId", str(user.get("id")));
        answer.put("endFlowUrl", endFlowUrl(mintToken(str(user.get("id")), providerId), providerId));
        return answer;
    }

    private String mintToken(String userId, String providerId) throws IOException {
        Map<String, Object> tokens = readMap("tokens.json");
        String token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("user", userId);
        entry.put("provider", providerId);
        entry.put("revoked", Boolean.FALSE);
        tokens.put(token, entry);
        write("tokens.json", tokens);
        return token;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> userOfToken(String token) throws IOException {
        Object entry = readMap("tokens.json").get(token);
        if (!(entry instanceof Map) || Boolean.TRUE.equals(((Map<String, Object>) entry).get("revoked"))) {
            return null;
        }
        return find(readList("users.json"), "id", str(((Map<String, Object>) entry).get("user")));
    }

    private String endFlowUrl(String token, String providerId) {
        return scheme() + "://endoauthflow/?token=" + token + "&providerId=" + providerId;
    }

    private String scheme() {
        try {
            Object scheme = readMap("config.json").get("scheme");
            return scheme != null ? scheme.toString() : "atouch";
        } catch (IOException e) {
            return "atouch";
        }
    }

    // ---- User data sync

    @SuppressWarnings("unchecked")
    private Map<String, Object> sync(String jwt, String data, boolean full) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> user = jwt == null || jwt.isEmpty() ? null : userOfToken(jwt);
        if (user == null) {
            answer.put("result", "error");
            answer.put("credentialState", "INVALID_CREDENTIAL");
            answer.put("error", "Your session has expired: you have been signed out.");
            return answer;
        }
        String userId = str(user.get("id"));
        Map<String, Object> content = data == null || data.isEmpty()
                ? new LinkedHashMap<String, Object>() : (Map<String, Object>) new Json(data).parse();
        Object dirty = content.get("dirty_records");
        long now = System.currentTimeMillis();

        Map<String, Object> allRecords = readMap("records.json");
        Map<String, Object> records = (Map<String, Object>) allRecords.get(userId);
        if (records == null) {
            records = new LinkedHashMap<>();
            allRecords.put(userId, records);
        }
        List<String> postedKeys = new ArrayList<>();
        if (dirty instanceof List) {
            for (Object item : (List<Object>) dirty) {
                Map<String, Object> record = new LinkedHashMap<>((Map<String, Object>) item);
                String key = str(record.get("sherpa_key"));
                if (key.isEmpty()) {
                    continue;
                }
                record.remove("id");
                record.put("user_id", userId);
                record.put("last_sync_dt", String.valueOf(now));
                records.put(key, record);
                postedKeys.add(key);
            }
        }
        write("records.json", allRecords);

        List<String> transaction = new ArrayList<>();
        if (full) {
            transaction.add("DELETE FROM users");
            transaction.add("INSERT INTO users (user_id, login, first_name, last_name) VALUES (" + sql(userId) + ", "
                    + sql(str(user.get("login"))) + ", " + sql(str(user.get("firstName"))) + ", "
                    + sql(str(user.get("lastName"))) + ")");
            for (Object record : records.values()) {
                transaction.add(insertRecord((Map<String, Object>) record));
            }
        } else if (!postedKeys.isEmpty()) {
            StringBuilder keys = new StringBuilder();
            for (String key : postedKeys) {
                keys.append(keys.length() == 0 ? "" : ", ").append(sql(key));
            }
            transaction.add("UPDATE user_data SET last_sync_dt = " + now + " WHERE sherpa_key IN (" + keys + ")");
        }
        List<Object> transactions = new ArrayList<>();
        transactions.add(transaction);
        answer.put("result", "success");
        answer.put("transactions", transactions);
        return answer;
    }

    private static String insertRecord(Map<String, Object> record) {
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, Object> column : record.entrySet()) {
            if (!column.getKey().matches("[A-Za-z_][A-Za-z0-9_]*")) {
                continue;
            }
            columns.append(columns.length() == 0 ? "" : ", ").append(column.getKey());
            values.append(values.length() == 0 ? "" : ", ")
                    .append(column.getValue() == null ? "NULL" : sql(column.getValue().toString()));
        }
        return "INSERT OR REPLACE INTO user_data (" + columns + ") VALUES (" + values + ")";
    }

    private static String sql(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    // ---- Votes, leaderboards, badge counts, scores, Twitter: votes.json [{"type","id","user"}] holds the
    // votes (one per user, type and entity); tweets.json [{created_at,from_user_name,from_user,id,profile_image_url,text}]
    // the tweets the Twitter search stand-in serves (R.string.twitter_feed_url points at it).

    private void scores(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.equals("/services/voting") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("message", vote(query));
            sendJson(exchange, answer);
        } else if (path.equals("/web-services/edition/dynamic-aggregate")) {
            sendJson(exchange, leaderboard(nz(query.get("table")), query.get("max")));
        } else if (path.equals("/web-services/edition/dynamic-aggregate/qrc/user-rank")) {
            sendJson(exchange, userRank(nz(query.get("user_id"))));
        } else if (path.equals("/twitter/search.json")) {
            sendJson(exchange, tweets(nz(query.get("q"))));
        } else if (path.equals("/web-services/notifications/count") || path.equals("/web-services/votes/count")) {
            sendJson(exchange, voteCount(query.get("jwt"), path.contains("notifications")));
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /** The number of votes of the token's user, as a notification count or as a count of data. */
    private Map<String, Object> voteCount(String jwt, boolean notification) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> user = jwt == null ? null : userOfToken(jwt);
        if (user == null) {
            answer.put("success", notification ? "false" : Boolean.FALSE);
            return answer;
        }
        int count = 0;
        for (Map<String, Object> vote : readList("votes.json")) {
            if (str(user.get("id")).equals(vote.get("user"))) {
                count++;
            }
        }
        if (notification) {
            answer.put("success", "true");
            answer.put("notificationCount", String.valueOf(count));
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            answer.put("success", Boolean.TRUE);
            answer.put("data", data);
        }
        return answer;
    }

    /** The user's rank among the voters by number of votes; failure when the user has not voted. */
    private Map<String, Object> userRank(String userId) throws IOException {
        Map<String, Integer> votes = new LinkedHashMap<>();
        for (Map<String, Object> vote : readList("votes.json")) {
            votes.merge(str(vote.get("user")), 1, Integer::sum);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!votes.containsKey(userId)) {
            answer.put("result", "failure");
            answer.put("failureReason", "no votes of user " + userId);
            return answer;
        }
        int rank = 1;
        for (int count : votes.values()) {
            if (count > votes.get(userId)) {
                rank++;
            }
        }
        answer.put("result", "success");
        answer.put("userRank", String.valueOf(rank));
        return answer;
    }

    /** The Twitter search stand-in: the tweets of tweets.json whose text holds the query (any case). */
    private Map<String, Object> tweets(String query) throws IOException {
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> tweet : readList("tweets.json")) {
            if (str(tweet.get("text")).toLowerCase().contains(query.toLowerCase())) {
                results.add(tweet);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("results", results);
        return answer;
    }

    /** The SQL filling a leaderboard table (entity_id, rank, points, campaign) from the stored votes of its kind
     * (leaderboard_product: product_voting, ...), top max by points. */
    private Map<String, Object> leaderboard(String table, String max) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        if (!table.matches("leaderboard_(product|exhibitor|participant)")) {
            answer.put("result", "failure");
            return answer;
        }
        String type = table.substring("leaderboard_".length()) + "_voting";
        Map<String, Integer> points = new LinkedHashMap<>();
        for (Map<String, Object> vote : readList("votes.json")) {
            if (type.equals(vote.get("type"))) {
                points.merge(str(vote.get("id")), 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(points.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        List<Object> transaction = new ArrayList<>();
        transaction.add("DELETE FROM " + table);
        int limit = max == null || max.isEmpty() ? ranked.size() : Math.min(ranked.size(), Integer.parseInt(max));
        for (int rank = 1; rank <= limit; rank++) {
            Map.Entry<String, Integer> entry = ranked.get(rank - 1);
            transaction.add("INSERT INTO " + table + " (entity_id, rank, points, campaign) VALUES (" + sql(entry.getKey())
                    + ", " + rank + ", " + entry.getValue() + ", " + sql(type) + ")");
        }
        List<Object> transactions = new ArrayList<>();
        transactions.add(transaction);
        answer.put("result", "success");
        answer.put("transactions", transactions);
        return answer;
    }

    private String vote(Map<String, String> query) throws IOException {
        Map<String, Object> vote = new LinkedHashMap<>();
        vote.put("type", nz(query.get("voting_type")));
        vote.put("id", nz(query.get("id")));
        vote.put("user", nz(query.get("user_id")));
        List<Map<String, Object>> votes = readList("votes.json");
        if (votes.contains(vote)) {
            return "You have already voted";
        }
        votes.add(vote);
        write("votes.json", votes);
        return "Thank you for your vote";
    }

    // ---- Web pages and forms: pages shown in the app's web views (/web/<name>.html, greeting the user of ?jwt=), the
    // alt-email form (the path and query posted as the body to the base URL), the survey (/services/survey/post/,
    // once per udid: surveys.json) and the registration form (/services/register, POST user, password, locale). The app
    // joins its base URL and these paths with a double slash, read as one.

    private void web(HttpExchange exchange, String path, Map<String, String> query, String body) throws IOException {
        if (body.startsWith("/json-services/save-alt-email/")) {
            int q = body.indexOf('?');
            Map<String, String> form = parseForm(q < 0 ? "" : body.substring(q + 1));
            Map<String, Object> user = userOfToken(nz(form.get("jwt")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("authenticated", String.valueOf(user != null));
            if (user != null) {
                user.put("altEmail", nz(form.get("altemail")));
                List<Map<String, Object>> users = readList("users.json");
                users.set(users.indexOf(find(users, "id", str(user.get("id")))), user);
                write("users.json", users);
                answer.put("savestatus", "success");
            }
            sendJson(exchange, answer);
        } else if (path.equals("/services/survey/post/")) {
            List<Map<String, Object>> surveys = readList("surveys.json");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (find(surveys, "udid", nz(query.get("udid"))) != null) {
                Map<String, Object> errors = new LinkedHashMap<>();
                errors.put("error", "DUPLICATED_UDID");
                answer.put("success", Boolean.FALSE);
                answer.put("errors", errors);
            } else {
                surveys.add(new LinkedHashMap<String, Object>(query));
                write("surveys.json", surveys);
                answer.put("success", Boolean.TRUE);
            }
            sendJson(exchange, answer);
        } else if (path.equals("/services/register") && "POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(body);
            List<Map<String, Object>> users = readList("users.json");
            Map<String, Object> answer = new LinkedHashMap<>();
            if (find(users, "login", nz(form.get("user"))) != null) {
                answer.put("registerError", "The name " + form.get("user") + " is taken");
            } else {
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", String.valueOf(users.size() + 1000));
                user.put("login", nz(form.get("user")));
                user.put("firstName", nz(form.get("user")));
                user.put("lastName", "");
                user.put("nickname", nz(form.get("user")));
                user.put("backingType", "attendee");
                users.add(user);
                write("users.json", users);
            }
            sendJson(exchange, answer);
        } else if (path.matches("/web/\\w+\\.html")) {
            String name = path.substring("/web/".length(), path.length() - ".html".length());
            Map<String, Object> user = userOfToken(nz(query.get("jwt")));
            send(exchange, 200, "text/html; charset=utf-8", "<html><head><title>" + name + "</title></head><body>\n<h1>"
                    + name + "</h1>\n<p>" + (user != null ? "Hello " + escapeHtml(str(user.get("firstName")) + " "
                    + str(user.get("lastName"))) : "Hello guest") + "</p>\n<p><a href=\"/web/about.html\">About the show</a></p>\n</body></html>\n");
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    // ---- People finder: POST /sharelocation keeps a share (shares.json, under a new id, geoloc as sent) with the push
    // message for its target user; GET /userinfo?id=&edition= answers a share (empty body when unknown); the sharer's
    // photo is served by /sharelocation/photo/<user id>.

    private void peopleFinder(HttpExchange exchange, String path, Map<String, String> query, Map<String, String> form)
            throws IOException {
        List<Map<String, Object>> shares = readList("shares.json");
        if (path.equals("/sharelocation")) {
            Map<String, Object> answer = new LinkedHashMap<>();
            Map<String, Object> sharer = find(readList("users.json"), "id", nz(form.get("user_id")));
            Map<String, Object> target = find(readList("users.json"), "id", nz(form.get("target_user_id")));
            if (sharer == null || target == null || nz(form.get("geoloc")).isEmpty()) {
                answer.put("status", sharer == null ? "UNKNOWN_USER" : target == null ? "UNKNOWN_TARGET" : "NO_LOCATION");
                sendJson(exchange, answer);
                return;
            }
            String id = String.valueOf(shares.size() + 1);
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("id", id);
            share.put("user_id", str(sharer.get("id")));
            share.put("target_user_id", str(target.get("id")));
            share.put("edition", nz(form.get("edition")));
            share.put("geoloc", form.get("geoloc"));
            share.put("booth_id", form.get("booth_id"));
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("alert", str(sharer.get("firstName")) + " " + str(sharer.get("lastName")) + " shared a location with you");
            push.put("smartAction", scheme() + "://routeToSharedLocation/" + id);
            push.put("isModal", "false");
            share.put("push", push);
            shares.add(share);
            write("shares.json", shares);
            answer.put("status", "LOCATION_SHARED");
            sendJson(exchange, answer);
        } else if (path.equals("/userinfo")) {
            Map<String, Object> share = find(shares, "id", nz(query.get("id")));
            Map<String, Object> sharer = share == null ? null : find(readList("users.json"), "id", str(share.get("user_id")));
            if (sharer == null) {
                send(exchange, 200, "application/json; charset=utf-8", "");
                return;
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sharer_full_name", str(sharer.get("firstName")) + " " + str(sharer.get("lastName")));
            answer.put("sharer_photo_url", "http://localhost:" + port + "/sharelocation/photo/" + str(sharer.get("id")));
            answer.put("sharer_profile_url", "http://localhost:" + port + "/users/" + str(sharer.get("id")));
            answer.put("geoloc", share.get("geoloc"));
            answer.put("booth_id", share.get("booth_id"));
            sendJson(exchange, answer);
        } else if (find(readList("users.json"), "id", path.substring("/sharelocation/photo/".length())) != null) {
            java.awt.image.BufferedImage photo = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(photo, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
            exchange.close();
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    // ---- Show data: the database revisions (revisions/<n>.sql, one SQL statement a line), the file index (the
    // MD5 of each file under files/) and those files. config.json "down": true makes them answer 503, as a server down.

    private void showData(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        Path files = dataDir.resolve("files");
        Path file = files.resolve(nz(query.get("file"))).normalize();
        if (Boolean.TRUE.equals(readMap("config.json").get("down"))) {
            send(exchange, 503, "text/plain", "show data unavailable");
        } else if (path.equals("/services/database/update")) {
            send(exchange, 200, "application/octet-stream",
                    revisions(nz(query.get("lang")), Integer.parseInt(query.get("currentRevisionId"))));
        } else if (path.equals("/services/download/index")) {
            List<Object> index = new ArrayList<>();
            if (Files.isDirectory(files)) {
                try (java.util.stream.Stream<Path> all = Files.walk(files)) {
                    for (Path f : (Iterable<Path>) all.filter(Files::isRegularFile).sorted()::iterator) {
                        Map<String, Object> entry = new LinkedHashMap<>();
                        entry.put("file", files.relativize(f).toString().replace('\\', '/'));
                        entry.put("hash", md5(Files.readAllBytes(f)));
                        index.add(entry);
                    }
                }
            }
            sendJson(exchange, index);
        } else if (path.equals("/services/download/file") && file.startsWith(files) && Files.isRegularFile(file)) {
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found: " + path);
        }
    }

    /**
     * The revisions newer than the current one, as the app's JRevisionResponse reads them: int format (1), int the
     * latest revision id, int the number of statements, UTF language, UTF current and UTF latest revision id, then
     * the statements gzipped, each a UTF string (none when current).
     */
    private byte[] revisions(String lang, int current) throws IOException {
        java.util.TreeMap<Integer, Path> newer = new java.util.TreeMap<>();
        Path folder = dataDir.resolve("revisions");
        if (Files.isDirectory(folder)) {
            try (java.nio.file.DirectoryStream<Path> all = Files.newDirectoryStream(folder, "*.sql")) {
                for (Path f : all) {
                    int id = Integer.parseInt(f.getFileName().toString().replace(".sql", ""));
                    if (id > current) {
                        newer.put(id, f);
                    }
                }
            }
        }
        List<String> statements = new ArrayList<>();
        for (Path f : newer.values()) {
            for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    statements.add(line.trim());
                }
            }
        }
        int latest = newer.isEmpty() ? current : newer.lastKey();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        java.io.DataOutputStream header = new java.io.DataOutputStream(bytes);
        header.writeInt(1);
        header.writeInt(latest);
        header.writeInt(statements.size());
        header.writeUTF(lang);
        header.writeUTF(String.valueOf(current));
        header.writeUTF(String.valueOf(latest));
        try (java.io.DataOutputStream sql = new java.io.DataOutputStream(new java.util.zip.GZIPOutputStream(header))) {
            for (String statement : statements) {
                sql.writeUTF(statement);
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] content) {
        try {
            return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(content)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- Files

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> readList(String name) throws IOException {
        Object value = read(name);
        return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readMap(String name) throws IOException {
        Object value = read(name);
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<String, Object>();
    }

    private Object read(String name) throws IOException {
        Path file = dataDir.resolve(name);
        if (!Files.exists(file)) {
            return null;
        }
        return new Json(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).parse();
    }

    private void write(String name, Object value) throws IOException {
        Files.createDirectories(dataDir);
        Files.write(dataDir.resolve(name), (Json.write(value) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            if (value.equals(str(item.get(key)))) {
                return item;
            }
        }
        return null;
    }

    // ---- HTTP

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, Object value) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", Json.write(value));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String nz(String value) {
        return value == null ? "" : value;
    }

    private static String str(Object value) {
        return value == null ? "" : value.toString();
    }

    /** A small JSON reader and writer (objects as LinkedHashMap, arrays as ArrayList, numbers as Long/Double). */
    static final class Json {

        private final String text;
        private int pos;

        Json(String text) {
            this.text = text;
        }

        Object parse() {
            Object value = value();
            skipSpace();
            if (pos != text.length()) {
                throw error("trailing characters");
            }
            return value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) {
                throw error("unexpected end");
            }
            char c = text.charAt(pos);
            switch (c) {
                case '{':
                    return object();
                case '[':
                    return array();
                case '"':
                    return string();
                case 't':
                    return literal("true", Boolean.TRUE);
                case 'f':
                    return literal("false", Boolean.FALSE);
                case 'n':
                    return literal("null", null);
                default:
                    return number();
            }
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            skipSpace();
            if (peek() == '}') {
                pos++;
                return map;
            }
            while (true) {
                skipSpace();
                String key = string();
                skipSpace();
                expect(':');
                map.put(key, value());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect('}');
                    return map;
                }
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            pos++;
            skipSpace();
            if (peek() == ']') {
                pos++;
                return list;
            }
            while (true) {
                list.add(value());
                skipSpace();
                if (peek() == ',') {
                    pos++;
                } else {
                    expect(']');
                    return list;
                }
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (pos < text.length()) {
                char c = text.charAt(pos++);
                if (c == '"') {
                    return out.toString();
                }
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'u':
                            out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                            pos += 4;
                            break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            throw error("unterminated string");
        }

        private Object number() {
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
                pos++;
            }
            String number = text.substring(start, pos);
            if (number.isEmpty()) {
                throw error("unexpected character");
            }
            if (number.matches("-?\\d+")) {
                return Long.parseLong(number);
            }
            return Double.parseDouble(number);
        }

        private Object literal(String word, Object value) {
            if (!text.startsWith(word, pos)) {
                throw error("unexpected character");
            }
            pos += word.length();
            return value;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw error("expected " + c);
            }
            pos++;
        }

        private char peek() {
            return pos < text.length() ? text.charAt(pos) : '\0';
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        private IllegalArgumentException error(String message) {
            return new IllegalArgumentException("JSON: " + message + " at " + pos);
        }

        static String write(Object value) {
            StringBuilder out = new StringBuilder();
            write(out, value);
            return out.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder out, Object value) {
            if (value == null) {
                out.append("null");
            } else if (value instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                    out.append(first ? "" : ",");
                    first = false;
                    writeString(out, entry.getKey());
                    out.append(':');
                    write(out, entry.getValue());
                }
                out.append('}');
            } else if (value instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object item : (List<Object>) value) {
                    out.append(first ? "" : ",");
                    first = false;
                    write(out, item);
                }
                out.append(']');
            } else if (value instanceof Number || value instanceof Boolean) {
                out.append(value);
            } else {
                writeString(out, value.toString());
            }
        }

        private static void writeString(StringBuilder out, String s) {
            out.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            out.append(String.format("\\u%04x", (int) c));
                        } else {
                            out.append(c);
                        }
                }
            }
            out.append('"');
        }
    }

    // ---- Statistics: each posted event (form field data = {"stat_events": [...]}) appended to stats.jsonl

    @SuppressWarnings("unchecked")
    private void stats(HttpExchange exchange, String data) throws IOException {
        Object events = data == null ? null : ((Map<String, Object>) new Json(data).parse()).get("stat_events");
        if (!(events instanceof List)) {
            send(exchange, 400, "text/plain", "no stat_events");
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (Object event : (List<Object>) events) {
            lines.append(Json.write(event)).append('\n');
        }
        Files.createDirectories(dataDir);
        Files.write(dataDir.resolve("stats.jsonl"), lines.toString().getBytes(StandardCharsets.UTF_8),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        send(exchange, 200, "text/plain", "");
    }
}
