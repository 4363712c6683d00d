/*
 * Serves the app's HTTP calls from loopback sockets: each listener hands every exchange to a
 * Router, which lower-cases the raw path, folds repeated slashes, merges query, form and multipart
 * fields into one Request, logs it, picks an exact route or else the first matching prefix, and
 * writes the returned Response, turning any thrown exception into a 500. The handlers read and
 * change the shared BackendData, some inside synchronized (data) blocks, and find the caller
 * either from a session key or cookie (sessionMember) or else from a device bound at login
 * (deviceMember). start must run before the host getters, which read the bound ports; close shuts
 * the front sockets, stops every server and ends the shared daemon thread pool.
 */
package norsavio.baedaltong.season2.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import norsavio.baedaltong.season2.backend.BackendData.Comment;
import norsavio.baedaltong.season2.backend.BackendData.Member;
import norsavio.baedaltong.season2.backend.BackendData.MenuGroup;
import norsavio.baedaltong.season2.backend.BackendData.MenuItem;
import norsavio.baedaltong.season2.backend.BackendData.Order;
import norsavio.baedaltong.season2.backend.BackendData.OrderMenu;
import norsavio.baedaltong.season2.backend.BackendData.Promotion;
import norsavio.baedaltong.season2.backend.BackendData.Region;
import norsavio.baedaltong.season2.backend.BackendData.Review;
import norsavio.baedaltong.season2.backend.BackendData.Shop;

/**
 * A small local replacement of the app's server (the real one can't be had), for the start and the
 * tests: plain JDK HttpServer/HttpsServer on loopback.
 * <ul>
 * <li>aspx host (http, the DEV scheme): /bs2/*.aspx, store/*, promotion/list, /review/write,
 * /api/members/...;</li>
 * <li>php host (https, the key made by build/prepare.sh): /api/*.php, /pay/*, the web pages, images; it
 * also answers the place API (geocode*) when it got port 443, where https://place-api.example lands
 * through the test JVM's hosts file; a second https listener on 444 takes FastPay's :444 pages;</li>
 * <li>push host (http): pushmsg/push_msg_talk.php.</li>
 * </ul>
 * Answers are computed from the request and the state in {@link BackendData}, in the shapes the app's
 * SimpleXML and Gson mappings read. Routes match case-insensitively and tolerate "//".
 */
public class LocalBackend implements AutoCloseable {

    public static final String KEYSTORE_PASSWORD = "localbackend";
    private static final int PAGE_SIZE = 20;
    /** as many as the app's lists take a page (BaseRecyclerRepo): a full page means more may follow */
    private static final int REVIEW_PAGE_SIZE = 20;
    private static final String SESSION_COOKIE = "BDT_SESSION";

    interface Route {
        Response handle(Request request) throws Exception;
    }

    /** one request: method, path (lower case, single slashes), query + form + multipart fields, headers */
    public static final class Request {
        final String method;
        final String path;
        final Map<String, String> params;
        final Headers headers;
        int files;

