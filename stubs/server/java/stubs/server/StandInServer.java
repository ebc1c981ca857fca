package stubs.server;

import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own servers, on this machine only (loopback). It is no copy of any real service: it
 * answers the app's requests from one data file (stubs/server/data/catalogue.json).
 * <ul>
 *   <li>POST / or /graphql: the GraphQL API, executing the app's documents ({@link GraphQlEndpoint}); media that is
 *       not free is played only for a request that carries an access token issued here</li>
 *   <li>POST /oauth/device/code, POST /oauth/token: a plain sign-in stand-in (device-code flow); the token call
 *       answers authorization_pending until POST /oauth/device/confirm?user_code=... confirms the code</li>
 *   <li>GET|POST /api/user/current/taps: consents</li>
 *   <li>GET /flags/byID1: feature flags (-Dstandin.flagsOff=NAME,... serves those off)</li>
 *   <li>GET /status: service messages (-Dstandin.status=message|recovery|none picks another status); GET /recovery:
 *       the recovery list</li>
 *   <li>GET /images/...: a plain generated picture for every image the data names</li>
 * </ul>
 */
public final class StandInServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8780;

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Store store;
    private final GraphQlEndpoint graphQl;
    private final String baseUrl;
    /** Device codes issued, by device code; confirmed ones are true. */
    private final Map<String, Boolean> deviceCodes = new ConcurrentHashMap<>();
    private final Map<String, String> userCodes = new ConcurrentHashMap<>();
    /** Access tokens issued; the player's API plays content that is not free only for one of these. */
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();

    private StandInServer(HttpServer http, Path dataFile, Path schemaFile) throws IOException {
        this.http = http;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        this.store = new Store(dataFile, baseUrl);
        this.graphQl = new GraphQlEndpoint(store, Files.readString(schemaFile, StandardCharsets.UTF_8), accessTokens::contains);
        http.createContext("/graphql", this::graphql);
        http.createContext("/oauth/device/code", this::deviceCode);
        http.createContext("/oauth/device/confirm", this::confirm);
        http.createContext("/oauth/token", this::token);
        http.createContext("/api/user/current/taps", this::consents);
        http.createContext("/flags/byID1", this::flags);
        // -Dstandin.status=NAME serves the data's "statuses" entry NAME (none, message, recovery) instead.
        http.createContext("/status", ex -> send(ex, 200, System.getProperty("standin.status") == null
                ? store.get("serviceMessages") : Store.map(store.get("statuses")).get(System.getProperty("standin.status"))));
        http.createContext("/recovery", ex -> send(ex, 200,
                Map.of("data", Map.of("broadcasts", Map.of("nodes", store.get("recovery"))))));
        http.createContext("/images/", this::image);
        // The app's GraphQL client posts to the base URL itself.
        http.createContext("/", ex -> {
            if ("/".equals(ex.getRequestURI().getPath()) && "POST".equals(ex.getRequestMethod())) graphql(ex);
            else send(ex, 404, Map.of("error", "not_found"));
        });
        http.setExecutor(executor);
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. Files are found under the given project directory. */
    public static StandInServer start(int port, Path projectDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http,
                projectDir.resolve("stubs/server/data/catalogue.json"), projectDir.resolve("stubs/server/schema.graphqls"));
        http.start();
        return server;
    }

    /** The address every base URL of the app points at while it runs against this stand-in. */
    public String baseUrl() {
        return baseUrl + "/";
    }

    public Store store() {
        return store;
    }

    @Override
    public void close() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = start(port, Paths.get("").toAbsolutePath());
        System.out.println("Stand-in servers listening on " + server.baseUrl() + " (Ctrl+C stops them)");
    }

    // ---- GraphQL ----

    private void graphql(HttpExchange ex) throws IOException {
        Map<String, Object> request;
        if ("GET".equals(ex.getRequestMethod())) {
            Map<String, String> q = query(ex.getRequestURI());
            request = new LinkedHashMap<>();
            request.put("query", q.get("query"));
            request.put("operationName", q.get("operationName"));
            if (q.get("variables") != null) request.put("variables", Store.GSON.fromJson(q.get("variables"), Map.class));
        } else {
            request = Store.map(Store.GSON.fromJson(body(ex), Map.class));
        }
        if (request == null || request.get("query") == null) {
            send(ex, 400, Map.of("errors", List.of(Map.of("message", "no query document in the request"))));
            return;
        }
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        send(ex, 200, graphQl.execute((String) request.get("query"), (String) request.get("operationName"),
                Store.map(request.get("variables")), authorization == null ? null : authorization.replaceFirst("^Bearer ", "")));
    }

    // ---- sign-in stand-in ----

    private void deviceCode(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        if (form.get("client_id") == null) {
            send(ex, 400, Map.of("error", "invalid_request"));
            return;
        }
        String deviceCode = "device-" + Long.toHexString(Double.doubleToLongBits(Math.random()));
        String userCode = String.format("%04X-%04X", (int) (Math.random() * 0xFFFF), (int) (Math.random() * 0xFFFF));
        deviceCodes.put(deviceCode, false);
        userCodes.put(userCode, deviceCode);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("device_code", deviceCode);
        out.put("user_code", userCode);
        out.put("verification_uri", baseUrl + "/activate");
        out.put("expires_in", 900);
        out.put("interval", 1);
        out.put("verification_uri_complete", baseUrl + "/activate?user_code=" + userCode);
        send(ex, 200, out);
    }

    /** What a person does on the activation page: confirms the user code shown on the screen. */
    private void confirm(HttpExchange ex) throws IOException {
        Map<String, String> params = query(ex.getRequestURI());
        params.putAll(form(ex));
        String deviceCode = userCodes.get(String.valueOf(params.get("user_code")));
        if (deviceCode == null) {
            send(ex, 404, Map.of("error", "unknown_user_code"));
            return;
        }
        deviceCodes.put(deviceCode, true);
        send(ex, 200, Map.of("confirmed", true));
    }

    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String grant = String.valueOf(form.get("grant_type"));
        if (grant.equals("refresh_token") && form.get("refresh_token") != null) {
            send(ex, 200, tokens());
            return;
        }
        Boolean confirmed = deviceCodes.get(String.valueOf(form.get("device_code")));
        if (!grant.endsWith("device_code") || confirmed == null) {
            send(ex, 400, Map.of("error", "invalid_grant"));
        } else if (!confirmed) {
            send(ex, 403, Map.of("error", "authorization_pending", "error_description", "User has yet to authorize device code."));
        } else {
            deviceCodes.remove(form.get("device_code"));
            send(ex, 200, tokens());
        }
    }

    /**
     * The claim the app's login library reads the account's id from, the name its profile's id field is read under
     * (the player's credentials need that id).
     */
    private static final String ID_CLAIM = idClaim();

    private static String idClaim() {
        try {
            return Class.forName("dk.tv2.android.login.credentials.Profile").getDeclaredField("id")
                    .getAnnotation(SerializedName.class).value();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> tokens() {
        long now = Instant.now().getEpochSecond();
        Map<String, Object> claims = new LinkedHashMap<>(Store.map(store.get("account")));
        claims.putIfAbsent(ID_CLAIM, claims.get("sub"));
        claims.put("iss", baseUrl + "/");
        claims.put("aud", "stand-in");
        claims.put("iat", now);
        claims.put("exp", now + 3600);
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String idToken = header + "." + b64.encodeToString(Store.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8)) + ".";
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("access_token", "stand-in-access-" + now);
        accessTokens.add("stand-in-access-" + now);
        out.put("refresh_token", "stand-in-refresh-" + now);
        out.put("id_token", idToken);
        out.put("scope", "openid profile email offline_access");
        out.put("expires_in", 3600);
        out.put("token_type", "Bearer");
        return out;
    }

    // ---- consents, flags ----

    private void consents(HttpExchange ex) throws IOException {
        // The current user's terms: only for a signed-in user (a token this stand-in issued).
        if (!String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).startsWith("Bearer stand-in-access-")) {
            send(ex, 401, Map.of("error", "unauthorized"));
            return;
        }
        if ("POST".equals(ex.getRequestMethod())) {
            Map<String, Object> answer = Store.map(Store.GSON.fromJson(body(ex), Map.class));
            store.answerConsent(Store.intOf(answer.get("id"), -1), String.valueOf(answer.get("action")));
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        send(ex, 200, store.get("consents"));
    }

    private void flags(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        Map<String, Object> flags = Store.map(store.get("featureFlags"));
        List<Map<String, Object>> found = new ArrayList<>();
        // -Dstandin.flagsOff=NAME,... serves those flags off.
        List<String> off = List.of(System.getProperty("standin.flagsOff", "").split(","));
        for (Map<String, Object> flag : Store.maps(flags.get("flags"))) {
            if (q.get("platform") != null && !q.get("platform").equals(flag.get("platform"))) continue;
            Map<String, Object> served = new LinkedHashMap<>(flag);
            if (off.contains(flag.get("name"))) served.put("isEnabled", false);
            found.add(served);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("testGroup", flags.get("testGroup"));
        out.put("featureflags", found);
        send(ex, 200, out);
    }

    // ---- images ----

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath();
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(0x404040 | (name.hashCode() & 0x3F3F3F));
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream out = ex.getResponseBody()) {
            png.writeTo(out);
        }
    }

    // ---- http helpers ----

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return "POST".equals(ex.getRequestMethod()) ? decode(body(ex)) : new LinkedHashMap<>();
    }

    private static Map<String, String> query(URI uri) {
        return decode(uri.getRawQuery());
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = Store.GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