        Request(String method, String path, Map<String, String> params, Headers headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        double getDouble(String key) {
            try {
                return Double.parseDouble(get(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String cookie(String name) {
            List<String> cookies = headers.get("Cookie");
            if (cookies == null) return "";
            for (String line : cookies) {
                for (String part : line.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name)) return pair[1];
                }
            }
            return "";
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Response xml(Xml xml) {
            return new Response(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Response json(Object value) {
            return new Response(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Response status(int status, String text) {
            return new Response(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** a tiny XML writer: the answers are <root> documents the app's SimpleXML mappings read */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

        Xml open(String name, Object... attributes) {
            sb.append('<').append(name);
            attributes(attributes);
            sb.append('>');
            return this;
        }

        Xml close(String name) {
            sb.append("</").append(name).append('>');
            return this;
        }

        Xml el(String name, Object value) {
            sb.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
            return this;
        }

        Xml empty(String name, Object... attributes) {
            sb.append('<').append(name);
            attributes(attributes);
            sb.append("/>");
            return this;
        }

        private void attributes(Object[] attributes) {
            for (int i = 0; i + 1 < attributes.length; i += 2) {
                if (attributes[i + 1] == null) continue;
                sb.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
            }
        }

        @Override
        public String toString() {
            return sb.toString();
        }
    }

    static String escape(Object value) {
        if (value == null) return "";
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    private final BackendData data;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "local-backend");
        thread.setDaemon(true);
        return thread;
    });
    private final List<HttpServer> servers = new ArrayList<>();
    private HttpServer aspxServer;
    private HttpsServer phpServer;
    private HttpServer pushServer;
    /** the listeners in front of the aspx and port-80 servers (see front) */
    private final List<ServerSocket> fronts = new ArrayList<>();
    private int aspxPort;
    private boolean placeApiServed;
    /** every request served, "METHOD /path", for tests to check what the app called */
    private final List<String> log = new ArrayList<>();
    /** the requests of log that came over https */
    private final List<String> httpsLog = new ArrayList<>();
    /** keywords the older search was asked for, newest first: {keyword, when} */
    private final List<String[]> searchedKeywords = new ArrayList<>();

    private LocalBackend(BackendData data) {
        this.data = data;
    }

    /** Starts the three hosts on loopback with the data in stubs/backend/data and the build's TLS key. */
    public static LocalBackend start() throws Exception {
        return start(new BackendData(BackendData.defaultDir()), keystoreFile());
    }

    public static LocalBackend start(BackendData data, File keystore) throws Exception {
        LocalBackend backend = new LocalBackend(data);
        backend.bind(keystore);
        return backend;
    }

    /** target/backend/tls.p12, made by build/prepare.sh (keytool) when missing */
    public static File keystoreFile() {
        String path = System.getProperty("backend.keystore");
        if (path != null) return new File(path);
        return new File(System.getProperty("basedir", "."), "target/backend/tls.p12");
    }

    private void bind(File keystore) throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        SSLContext ssl = sslContext(keystore);

        aspxServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        aspxPort = front(loopback, 0, aspxServer);
        aspxServer.createContext("/", new Router(aspxRoutes(), aspxPrefixes()));
        servers.add(aspxServer);

        // The php host is always https. Port 443 lets the php host be a bare "127.0.0.1" (so that
        // FastPay's "<phpHost>:444" is a real URL) and takes the place API's fixed https host; when it
        // can't be had, a free port serves the php routes alone.
        Map<String, Route> phpRoutes = phpRoutes();
        Map<String, Route> phpPrefixes = phpPrefixes();
        phpServer = httpsServer(loopback, 443, ssl);
        if (phpServer != null) {
            phpRoutes.putAll(placeRoutes());
            placeApiServed = true;
            HttpsServer fastPay = httpsServer(loopback, 444, ssl);
            if (fastPay != null) {
                fastPay.createContext("/", new Router(phpRoutes, phpPrefixes));
                servers.add(fastPay);
            }
        } else {
            phpServer = httpsServer(loopback, 0, ssl);
        }
        phpServer.createContext("/", new Router(phpRoutes, phpPrefixes));
        servers.add(phpServer);

        // The older version reaches its fixed hosts (m.delivery.example and the others the hosts file maps
        // to 127.0.0.1) over http: port 80 serves the php routes over http when it can be had.
        try {
            HttpServer fixedHost = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            front(loopback, 80, fixedHost);
            fixedHost.createContext("/", new Router(phpRoutes, phpPrefixes));
            servers.add(fixedHost);
        } catch (IOException e) {
            // taken, or not allowed to this user
        }

        pushServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        Map<String, Route> pushRoutes = new LinkedHashMap<>();
        pushRoutes.put("/pushmsg/push_msg_talk.php", this::pushMessage);
        pushServer.createContext("/", new Router(pushRoutes, new LinkedHashMap<>()));
        servers.add(pushServer);

        for (HttpServer server : servers) {
            server.setExecutor(executor);
            server.start();
        }
    }

    private static HttpsServer httpsServer(InetAddress address, int port, SSLContext ssl) throws IOException {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress(address, port), 0);
        } catch (IOException e) {
            if (port == 0) throw e;
            return null; // taken, or not allowed to this user
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    private static SSLContext sslContext(File keystore) throws Exception {
        if (!keystore.isFile()) {
            throw new IOException(keystore + " is missing: build/prepare.sh makes it (mvn generate-sources)");
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(keystore)) {
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, KEYSTORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    public BackendData data() {
        return data;
    }

    /** host[:port] for the app's api.aspx_host setting */
    public String aspxHost() {
        return "127.0.0.1:" + aspxPort;
    }

    /** host[:port] for api.php_host: bare 127.0.0.1 when the php host got port 443 */
    public String phpHost() {
        int port = phpServer.getAddress().getPort();
        return port == 443 ? "127.0.0.1" : "127.0.0.1:" + port;
    }

    public String pushHost() {
        return "127.0.0.1:" + pushServer.getAddress().getPort();
    }

    /** true when https://place-api.example (mapped to 127.0.0.1 by the hosts file) reaches this server */
    public boolean isPlaceApiServed() {
        return placeApiServed;
    }

    /**
     * The splash extra server_setting_detail (server_setting 3 = CUSTOM): Base64 of
     * [{"type":"aspx|php|push","host":"..."}], as ApiEnv.parseFromIntent reads it.
     */
    public String serverSettingDetail() {
        List<Map<String, String>> envs = new ArrayList<>();
        envs.add(env("aspx", aspxHost()));
        envs.add(env("php", phpHost()));
        envs.add(env("push", pushHost()));
        return Base64.getEncoder().encodeToString(GSON.toJson(envs).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> env(String type, String host) {
        Map<String, String> env = new LinkedHashMap<>();
        env.put("type", type);
        env.put("host", host);
        return env;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** "METHOD /path" of every call served over https */
    public synchronized List<String> httpsRequests() {
        return new ArrayList<>(httpsLog);
    }

    private synchronized void logRequest(String line, boolean https) {
        log.add(line);
        if (https) httpsLog.add(line);
    }

    @Override
    public void close() {
        for (ServerSocket front : fronts) {
            try {
                front.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
        for (HttpServer server : servers) server.stop(0);
        executor.shutdownNow();
    }

    /**
     * The older version puts raw UTF-8 text (and spaces) in its GET queries, which a device's HTTP
     * stack percent-encodes and the JDK client sends as they are; the JDK server answers such a
     * request line 400 before any route. The port is taken here in front of the server: each
     * connection's request line gets those bytes percent-encoded (the server's decoding gives the text
     * back), the server and the client are told to close after that one request, and the rest passes as it comes.
     */
    private int front(InetAddress address, int port, HttpServer server) throws IOException {
        ServerSocket front = new ServerSocket(port, 50, address);
        fronts.add(front);
        int target = server.getAddress().getPort();
        executor.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    executor.execute(() -> relay(client, address, target));
                } catch (IOException e) {
                    // closed
                }
            }
        });
        return front.getLocalPort();
    }

    private void relay(Socket client, InetAddress address, int port) {
        try (Socket c = client; Socket server = new Socket(address, port)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            String line = readLine(in);
            int first = line.indexOf(' '), last = line.lastIndexOf(' ');
            if (first > 0 && last > first) {
                StringBuilder uri = new StringBuilder();
                for (byte b : line.substring(first + 1, last).getBytes(StandardCharsets.ISO_8859_1)) {
                    if (b < 0 || b == ' ') uri.append(String.format("%%%02X", b & 0xff));
                    else uri.append((char) b);
                }
                line = line.substring(0, first + 1) + uri + line.substring(last);
            }
            head.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            while (!(line = readLine(in)).isEmpty()) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("connection:")) head.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            head.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            OutputStream toServer = server.getOutputStream();
            toServer.write(head.toByteArray());
            toServer.flush();
            executor.execute(() -> copy(in, toServer));
            // the client is told too, so that it does not keep the connection for another request
            InputStream fromServer = server.getInputStream();
            head.reset();
            while (!(line = readLine(fromServer)).isEmpty()) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("connection:")) head.write((line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            head.write("Connection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            c.getOutputStream().write(head.toByteArray());
            copy(fromServer, c.getOutputStream());
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    /** one header line (ISO-8859-1, every byte a char) without its CRLF; "" at the end of the stream */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') if (b != '\r') line.append((char) b);
        return line.toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // closed
        }
    }

    // ---------------------------------------------------------------- routing

    private final class Router implements HttpHandler {
        private final Map<String, Route> routes;
        private final Map<String, Route> prefixes;

        Router(Map<String, Route> routes, Map<String, Route> prefixes) {
            this.routes = routes;
            this.prefixes = prefixes;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Response response;
            try {
                String path = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
                Request request = parse(exchange, path);
                logRequest(exchange.getRequestMethod() + " " + path, exchange instanceof HttpsExchange);
                Route route = routes.get(path);
                if (route == null) {
                    for (Map.Entry<String, Route> prefix : prefixes.entrySet()) {
                        if (path.startsWith(prefix.getKey())) {
                            route = prefix.getValue();
                            break;
                        }
                    }
                }
                response = route == null ? Response.status(404, "no route " + path) : route.handle(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.status(500, String.valueOf(e));
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            for (Map.Entry<String, String> header : response.headers.entrySet()) {
                exchange.getResponseHeaders().add(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        }
    }

    private static Request parse(HttpExchange exchange, String path) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Request request = new Request(exchange.getRequestMethod(), path, params, exchange.getRequestHeaders());
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            request.files = decodeMultipart(body, type, params);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return request;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    /** values the old code sends unencoded (raw Hangul, '|', '%' alone) are kept as they come */
    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }

    /** text parts go into params; of file parts only their names (filename1, 2 …). Returns the number of files. */
    private static int decodeMultipart(byte[] body, String contentType, Map<String, String> params) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return 0;
        // ISO-8859-1 keeps every byte as one char, so text values are decoded as UTF-8 afterwards
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int files = 0;
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (head.contains("filename=")) {
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                params.put("filename" + ++files, file.find() ? file.group(1) : "");
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    // ---------------------------------------------------------------- route tables

    private Map<String, Route> aspxRoutes() {
        Map<String, Route> r = new LinkedHashMap<>();
        r.put("/bs2/main.aspx", this::mainInfo);
        r.put("/promotion/list", this::promotionList);
        r.put("/store/categorystore", this::categoryStores);
        r.put("/store/storesearching", this::searchStores);
        r.put("/store/favorite", this::favoriteStores);
        r.put("/store/detail", this::storeDetail);
        r.put("/store/menu", this::storeMenu);
        r.put("/store/delivery", this::storeDelivery);
        r.put("/bs2/coupon_get", this::couponGet);
        r.put("/bs2/member_check_password2.aspx", this::login);
        r.put("/bs2/member_check_usrid.aspx", this::checkUserId);
        r.put("/bs2/member_join.aspx", this::join);
        r.put("/bs2/member_dormant_restore.aspx", this::restoreDormant);
        r.put("/bs2/member_update.aspx", this::updateMember);
        r.put("/bs2/member_withdrawal.aspx", this::withdraw);
        r.put("/bs2/member_phonecertify.aspx", this::phoneCert);
        r.put("/bs2/member_phonecertify_confirm.aspx", this::phoneCertConfirm);
        r.put("/bs2/member_email.aspx", this::findId);
        r.put("/bs2/member_findpassword.aspx", this::findPassword);
        r.put("/member/changepassword", this::changePassword);
        r.put("/bs2/favorite_write.aspx", this::favoriteWrite);
        r.put("/bs2/favorite_delete.aspx", this::favoriteDelete);
        r.put("/bs2/detail_baedaltalk_all.aspx", this::shopReviews);
        r.put("/bs2/baedaltalk_member.aspx", this::memberReviews);
        r.put("/bs2/baedaltalk_write_scope.aspx", this::reviewWriteScope);
        r.put("/bs2/filtering.aspx", this::filtering);
        r.put("/bs2/coupon_issue.aspx", this::oldCouponIssue);
        r.put("/bs2/store_modify_request.aspx", this::storeModifyRequest);
        r.put("/bs2/store_order.aspx", this::shopOrderers);
        r.put("/bs2/favorite_order.aspx", this::orderedShops);
        r.put("/bs2/baedaltalk_write.aspx", this::oldWriteReview);
        r.put("/bs2/baedaltalk_write_image.aspx", this::writeReviewImages);
        r.put("/bs2/baedaltalk_write_comment.aspx", this::writeComment);
        r.put("/bs2/baedaltalk_report.aspx", this::reportReview);
        r.put("/review/write", this::writeReview);
        r.put("/bs2/baedaltalk_delete.aspx", this::deleteReview);
        r.put("/bs2/baedaltalk_comment_delete.aspx", this::deleteComment);
        r.put("/bs2/baedaltalk_write_like.aspx", this::likeReview);
        r.put("/bs2/baedaltalk_like_cancel.aspx", this::cancelLike);
        r.put("/bs2/order_list.aspx", this::orderList);
        r.put("/bs2/order_list_last.aspx", this::orderList);
        r.put("/bs2/check_call.aspx", this::checkCall);
        r.put("/bs2/mybaedaltong.aspx", this::myBaedaltong);
        r.put("/bs2/search_near_list2.aspx", this::searchNearList);
        r.put("/bs2/detail.aspx", this::oldStoreDetail);
        r.put("/bs2/searching_keyword.aspx", this::searchKeywords);
        r.put("/bs2/searchingad.aspx", this::searchingAd);
        r.put("/bs2/searching3.aspx", this::oldSearch);
        r.put("/bs2/store_menu_all.aspx", this::oldStoreMenu);
        r.put("/bs2/mybaedaltong_order.aspx", this::oldOrderList);
        r.put("/bs2/mybaedaltong_order_detail.aspx", this::oldOrderDetail);
        r.put("/bs2/partner_proposal.aspx", this::partnerProposal);
        r.put("/bs2/error_claim.aspx", this::errorClaim);
        r.put("/bs2/partner_demend_check.aspx", this::partnerDemandCheck);
        r.put("/bs2/partner_demend_image.aspx", this::partnerDemandImage);
        r.put("/bs2/partner_demend.aspx", this::partnerDemand);
        r.put("/bs2/partner_demend_list.aspx", this::partnerDemandList);
        r.put("/bs2/store_modify_request_list.aspx", this::storeModifyList);
        r.put("/bs2/error_claim_list.aspx", this::errorClaimList);
        r.put("/bs2/favorite_read2.aspx", this::oldFavorites);
        r.put("/bs2/pointinquiry.aspx", this::pointInquiry);
        r.put("/bs2/search_near_main.aspx", this::searchNearMain);
        r.put("/bs2/gifttong_rank.aspx", this::pointRanking);
        r.put("/bs2/mybaedaltong_gifting.aspx", this::giftingPage);
        r.put("/bs2/store_list_category_range.aspx", this::rangeData);
        r.put("/bs2/store_list_category_range_claim.aspx", this::rangeClaim);
        r.put("/bs2/apiinfo2.aspx", this::mainPopups);
        r.put("/bs2/recentviewstoread.aspx", this::subBanners);
        // the older version's member_update.aspx?mode=C sets the member's OK Cashbag card
        Route memberUpdate = r.get("/bs2/member_update.aspx");
        r.put("/bs2/member_update.aspx", request -> "C".equals(request.get("mode")) ? cashbagCard(request) : memberUpdate.handle(request));
        return r;
    }

    private Map<String, Route> aspxPrefixes() {
        Map<String, Route> r = new LinkedHashMap<>();
        r.put("/api/members/", this::members);
        return r;
    }

    private Map<String, Route> phpRoutes() {
        Map<String, Route> r = new LinkedHashMap<>();
        r.put("/api/switch_info.php", this::switchInfo);
        r.put("/api/app_info_api.php", this::appInfo);
        r.put("/api/mybdtong_info.php", this::myInfo);
        r.put("/pay/pay_cancel.php", this::payCancel);
        r.put("/api/reviewboosterpost.php", this::reviewBooster);
        r.put("/api/menuweb_default.php", this::leaflet);
        r.put("/api/ocb_check.php", this::ocbCheck);
        r.put("/api/servicemaintenance.php", this::serviceMaintenance);
        r.put("/api/tutorial.php", this::tutorial);
        r.put("/api/storedetailbgimg.php", this::resources);
        r.put("/api/mybaedaltong_coupon.php", this::myCoupons);
        r.put("/okcashbag/inquirypoint.php", this::cashbagInquiry);
        r.put("/okcashbag/savepoint.php", this::cashbagSave);
        return r;
    }

    private Map<String, Route> phpPrefixes() {
        Map<String, Route> r = new LinkedHashMap<>();
        r.put("/appview/", this::webPage);
        r.put("/pay/", this::webPage);
        r.put("/api/certifyadult.php", this::webPage);
        r.put("/img/", this::image);
        return r;
    }

    private Map<String, Route> placeRoutes() {
        Map<String, Route> r = new LinkedHashMap<>();
        r.put("/geocode/reverse", this::reverseGeocode);
        r.put("/geocode", this::geocode);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    /** the member of a valid session: m_usrcode + m_skey of the last login, or the session cookie */
    private Member sessionMember(Request request) {
        String usrcode = request.get("m_usrcode");
        String skey = request.get("m_skey");
        if (usrcode.isEmpty() || skey.isEmpty()) {
            String[] cookie = request.cookie(SESSION_COOKIE).split(":", 2);
            if (cookie.length == 2) {
                usrcode = cookie[0];
                skey = cookie[1];
            }
        }
        return data.isSession(usrcode, skey) ? data.member(usrcode) : null;
    }

    /**
     * The older version's calls carry no session key: the member is the m_usrcode that logged in
     * (Member_Check_Password2.aspx) from the device the call names (identifier, or m_identifier), or a session.
     */
    private Member deviceMember(Request request) {
        Member member = sessionMember(request);
        if (member != null) return member;
        String usrcode = request.get("m_usrcode").isEmpty() ? request.get("f_usrcode") : request.get("m_usrcode");
        String device = request.get("identifier").isEmpty() ? request.get("m_identifier") : request.get("identifier");
        return data.isSession(usrcode, "device:" + device) ? data.member(usrcode) : null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", "1");
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> fail(String code, String message) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message", message);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", code);
        result.put("data", data);
        return result;
    }

    private static String yn(boolean value) {
        return value ? "Y" : "N";
    }

    private static String now() {
        return seoulFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static SimpleDateFormat seoulFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.KOREA);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return format;
    }

    /** -1, 0, 1 comparing dotted versions number by number ("1.10" is newer than "1.9") */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /** great-circle distance in km */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** the caller's position: s_latitude/s_longitude, latitude/longitude or coords "lat,lng"; null when none */
    private static double[] position(Request request) {
        double lat = request.getDouble("s_latitude");
        double lng = request.getDouble("s_longitude");
        if (lat == 0 && lng == 0) {
            lat = request.getDouble("latitude");
            lng = request.getDouble("longitude");
        }
        if (lat == 0 && lng == 0 && request.get("coords").contains(",")) {
            String[] coords = request.get("coords").split(",");
            try {
                lat = Double.parseDouble(coords[0].trim());
                lng = Double.parseDouble(coords[1].trim());
            } catch (NumberFormatException ignored) {
                // no position
            }
        }
        return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
    }

    /** shops that deliver to the caller: within their range of the position, else in the named area */
    private List<Shop> shopsServing(Request request) {
        double[] position = position(request);
        String sigugun = request.get("pa_sigugun");
        List<Shop> list = new ArrayList<>();
        for (Shop shop : data.shops()) {
            if (position != null) {
                if (distanceKm(position[0], position[1], shop.latitude, shop.longitude) <= shop.deliveryRangeKm) list.add(shop);
            } else if (!sigugun.isEmpty()) {
                if (shop.address.contains(sigugun)) list.add(shop);
            } else {
                list.add(shop);
            }
        }
        return list;
    }

    private double average(Shop shop) {
        List<Review> reviews = data.reviewsOfShop(shop.sCode);
        if (reviews.isEmpty()) return 0;
        double sum = 0;
        for (Review review : reviews) sum += review.average;
        return Math.round(sum / reviews.size() * 10) / 10.0;
    }

    private int orderCount(Shop shop) {
        int count = 0;
        for (String usrcode : data.memberCodes()) {
            for (Order order : data.ordersOf(usrcode)) {
                if (order.s_code.equals(shop.sCode)) count++;
            }
        }
        return count;
    }

    private static int shopTypeRank(Shop shop) {
        switch (shop.shopType) {
            case "premiumPlus": return 0;
            case "premiumPOCB": return 1;
            case "premium": return 2;
            case "store": return 3;
            default: return 4;
        }
    }

    /** orderby as the sort dialog sends it: 5 distance, 3 rating, 4 orders, 20 minimum order, 8 mobile pay, else shop index */
    private Comparator<Shop> ordering(String orderby, double[] position) {
        Comparator<Shop> byDistance = Comparator.comparingDouble(
                shop -> position == null ? 0 : distanceKm(position[0], position[1], shop.latitude, shop.longitude));
        switch (orderby) {
            case "5": return byDistance;
            case "3": return Comparator.comparingDouble((Shop shop) -> -average(shop)).thenComparing(byDistance);
            case "4": return Comparator.comparingInt((Shop shop) -> -orderCount(shop)).thenComparing(byDistance);
            case "20": return Comparator.comparingInt((Shop shop) -> shop.minOrderPrice).thenComparing(byDistance);
            case "8": return Comparator.comparing((Shop shop) -> !shop.onlineOrder).thenComparing(byDistance);
            default: return Comparator.comparingInt(LocalBackend::shopTypeRank).thenComparing(byDistance);
        }
    }

    /** the shop's answers under its reviews (the comments written under the shop's code) */
    private int bossTalkCount(Shop shop) {
        int count = 0;
        for (Review review : data.reviewsOfShop(shop.sCode)) {
            for (Comment comment : review.comments) if (shop.sCode.equals(comment.m_usrcode)) count++;
        }
        return count;
    }

    private Map<String, Object> shopV2(Shop shop, Member member) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("shopType", shop.shopType);
        v.put("cescoYN", "N");
        v.put("standOutYN", yn(shopTypeRank(shop) < 3));
        v.put("sCode", shop.sCode);
        v.put("sName", shop.sName);
        v.put("OCBlastSum", shop.ocbLastSum);
        v.put("average", average(shop));
        v.put("telNowOpenYn", yn(shop.open));
        v.put("sBestImage", absolute("/img/" + shop.sCode + ".png"));
        v.put("onlineOrderYN", yn(shop.onlineOrder));
        v.put("sBaedalYN", "Y");
        v.put("minOrderPrice", shop.minOrderPrice);
        v.put("longiTude", String.valueOf(shop.longitude));
        v.put("latiTude", String.valueOf(shop.latitude));
        v.put("category", shop.category);
        v.put("subCategory", shop.subCategory);
        v.put("imgCnt", shop.leaflet ? "1" : "0");
        v.put("telNum", shop.telNum);
        v.put("storeCouponYN", yn(shop.coupon != null));
        v.put("orderBy", "");
        v.put("orderCnt", orderCount(shop));
        v.put("userTalkNum", data.reviewsOfShop(shop.sCode).size());
        v.put("bossTalkNum", bossTalkCount(shop));
        v.put("OcbYN", "N");
        if (member != null && data.isFavorite(member.m_usrcode, shop.sCode)) {
            v.put("fSeqNo", member.m_usrcode + "-" + shop.sCode);
        }
        v.put("bestMobilePayYN", yn(shop.onlineOrder && average(shop) >= 4.5));
        v.put("newStoreYN", yn(shop.openedNew));
        return v;
    }

    /** StoreResultData: data.item.totalCount and one page of data.item.shopList */
    private Response shopPage(Request request, List<Shop> shops, Member member) {
        int pageSize = Math.max(1, request.getInt("pagesize", PAGE_SIZE));
        int page = Math.max(1, request.getInt("pageno", 1));
        boolean paging = !"N".equalsIgnoreCase(request.get("paging_yn"));
        int from = paging ? Math.min(shops.size(), (page - 1) * pageSize) : 0;
        int to = paging ? Math.min(shops.size(), from + pageSize) : shops.size();
        List<Map<String, Object>> shopList = new ArrayList<>();
        for (Shop shop : shops.subList(from, to)) shopList.add(shopV2(shop, member));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("totalCount", shops.size());
        item.put("shopList", shopList);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", "");
        result.put("item", item);
        return Response.json(ok(result));
    }

    private String absolute(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return "https://" + phpHost() + path;
    }

    // ---------------------------------------------------------------- startup (php)

    private Response switchInfo(Request request) {
        BackendData.Switches switches = data.app().switches;
        return Response.xml(new Xml().open("root")
                .el("signupDisableYn", yn(switches.signupDisable))
                .el("pointDisableYn", yn(switches.pointDisable))
                .el("shutdownYn", yn(switches.shutdown))
                .el("consultingDisableYn", yn(switches.consultingDisable))
                .close("root"));
    }

    /** the older version's member info: the newest app version */
    private Response myBaedaltong(Request request) {
        return Response.xml(new Xml().open("root").open("info")
                .el("lastVersion", data.app().newestAppVersion)
                .close("info").close("root"));
    }

    /** ServiceCheckResult: the update code is answered only to a caller older than the newest version */
    private Response appInfo(Request request) {
        BackendData.AppInfo app = data.app();
        String version = request.get("app_version");
        boolean older = !version.isEmpty() && compareVersions(version, app.newestAppVersion) < 0;
        BackendData.Maintenance maintenance = app.maintenance;
        return Response.xml(new Xml().open("root")
                .open("appinfo")
                .el("newestAppVersion", app.newestAppVersion)
                .el("popupMsg", older ? app.updateMessage : "")
                .el("resultCode", older ? app.updateType : "RET00")
                .close("appinfo")
                .open("maintenance")
                .el("popupMsg", maintenance.open ? maintenance.message : "")
                .el("popupOpenYn", yn(maintenance.open))
                .el("popupTitle", maintenance.open ? maintenance.title : "")
                .el("startService", maintenance.open ? maintenance.startService : "Y")
                .close("maintenance")
                .close("root"));
    }

    /** the older version's maintenance notice: shown while open, and appService N stops the app */
    private Response serviceMaintenance(Request request) {
        BackendData.Maintenance maintenance = data.app().maintenance;
        return Response.xml(new Xml().open("root").open("maintenance")
                .el("alertYn", yn(maintenance.open))
                .el("appService", maintenance.open ? maintenance.startService : "Y")
                .el("title", maintenance.title).el("cont", maintenance.message).el("btnMsg", "확인")
                .close("maintenance").close("root"));
    }

    /** the older version's first-run intro: an image page each, sized to the device, then the agreement page */
    private Response tutorial(Request request) {
        String size = request.getInt("width", 0) + "x" + request.getInt("height", 0);
        Xml xml = new Xml().open("root");
        for (String page : data.app().introPages) {
            xml.open("page").el("type", "image").el("url", absolute("/img/intro/" + page + "_" + size + ".png")).close("page");
        }
        return Response.xml(xml.open("page").el("type", "web").el("url", absolute("/appview/agree.php")).close("page").close("root"));
    }

    /** ResourceLoadResult: the splash (SP) and each category's store page background (ST), sized to the device */
    private Response resources(Request request) throws IOException {
        String size = request.getInt("width", 0) + "x" + request.getInt("height", 0);
        Xml xml = new Xml().open("root");
        resource(xml, "SP", "SP", size);
        for (BackendData.Category category : data.categories()) resource(xml, "ST", category.code, size);
        return Response.xml(xml.close("root"));
    }

    private void resource(Xml xml, String folder, String category, String size) throws IOException {
        String file = category + "_" + size + ".png";
        String path = "/img/resource/" + folder + "/" + file;
        xml.open("info").el("url", absolute(path)).el("date", data.app().resourcesDate)
                .el("c_category", category).el("c_category_sub", "").el("folder", folder).el("file_name", file)
                .el("file_size", image(new Request("GET", path.toLowerCase(Locale.ROOT), new LinkedHashMap<>(), new Headers())).body.length)
                .close("info");
    }

    // ---------------------------------------------------------------- home (aspx)

    /** MainInfoResult: season menus where any shop serving the caller has them, review booster (a member who ordered and has not rated the service), web payment URL */
    private Response mainInfo(Request request) {
        boolean season = false;
        for (Shop shop : shopsServing(request)) season |= shop.hasMenuGroup("season_items");
        Member member = sessionMember(request);
        boolean booster = data.app().reviewBooster && member != null
                && !data.ordersOf(member.m_usrcode).isEmpty() && data.serviceRating(member.m_usrcode) == null;
        return Response.xml(oldMainInfo(new Xml().open("root")
                .empty("category", "seasonMenuStoreYn", yn(season))
                .open("review_booster").el("android", yn(booster)).close("review_booster")
                .el("payForMobileWebUrl", "https://" + phpHost() + data.app().webPaymentPath))
                .close("root"));
    }

    /** PromotionListData: the promotions running now; opt-in popups go to guests only */
    private Response promotionList(Request request) {
        String now = now();
        boolean guest = sessionMember(request) == null;
        BackendData.Promotions promotions = data.promotions();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("mainad", running(promotions.mainad, now, guest, true));
        item.put("mainpopup", running(promotions.mainpopup, now, guest, false));
        item.put("optinpopup", running(promotions.optinpopup, now, guest, false));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", "");
        result.put("item", item);
        return Response.json(ok(result));
    }

    private List<Map<String, Object>> running(List<Promotion> list, String now, boolean guest, boolean ad) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Promotion p : list) {
            if (!runs(p.start, p.end, now) || p.guestOnly && !guest) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            if (ad) {
                m.put("m_ad_subject", p.m_ad_subject);
                m.put("m_ad_small_image", absolute(p.m_ad_small_image));
                m.put("m_ad_linkurl", absolute(p.m_ad_linkurl));
                if (p.m_ad_width != null) m.put("m_ad_width", p.m_ad_width);
                if (p.m_ad_height != null) m.put("m_ad_height", p.m_ad_height);
            } else {
                m.put("noti_type", p.noti_type);
                m.put("type", p.type);
                m.put("title", p.title);
                m.put("image_1", absolute(p.image_1));
                m.put("image_2", absolute(p.image_2));
                m.put("image_3", absolute(p.image_3));
                m.put("linkurl", absolute(p.linkurl));
                m.put("closeDay", p.closeDay);
            }
            out.add(m);
        }
        return out;
    }

    /** a booking with these optional start and end times (yyyyMMddHHmmss) runs at now */
    private static boolean runs(String start, String end, String now) {
        return (start == null || now.compareTo(start) >= 0) && (end == null || now.compareTo(end) <= 0);
    }

    /** the my page numbers; without a session result -3001 (which the caller accepts) and zeros */
    private Response myInfo(Request request) {
        Member member = sessionMember(request);
        Map<String, Object> items = new LinkedHashMap<>();
        int orders = member == null ? 0 : data.ordersOf(member.m_usrcode).size();
        items.put("coupon_count", member == null ? 0 : member.coupon_count + member.issuedCoupons.size());
        items.put("point", member == null ? 0 : member.point);
        items.put("point_max", 100000);
        items.put("order_count", orders);
        items.put("order_count_max", 10);
        items.put("current_grade", member == null || member.m_grade_cd == null || member.m_grade_cd.length() < 2
                ? 0 : Integer.parseInt(member.m_grade_cd.substring(1)));
        items.put("review_count", member == null ? 0 : data.reviewsOfMember(member.m_usrcode).size());
        items.put("registered_1s_cards", member == null ? new ArrayList<String>() : member.cards);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", member == null ? "로그인이 필요합니다." : "");
        result.put("items", items);
        Map<String, Object> body = ok(result);
        if (member == null) body.put("result", "-3001");
        return Response.json(body);
    }

    /** /api/members/{usrcode}/badge/since/{datetime}/(reviews|coupons)/notification and /orders/counts */
    private Response members(Request request) {
        String[] parts = request.path.split("/");
        // "", api, members, {usrcode}, ...
        if (parts.length < 5) return Response.status(404, "no route " + request.path);
        String usrcode = decode(parts[3]).toUpperCase(Locale.ROOT);
        Member member = data.member(usrcode);
        if (member == null) return Response.json(fail("0", "회원 정보가 없습니다."));
        if (parts.length == 6 && "orders".equals(parts[4]) && "counts".equals(parts[5])) {
            Member session = sessionMember(request);
            if (session == null || !session.m_usrcode.equals(member.m_usrcode)) {
                return Response.json(fail("-3001", "로그인이 필요합니다."));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", String.valueOf(data.ordersOf(usrcode).size()));
            return Response.json(ok(result));
        }
        if (parts.length == 9 && "badge".equals(parts[4]) && "since".equals(parts[5]) && "notification".equals(parts[8])) {
            String since = parts[6];
            boolean has;
            if ("reviews".equals(parts[7])) {
                // an order since then still waiting for its review
                has = false;
                for (Order order : data.ordersOf(usrcode)) has |= !order.review && order.order_dt.compareTo(since) > 0;
            } else if ("coupons".equals(parts[7])) {
                // a coupon issued since then; the data's coupons (no issue time) until the box is first opened
                has = member.coupon_count > 0 && "00000000000000".equals(since);
                for (String issued : member.couponIssued.values()) has |= issued.compareTo(since) > 0;
            } else {
                return Response.status(404, "no route " + request.path);
            }
            Map<String, Object> items = new LinkedHashMap<>();
            items.put("hasNotification", has);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("message", "");
            result.put("items", items);
            return Response.json(ok(result));
        }
        return Response.status(404, "no route " + request.path);
    }

    // ---------------------------------------------------------------- shop lists

    private Response categoryStores(Request request) {
        String category = request.get("c_category");
        List<Shop> list = new ArrayList<>();
        for (Shop shop : shopsServing(request)) {
            if (category.isEmpty() || "C00".equalsIgnoreCase(category) || shop.category.equalsIgnoreCase(category)
                    || isSeasonal(category) && shop.hasMenuGroup("season_items")) {
                list.add(shop);
            }
        }
        list.sort(ordering(request.get("orderby"), position(request)));
        return shopPage(request, list, sessionMember(request));
    }

    /**
     * The older version's shop list: shops within the search range (km) of the caller in the
     * category (C00 all; sch_mobile=Y the mobile-pay shops), premium ones in premium/item on page 1,
     * the others 20 a page as item (best_yn Y for listed shops).
     */
    private Response searchNearList(Request request) {
        double[] position = position(request);
        double range = request.getDouble("range");
        String category = request.get("c_category");
        boolean mobileOnly = "Y".equalsIgnoreCase(request.get("sch_mobile"));
        Member member = deviceMember(request);
        List<Shop> premium = new ArrayList<>();
        List<Shop> others = new ArrayList<>();
        for (Shop shop : data.shops()) {
            if (position == null || distanceKm(position[0], position[1], shop.latitude, shop.longitude) > (range > 0 ? range : 2)) continue;
            if (!"C00".equalsIgnoreCase(category) && !shop.category.equalsIgnoreCase(category)) continue;
            if (mobileOnly && !shop.onlineOrder) continue;
            (shopTypeRank(shop) < 3 ? premium : others).add(shop);
        }
        Comparator<Shop> order = ordering(request.get("orderby"), position);
        premium.sort(order);
        others.sort(order);
        int page = Math.max(1, request.getInt("pageno", 1));
        Xml xml = new Xml().open("root");
        if (page == 1 && !premium.isEmpty()) {
            xml.open("premium");
            for (Shop shop : premium) xml.empty("item", oldShopAttributes(shop, member, "premiumPOCB".equals(shop.shopType) ? "Y" : "N"));
            xml.close("premium");
        }
        for (Shop shop : others.subList(Math.min(others.size(), (page - 1) * PAGE_SIZE), Math.min(others.size(), page * PAGE_SIZE))) {
            xml.empty("item", oldShopAttributes(shop, member, null));
        }
        return Response.xml(xml.close("root"));
    }

    /** the QuickCircle cover's recommendations: the open shops within 2 km, nearest first, paged by pagesize */
    private Response searchNearMain(Request request) {
        double[] position = position(request);
        List<Shop> near = new ArrayList<>();
        if (position != null) {
            for (Shop shop : data.shops()) {
                if (shop.open && distanceKm(position[0], position[1], shop.latitude, shop.longitude) <= 2) near.add(shop);
            }
        }
        near.sort(ordering("5", position));
        int size = Math.max(1, request.getInt("pagesize", PAGE_SIZE));
        int page = Math.max(1, request.getInt("pageno", 1));
        Xml xml = new Xml().open("root");
        for (Shop shop : near.subList(Math.min(near.size(), (page - 1) * size), Math.min(near.size(), page * size))) {
            xml.empty("item", oldShopAttributes(shop, deviceMember(request), null));
        }
        return Response.xml(xml.close("root"));
    }

    /** a shop as the older version's lists read it (attributes of item) */
    private Object[] oldShopAttributes(Shop shop, Member member, String preocb) {
        return new Object[]{"s_code", shop.sCode, "s_name", shop.sName, "best_yn", yn("listing".equals(shop.shopType)),
                "preocb_yn", preocb, "c_category", shop.category, "c_category_sub", shop.subCategory,
                "s_best_image", absolute("/img/" + shop.sCode + ".png"), "average", average(shop),
                "average_num", data.reviewsOfShop(shop.sCode).size(), "nowOpenYn", yn(shop.open && shop.onlineOrder),
                "telNowOpenYn", yn(shop.open), "s_online_order_yn", yn(shop.onlineOrder),
                "s_least_order_money", shop.minOrderPrice, "s_order_sum", orderCount(shop), "s_tel", shop.telNum,
                "f_name", member != null && data.isFavorite(member.m_usrcode, shop.sCode) ? shop.sName : null};
    }

    private boolean isSeasonal(String code) {
        BackendData.Category category = data.category(code);
        return category != null && category.seasonal;
    }

    /** shops whose name, category name or menu holds the keyword */
    private Response searchStores(Request request) {
        String keyword = request.get("msg").toLowerCase(Locale.ROOT);
        List<Shop> list = new ArrayList<>();
        for (Shop shop : shopsServing(request)) {
            if (keyword.isEmpty()) continue;
            boolean match = shop.sName.toLowerCase(Locale.ROOT).contains(keyword);
            BackendData.Category category = data.category(shop.category);
            match |= category != null && category.name.contains(keyword);
            for (MenuGroup group : shop.menus) {
                for (MenuItem item : group.items) match |= item.name.toLowerCase(Locale.ROOT).contains(keyword);
            }
            if (match) list.add(shop);
        }
        String orderby = request.get("s_orderby");
        list.sort(ordering("1".equals(orderby) ? "5" : orderby, position(request)));
        return shopPage(request, list, sessionMember(request));
    }

    /** the older version's search: shops whose name, category name or menu holds the keyword, within range km; premium apart; each keyword counted */
    private Response oldSearch(Request request) {
        String keyword = request.get("msg").toLowerCase(Locale.ROOT);
        synchronized (searchedKeywords) {
            searchedKeywords.add(0, new String[]{request.get("msg"), now()});
        }
        double[] position = position(request);
        double range = request.getDouble("range");
        String category = request.get("c_category");
        int page = Math.max(1, request.getInt("pageno", 1));
        Member member = deviceMember(request);
        List<Shop> list = new ArrayList<>();
        for (Shop shop : data.shops()) {
            if (keyword.isEmpty() || position == null || distanceKm(position[0], position[1], shop.latitude, shop.longitude) > (range > 0 ? range : 4)) continue;
            if (!category.isEmpty() && !"C00".equalsIgnoreCase(category) && !shop.category.equalsIgnoreCase(category)) continue;
            BackendData.Category named = data.category(shop.category);
            boolean match = shop.sName.toLowerCase(Locale.ROOT).contains(keyword) || named != null && named.name.contains(keyword);
            for (MenuGroup group : shop.menus) for (MenuItem item : group.items) match |= item.name.toLowerCase(Locale.ROOT).contains(keyword);
            if (match) list.add(shop);
        }
        list.sort(ordering("5", position));
        Xml premium = new Xml(), store = new Xml();
        int listed = 0;
        for (Shop shop : list) {
            if (shopTypeRank(shop) < 3) {
                premium.empty("item", oldShopAttributes(shop, member, "premiumPOCB".equals(shop.shopType) ? "Y" : "N"));
            } else if (listed++ / PAGE_SIZE == page - 1) {
                store.empty("item", oldShopAttributes(shop, member, null));
            }
        }
        String xml = "<root><premium>" + (page == 1 ? body(premium) : "") + "</premium><store>" + body(store) + "</store></root>";
        return new Response(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(Xml xml) {
        return xml.toString().substring(xml.toString().indexOf("?>") + 2);
    }

    /** the older search screen's lists: the latest keywords searched (recent) and the most searched (rank) */
    private Response searchKeywords(Request request) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Xml xml = new Xml().open("root").open("recent");
        synchronized (searchedKeywords) {
            for (String[] searched : searchedKeywords) {
                if (!counts.containsKey(searched[0]) && counts.size() < 10) xml.empty("item", "kc_word", searched[0], "kc_search_dt", searched[1]);
                counts.merge(searched[0], 1, Integer::sum);
            }
        }
        xml.close("recent").open("rank");
        counts.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(10)
                .forEach(e -> xml.empty("item", "keyword", e.getKey(), "search_cnt", e.getValue()));
        return Response.xml(xml.close("rank").close("root"));
    }

    private Response favoriteStores(Request request) {
        Member member = sessionMember(request);
        if (member == null) return Response.json(fail("-3001", "로그인이 필요합니다."));
        List<Shop> list = new ArrayList<>();
        for (String sCode : data.favorites(member.m_usrcode)) {
            Shop shop = data.shop(sCode);
            if (shop != null) list.add(shop);
        }
        return shopPage(request, list, member);
    }

    private Response favoriteWrite(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root").open("item");
        if (member == null || !member.m_usrcode.equals(request.get("f_usrcode"))) {
            xml.el("code", "fail").el("msg", "로그인이 필요합니다.");
        } else if (data.isFavorite(member.m_usrcode, request.get("f_link_code"))) {
            xml.el("code", "exist").el("msg", "이미 즐겨찾기한 업소입니다.");
        } else if (data.addFavorite(member.m_usrcode, request.get("f_link_code"))) {
            xml.el("code", "ok").el("msg", "즐겨찾기에 추가했습니다.");
        } else {
            xml.el("code", "fail").el("msg", "업소 정보가 없습니다.");
        }
        return Response.xml(xml.close("item").close("root"));
    }

    /** the older version's favourites tab: the member's favourite shops, as its lists read them */
    private Response oldFavorites(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            for (String sCode : member.favorites) {
                Shop shop = data.shop(sCode);
                if (shop != null) xml.empty("item_store", oldShopAttributes(shop, member, null));
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** the older version's coupon box: each coupon the member got from a shop (coupon_get), with its shop */
    private Response myCoupons(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            for (Shop shop : data.shops()) {
                if (shop.coupon == null || !member.issuedCoupons.contains(shop.coupon.coupon_no)) continue;
                xml.open("item_issue").el("s_code", shop.sCode).el("s_name", shop.sName).el("c_category", shop.category)
                        .el("c_category_sub", shop.subCategory == null ? "" : shop.subCategory)
                        .el("coupon_no", shop.coupon.coupon_no).el("coupon_issue_no", member.m_usrcode + "-" + shop.coupon.coupon_no)
                        .el("coupon_name", shop.coupon.coupon_name).el("coupon_kind", "c00")
                        .el("coupon_discount_unit", shop.coupon.discount_unit).el("order_least_money", shop.minOrderPrice)
                        .close("item_issue");
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** the member's points (none used or expiring here) and rank among the members by points */
    private Response pointInquiry(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            int ranking = 1;
            for (String usrcode : data.memberCodes()) if (data.member(usrcode).point > member.point) ranking++;
            xml.empty("pointsum", "sumofpoint", member.point, "sumofusepoint", 0, "usablePoint", member.point,
                    "expir_amount", 0, "okcashbag", 0);
            xml.empty("memInfo", "ranking", ranking);
            // the history of the kind asked for (q_type save or use; both without), newest first, 20 a page
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : member.points) {
                if (request.get("q_type").isEmpty() || request.get("q_type").equals(row.get("kind"))) rows.add(row);
            }
            rows.sort((a, b) -> b.get("regdt").compareTo(a.get("regdt")));
            int page = Math.max(1, request.getInt("pageno", 1));
            for (Map<String, String> row : rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20))) {
                List<Object> attributes = new ArrayList<>();
                for (Map.Entry<String, String> entry : row.entrySet()) {
                    if (!"kind".equals(entry.getKey())) Collections.addAll(attributes, entry.getKey(), entry.getValue());
                }
                xml.empty(row.get("kind") + "item", attributes.toArray());
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** the members by points, most first, count a page */
    private Response pointRanking(Request request) {
        List<Member> members = new ArrayList<>();
        for (String usrcode : data.memberCodes()) members.add(data.member(usrcode));
        members.sort(Comparator.comparingInt((Member member) -> -member.point));
        int count = Math.max(1, request.getInt("count", PAGE_SIZE));
        int page = Math.max(1, request.getInt("pageno", 1));
        Xml xml = new Xml().open("root");
        for (Member member : members.subList(Math.min(members.size(), (page - 1) * count), Math.min(members.size(), page * count))) {
            xml.empty("item", "m_usrcode", member.m_usrcode, "m_name", member.m_name, "m_image", "", "point_sum", member.point);
        }
        return Response.xml(xml.close("root"));
    }

    /** the member's mobile coupon page: the coupons held (gate=B) or the exchange for points */
    private Response giftingPage(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            xml.empty("item", "gifttongurl", absolute("/appview/gifting.php?m_usrcode=" + member.m_usrcode
                    + ("B".equals(request.get("gate")) ? "&mode=mycoupon" : "&mode=exchange")));
        }
        return Response.xml(xml.close("root"));
    }

    // ---------------------------------------------------------------- the older version's home, popups, ranges, search ads, OK Cashbag

    /** the older version's main.aspx children: banners, member grades, the range data's version, b_score period, service hours, footer */
    private Xml oldMainInfo(Xml xml) {
        xml.open("mainad");
        for (Map<String, Object> ad : running(data.promotions().mainad, now(), true, true)) {
            List<Object> attributes = new ArrayList<>();
            for (Map.Entry<String, Object> entry : ad.entrySet()) Collections.addAll(attributes, entry.getKey(), entry.getValue());
            xml.empty("item_main", attributes.toArray());
        }
        xml.close("mainad").open("orderad").close("orderad").open("memberGrade"); // no order banners are booked
        for (Map<String, String> grade : data.app().memberGrades) {
            xml.open("grade");
            for (Map.Entry<String, String> entry : grade.entrySet()) xml.el(entry.getKey(), entry.getValue());
            xml.close("grade");
        }
        xml.close("memberGrade").open("List_Category_Range_Ver").empty("item", "version", rangeVersion()).close("List_Category_Range_Ver");
        // b_score counts the last 90 days up to yesterday
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
        day.add(Calendar.DAY_OF_MONTH, -1);
        String end = seoulFormat("yyyy.MM.dd").format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -89);
        xml.open("bscore").el("start_day", seoulFormat("yyyy.MM.dd").format(day.getTime())).el("end_day", end).close("bscore")
                .el("cs_time1", data.app().csTime1).el("cs_time2", data.app().csTime2).open("footer_guide");
        for (Map.Entry<String, Map<String, String>> block : data.app().footerGuide.entrySet()) {
            xml.open(block.getKey());
            for (Map.Entry<String, String> entry : block.getValue().entrySet()) xml.el(entry.getKey(), entry.getValue());
            xml.close(block.getKey());
        }
        return xml.close("footer_guide");
    }

    /** the range data changes with the areas it covers */
    private String rangeVersion() {
        return String.valueOf(data.rangeAreas().size());
    }

    /**
     * Store_List_Category_Range.aspx (saved as rang.xml): per area (dosi, gusi) the search range (km) of each
     * category, the widest delivery range of its shops there; a category without shops there has none.
     */
    private Response rangeData(Request request) {
        Xml xml = new Xml().open("root", "version", rangeVersion());
        for (String area : data.rangeAreas()) {
            String[] names = area.split(" ", 2);
            List<Object> attributes = new ArrayList<>(java.util.Arrays.asList("dosi", names[0], "gusi", names[1]));
            for (BackendData.Category category : data.categories()) {
                double range = 0;
                for (Shop shop : data.shops()) {
                    if (shop.address.startsWith(area + " ") && (shop.category.equalsIgnoreCase(category.code) || "C00".equals(category.code))) {
                        range = Math.max(range, shop.deliveryRangeKm);
                    }
                }
                if (range > 0) Collections.addAll(attributes, category.code, range);
            }
            xml.empty("item", attributes.toArray());
        }
        return Response.xml(xml.close("root"));
    }

    /** an area without range data gets it (the answer is not read) */
    private Response rangeClaim(Request request) {
        boolean added = !request.get("dosi").isEmpty() && !request.get("gusi").isEmpty() && data.claimRange(request.get("dosi"), request.get("gusi"));
        return Response.xml(new Xml().open("root").el("result", yn(added)).close("root"));
    }

    /** ApiInfo2.aspx: the main popups running now (at most three are shown), with the first one's closeDay */
    private Response mainPopups(Request request) {
        Xml xml = new Xml().open("root");
        String now = now();
        String closeDay = null;
        List<Promotion> popups = data.promotions().mainpopup;
        for (int i = 0; i < popups.size(); i++) {
            Promotion p = popups.get(i);
            if (!runs(p.start, p.end, now)) continue;
            if (closeDay == null) closeDay = p.closeDay;
            // T01 opens the link in a web view; a popup without a link only shows
            xml.open("items").el("api_seqno", p.noti_type + "-" + (i + 1)).el("title", p.title)
                    .el("type", p.linkurl == null || p.linkurl.isEmpty() ? "" : "T01").el("linkurl", absolute(p.linkurl))
                    .el("image_1", absolute(p.image_1)).el("image_2", absolute(p.image_2)).el("image_3", absolute(p.image_3)).close("items");
        }
        if (closeDay != null) xml.el("closeDay", closeDay);
        return Response.xml(xml.close("root"));
    }

    /** RecentViewStoreAd.aspx: the home's sub banners, the main ads running now as banneradinfo (b_ad_*; the banner views read the _sub image) */
    private Response subBanners(Request request) {
        Xml xml = new Xml().open("root");
        for (Map<String, Object> ad : running(data.promotions().mainad, now(), true, true)) {
            xml.empty("banneradinfo", "b_ad_subject", ad.get("m_ad_subject"), "b_ad_banner_image", ad.get("m_ad_small_image"),
                    "b_ad_banner_image_sub", ad.get("m_ad_small_image"), "b_ad_linkurl", ad.get("m_ad_linkurl"));
        }
        return Response.xml(xml.close("root"));
    }

    /** SearchingAd.aspx: the search ad booked for the keyword searched, while it runs */
    private Response searchingAd(Request request) {
        Xml xml = new Xml().open("root");
        String now = now();
        List<BackendData.SearchAd> ads = data.promotions().searchingad;
        for (int i = 0; i < ads.size(); i++) {
            BackendData.SearchAd ad = ads.get(i);
            if (!ad.k_keyword.equalsIgnoreCase(request.get("msg")) || !runs(ad.start, ad.end, now)) continue;
            xml.empty("searchingAd", "sa_seqno", i + 1, "k_keyword", ad.k_keyword, "sa_ad_type", ad.sa_ad_type,
                    "sa_link_url", absolute(ad.sa_link_url), "sa_changeimage_url", absolute(ad.sa_changeimage_url));
            break;
        }
        return Response.xml(xml.close("root"));
    }

    /** okcashbag/InquiryPoint.php: the points of the card, when the card number and offline password match a member's card */
    private Response cashbagInquiry(Request request) {
        Xml xml = new Xml().open("root");
        synchronized (data) {
            for (String usrcode : data.memberCodes()) {
                BackendData.Cashbag card = data.member(usrcode).okcashbag;
                if (card != null && card.card.equals(request.get("identity")) && card.password != null && card.password.equals(request.get("enc_passwd"))) {
                    return Response.xml(xml.el("succ_fail", "1").el("avl_pnt_1", card.usable).el("acum_pnt_1", card.usable + card.pending).close("root"));
                }
            }
        }
        return Response.xml(xml.el("succ_fail", "0").el("msg", "카드번호와 비밀번호가 맞지 않습니다.").close("root"));
    }

    /** okcashbag/SavePoint.php: point_amt of the member's points go to their card as 90% of it in OK Cashbag points */
    private Response cashbagSave(Request request) {
        Member member = data.member(request.get("m_usrcode"));
        int amount = request.getInt("point_amt", 0);
        boolean saved = false;
        synchronized (data) {
            if (member != null && member.okcashbag != null && amount > 0 && amount <= member.point) {
                member.point -= amount;
                member.okcashbag.usable += amount * 9 / 10;
                saved = true;
            }
        }
        return Response.xml(new Xml().open("root").el("succ_fail", saved ? "1" : "0").close("root"));
    }

    /** member_update.aspx?mode=C: the device member's OK Cashbag card becomes the one given (16 digits) */
    private Response cashbagCard(Request request) {
        Member member = deviceMember(request);
        String card = digits(request.get("m_okcashbag_id"));
        Xml xml = new Xml().open("root").open("item");
        if (member == null || card.length() != 16) {
            xml.el("command", "fail").el("msg", member == null ? "로그인이 필요합니다." : "카드 번호 16자리를 확인해 주세요.");
        } else {
            synchronized (data) {
                member.setCashbagCard(card);
            }
            xml.el("command", "ok").el("msg", "수정되었습니다.");
        }
        return Response.xml(xml.close("item").close("root"));
    }

    private Response favoriteDelete(Request request) {
        Member member = deviceMember(request);
        Xml xml = new Xml().open("root").open("item");
        if (member == null || !member.m_usrcode.equals(request.get("f_usrcode"))) {
            xml.el("msg", "로그인이 필요합니다.").el("code", "fail");
        } else if (data.removeFavorite(member.m_usrcode, request.get("f_link_code"))) {
            xml.el("msg", "즐겨찾기에서 삭제했습니다.").el("code", "ok");
        } else {
            xml.el("msg", "즐겨찾기한 업소가 아닙니다.").el("code", "fail");
        }
        return Response.xml(xml.close("item").close("root"));
    }

    // ---------------------------------------------------------------- shop detail, menu, delivery, coupon

    private Response storeDetail(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) return Response.json(fail("0", "업소 정보가 없습니다."));
        Member member = sessionMember(request);
        List<Review> reviews = data.reviewsOfShop(shop.sCode);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("s_tel", shop.telNum);
        d.put("delivery_fee", String.valueOf(shop.deliveryFee));
        d.put("s_least_order_money", String.valueOf(shop.minOrderPrice));
        d.put("s_code", shop.sCode);
        d.put("leaflet_yn", yn(shop.leaflet));
        d.put("s_food_origin", "N");
        d.put("s_name", shop.sName);
        d.put("average_num", String.valueOf(reviews.size()));
        d.put("average", String.valueOf(average(shop)));
        d.put("s_online_order_yn", yn(shop.onlineOrder));
        d.put("open_up_yn", yn(shop.openedNew));
        d.put("favorite_yn", yn(member != null && data.isFavorite(member.m_usrcode, shop.sCode)));
        d.put("s_order_sum", String.valueOf(orderCount(shop)));
        d.put("repeat_order", String.valueOf(repeatOrderRate(shop)));
        Map<String, Object> franchise = new LinkedHashMap<>();
        franchise.put("franchise_enable_yn", yn(shop.franchise));
        if (shop.franchise) {
            franchise.put("nutrition", absolute("/appview/nutrition.php?s_code=" + shop.sCode));
            franchise.put("allergy", absolute("/appview/allergy.php?s_code=" + shop.sCode));
        }
        d.put("franchise", franchise);
        d.put("platform", "bdt");
        if (shop.coupon != null) {
            Calendar due = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
            due.add(Calendar.DAY_OF_MONTH, shop.coupon.due_days);
            Map<String, Object> coupon = new LinkedHashMap<>();
            coupon.put("coupon_no", shop.coupon.coupon_no);
            coupon.put("coupon_name", shop.coupon.coupon_name);
            coupon.put("due_date", String.valueOf(shop.coupon.due_days)); // days left, as the app shows it
            coupon.put("coupon_enddt_format", seoulFormat("yyyy.MM.dd").format(due.getTime()));
            coupon.put("coupon_discount_kind", shop.coupon.discount_kind);
            coupon.put("coupon_discount_unit", shop.coupon.discount_unit);
            d.put("coupon_info", coupon);
        }
        d.put("delivery_order_yn", yn(shop.onlineOrder));
        d.put("nowOpenYn", yn(shop.open));
        d.put("save_point_yn", yn(shop.onlineOrder));
        d.put("single_delivery_yn", yn(shop.minOrderPrice <= 10000));
        d.put("store_ceo_notice_dtm", shop.ceoNotice == null || shop.ceoNotice.isEmpty() ? "" : shop.ceoNoticeDtm);
        d.put("mobile_best_yn", yn(shop.onlineOrder && average(shop) >= 4.5));
        d.put("store_ceo_notice", shop.ceoNotice);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", "");
        result.put("item", d);
        return Response.json(ok(result));
    }

    /** the older version's shop detail: store (favourite_yn 1/0 of the caller), coupon, b_score, the reviews' photos */
    private Response oldStoreDetail(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) return Response.status(404, "no shop " + request.get("s_code"));
        Member member = deviceMember(request);
        List<Review> reviews = data.reviewsOfShop(shop.sCode);
        int favorites = 0;
        for (String usrcode : data.memberCodes()) if (data.isFavorite(usrcode, shop.sCode)) favorites++;
        int menus = 0;
        for (MenuGroup group : shop.menus) if (!group.slug.endsWith("_items")) menus += group.items.size();
        Xml xml = new Xml().open("root").open("store")
                .el("s_code", shop.sCode).el("s_name", shop.sName).el("best_yn", yn("listing".equals(shop.shopType)))
                .el("c_category", shop.category).el("c_category_sub", shop.subCategory)
                .el("s_best_image", absolute("/img/" + shop.sCode + ".png")).el("s_tel_view", shop.telNum).el("s_tel", shop.telNum)
                .el("s_delivery_area", shop.address).el("s_least_order_money", shop.minOrderPrice).el("interview_url", absolute(shop.interviewUrl))
                .el("nowOpenYn", yn(shop.open && shop.onlineOrder)).el("telNowOpenYn", yn(shop.open))
                .el("average", average(shop)).el("average_num", reviews.size()).el("imgcnt", shop.leaflet ? 1 : 0).el("menucnt", menus)
                .el("favorite_yn", member != null && data.isFavorite(member.m_usrcode, shop.sCode) ? "1" : "0")
                .el("favorite_sum", favorites).el("order_sum", orderCount(shop)).el("repeat_order", repeatOrderRate(shop))
                .el("store_ceo_notice", shop.ceoNotice).el("pointSaveYn", yn(savesTalkPoints(shop, member)))
                .el("store_ceo_notice_dtm", shop.ceoNotice == null || shop.ceoNotice.isEmpty() ? "" : shop.ceoNoticeDtm).close("store");
        if (shop.coupon != null) {
            Calendar due = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
            String today = seoulFormat("yyyyMMdd").format(due.getTime());
            due.add(Calendar.DAY_OF_MONTH, shop.coupon.due_days);
            boolean fixed = "L".equals(shop.coupon.discount_kind); // L: an amount off, else a rate
            xml.open("coupon").el("coupon_no", shop.coupon.coupon_no).el("coupon_name", shop.coupon.coupon_name)
                    .el("due_date", shop.coupon.due_days).el("coupon_kind", fixed ? "C00" : "C01")
                    .el("coupon_kind_nm", fixed ? "금액 할인" : "비율 할인").el("order_least_money", shop.minOrderPrice)
                    .el("coupon_stdt", today).el("coupon_enddt", seoulFormat("yyyyMMdd").format(due.getTime())).close("coupon");
        }
        xml.open("b_score").el("total", Math.round(average(shop) * 20)).el("ordTelCnt", phoneOrders(shop)).el("ordCnt", orderCount(shop))
                .el("talkAvg", average(shop)).el("talkCnt", reviews.size()).el("favoriteCnt", favorites).close("b_score");
        xml.open("talk_image_info");
        for (Review review : reviews) for (String image : review.images) xml.el("image", absolute(image));
        return Response.xml(xml.close("talk_image_info").close("root"));
    }

    /** a talk on an online-order shop saves the member points, once: until the member's first talk on it */
    private boolean savesTalkPoints(Shop shop, Member member) {
        if (member == null || !shop.onlineOrder) return false;
        for (Review review : data.reviewsOfShop(shop.sCode)) if (review.m_usrcode.equals(member.m_usrcode)) return false;
        return true;
    }

    /** the calls to the shop the app reported (Check_Call.aspx) */
    private int phoneOrders(Shop shop) {
        int calls = 0;
        for (Map<String, String> call : data.calls()) if (shop.sCode.equals(call.get("s_code"))) calls++;
        return calls;
    }

    /**
     * The older version's order menu: StoreMenu per menu item (once, from the groups detail.aspx counts),
     * a mandatory single choice as its sizes, the other choices as its options with their limits.
     */
    private Response oldStoreMenu(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        Xml xml = new Xml().open("root");
        List<String> listed = new ArrayList<>();
        for (MenuGroup group : shop == null ? new ArrayList<MenuGroup>() : shop.menus) {
            if (group.slug.endsWith("_items")) continue;
            for (MenuItem item : group.items) {
                if (listed.contains(item.slug)) continue;
                listed.add(item.slug);
                xml.open("StoreMenu").el("s_code", shop.sCode).el("s_menu_seqno", item.slug)
                        .el("s_menu_name", item.name).el("s_menu_price", item.price);
                BackendData.SubChoice sizes = null;
                int min = 0;
                int max = 0;
                // the choices as the shop's first listing of the menu has them (as the order list reads them)
                for (BackendData.SubChoice sub : shop.findMenu(item.slug).subchoices) {
                    if (sizes == null && sub.mandatory && !sub.multiple) {
                        sizes = sub;
                        for (BackendData.Choice choice : sub.items) {
                            xml.open("size").el("size_nm", choice.name).el("size_price", choice.price).close("size");
                        }
                        continue;
                    }
                    if (sub.mandatory) min++;
                    max += sub.multiple ? sub.items.size() : 1;
                    for (BackendData.Choice choice : sub.items) {
                        xml.open("option").el("option_name", choice.name).el("s_opt_seqno", choice.slug)
                                .el("option_price", choice.price).close("option");
                    }
                }
                if (max > 0) xml.el("minOptionCnt", min).el("maxOptionCnt", max);
                xml.close("StoreMenu");
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** percent of the shop's customers who ordered more than once */
    private int repeatOrderRate(Shop shop) {
        int customers = 0;
        int repeat = 0;
        for (String usrcode : data.memberCodes()) {
            int count = 0;
            for (Order order : data.ordersOf(usrcode)) if (order.s_code.equals(shop.sCode)) count++;
            if (count > 0) customers++;
            if (count > 1) repeat++;
        }
        return customers == 0 ? 0 : repeat * 100 / customers;
    }

    private Response storeMenu(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) return Response.json(fail("0", "업소 정보가 없습니다."));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (MenuGroup group : shop.menus) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (MenuItem item : group.items) {
                Map<String, Object> m = new LinkedHashMap<>();
                if (item.top != null) m.put("top_displayed_item_order", item.top);
                m.put("section", group.name);
                m.put("description", item.description);
                m.put("name", item.name);
                m.put("price", item.price);
                m.put("subtitle", "");
                m.put("slug", item.slug);
                m.put("one_dish", item.one_dish);
                List<Map<String, Object>> subchoices = new ArrayList<>();
                for (BackendData.SubChoice sub : item.subchoices) {
                    Map<String, Object> s = new LinkedHashMap<>();
                    s.put("mandatory", sub.mandatory);
                    s.put("name", sub.name);
                    s.put("multiple_count", sub.multiple ? sub.items.size() : 1);
                    s.put("is_available_quantity", false);
                    s.put("multiple", sub.multiple);
                    s.put("slug", sub.slug);
                    List<Map<String, Object>> choices = new ArrayList<>();
                    for (BackendData.Choice choice : sub.items) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("name", choice.name);
                        c.put("slug", choice.slug);
                        c.put("price", choice.price);
                        c.put("quantity", 0);
                        choices.add(c);
                    }
                    s.put("subchoices", choices);
                    subchoices.add(s);
                }
                m.put("subchoices", subchoices);
                items.add(m);
            }
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("name", group.name);
            g.put("slug", group.slug);
            g.put("items", items);
            groups.add(g);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", "");
        result.put("item", groups);
        return Response.json(ok(result));
    }

    /** DeliveryCheckResult: whether the place (Gson JSON of PlaceItem) is within the shop's range */
    private Response storeDelivery(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) return Response.json(fail("0", "업소 정보가 없습니다."));
        double[] position = null;
        try {
            JsonObject place = new JsonParser().parse(request.get("place")).getAsJsonObject();
            JsonObject point = place.getAsJsonObject("point");
            position = new double[]{point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble()};
        } catch (RuntimeException e) {
            position = position(request);
        }
        boolean delivers = position != null
                && distanceKm(position[0], position[1], shop.latitude, shop.longitude) <= shop.deliveryRangeKm;
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("delivery", yn(delivers));
        item.put("delivery_fee", delivers ? shop.deliveryFee : 0);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", delivers ? "" : "배달 가능 지역이 아닙니다.");
        result.put("item", item);
        return Response.json(ok(result));
    }

    /** CouponGetResult {sCode, sMsg}: 1 issued, 2 issued before, 0 refused */
    private Response couponGet(Request request) {
        Member member = sessionMember(request);
        Shop shop = data.shop(request.get("s_code"));
        Map<String, Object> result = new LinkedHashMap<>();
        String couponNo = request.get("coupon_no");
        if (member == null) {
            result.put("sCode", "0");
            result.put("sMsg", "로그인이 필요합니다.");
        } else if (shop == null || shop.coupon == null || !shop.coupon.coupon_no.equals(couponNo)) {
            result.put("sCode", "0");
            result.put("sMsg", "쿠폰 정보가 없습니다.");
        } else if (member.issuedCoupons.contains(couponNo)) {
            result.put("sCode", "2");
            result.put("sMsg", "이미 받은 쿠폰입니다.");
        } else {
            synchronized (data) {
                member.issuedCoupons.add(couponNo);
                member.couponIssued.put(couponNo, now());
            }
            result.put("sCode", "1");
            result.put("sMsg", shop.coupon.coupon_name + " 쿠폰을 받았습니다.");
        }
        return Response.json(result);
    }

    /** the older version's coupon download (usrid is the member's code): "1" issued, "2" issued before, "0" refused */
    private Response oldCouponIssue(Request request) {
        Member member = data.member(request.get("usrid"));
        Shop shop = data.shop(request.get("s_code"));
        String couponNo = request.get("coupon_no");
        String code;
        if (member == null || shop == null || shop.coupon == null || !shop.coupon.coupon_no.equals(couponNo)) {
            code = "0";
        } else {
            synchronized (data) {
                code = member.issuedCoupons.contains(couponNo) ? "2" : "1";
                if ("1".equals(code)) member.issuedCoupons.add(couponNo);
                if ("1".equals(code)) member.couponIssued.put(couponNo, now());
            }
        }
        return Response.xml(new Xml().open("root").open("item").el("code", code).close("item").close("root"));
    }

    // ---------------------------------------------------------------- accounts

    private Xml userXml(Member member, String command, String msg, String skey) {
        Xml xml = new Xml().open("root").open("item")
                .el("command", command)
                .el("msg", msg);
        if (member != null) {
            xml.el("m_usrid", member.m_usrid)
                    .el("m_usrcode", member.m_usrcode)
                    .el("m_name", member.m_name)
                    .el("m_sns_code", member.m_sns_code)
                    .el("m_email_yn", member.m_email_yn)
                    .el("m_sms_yn", member.m_sms_yn)
                    .el("m_event_push_yn", member.m_event_push_yn)
                    .el("m_grade", member.m_grade)
                    .el("m_grade_cd", member.m_grade_cd)
                    .el("m_tel", member.m_tel)
                    .el("m_okcashbag_cardno", member.okcashbag == null ? "" : member.okcashbag.card)
                    .el("usablepoint", member.point)
                    .el("m_point_total", member.point)
                    .el("m_order_count_grade", data.ordersOf(member.m_usrcode).size())
                    .el("dormant_member_yn", yn(member.dormant))
                    .el("need_pw_update_yn", yn(member.need_pw_update))
                    .el("m_identifier_origin", data.deviceOf(member))
                    .el("m_skey", skey == null ? "" : skey);
        }
        return xml.close("item").close("root");
    }

    /** LoginResult: id and password checked; a non-member logging in with a phone id is made on first use */
    private Response login(Request request) {
        String usrid = request.get("m_usrid");
        String password = request.get("m_password");
        Member member = data.checkPassword(usrid, password);
        if (member == null && "Y".equalsIgnoreCase(request.get("m_nonmember_yn")) && data.memberById(usrid) == null
                && usrid.contains("@") && !password.isEmpty()) {
            member = data.join(usrid, password, "비회원", usrid.substring(0, usrid.indexOf('@')), "", true);
        }
        if (member == null) {
            return Response.xml(userXml(null, "fail", "아이디 또는 비밀번호가 일치하지 않습니다.", null));
        }
        if (member.dormant) {
            return Response.xml(userXml(member, "fail", "휴면 회원입니다.", null));
        }
        String skey = data.openSession(member);
        // the older guest order lookup names the device as m_identifier alone
        String device = request.get("identifier").isEmpty() ? request.get("m_identifier") : request.get("identifier");
        if (!device.isEmpty()) data.bindDevice(device, member);
        Response response = Response.xml(userXml(member, "ok", "", skey));
        response.headers.put("Set-Cookie", SESSION_COOKIE + "=" + member.m_usrcode + ":" + skey + "; Path=/");
        return response;
    }

    private Response checkUserId(Request request) {
        Member member = data.memberById(request.get("m_usrid"));
        return Response.xml(new Xml().open("root").open("item")
                .el("facebook_reg_yn", yn(member != null && "facebook".equalsIgnoreCase(member.m_sns_code)))
                .el("count", member == null ? 0 : 1)
                .el("m_nonmember_yn", yn(member != null && member.nonmember))
                .el("m_usrcode", member == null ? "" : member.m_usrcode)
                // Y: the id is free to sign up with, as the app's callers read it
                .el("command", yn(member == null))
                .close("item").close("root"));
    }

    /** SignUpResult: refused while sign-up is switched off or the id is taken */
    private Response join(Request request) {
        String usrid = request.get("m_usrid");
        Xml xml = new Xml().open("root").open("item");
        if (data.app().switches.signupDisable) {
            xml.el("cmd", "fail").el("msg", "지금은 회원 가입을 할 수 없습니다.");
        } else if (usrid.isEmpty() || request.get("m_password").isEmpty() || request.get("m_name").isEmpty()) {
            xml.el("cmd", "fail").el("msg", "가입 정보가 부족합니다.");
        } else if (data.memberById(usrid) != null) {
            xml.el("cmd", "fail").el("msg", "이미 가입된 아이디입니다.");
        } else {
            Member member = data.join(usrid, request.get("m_password"), request.get("m_name"), request.get("m_tel"),
                    request.get("m_sns_code"), false);
            member.m_email_yn = request.params.containsKey("m_email_yn") ? request.get("m_email_yn") : "N";
            member.m_sms_yn = request.params.containsKey("m_sms_yn") ? request.get("m_sms_yn") : "N";
            member.m_event_push_yn = request.params.containsKey("m_event_push_yn") ? request.get("m_event_push_yn") : "N";
            xml.el("cmd", "ok").el("msg", "가입되었습니다.").el("m_usrcode", member.m_usrcode);
        }
        return Response.xml(xml.close("item").close("root"));
    }

    private Response restoreDormant(Request request) {
        Member member = data.checkPassword(request.get("m_usrid"), request.get("m_password"));
        Xml xml = new Xml().open("root").open("item");
        if (member == null) {
            xml.el("msg", "아이디 또는 비밀번호가 일치하지 않습니다.").el("command", "fail");
        } else {
            data.restore(member);
            xml.el("msg", "휴면 상태가 해제되었습니다.").el("command", "ok");
        }
        return Response.xml(xml.close("item").close("root"));
    }

    /** the older version's withdrawal (Setting_secession): the member who logged in from the device leaves */
    private Response withdraw(Request request) {
        Member member = deviceMember(request);
        if (member != null) data.withdraw(member);
        return Response.xml(new Xml().open("root").open("item").el("rslt", member != null ? "ok" : "fail").close("item").close("root"));
    }

    /** LoginResult after changing the fields the request carries (session required) */
    private Response updateMember(Request request) {
        Member member = deviceMember(request);
        if (member == null) return Response.xml(userXml(null, "fail", "로그인이 필요합니다.", null));
        synchronized (data) {
            if (!request.get("m_password").isEmpty()) data.setPassword(member, request.get("m_password"));
            if (request.params.containsKey("m_name")) member.m_name = request.get("m_name");
            if (request.params.containsKey("m_tel")) member.m_tel = request.get("m_tel");
            if (request.params.containsKey("m_sms_yn")) member.m_sms_yn = request.get("m_sms_yn");
            if (request.params.containsKey("m_email_yn")) member.m_email_yn = request.get("m_email_yn");
            if (request.params.containsKey("m_event_push_yn")) member.m_event_push_yn = request.get("m_event_push_yn");
            if (request.params.containsKey("m_okcashbag_id")) member.setCashbagCard(digits(request.get("m_okcashbag_id")));
        }
        return Response.xml(userXml(member, "ok", "수정되었습니다.", request.get("m_skey")));
    }

    private static String digits(String tel) {
        return tel.replaceAll("[^0-9]", "");
    }

    /** PhoneCertResult: a certification number is "sent" to the phone (BackendData.phoneCode reads it) */
    private Response phoneCert(Request request) {
        String tel = digits(request.get("m_tel"));
        boolean valid = tel.matches("01[0-9]{8,9}");
        if (valid) data.issuePhoneCode(tel);
        String message = valid ? "인증번호를 보냈습니다." : "휴대폰 번호를 확인해 주세요.";
        return Response.xml(new Xml().open("root").empty("item", "rstCd", valid ? "suc" : "fail", "message", message, "msg", message).close("root"));
    }

    private Response phoneCertConfirm(Request request) {
        boolean ok = data.confirmPhoneCode(digits(request.get("m_tel")), request.get("certifyNum"));
        String message = ok ? "인증되었습니다." : "인증번호가 일치하지 않습니다.";
        return Response.xml(new Xml().open("root").empty("item", "rstCd", ok ? "suc" : "fail", "message", message, "msg", message).close("root"));
    }

    /** FindIdResult: the ids of the members with that name and phone */
    private Response findId(Request request) {
        Xml xml = new Xml().open("root");
        for (Member member : data.membersByNameAndTel(request.get("m_name"), digits(request.get("m_tel")))) {
            xml.empty("item", "m_usrid", member.m_usrid, "m_usrcode", member.m_usrcode);
        }
        return Response.xml(xml.close("root"));
    }

    /** FindPasswordResult: a new password is "mailed" (set) when id, name and phone belong together */
    private Response findPassword(Request request) {
        Member member = data.memberById(request.get("m_usrid"));
        boolean match = member != null && member.m_name.equals(request.get("m_name")) && member.m_tel.equals(digits(request.get("m_tel")));
        if (match) data.resetPassword(member);
        return Response.xml(new Xml().open("root").open("item")
                .el("rstCd", match ? "suc" : "fail")
                .el("message", match ? "임시 비밀번호를 메일로 보냈습니다." : "일치하는 회원 정보가 없습니다.")
                .close("item").close("root"));
    }

    /** BaseResult<BaseData>: the session member's password changes when the old one matches */
    private Response changePassword(Request request) {
        Member member = sessionMember(request);
        if (member == null) return Response.json(fail("-3001", "로그인이 필요합니다."));
        if (!member.password.equals(request.get("o_password"))) return Response.json(fail("0", "현재 비밀번호가 일치하지 않습니다."));
        if (request.get("m_password").length() < 6) return Response.json(fail("0", "비밀번호는 6자 이상이어야 합니다."));
        data.setPassword(member, request.get("m_password"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", "비밀번호를 바꿨습니다.");
        return Response.json(ok(result));
    }

    // ---------------------------------------------------------------- reviews

    private Xml reviewItems(Xml xml, List<Review> reviews) {
        for (Review review : reviews) {
            Shop shop = data.shop(review.s_code);
            Member author = data.member(review.m_usrcode);
            List<Review> shopReviews = data.reviewsOfShop(review.s_code);
            xml.open("item",
                    "talk_seqno", review.talk_seqno,
                    "m_name", review.m_name,
                    "s_name", shop == null ? "" : shop.sName,
                    "regdt", review.regdt,
                    "average", review.average,
                    "contents", review.blind ? "운영 정책에 따라 가려진 리뷰입니다." : review.contents,
                    "m_usrcode", review.m_usrcode,
                    "m_device_kind", "D02",
                    "s_code", review.s_code,
                    "m_grade", author == null ? "" : author.m_grade_cd,
                    "m_nonmember_yn", yn(author != null && author.nonmember),
                    "real_order_yn", yn(data.order(review.order_no) != null),
                    "image", image(review, 0), "image2", image(review, 1), "image3", image(review, 2), "image4", image(review, 3),
                    "comment_cnt", review.comments.size(),
                    "like_cnt", review.likes.size(),
                    "t_blind_yn", yn(review.blind),
                    "talk_average", review.average,
                    "store_average", shop == null ? 0 : average(shop),
                    "average_num", shopReviews.size());
            for (Comment comment : review.comments) {
                xml.empty("comment", "comment_seqno", comment.comment_seqno, "m_name", comment.m_name, "m_usrcode", comment.m_usrcode,
                        "regdt", comment.regdt, "contents", comment.contents, "m_image", "");
            }
            for (String liker : review.likes) xml.empty("like", "m_usrcode", liker);
            xml.close("item");
        }
        return xml;
    }

    private String image(Review review, int index) {
        return index < review.images.size() ? absolute(review.images.get(index)) : null;
    }

    private static List<Review> page(List<Review> reviews, int page) {
        reviews.sort((a, b) -> b.regdt.compareTo(a.regdt));
        int from = Math.min(reviews.size(), (Math.max(1, page) - 1) * REVIEW_PAGE_SIZE);
        return reviews.subList(from, Math.min(reviews.size(), from + REVIEW_PAGE_SIZE));
    }

    private Response shopReviews(Request request) {
        List<Review> reviews = data.reviewsOfShop(request.get("s_code"));
        // only_img_yn=Y asks for the reviews with photos
        if ("Y".equalsIgnoreCase(request.get("only_img_yn"))) reviews.removeIf(review -> review.images.isEmpty());
        return Response.xml(reviewItems(new Xml().open("root"), page(reviews, request.getInt("pageno", 1))).close("root"));
    }

    /** the member's talks; the older version's mode 3 asks for the talks the member commented on, 4 for those liked */
    private Response memberReviews(Request request) {
        String usrcode = request.get("m_usrcode");
        String mode = request.get("mode");
        List<Review> reviews = "3".equals(mode) ? data.reviewsCommentedBy(usrcode)
                : "4".equals(mode) ? data.reviewsLikedBy(usrcode) : data.reviewsOfMember(usrcode);
        return Response.xml(reviewItems(new Xml().open("root"), page(reviews, request.getInt("pageno", 1))).close("root"));
    }

    /** the session member's orders at the shop that still wait for a review */
    private Response reviewWriteScope(Request request) {
        Member member = sessionMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            String orderNo = request.get("order_no");
            for (Order order : data.ordersOf(member.m_usrcode)) {
                if (!order.s_code.equals(request.get("s_code")) || order.review) continue;
                if (!orderNo.isEmpty() && !orderNo.equals(order.order_no)) continue;
                xml.open("item")
                        .el("order_dt", order.order_dt)
                        .el("order_menu", menuText(order))
                        .el("order_no", order.order_no)
                        // Y once the order is complete; before that the member is asked to wait
                        .el("status", yn("O02".equals(order.order_state)))
                        .close("item");
            }
        }
        return Response.xml(xml.close("root"));
    }

    private String menuText(Order order) {
        Shop shop = data.shop(order.s_code);
        StringBuilder sb = new StringBuilder();
        for (OrderMenu menu : order.menus) {
            MenuItem item = shop == null ? null : shop.findMenu(menu.slug);
            if (sb.length() > 0) sb.append(", ");
            sb.append(item == null ? menu.slug : item.name).append(" x").append(menu.amount);
        }
        return sb.toString();
    }

    private String bannedWord(String text) {
        for (String word : data.app().bannedWords) {
            if (text.contains(word)) return word;
        }
        return null;
    }

    private Response filtering(Request request) {
        String word = bannedWord(request.get("msg"));
        return Response.xml(new Xml().open("root").open("item")
                .el("filtering", word == null ? "0" : "1")
                .el("word", word == null ? "" : word)
                .close("item").close("root"));
    }

    /**
     * The older version's talk (Store_WriteBaedalTalk): stored for the member who logged in from the
     * device; its photos follow under talk_imageUrl with _1 … _4 (BaedalTalk_Write_Image.aspx).
     */
    private Response oldWriteReview(Request request) {
        Member member = deviceMember(request);
        Shop shop = data.shop(request.get("s_code"));
        String contents = request.get("contents");
        double average = request.getDouble("average");
        Xml xml = new Xml().open("root").open("item");
        if (member == null || shop == null || contents.isEmpty() || bannedWord(contents) != null || average <= 0 || average > 5) {
            xml.el("cmd", "fail");
        } else {
            Review review = data.addReview(shop.sCode, member, average, contents, "", now());
            xml.el("cmd", "ok").el("talk_imageUrl", review.talk_seqno + ".png").el("point_amount", 0);
        }
        return Response.xml(xml.close("item").close("root"));
    }

    /** the photos of a talk, each file named after its talk_imageUrl with _1 … _4 */
    private Response writeReviewImages(Request request) {
        int stored = 0;
        for (int i = 1; i <= request.files; i++) {
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("(T\\d+)_([1-4])\\.png").matcher(request.get("filename" + i));
            Review review = name.matches() ? data.review(name.group(1)) : null;
            if (review == null) continue;
            synchronized (data) {
                review.images.add("/img/" + review.talk_seqno + "-" + name.group(2) + ".png");
            }
            stored++;
        }
        return Response.xml(new Xml().open("root").open("item").el("count", stored).close("item").close("root"));
    }

    private Response writeComment(Request request) {
        Member member = deviceMember(request);
        Review review = data.review(request.get("talk_seqno"));
        String contents = request.get("contents");
        Xml xml = new Xml().open("root").open("item");
        if (member == null || review == null || contents.isEmpty() || bannedWord(contents) != null) {
            xml.el("command", "fail");
        } else {
            xml.el("command", "suc").el("comment_seqno", data.addComment(review, member, contents, now()).comment_seqno).el("point_amount", 0);
        }
        return Response.xml(xml.close("item").close("root"));
    }

    /** a member's report of a talk, kept for the operator: cd 00 once stored */
    private Response reportReview(Request request) {
        Member member = deviceMember(request);
        Review review = data.review(request.get("talk_seqno"));
        boolean stored = member != null && review != null && !request.get("contents").isEmpty()
                && data.report(review, member, request.get("contents"));
        return Response.xml(new Xml().open("root").el("cd", stored ? "00" : "99").close("root"));
    }

    /** ReviewWriteResultData: the review is stored for the session member; the shop's GTM data rides along */
    private Response writeReview(Request request) {
        Member member = sessionMember(request);
        if (member == null) return Response.json(fail("-3001", "로그인이 필요합니다."));
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) return Response.json(fail("0", "업소 정보가 없습니다."));
        String contents = request.get("contents");
        if (contents.isEmpty()) return Response.json(fail("0", "내용을 입력해 주세요."));
        String word = bannedWord(contents);
        if (word != null) return Response.json(fail("0", "'" + word + "'은(는) 쓸 수 없는 말입니다."));
        double average = request.getDouble("average");
        if (average <= 0 || average > 5) return Response.json(fail("0", "평점을 선택해 주세요."));
        Review review = data.addReview(shop.sCode, member, average, contents, request.get("order_no"), now());
        for (int i = 0; i < request.files; i++) review.images.add("/img/" + review.talk_seqno + "-" + (i + 1) + ".png");
        Map<String, Object> gtm = new LinkedHashMap<>();
        gtm.put("advertise_type", shop.shopType);
        gtm.put("c_category", shop.category);
        gtm.put("c_category_sub", shop.subCategory);
        gtm.put("average", String.valueOf(average(shop)));
        gtm.put("average_num", String.valueOf(data.reviewsOfShop(shop.sCode).size()));
        gtm.put("s_online_order_yn", yn(shop.onlineOrder));
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("gtm", gtm);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("message", request.files > 0 ? "사진 " + request.files + "장과 함께 리뷰가 등록되었습니다." : "리뷰가 등록되었습니다.");
        result.put("extra", extra);
        return Response.json(ok(result));
    }

    private Response deleteReview(Request request) {
        Member member = deviceMember(request);
        boolean deleted = member != null && data.deleteReview(request.get("talk_seqno"), request.get("s_code"), member.m_usrcode);
        return Response.xml(new Xml().open("root").open("item").el("command", deleted ? "ok" : "fail").close("item").close("root"));
    }

    /** the session member's own comment goes; anyone else's stays */
    private Response deleteComment(Request request) {
        Member member = deviceMember(request);
        boolean deleted = member != null && data.deleteComment(request.get("comment_seqno"), member.m_usrcode);
        return Response.xml(new Xml().open("root").open("item").el("command", deleted ? "ok" : "fail").close("item").close("root"));
    }

    private Response likeReview(Request request) {
        Member member = deviceMember(request);
        Review review = data.review(request.get("t_seqno"));
        String command = "fail";
        if (member != null && review != null && !review.m_usrcode.equals(member.m_usrcode)) {
            synchronized (data) {
                command = review.likes.add(member.m_usrcode) ? "ok" : "exist";
            }
        }
        return Response.xml(new Xml().open("root").open("item").el("command", command).close("item").close("root"));
    }

    private Response cancelLike(Request request) {
        Member member = deviceMember(request);
        Review review = data.review(request.get("t_seqno"));
        boolean removed = false;
        if (member != null && review != null) {
            synchronized (data) {
                removed = review.likes.remove(member.m_usrcode);
            }
        }
        return Response.xml(new Xml().open("root").empty("item", "code", removed ? "ok" : "fail").close("root"));
    }

    private Response pushMessage(Request request) {
        Map<String, String> push = new LinkedHashMap<>(request.params);
        data.addPush(push);
        return new Response(200, "text/plain; charset=utf-8", new byte[0]);
    }

    // ---------------------------------------------------------------- orders

    /** OrderedItemListResult for the session member: filtered by order_type, paged by offset/limit */
    private Response orderList(Request request) {
        Member member = sessionMember(request);
        Xml xml = new Xml().open("root");
        if (member != null) {
            List<Order> orders = data.ordersOf(member.m_usrcode);
            String type = request.get("order_type");
            if (!type.isEmpty() && !"ALL".equalsIgnoreCase(type)) {
                // the app's tabs: M mobile (paid in the app), P phone (O00); else an order_type code
                orders.removeIf(order -> "M".equalsIgnoreCase(type) ? "O00".equals(order.order_type)
                        : "P".equalsIgnoreCase(type) ? !"O00".equals(order.order_type) : !order.order_type.equalsIgnoreCase(type));
            }
            int offset = Math.max(0, request.getInt("offset", 0));
            int limit = Math.max(0, request.getInt("limit", PAGE_SIZE));
            for (Order order : orders.subList(Math.min(offset, orders.size()), Math.min(orders.size(), offset + limit))) {
                orderXml(xml, order);
            }
        }
        return Response.xml(xml.close("root"));
    }

    private void orderXml(Xml xml, Order order) {
        Shop shop = data.shop(order.s_code);
        xml.open("item").open("store_info")
                .el("s_code", order.s_code)
                .el("c_category", shop == null ? "" : shop.category)
                .el("s_name", shop == null ? "" : shop.sName)
                .el("s_least_order_money", shop == null ? 0 : shop.minOrderPrice)
                .el("menu_cnt", order.menus.size())
                .el("delivery_fee", shop == null ? 0 : shop.deliveryFee)
                .el("telNowOpenYn", yn(shop != null && shop.open))
                .el("s_online_order_yn", yn(shop != null && shop.onlineOrder))
                .close("store_info")
                .open("order_info")
                .el("order_no", order.order_no)
                .el("order_dt", order.order_dt)
                .el("order_cancelable_yn", yn(isCancelable(order)))
                .el("arrival_time", order.arrival_time)
                .el("order_request", "")
                .el("order_type", order.order_type)
                .el("order_state", order.order_state)
                // Y: a review may still be written for it
                .el("review_yn", yn(!order.review && "O02".equals(order.order_state)))
                .close("order_info")
                .open("s_menu_info");
        for (OrderMenu menu : order.menus) {
            MenuItem item = shop == null ? null : shop.findMenu(menu.slug);
            xml.open("menu")
                    .el("s_menu_seqno", menu.slug)
                    .el("s_menu_name", item == null ? menu.slug : item.name)
                    .el("s_menu_amount", menu.amount)
                    .el("s_menu_price", item == null ? 0 : item.price)
                    .el("update_yn", yn(item == null))
                    .open("s_menu_size").open("size");
            // the size picked (none: a mandatory single choice's first item, else the plain menu) and the options picked with it
            BackendData.Choice size = pickedSize(item, menu);
            if (size == null) xml.el("size_name", defaultSize(item));
            else xml.el("size_seqno", size.slug).el("size_name", size.name).el("size_price", size.price);
            xml.close("size").close("s_menu_size").open("s_menu_option");
            Map<BackendData.Choice, BackendData.SubChoice> options = pickedOptions(item, menu);
            for (Map.Entry<BackendData.Choice, BackendData.SubChoice> option : options.entrySet()) {
                BackendData.Choice choice = option.getKey();
                xml.open("option").el("s_opt_seqno", choice.slug).el("option_name", choice.name).el("option_price", choice.price)
                        .el("option_quantity", 1).el("flavor_name", option.getValue().name).el("flavor_slug", option.getValue().slug).close("option");
            }
            if (options.isEmpty()) xml.open("option").el("option_name", "없음").close("option");
            xml.close("s_menu_option").close("menu");
        }
        xml.close("s_menu_info").close("item");
    }

    /**
     * The older version's order list (MyBaedaltong_Order.aspx): the device member's orders of orderType
     * (O00 phone, O01 mobile, empty all), 20 a page, and order_type_count of all their orders.
     */
    private Response oldOrderList(Request request) {
        Member member = deviceMember(request);
        List<Order> orders = member == null ? new ArrayList<Order>() : data.ordersOf(member.m_usrcode);
        int phone = 0;
        for (Order order : orders) if ("O00".equals(order.order_type)) phone++;
        Xml xml = new Xml().open("root").open("order_type_count").el("O00", phone).el("O01", orders.size() - phone).close("order_type_count");
        String type = request.get("orderType");
        if (!type.isEmpty()) orders.removeIf(order -> !type.equalsIgnoreCase(order.order_type));
        int page = Math.max(1, request.getInt("pageno", 1));
        for (Order order : orders.subList(Math.min(orders.size(), (page - 1) * 20), Math.min(orders.size(), page * 20))) {
            Shop shop = data.shop(order.s_code);
            boolean mobile = !"O00".equals(order.order_type);
            xml.open("item").el("order_no", order.order_no).el("order_type_code", order.order_type)
                    .el("order_type", mobile ? "모바일주문" : "전화주문").el("order_dt", order.order_dt)
                    .el("accept_time", mobile ? order.order_dt : "").el("delivery_time", order.arrival_time)
                    .el("order_reg_state", "ETC".equals(order.order_state) ? "주문 취소" : "O02".equals(order.order_state) ? "배달 완료" : "주문 접수")
                    .el("pay_type", order.pay_type == null ? "" : order.pay_type).el("pay_regdt", mobile ? order.order_dt : "")
                    .el("s_code", order.s_code).el("s_name", shop == null ? "" : shop.sName).el("s_tel", shop == null ? "" : shop.telNum)
                    .el("s_best_image", absolute("/img/" + order.s_code + ".png")).el("s_img", absolute("/img/" + order.s_code + ".png"))
                    .el("c_category", shop == null ? "" : shop.category).el("c_category_sub", shop == null ? "" : shop.subCategory)
                    .close("item");
        }
        return Response.xml(xml.close("root"));
    }

    /** MyBaedaltong_Order_Detail.aspx: order_menu per menu ordered (its size as the order list gives it) and order_info */
    private Response oldOrderDetail(Request request) {
        Order order = data.order(request.get("order_no"));
        Xml xml = new Xml().open("root");
        if (order != null) {
            Shop shop = data.shop(order.s_code);
            Member member = data.member(order.m_usrcode);
            int total = 0;
            for (OrderMenu menu : order.menus) {
                MenuItem item = shop == null ? null : shop.findMenu(menu.slug);
                int price = item == null ? 0 : item.price;
                BackendData.Choice size = pickedSize(item, menu);
                int optionPrice = 0;
                List<String> optionNames = new ArrayList<>();
                for (BackendData.Choice choice : pickedOptions(item, menu).keySet()) {
                    optionPrice += choice.price;
                    optionNames.add(choice.name);
                }
                total += (price + (size == null ? 0 : size.price) + optionPrice) * menu.amount;
                xml.open("order_menu").el("menu_name", item == null ? menu.slug : item.name).el("menu_size", size == null ? defaultSize(item) : size.name)
                        .el("menu_price", price).el("menu_size_price", size == null ? 0 : size.price).el("opt_price", optionPrice).el("order_cnt", menu.amount);
                if (!optionNames.isEmpty()) xml.el("optionName", String.join(", ", optionNames));
                xml.close("order_menu");
            }
            xml.open("order_info").el("order_money", total).el("savePoint", 0).el("saveCashbag", 0).el("payment_money", total)
                    .el("payMethod", "O00".equals(order.order_type) ? "현장" : "카드").el("order_pay_point", 0)
                    .el("order_pay_okcashbag", 0).el("order_pay_coupon", 0).el("m_name", member == null ? "" : member.m_name)
                    .el("m_tel_dec", member == null ? "" : member.m_tel).el("s_address", "").el("s_code", order.s_code).close("order_info");
        }
        return Response.xml(xml.close("root"));
    }

    /** the size picked with an ordered menu: its item of a mandatory single choice, or null */
    private static BackendData.Choice pickedSize(MenuItem item, OrderMenu menu) {
        for (BackendData.SubChoice sub : item == null ? new ArrayList<BackendData.SubChoice>() : item.subchoices) {
            for (BackendData.Choice choice : sub.items) if (sub.mandatory && !sub.multiple && choice.slug.equals(menu.size)) return choice;
        }
        return null;
    }

    /** the options picked with an ordered menu (its other choices that it names), each with its group, in the menu's order */
    private static Map<BackendData.Choice, BackendData.SubChoice> pickedOptions(MenuItem item, OrderMenu menu) {
        Map<BackendData.Choice, BackendData.SubChoice> options = new LinkedHashMap<>();
        BackendData.Choice size = pickedSize(item, menu);
        for (BackendData.SubChoice sub : item == null ? new ArrayList<BackendData.SubChoice>() : item.subchoices) {
            for (BackendData.Choice choice : sub.items) {
                if (choice != size && menu.options != null && menu.options.contains(choice.slug)) options.put(choice, sub);
            }
        }
        return options;
    }

    private static String defaultSize(MenuItem item) {
        if (item != null) {
            for (BackendData.SubChoice choice : item.subchoices) {
                if (choice.mandatory && !choice.multiple && !choice.items.isEmpty()) return choice.items.get(0).name;
            }
        }
        return "기본";
    }

    /** paid (not phone) orders, not cancelled, that the shop has not started on yet */
    private static boolean isCancelable(Order order) {
        return !"O00".equals(order.order_type) && !"ETC".equals(order.order_state) && order.cancelable;
    }

    /** <root><CD/><MSG/>: 00 cancelled, E01 no session, E02 no such order, E03 not cancelable any more, E04 cancelled already */
    private Response payCancel(Request request) {
        Member member = sessionMember(request);
        Order order = data.order(request.get("order_no"));
        // the older version's call (MyOrderList) sends the order number alone and reads "CD:00…MSG:<text>"
        boolean plain = !"xml".equalsIgnoreCase(request.get("format"));
        String cd;
        String msg;
        if (member == null && !plain) {
            cd = "E01";
            msg = "로그인이 필요합니다.";
        } else if (order == null || member != null && !order.m_usrcode.equals(member.m_usrcode)) {
            cd = "E02";
            msg = "주문 정보가 없습니다.";
        } else if ("ETC".equals(order.order_state)) {
            cd = "E04";
            msg = "이미 취소된 주문입니다.";
        } else if (!isCancelable(order)) {
            cd = "E03";
            msg = "가게에서 이미 주문을 접수하여 취소할 수 없습니다.";
        } else {
            synchronized (data) {
                order.order_state = "ETC";
                order.cancelable = false;
            }
            cd = "00";
            msg = "주문이 취소되었습니다.";
        }
        if (plain) return Response.status(200, "CD:" + cd + "\nMSG:" + msg);
        return Response.xml(new Xml().open("root").el("CD", cd).el("MSG", msg).close("root"));
    }

    /** <item><cd/><msg/></item>: the phone order is recorded */
    private Response checkCall(Request request) {
        Shop shop = data.shop(request.get("s_code"));
        if (shop == null) {
            return Response.xml(new Xml().open("item").el("cd", "01").el("msg", "업소 정보가 없습니다.").close("item"));
        }
        data.addCall(new LinkedHashMap<>(request.params));
        return Response.xml(new Xml().open("item").el("cd", "00").el("msg", shop.telNum).close("item"));
    }

    /** a partnership (G00) or ad (G01) proposal is kept when the company, person, phone and contents are there */
    private Response partnerProposal(Request request) {
        boolean complete = ("G00".equals(request.get("gubun")) || "G01".equals(request.get("gubun")))
                && !request.get("company").isEmpty() && !request.get("person").isEmpty()
                && !request.get("tel").isEmpty() && !request.get("contents").isEmpty();
        if (complete) data.addInquiry(new LinkedHashMap<>(request.params));
        return Response.xml(new Xml().open("root").open("item").el("code", complete ? "ok" : "fail").close("item").close("root"));
    }

    /** the older version's orderer list: who ordered from the shop, newest first, 20 a page */
    private Response shopOrderers(Request request) {
        List<Order> orders = new ArrayList<>();
        for (String usrcode : data.memberCodes()) {
            for (Order order : data.ordersOf(usrcode)) if (order.s_code.equals(request.get("s_code"))) orders.add(order);
        }
        orders.sort(Comparator.comparing((Order order) -> order.order_dt).reversed());
        int page = Math.max(1, request.getInt("pageno", 1));
        Xml xml = new Xml().open("root");
        for (Order order : orders.subList(Math.min(orders.size(), (page - 1) * 20), Math.min(orders.size(), page * 20))) {
            Member member = data.member(order.m_usrcode);
            xml.empty("item", "m_usrcode", order.m_usrcode, "m_name", member == null ? "" : member.m_name, "order_dt", order.order_dt);
        }
        return Response.xml(xml.close("root"));
    }

    /** the shops the member (m_usrcode) ordered from, last ordered first, 10 a page */
    private Response orderedShops(Request request) {
        List<Order> orders = new ArrayList<>(data.ordersOf(request.get("m_usrcode")));
        orders.sort(Comparator.comparing((Order order) -> order.order_dt).reversed());
        List<Shop> shops = new ArrayList<>();
        for (Order order : orders) {
            Shop shop = data.shop(order.s_code);
            if (shop != null && !shops.contains(shop)) shops.add(shop);
        }
        int page = Math.max(1, request.getInt("pageno", 1));
        Xml xml = new Xml().open("root");
        for (Shop shop : shops.subList(Math.min(shops.size(), (page - 1) * 10), Math.min(shops.size(), page * 10))) {
            xml.empty("item_store", oldShopAttributes(shop, deviceMember(request), null));
        }
        return Response.xml(xml.close("root"));
    }

    /** a member's request to correct a shop's data (gubun: the kinds, each ended by ^) is kept when it names a shop and says something */
    private Response storeModifyRequest(Request request) {
        boolean complete = !request.get("gubun").isEmpty() && data.shop(request.get("s_code")) != null
                && data.member(request.get("regusrid")) != null && !request.get("contents").trim().isEmpty();
        if (complete) {
            Map<String, String> modify = new LinkedHashMap<>(request.params);
            modify.put("regdt", seoulFormat("yyyyMMddHHmmss").format(new Date()));
            data.addInquiry(modify);
        }
        return Response.xml(new Xml().open("root").open("item").el("code", complete ? "ok" : "fail").close("item").close("root"));
    }

    /** the member's (regusrid) shop correction requests, with the shop's name and phone; none is confirmed yet */
    private Response storeModifyList(Request request) {
        Xml xml = new Xml().open("root");
        for (Map<String, String> modify : data.inquiries()) {
            Shop shop = modify.containsKey("c_category") ? null : data.shop(String.valueOf(modify.get("s_code")));
            if (shop != null && !request.get("regusrid").isEmpty() && request.get("regusrid").equals(modify.get("regusrid"))) {
                xml.empty("item", "s_name", shop.sName, "s_tel", shop.telNum == null ? "" : shop.telNum, "confirm", "N", "regdt", modify.get("regdt"), "moddt", modify.get("regdt"));
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** an error or other inquiry (Q04): kept with the sender (m_usrid holds a member's m_usrcode) when it has contents */
    private Response errorClaim(Request request) {
        boolean complete = request.get("gubun").matches("G0[0-3]") && "Q04".equals(request.get("questiontype"))
                && !request.get("m_usrid").isEmpty() && !request.get("contents").trim().isEmpty();
        if (complete) {
            Map<String, String> claim = new LinkedHashMap<>(request.params);
            claim.put("regdt", seoulFormat("yyyyMMddHHmmss").format(new Date()));
            data.addInquiry(claim);
        }
        return Response.xml(new Xml().open("root").open("item").el("code", complete ? "ok" : "fail").close("item").close("root"));
    }

    /** a phone number is free when no shop and no pending registration request has it */
    private Response partnerDemandCheck(Request request) {
        String tel = digits(request.get("s_tel"));
        boolean free = tel.length() >= 6;
        for (BackendData.Shop shop : data.shops()) free &= !tel.equals(digits(String.valueOf(shop.telNum)));
        for (Map<String, String> inquiry : data.inquiries()) free &= !tel.equals(digits(String.valueOf(inquiry.get("s_tel"))));
        return Response.xml(new Xml().open("root").open("item").el("code", free ? "ok" : "fail").close("item").close("root"));
    }

    /** a photo of a registration request: kept under the path its file name gives */
    private Response partnerDemandImage(Request request) {
        String path = request.get("filename1");
        boolean kept = request.files == 1 && path.startsWith("/upload/partner_demend/");
        if (kept) data.addUpload(path);
        return Response.html(kept ? path : "fail");
    }

    /** a shop registration request: kept when the shop's name, phone and category are there and its photos were uploaded */
    private Response partnerDemand(Request request) {
        boolean complete = !request.get("s_name").isEmpty() && !request.get("s_tel").isEmpty() && !request.get("c_category").isEmpty()
                && !request.get("regusrid").isEmpty();
        for (String photo : new String[] {"s_best_image", "s_paper_name1", "s_paper_name2", "s_paper_name3", "s_paper_name4"}) {
            complete &= request.get(photo).isEmpty() || data.uploads().contains(request.get(photo));
        }
        if (complete) {
            Map<String, String> demand = new LinkedHashMap<>(request.params);
            demand.put("regdt", seoulFormat("yyyyMMddHHmmss").format(new Date()));
            data.addInquiry(demand);
        }
        return Response.xml(new Xml().open("root").open("item").el("code", complete ? "ok" : "fail").close("item").close("root"));
    }

    /** the member's registration requests, none confirmed yet */
    private Response partnerDemandList(Request request) {
        Xml xml = new Xml().open("root");
        for (Map<String, String> demand : data.inquiries()) {
            if (demand.containsKey("c_category") && !request.get("regusrid").isEmpty() && request.get("regusrid").equals(demand.get("regusrid"))) {
                xml.empty("item", "s_name", demand.get("s_name"), "s_tel", demand.get("s_tel"), "confirm", "N",
                        "regdt", demand.get("regdt"), "moddt", demand.get("regdt"));
            }
        }
        return Response.xml(xml.close("root"));
    }

    /** the member's inquiries, newest first; no reply has been written yet */
    private Response errorClaimList(Request request) {
        List<Map<String, String>> claims = new ArrayList<>();
        for (Map<String, String> claim : data.inquiries()) {
            if ("Q04".equals(claim.get("questiontype")) && !request.get("m_usrcode").isEmpty()
                    && request.get("m_usrcode").equals(claim.get("m_usrid"))) claims.add(0, claim);
        }
        Xml xml = new Xml().open("root");
        for (Map<String, String> claim : claims) {
            xml.empty("item", "gubun", claim.get("gubun"), "contents", claim.get("contents"), "order_no", claim.get("order_no"),
                    "replymail", "", "regdt", claim.get("regdt"), "moddt", claim.get("regdt"));
        }
        return Response.xml(xml.close("root"));
    }

    /** a member's service rating (1 to 5) with the order it followed and the suggestion, if any */
    private Response reviewBooster(Request request) {
        Member member = sessionMember(request);
        int rating = request.getInt("rating", 0);
        boolean saved = member != null && rating > 0 && rating <= 5;
        if (saved) data.addServiceRating(member.m_usrcode, new LinkedHashMap<>(request.params));
        return Response.xml(new Xml().open("root").el("result", saved ? "1" : "0").close("root"));
    }

    /** DefaultResult: an OK Cashbag card number is 16 digits and needs its password (session required) */
    private Response ocbCheck(Request request) {
        Member member = sessionMember(request);
        String card = digits(request.get("m_okcashbag_id"));
        String result;
        String message;
        if (member == null) {
            result = "N";
            message = "로그인이 필요합니다.";
        } else if (card.length() != 16) {
            result = "N";
            message = "카드 번호 16자리를 확인해 주세요.";
        } else if (request.get("enc_passwd").isEmpty()) {
            result = "N";
            message = "비밀번호를 입력해 주세요.";
        } else {
            result = "Y";
            message = "확인되었습니다.";
        }
        return Response.xml(new Xml().open("root").el("result", result)
                .open("data").el("message", message).el("detail_message", "").close("data").close("root"));
    }

    // ---------------------------------------------------------------- web pages and images (php)

    /** the pages the WebViews open: a small HTML page naming the page and the parameters it got */
    private Response webPage(Request request) {
        String page = request.path.substring(request.path.lastIndexOf('/') + 1);
        Member member = sessionMember(request);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(page)).append("</title></head><body><h1>").append(escape(page)).append("</h1>");
        if ("close.php".equals(page) && data.app().switches.shutdown) {
            html.append("<p>서비스가 종료되었습니다.</p>");
        }
        html.append("<p>").append(member == null ? "guest" : escape(member.m_name)).append("</p><dl>");
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            html.append("<dt>").append(escape(param.getKey())).append("</dt><dd>").append(escape(param.getValue())).append("</dd>");
        }
        return Response.html(html.append("</dl></body></html>").toString());
    }

    /** the leaflet page: the shop's menu as HTML */
    private Response leaflet(Request request) {
        Shop shop = data.shop(request.get("id"));
        if (shop == null) return Response.status(404, "no shop " + request.get("id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(shop.sName)).append("</title></head><body><h1>").append(escape(shop.sName)).append("</h1>");
        for (MenuGroup group : shop.menus) {
            html.append("<h2>").append(escape(group.name)).append("</h2><ul>");
            for (MenuItem item : group.items) {
                html.append("<li>").append(escape(item.name)).append(' ').append(item.price).append("원</li>");
            }
            html.append("</ul>");
        }
        return Response.html(html.append("</body></html>").toString());
    }

    /** a plain one-colour PNG (4:1) whose colour follows the name, for banner and shop images */
    private Response image(Request request) throws IOException {
        BufferedImage image = new BufferedImage(64, 16, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | (request.path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Response(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- place API (https://place-api.example)

    private Map<String, Object> placeItem(Region region) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("sido", region.sido);
        place.put("sigugun", region.sigugun);
        place.put("dongmyun", region.dongmyun);
        place.put("ri", "");
        place.put("detail", "");
        Map<String, Object> road = new LinkedHashMap<>(place);
        road.put("dongmyun", region.road);
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", region.latitude);
        point.put("longitude", region.longitude);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("detail", "");
        item.put("zipcode", region.zipcode);
        item.put("admin", place);
        item.put("law", place);
        item.put("road", road);
        item.put("point", point);
        return item;
    }

    private static boolean hasApiKey(Request request) {
        String key = request.headers.getFirst("x-api-key");
        return key != null && !key.trim().isEmpty();
    }

    /** PlaceResult: the known area nearest to lat/lng (within 10 km) */
    private Response reverseGeocode(Request request) {
        if (!hasApiKey(request)) return Response.status(401, "x-api-key missing");
        double lat = request.getDouble("lat");
        double lng = request.getDouble("lng");
        Region nearest = null;
        double best = 10;
        for (Region region : data.regions()) {
            double d = distanceKm(lat, lng, region.latitude, region.longitude);
            if (d <= best) {
                best = d;
                nearest = region;
            }
        }
        List<Map<String, Object>> items = new ArrayList<>();
        if (nearest != null) items.add(placeItem(nearest));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        return Response.json(result);
    }

    /** PlaceResult: the known areas whose address holds the query, nearest to lat/lng first */
    private Response geocode(Request request) {
        if (!hasApiKey(request)) return Response.status(401, "x-api-key missing");
        String query = request.get("query").replace(" ", "");
        double lat = request.getDouble("lat");
        double lng = request.getDouble("lng");
        List<Region> found = new ArrayList<>();
        for (Region region : data.regions()) {
            String address = region.sido + region.sigugun + region.dongmyun + region.road;
            if (!query.isEmpty() && (address.contains(query) || region.dongmyun.contains(query) || region.road.contains(query))) {
                found.add(region);
            }
        }
        found.sort(Comparator.comparingDouble(r -> distanceKm(lat, lng, r.latitude, r.longitude)));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Region region : found) items.add(placeItem(region));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("items", items);
        return Response.json(result);
    }

    // ---------------------------------------------------------------- run by hand

    /** Runs the backend until killed and prints its hosts, e.g. for curl. */
    public static void main(String[] args) throws Exception {
        LocalBackend backend = start();
        System.out.println("aspx http://" + backend.aspxHost() + "/");
        System.out.println("php  https://" + backend.phpHost() + "/" + (backend.isPlaceApiServed() ? " (+ place API on 443)" : ""));
        System.out.println("push http://" + backend.pushHost() + "/");
        System.out.println("server_setting=3 server_setting_detail=" + backend.serverSettingDetail());
        Thread.currentThread().join();
    }
}
